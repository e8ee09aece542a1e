/*
 * Draws an item in its slot over the folder background in one of three 200 ms modes. Fade-in grows
 * the background outward, settle slides and shrinks the icon or scrolls a group, and done holds
 * the end frame. The owner calls a start method and then draw on every frame. When a mode ends,
 * onDone runs once, and a settle also runs drop handling and hands iconInfo to the FrameSprite or
 * clears it. Before any start method, draw paints nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class SettleAnimation extends DragItemAnimation {
	private static final int STATE_FADEIN = 1;
	private static final int STATE_SETTLE = 2;
	private static final int STATE_DONE = 3;
	
	/**
	 * Sprite that takes over drop handling and refresh; attach keeps its item matched to this one.
	 */
	private FrameSprite handler;
	/**
	 * Stays 0 until a start method runs; draw's switch has no case for 0.
	 */
	private int state = 0;
	private Runnable onDone;
	
	/**
	 * Scroll offset or position to move toward. A value of -1 means nothing moves and the icon is
	 * drawn whole.
	 */
	private int targetIndex = -1;
	private int targetSlot;
	private long startTime;
	
	private boolean instant;
	
	public SettleAnimation(AppItem item, FrameSprite sprite) {
		super();
		this.item = item;
		this.handler = sprite;
	}
	
	/**
	 * Ignored while already settling, so a running settle is not restarted. For a group with an
	 * index of 0 or more, its current scrollOffset becomes the start point.
	 */
	public final void startSettle(int index, boolean instant, Runnable onDone) {
		if (state != STATE_SETTLE) {
			state = STATE_SETTLE;
			this.onDone = onDone;
			this.targetIndex = index;
			if (index >= 0 && item != null && item instanceof ItemGroup)
				targetSlot = ((ItemGroup)item).scrollOffset;
			this.instant = instant;
			startTime = SystemClock.uptimeMillis();
		}
	}
	
	 private boolean restore = false;
	/**
	 * Like startSettle, but with an explicit start slot and instant forced on. allowRemove makes
	 * the end clear iconInfo instead of handing it to the sprite.
	 */
	public final void startSettleTo(int positionIndex, boolean allowRemove,
			final Runnable onDone, int slotIndex) {
		if (state != STATE_SETTLE) {
			state = STATE_SETTLE;
			this.onDone = onDone;
			this.targetIndex = positionIndex;
			this.targetSlot = slotIndex;
			instant = true;
			startTime = SystemClock.uptimeMillis();
			this.restore = allowRemove;
		}
	}
	
	/**
	 * Setting targetIndex to -1 stops fade-in from scrolling or sliding anything.
	 */
	public final void startFadeIn(Runnable onDone) {
		if (state != STATE_FADEIN) {
			state = STATE_FADEIN;
			this.onDone = onDone;
			targetIndex = -1;
			startTime = SystemClock.uptimeMillis();
		}
	}
	
	public final boolean isFinished() {
		return state == STATE_DONE;
	}
	
	@Override public final void attach(AppItem item) {
		super.attach(item);
		handler.item = item;
	}

	
	@Override public final void handleDrop(RenderState rs) {
		if (handler != null)
			handler.handleDrop(rs);
	}
	
	@Override public final void draw(RenderState rs, Canvas canvas, final int targetLeft, final int targetTop) {
		Bitmap folder = rs.source.getFolderBackground();
    	switch (state) {
    	case STATE_FADEIN:
    	case STATE_SETTLE:
    	case STATE_DONE:
			Rect src, dest = new Rect(targetLeft, targetTop, targetLeft + rs.layout.iconWidth, targetTop + rs.layout.iconHeight);
			// Done draws at full progress; otherwise progress is elapsed time over 200 ms, capped
			// at 1.
			float progress = state == STATE_DONE ? 1 : Math.min(((float) SystemClock.uptimeMillis()
					- startTime) / 200.0f, 1.0f);
			float back = state == STATE_SETTLE ? (1.0f - progress) : progress;
			
			// allow scaling on top of this
			if (state != STATE_SETTLE) {
				// Fade-in and done draw the background up to 5 dp larger on each side. For
				// example, at 100 ms with 5 dp equal to 10 px, each edge moves out 5 px.
				int dpToPx = (int) (rs.layout.dpToPx(5) * back);
				dest.left -= dpToPx;
				dest.top -= dpToPx;
				dest.right += dpToPx;
				dest.bottom += dpToPx;
			}
			
			// scale down the background
			src = new Rect(0, 0, folder.getWidth(), folder.getHeight());
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(folder, src, dest, paint);
			
			if (item instanceof ItemGroup) {
				ItemGroup folderIcon = (ItemGroup) item;
				// The scroll moves linearly from targetSlot to targetIndex; from 0 to 8, it is at
				// 4 halfway through.
				if (targetIndex >= 0) {
					folderIcon.scrollOffset = targetSlot
							+ (int) ((targetIndex - targetSlot) * progress);
				}
				folderIcon.drawCachedBitmap(rs.layout, canvas, targetLeft, targetTop, null);
			} else if (item.iconBitmap != null) {
				if (targetIndex == -1) {
					int offsetX = rs.layout.hSpacing + AppItem.sOffsetX;
					int offsetY = rs.layout.vSpacing;
					
					// recommend icons are drawn without the offset
					if (item instanceof ShortcutItem) {
						offsetX = 0;
						offsetY = 0;
					}
					
					// The bitmap holds padding around the icon, so it is drawn up and left by the
					// spacing to put the icon on the target.
					canvas.drawBitmap(item.iconBitmap, targetLeft - offsetX, targetTop - offsetY, null);
				} else if (state == STATE_SETTLE) {
					if (targetIndex >= 0) {
						// draw an interpolated pane
						int offsetX = rs.layout.hSpacing + AppItem.sOffsetX;
						int offsetY = rs.layout.vSpacing;
						
						// recommend icons are drawn without the offset
						if (item instanceof ShortcutItem) {
							offsetX = 0;
							offsetY = 0;
						}
						
						// src cuts the icon-sized area out of the padded bitmap.
						src.left = offsetX;
						src.top = offsetY;
						src.right = src.left + rs.layout.iconWidth;
						src.bottom = src.top + rs.layout.iconHeight;
						
						// As progress goes from 0 to 1, the icon shifts by up to offsetX and
						// shrinks from icon size to pageStep. For example, iconWidth 60 and
						// pageStep 20 give a 40 px width at half time.
						int actualTop = (int) (rs.layout.offsetX * progress);
						dest.left = targetLeft + actualTop;
						dest.top = actualTop + targetTop;
						
						dest.right = dest.left + rs.layout.pageStep
								+ (int) (
										(rs.layout.iconWidth - rs.layout.pageStep)
										* back);
						
						int actualHeight = dest.top + rs.layout.pageStep;
						dest.bottom = actualHeight + (
								(int) ((rs.layout.iconHeight - rs.layout.pageStep)
										* back));
						canvas.drawBitmap(item.iconBitmap, src, dest, paint);
					}
				}
			}
			
			// task is done (until refresh)
			if (progress == 1) {
				if (state == STATE_FADEIN) {
					if (onDone != null) {
						onDone.run();
						onDone = null;
					}
					state = STATE_DONE;
				} else if (state == STATE_SETTLE) {
					if (onDone != null) {
						onDone.run();
						onDone = null;
					}
					// restore clears the animation link; otherwise an instant settle hands
					// iconInfo to the sprite.
					if (restore) {
						if (item.iconInfo != null) {
							item.iconInfo.handleDrop(rs);
							item.iconInfo = null;
							item.slideAnimationHolder = null;
						}
					} else if (instant) {
						item.iconInfo.handleDrop(rs);
						item.iconInfo = handler;
					}
				}
			}
			
			// Only a settle draws the label here.
			if (state == STATE_SETTLE)
				item.drawLabelWithPaint(rs.layout, rs.source, rs.paint, canvas, targetLeft, targetTop, null);
    	}
	}

	@Override public final void refresh(List list) {
		handler.refresh(list);
	}
}
