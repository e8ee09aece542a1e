/*
 * Base for animations drawn in place of an item's icon. attach moves a two-way link: it clears the
 * previous item's iconInfo and points the new item's iconInfo at this animation.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;

import java.util.List;

public abstract class DragItemAnimation {
	public AppItem item;
	
	public void attach(AppItem item) {
		if (this.item != null)
			this.item.iconInfo = null;
		this.item = item;
		if (item != null)
			item.iconInfo = this;
	}
	
	public abstract void handleDrop(RenderState rs);
	
	public abstract void draw(RenderState rs, Canvas canvas, int targetLeft, int targetTop);
	public abstract void refresh(List list);
}
