/*
 * Contract a list screen offers its presenter; the one-argument updateItem always passes isUpdate
 * as true.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.BaseView;
import java.util.ArrayList;

public interface BaseListView<T> extends BaseView {
	void fillItemList(ArrayList<T> items);
	boolean updateItem(T item, boolean isUpdate);
	default void updateItem(T item) { updateItem(item, true); }
}
