/*
 * Looks up the Map of a region and hands the callback a detached copy, its component id and the
 * component name (null when the component isn't stored); it calls onError when the map isn't
 * stored.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.*;

import io.realm.Realm;

public class MapHelper {

	public static void fetchMapDetail(Realm realm, long eventId, Region region, MapHelperCallback callback) {
		Map map = realm.where(Map.class).equalTo("id", region.getMapId()).findFirst();
		if (map == null) {
			callback.onError();
			return;
		}
		Component component = ComponentHelper.getComponent(realm, map.getComponentId());
		callback.openMapDetail(eventId, region, realm.copyFromRealm(map), map.getComponentId(), component == null ? null : component.getName());
	}

	public interface MapHelperCallback {
		void openMapDetail(long eventId, Region selectedRegion, Map selectedMap, long componentId, String componentName);

		void onError();
	}
}
