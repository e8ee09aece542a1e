/*
 * A width and height pair with a ready flag that the constructor sets to false.
 */
package com.weldator.iosapp.kulauncher.activity;

public final class CellSize {

	public CellSize(int w, int h) {
		width = w;
		height = h;
		ready = false;
	}
	
	public boolean ready = false;
	
	public int width = -1;
	
	public int height = -1;

}
