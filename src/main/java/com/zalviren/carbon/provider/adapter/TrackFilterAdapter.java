/*
 * Filters a recycler list on a worker thread by search text, an optional scope check and the
 * selected tracks, then hands the result to setItemList. The selection lives in trackList and in
 * flags set from outside, which FilterHelper keeps in step with the popup. Subclasses supply each
 * row's search text and its tracks, which are read through a Realm opened for that pass. The
 * static helpers build person rows for subclasses.
 */
package com.zalviren.carbon.provider.adapter;

import android.view.*;
import android.widget.*;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

import io.realm.Realm;

import java.util.*;

// Rows filtered by search text and by the selected tracks; rows without tracks stay while noTrack is active.
// Rows of list item type 1 are headers, shown before their kept rows while header selection is active.
public abstract class TrackFilterAdapter<T extends GlobalSearchItem, F extends FilterPopupItem, VH extends BaseRecyclerViewHolder>
		extends BaseRecyclerAdapter<T, VH> implements Filterable {
	/**
	 * headerSelectionActive starts true and the other three start false, so hasSelectedTrack lets
	 * every row through until setTrackAvailable(true) is called.
	 */
	private boolean trackAvailable, noTrackActive, selectAllActive, headerSelectionActive = true;
	private ArrayList<F> trackList = new ArrayList<>();
	private Filter filter;

	protected abstract String getSearchText(T item);

	protected abstract List<? extends FilterPopupItem> getTracks(T item, Realm realm);

	protected boolean isInScope(T item) { return true; }

	// An empty selection keeps every row here, else none with tracks.
	protected boolean isUnfilteredWithoutSelection() { return false; }

	/**
	 * Counts rows of getItemList whose type isn't 1, so header rows are left out.
	 */
	public int getItemCountAsItemType() {
		int count = 0;
		for (T item : getItemList())
			if (item.getListItemType() != 1)
				count++;
		return count;
	}

	@Override
	public Filter getFilter() {
		// One filter, so a newer request replaces a pending one; made on the main thread, where it publishes.
		if (filter == null)
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Lower-casing with Locale.US keeps matching independent of the device locale;
					// an empty query matches every row.
					String query = String.valueOf(constraint).trim().toLowerCase(Locale.US);
					// Copies are made because performFiltering runs on a worker thread while the
					// main thread may change trackList or the item list.
					List<F> selected = new ArrayList<>(trackList);
					ArrayList<T> shown = new ArrayList<>();
					T header = null;
					// A Realm instance is confined to the thread that opened it, so this pass
					// opens its own and closes it when the pass ends.
					try (Realm realm = Realm.getDefaultInstance()) {
						for (T item : new ArrayList<>(getWholeItemList())) {
							// A header is held back and added only just before the first row kept
							// under it, then cleared, so it appears once and headers with no kept
							// rows drop out. Example: [H1, a, H2, b] with only a kept gives [H1,
							// a].
							if (item.getListItemType() == 1)
								header = headerSelectionActive ? item : null;
							else if (isInScope(item) && String.valueOf(getSearchText(item)).toLowerCase(Locale.US).contains(query)
									&& hasSelectedTrack(getTracks(item, realm), selected)) {
								if (header != null)
									shown.add(header);
								header = null;
								shown.add(item);
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = shown;
					results.count = shown.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) { setItemList((List<T>) results.values); }
			};
		return filter;
	}

	/**
	 * && binds tighter than ||, so every row passes when tracks are unavailable or when the
	 * selection is empty and the subclass opts out. Example: selection [T2] with row tracks [T1,
	 * T2] keeps the row; an empty track list keeps it only while noTrack is active.
	 */
	private boolean hasSelectedTrack(List<? extends FilterPopupItem> tracks, List<F> selected) {
		if (!trackAvailable || selected.isEmpty() && isUnfilteredWithoutSelection())
			return true;
		if (tracks == null || tracks.isEmpty())
			return noTrackActive;
		for (FilterPopupItem track : tracks)
			if (selected.contains(track))
				return true;
		return false;
	}

	protected static View inflate(ViewGroup parent, int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	protected static String getFullName(User user) {
		return user == null ? "" : user.getFirstName() + " " + user.getLastName();
	}

	protected static String getTitleCompany(User user) {
		String title = user == null ? null : user.getTitle(), company = user == null ? null : user.getCompany();
		return title == null ? company : company == null ? title : title + ", " + company;
	}

	public boolean isTrackAvailable() { return trackAvailable; }
	public void setTrackAvailable(boolean trackAvailable) { this.trackAvailable = trackAvailable; }
	public boolean isNoTrackActive() { return noTrackActive; }
	public void setNoTrackActive(boolean noTrackActive) { this.noTrackActive = noTrackActive; }
	public boolean isSelectAllActive() { return selectAllActive; }
	public void setSelectAllActive(boolean selectAllActive) { this.selectAllActive = selectAllActive; }
	public void setHeaderSelectionActive(boolean headerSelectionActive) { this.headerSelectionActive = headerSelectionActive; }
	public ArrayList<F> getTrackList() { return trackList; }
	/**
	 * This builds a new list of the items not marked notSelected, so a list taken earlier from
	 * getTrackList is no longer the one filtering reads.
	 */
	public void setTrackList(List<F> tracks) {
		trackList = new ArrayList<>();
		for (F track : tracks)
			if (!track.isNotSelected())
				trackList.add(track);
	}

	public static class PersonViewHolder extends BaseRecyclerViewHolder {
		@BindView(R.id.text_name)
		public TextView textName;
		@BindView(R.id.text_title)
		public TextView textTitle;
		@BindView(R.id.image_add)
		public ImageView imageAdd;

		public PersonViewHolder(View itemView) { super(itemView); }
	}
}
