package com.renbetix.stewarduser.views;

import java.util.ArrayList;
import java.util.List;

/** The items a swiped row shows, left to right. */
public class SwipeMenu {
	private List<SwipeMenuItem> menuItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
