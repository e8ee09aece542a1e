/*
 * Stored position of an item: its location and its folder's id.
 */
package com.weldator.iosapp.kulauncher;

public final class ItemPosition {
	public int location;
	public long folder;
}
