/*
 * Receives the adapter position and the ItemTouchHelper direction of a swiped row.
 */
package com.drarerex.frame.provider.widget.swipe;

public interface SwipeListener {
	void onItemSwiped(int position, int direction);
}
