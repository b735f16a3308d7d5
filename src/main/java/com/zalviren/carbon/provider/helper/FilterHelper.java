/*
 * A popup selection reaches the filter in two ways. onCheckStatusChanged and checkSelectAll keep
 * the items' notSelected marks, the adapter's trackList, its noTrack flag and its select-all flag
 * in step, then refresh the popup. The store methods save the marks in HOLDERS, and the
 * updateXxxDependsFilter methods later copy them onto newly built lists. collectItems builds the
 * popup list from each row's tracks or badges.
 */
package com.zalviren.carbon.provider.helper;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.adapter.TrackFilterAdapter;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;

import java.util.*;

// Track (kind 1) and badge (kind 2) selection of the filterable lists; Done keeps it per componentId (process-wide).
public class FilterHelper {
	/**
	 * One entry per componentId, so storing badges replaces stored tracks for the same id, and the
	 * reverse.
	 */
	private static final HashMap<Long, FilterHolder<?>> HOLDERS = new HashMap<>();

	public static class FilterHolder<T extends FilterPopupItem> {
		private final ArrayList<T> items;
		private final int kind;

		FilterHolder(ArrayList<T> items, int kind) {
			this.items = items;
			this.kind = kind;
		}

		public T getNoTrackItem() {
			for (T item : items)
				if (item.isNoTrack())
					return item;
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends FilterPopupItem> FilterHolder<T> getFilterHolder(List<? extends FilterPopupItem> list, long componentId, Class<T> type, int kind) {
		FilterHolder<?> holder = HOLDERS.get(componentId);
		// Null when nothing is stored for the component or when the stored entry is of the other
		// kind.
		return holder != null && holder.kind == kind ? (FilterHolder<T>) holder : null;
	}

	public static boolean updateBadgeListDependsFilter(List<Badge> badges, long componentId) { return applyStored(badges, componentId, 2); }

	public static boolean updateTrackListDependsFilter(List<Track> tracks, long componentId) { return applyStored(tracks, componentId, 1); }

	// Marks the items as the stored choice has them; true when that choice leaves some out.
	private static boolean applyStored(List<? extends FilterPopupItem> list, long componentId, int kind) {
		FilterHolder<FilterPopupItem> holder = getFilterHolder(list, componentId, FilterPopupItem.class, kind);
		if (holder == null)
			return false;
		for (FilterPopupItem item : list) {
			// Matches by equals; items missing from the stored list keep their current mark.
			// Example: stored [A selected, B not] applied to [A, B, C] marks B not selected and
			// returns true.
			int index = holder.items.indexOf(item);
			if (index >= 0)
				item.setNotSelected(holder.items.get(index).isNotSelected());
		}
		return !isSelectAllActiveBetweenTrackList(list);
	}

	public static void updateFilterListDependsBadgeList(List<Badge> selected, List<Badge> all, long componentId) {
		store(selected, all, componentId, 2);
	}

	// The component is the one of the tracks.
	public static void updateFilterListDependsTrackList(List<Track> selected, List<Track> all) {
		// Keeps the componentId of the last track that isn't the no-track item; 0 when there is
		// none.
		long componentId = 0;
		for (Track track : all)
			if (!track.isNoTrack())
				componentId = track.getComponentId();
		store(selected, all, componentId, 1);
	}

	private static <T extends FilterPopupItem> void store(List<T> selected, List<T> all, long componentId, int kind) {
		for (T item : selected)
			item.setNotSelected(false);
		for (T item : all)
			item.setNotSelected(!selected.contains(item));
		// Only the list is copied; its items are the same objects as in all.
		HOLDERS.put(componentId, new FilterHolder<>(new ArrayList<>(all), kind));
	}

	// list is the popup's list (same positions); the adapter holds the selection.
	public static <F extends FilterPopupItem> void onCheckStatusChanged(FilterPopupItem item, int position, boolean checked,
																		TrackFilterAdapter<?, F, ?> adapter, List<F> list, FilterPopupWindow popup) {
		F changed = list.get(position);
		changed.setNotSelected(!checked);
		// Removing first keeps the item in trackList only once; when checked, it goes to the end.
		adapter.getTrackList().remove(changed);
		if (checked)
			adapter.getTrackList().add(changed);
		if (changed.isNoTrack())
			adapter.setNoTrackActive(checked);
		initSelectAllActivation(list, adapter);
		popup.refreshChecks(adapter.isSelectAllActive());
	}

	// Selects every item, or none when all are selected.
	public static <F extends FilterPopupItem> void checkSelectAll(List<F> list, TrackFilterAdapter<?, F, ?> adapter, FilterPopupWindow popup) {
		// trackList is rebuilt from list, so it ends up equal to list or empty.
		boolean select = !adapter.isSelectAllActive();
		adapter.getTrackList().clear();
		for (F item : list) {
			item.setNotSelected(!select);
			if (select)
				adapter.getTrackList().add(item);
			if (item.isNoTrack())
				adapter.setNoTrackActive(select);
		}
		adapter.setSelectAllActive(select);
		popup.refreshChecks(select);
	}

	public static void initSelectAllActivation(List<? extends FilterPopupItem> list, TrackFilterAdapter<?, ?, ?> adapter) {
		adapter.setSelectAllActive(isSelectAllActiveBetweenTrackList(list));
	}

	// Each item of the rows once; rows without any add the no-track item (noTrack, named nameResId), if there are items.
	public static <T extends FilterPopupItem> ArrayList<T> collectItems(List<? extends List<T>> itemsOfRows, T noTrack, int nameResId) {
		// contains uses equals, so an item shared by several rows appears once. A row with an
		// empty list counts as untracked. When no row has items the result is empty, with no
		// no-track entry. Example: rows [[A, B], [], [B]] give [A, B, no-track].
		ArrayList<T> items = new ArrayList<>();
		boolean untracked = false;
		for (List<T> rowItems : itemsOfRows) {
			if (ListUtils.isListNotEmpty(rowItems)) {
				for (T item : rowItems)
					if (!items.contains(item))
						items.add(item);
			} else
				untracked = true;
		}
		if (untracked && !items.isEmpty()) {
			noTrack.setId(-1);
			noTrack.setNoTrack(true);
			noTrack.setName(ResourceHelper.getStringById(nameResId));
			items.add(noTrack);
		}
		return items;
	}

	public static boolean isFilterAvailable(List<? extends FilterPopupItem> list) { return list != null && !list.isEmpty(); }

	public static boolean isSelectAllActiveBetweenTrackList(List<? extends FilterPopupItem> list) {
		// An empty list counts as all selected.
		for (FilterPopupItem item : list)
			if (item.isNotSelected())
				return false;
		return true;
	}
}
