/*
 * Holds one shared static value and nothing else. Any positive value overrides SlidingMenu's
 * fallback width.
 */
package com.evravex.yb.main.view;

/**
 * The content side of SlidingMenu: MENU_WIDTH is how far the content moves right when the menu
 * shows (MainFragment sets it to 5/6 of the screen width; SlidingMenu uses 5/6 of its own width
 * while it is 0).
 */
public class ContentView {

	public static int MENU_WIDTH;
}
