/*
 * A null-safe emptiness check, deep copies through a Gson round trip, and in-place removal of
 * duplicates.
 */
package com.drarerex.frame.provider.utils;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {
	public static boolean isListNotEmpty(Collection<?> list) { return list != null && !list.isEmpty(); }
	public static <T> ArrayList<T> cloneListProperties(List<?> list, Class<T> type) {
		Gson gson = new Gson();
		ArrayList<T> copies = new ArrayList<>();
		// Each item goes to JSON and back as type, so fields are copied by name, even between
		// different classes; a null list gives an empty result.
		if (list != null) for (Object item : list) copies.add(gson.fromJson(gson.toJson(item), type));
		return copies;
	}
	public static <T> void distinctList(List<T> list) {
		// Keeps the first of each group of equal items in their original order; a null list
		// throws.
		LinkedHashSet<T> distinct = new LinkedHashSet<>(list);
		list.clear();
		list.addAll(distinct);
	}
}
