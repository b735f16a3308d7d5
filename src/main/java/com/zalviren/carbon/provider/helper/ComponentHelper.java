/*
 * Turns a mixed list of searchable rows into grouped rows, each group under its component as a
 * header, and builds Track filter entries whose id and componentId are both the component id.
 * Components are read from Realm and copied out, so the returned headers and tracks don't need the
 * Realm to stay open.
 */
package com.zalviren.carbon.provider.helper;

import android.util.Pair;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.*;

import io.realm.Realm;

import java.util.*;

public class ComponentHelper {

	public static Component getComponent(Realm realm, long componentId) {
		return realm.where(Component.class).equalTo("id", componentId).findFirst();
	}

	public static <T extends GlobalSearchItem> Pair<List<Track>, List<GlobalSearchItem>> prepareListWithHeaderByComponentOrder(Realm realm, List<T> list) {
		return prepareListWithHeaderByComponentOrder(realm, list, false);
	}

	// Rows grouped by component (by orderValue), each group under its component as header row; first: a track per component.
	public static <T extends GlobalSearchItem> Pair<List<Track>, List<GlobalSearchItem>> prepareListWithHeaderByComponentOrder(Realm realm, List<T> list, boolean sortByOrderValue) {
		// LinkedHashMap keeps first-seen order and List.sort is stable, so components with equal
		// orderValue stay in that order. Groups whose component isn't stored are left out of both
		// results. Example: a(c7), b(c3), c(c7) with orderValue 1 for c3 and 2 for c7 gives rows
		// [C3, b, C7, a, c] and tracks [T3, T7].
		LinkedHashMap<Long, List<T>> groups = new LinkedHashMap<>();
		for (T item : list)
			groups.computeIfAbsent(componentIdOf(item), id -> new ArrayList<>()).add(item);
		List<Component> components = new ArrayList<>();
		for (Long id : groups.keySet()) {
			Component component = getComponent(realm, id);
			if (component != null)
				components.add(realm.copyFromRealm(component));
		}
		components.sort(Comparator.comparingInt(Component::getOrderValue));
		List<Track> tracks = new ArrayList<>();
		List<GlobalSearchItem> rows = new ArrayList<>();
		for (Component component : components) {
			List<T> group = groups.get(component.getId());
			// Rows that aren't Item sort with key 0; the group list is sorted in place.
			if (sortByOrderValue)
				group.sort(Comparator.comparingInt(item -> item instanceof Item ? ((Item) item).getOrderValue() : 0));
			tracks.add(createTrack(component));
			rows.add(component);
			rows.addAll(group);
		}
		return new Pair<>(tracks, rows);
	}

	public static List<Track> sortAndGetTrackListForGlobalSearch(List<Component> components, List<Integer> typeOrder) {
		List<Component> sorted = new ArrayList<>(components);
		// indexOf gives -1 for a type missing from typeOrder, so such components come before every
		// listed type; ties go by orderValue.
		sorted.sort(Comparator.<Component>comparingInt(c -> typeOrder.indexOf(c.getTypeId())).thenComparingInt(Component::getOrderValue));
		List<Track> tracks = new ArrayList<>();
		for (Component component : sorted)
			tracks.add(createTrack(component));
		return tracks;
	}

	private static Track createTrack(Component component) {
		Track track = new Track();
		track.setId(component.getId());
		track.setComponentId(component.getId());
		track.setName(component.getName());
		return track;
	}

	// Each searched entity (Session, Announcement, Attendee, Item, SocialAccount, Region) has getComponentId().
	private static long componentIdOf(GlobalSearchItem item) {
		try {
			return (long) item.getClass().getMethod("getComponentId").invoke(item);
		} catch (ReflectiveOperationException e) { throw new IllegalArgumentException(e); }
	}
}
