package com.renbetix.stewarduser.views;

/** Fills the menu that a swiped row of a PullToRefreshSwipeMenuListView reveals. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
