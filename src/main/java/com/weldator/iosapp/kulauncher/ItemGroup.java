/*
 * A home-screen folder that holds an ordered list of child items and renders them into one wide
 * preview bitmap. Each child's badgeY packs a page and a slot as page*10+slot, with slots laid out
 * three per row. Insertion, removal and bitmap building all read or rewrite that value.
 * buildBitmap draws every child into a strip with one square block per page. drawCachedBitmap
 * copies the block at scrollOffset onto the folder background. The label comes from the title or,
 * when truncated, from the folder database by folderId.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Vector;

public final class ItemGroup extends AppItem {
	public boolean locked = false;
	public int pageIndex = 0;
	/**
	 * Horizontal pixel offset into iconBitmap that picks which page block drawCachedBitmap copies.
	 */
	public int scrollOffset = 0;

	/**
	 * Places a slot on a three-column grid, and the y coordinate also starts from offsetX. With
	 * offsetX 10, pageStep 40 and innerPad 5, index 4 is column 1, row 1, at (10+45, 10+45) = (55,
	 * 55).
	 */
	public static Point getCellPosition(ScreenConfig config, int itemIndex) {
		Point p = new Point();
		int col = itemIndex % 3;
		int row = itemIndex / 3;
        int cellStride = config.pageStep + config.innerPad;
        p.x = config.offsetX + (col * cellStride);
        p.y = config.offsetX + (row * cellStride);
		return p;
	}

	/**
	 * Stays -1 until an id is assigned. equals compares groups by this id, and getLabel looks up
	 * the stored title with it.
	 */
	public long folderId = -1;
	
	public ItemGroup() {
		hidden = true;
	}
	
    /**
     * Walks the children while each one's badgeY decodes to its own list position, remembering the
     * last such badgeY. Null entries are skipped but still count as positions. The result is
     * badgeY/10, plus one if every child matched and the last slot is 8, times the height of a 3x3
     * block. Example: last badgeY 12, pageStep 40, innerPad 5 gives 1 * 130 = 130.
     */
    public final int computeNextIndex(ScreenConfig config) {
		int lastBadgeY = 0;
		int countFromBadge = 0;
		synchronized (items) {
			for (countFromBadge = 0; countFromBadge < items.size(); countFromBadge++) {
				AppItem ai = (AppItem) items.get(countFromBadge);
				if (ai != null) {
					// Decodes badgeY as page*itemLimit+slot. With itemLimit 9, badgeY 12 (page 1,
					// slot 2) stands for list position 11.
					int index = ai.badgeY / 10 * ScreenConfig.itemLimit + ai.badgeY % 10;
					if (countFromBadge == index)
						lastBadgeY = ai.badgeY;
					else
						break;
				}
			}
		}
		int row = lastBadgeY / 10;
		if (countFromBadge == items.size() && lastBadgeY % 10 == 8)
			row++;
		int usedIconHeight = (int) (config.pageStep * 3.0F + config.innerPad * 2.0F);
		return row * usedIconHeight;
    }

	
	/**
	 * Child items in display order, possibly with null placeholders. Most methods lock on this
	 * Vector. replaceItem locks the group instead, and replaceByKey takes no lock.
	 */
	Vector items = new Vector();
	
	/**
	 * cls[0] is matched against the package name and cls[1] against the class name. For shortcuts,
	 * a cls[0] that is a Long is matched against itemId instead.
	 */
	public final synchronized AppItem findItem(Object cls[]) {
		// Returns the first non-null child that matches in list order, or null. cls[0] must be
		// non-null because equals is called on it.
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				AppItem itemInfo = (AppItem) items.get(i);
				if (itemInfo != null) {
					if (itemInfo instanceof ShortcutItem) {
						if (cls[0] instanceof Long ? ((ShortcutItem) itemInfo).itemId == (Long) cls[0] : cls[0].equals(itemInfo.getPackageName2()) && cls[1].equals(itemInfo.getClassName2()))
							return itemInfo;
					} else {
						if (cls[0].equals(itemInfo.getPackageName2()) && cls[1].equals(itemInfo.getClassName2()))
							return itemInfo;
					}
				}
			}
		}

		return null;
	}

	@Override
	public final void clearIcons() {
		// Clears every child's icons and empties the list, then clears the group's own icons, all
		// under the items lock.
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				AppItem ai = (AppItem) items.get(i);
				if (ai != null)
					ai.clearIcons();
			}
			items.clear();
			super.clearIcons();
		}
	}

	/**
	 * Pads with nulls up to index. An occupied slot gets the new item right after it, shifting
	 * later items up. An empty slot is filled in place. Example: with size 2 and index 4, the list
	 * grows to 5 and slot 4 is set.
	 */
	public final void setItemAt(int index, AppItem info) {
		synchronized (items) {
			while (index >= items.size())
				items.add(null);

			if (items.get(index) != null)
				items.insertElementAt(info, index + 1);
			else
				items.set(index, info);
		}
	}

	public final void addItem(AppItem appItem) {
		synchronized (items) {
			items.add(appItem);
		}
	}

	/**
	 * Copies a block pageStep*3+innerPad*2 wide and innerWidth tall from iconBitmap, starting at x
	 * = scrollOffset. It draws the block at offsetX/offsetY plus config.offsetX on both axes. With
	 * scrollOffset 0, both branches use the same source rectangle.
	 */
	public final void drawCachedBitmap(ScreenConfig config, Canvas canvas, int offsetX, int offsetY, Paint paint) {
		int width = (int) (config.pageStep * 3 + config.innerPad * 2);
		int height = config.innerWidth;

		Paint p = paint;
		if (p == null) {
			p = sDefaultPaint;
		}
		// This changes whichever paint is used, including the shared default paint.
		p.setAntiAlias(true);
		// The draw filter stays set on the canvas after this method returns.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (iconBitmap != null) {
			int offX = config.offsetX;
			int offY = config.offsetX;

			if (iconBitmap.getHeight() <= height && scrollOffset == 0) {
				Rect src = new Rect(0, 0, width, height);
				Rect dst = new Rect();
				dst.left = offX + offsetX;
				dst.top = offY + offsetY;
				dst.right = dst.left + src.width();
				dst.bottom = dst.top + src.height();
				canvas.drawBitmap(iconBitmap, src, dst, p);
			} else {
				Rect src = new Rect(scrollOffset, 0, width + scrollOffset, height);
				Rect dst = new Rect();
				dst.left = offX + offsetX;
				dst.top = offY + offsetY;
				dst.right = dst.left + src.width();
				dst.bottom = dst.top + src.height();
				canvas.drawBitmap(iconBitmap, src, dst, p);
			}
		}
	}

	@Override
	public final void drawIconLayers(ScreenConfig config, IconDrawables appRes, Canvas canvas, int offsetX, int offsetY,
			Paint paint, int dockLabelValue, boolean isDock) {
		// The folder background goes down first so the child preview from drawCachedBitmap is
		// drawn over it.
		Paint p = paint == null ? sDefaultPaint : paint;
		p.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		canvas.drawBitmap(appRes.getFolderBackground(), offsetX, offsetY, p);

		drawCachedBitmap(config, canvas, offsetX, offsetY, p);
	}
	
	@Override
	public final void setHighlighted(boolean sel) {
		synchronized (items) {
			selected = sel;
		}
	}

	/**
	 * Finds the first child equal to oldCellInfo, clears its icons, hands it to rs, and puts
	 * oldCellInfo in its slot. Returns whether a match was found.
	 */
	public final synchronized boolean replaceItem(AppItem oldCellInfo, RenderState rs) {
		boolean isReplace = false;
		for (int i = 0; i < items.size(); i++) {
			AppItem ai = (AppItem) items.get(i);
			if (ai != null && ai.equals(oldCellInfo)) {
				ai.clearIcons();
				rs.releaseTo(ai);
				items.set(i, oldCellInfo);
				isReplace = true;
				break;
			}
		}
		return isReplace;
	}

	/**
	 * Removes each child whose package is packageName and packs the survivors toward the front,
	 * dropping nulls too. Each survivor after a removal takes the badgeY freed before it and frees
	 * its own for the next one. Example: with badgeYs 0, 1, 2, removing 1 leaves the former 2 at
	 * badgeY 1.
	 */
	public final boolean removeItemsNamed(String packageName, RenderState renderState) {
		boolean removed = false;
		synchronized (items) {
			int remove = 0;
			int writeIndex = 0;
			for (int i = 0; i < items.size(); i++) {
				AppItem ai = (AppItem) items.get(i);
				if (ai == null)
					continue;

				if (packageName.equals(ai.getPackageName2())) {
					remove = ai.badgeY;
					ai.clearIcons();
					renderState.releaseTo(ai);
					removed = true;
				} else {
					// shift the following items into the freed positions
					if (removed) {
						int freed = remove;
						remove = ai.badgeY;
						ai.badgeY = freed;
					}
					items.set(writeIndex++, ai);
				}
			}
			// Cuts off the tail left over after packing.
			items.setSize(writeIndex);
		}
		return removed;
	}
	
	/**
	 * Puts appItem at the first position whose child's badgeY does not decode to that position,
	 * shifting later children up. Otherwise it appends appItem after the last child. Returns the
	 * badgeY it assigned. Appending after slot itemLimit-1 jumps by 2: with itemLimit 9, badgeY 8
	 * is followed by 10 (page 1, slot 0). A null item is appended and -1 returned.
	 */
	public final int insertItem(AppItem appItem) {
		if (appItem != null) {
			synchronized (items) {
				int lastBadgeY = 0;
				int countFromBadge;
				for (countFromBadge = 0; countFromBadge < items.size(); countFromBadge++) {
					AppItem ai = (AppItem) items.get(countFromBadge);
					if (ai != null) {
						int index = ai.badgeY / 10 * ScreenConfig.itemLimit + ai.badgeY % 10;
						if (countFromBadge == index)
							lastBadgeY = ai.badgeY;
						else
							break;
					}
				}
	
				if (countFromBadge != items.size()) {
					// Duplicates the last element to grow the list by one, then shifts each
					// element from countFromBadge up by one slot.
					items.add(items.get(items.size() - 1));
					for (int i = items.size() - 1; i > countFromBadge; i--)
						items.set(i, items.get(i - 1));
					// Encodes the gap position as page*10+slot. With itemLimit 9, position 11
					// becomes 1*10 + 2 = 12.
					appItem.badgeY = countFromBadge / ScreenConfig.itemLimit * 10 + countFromBadge % ScreenConfig.itemLimit;
					items.set(countFromBadge, appItem);
				} else {
					if (items.size() == 0)
						appItem.badgeY = 0;
					else if (lastBadgeY % 10 == ScreenConfig.itemLimit - 1)
						appItem.badgeY = lastBadgeY + 2;
					else
						appItem.badgeY = lastBadgeY + 1;
					items.add(appItem);
				}
				return appItem.badgeY;
			}
		} else {
			addItem(appItem);
			return -1;
		}
	}

	@Override
	public final String getClassName2() {
		return null;
	}

	/**
	 * An index inside the list replaces that slot. Any other index grows the list by one null
	 * entry.
	 */
	public final void setOrAddItem(int index, AppItem info) {
		synchronized (items) {
			if (index < items.size()) {
				items.set(index, info);
			} else {
				items.add(null);
			}
		}
	}

	/**
	 * Renders every child into a new iconBitmap strip with one square block, pageStep*3+innerPad*2
	 * on a side, per page. The page count is (max badgeY + 2)/10 + 1, so a max of 7 gives 1 page
	 * and a max of 8 gives 2. Each child is scaled into a pageStep square at its column and row
	 * inside its page's block.
	 */
	public final void buildBitmap(ScreenConfig config) {
		float cellWidth = config.pageStep;
		float cellHeight = cellWidth;
		float cellGap = config.innerPad;
		int lastPage = 0;
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				AppItem ai = (AppItem) items.get(i);
				if (ai != null) {
					if (ai.badgeY > lastPage)
						lastPage = ai.badgeY;
				}
			}
		}

		int pageCount = (lastPage + 2) / 10 + 1;
		int cellStride = (int) (cellHeight * 3 + cellGap * 2);
		int bitmapWidth = cellStride * pageCount;

		synchronized (items) {
			// ARGB_4444 uses half the memory of ARGB_8888 but has less color depth.
			iconBitmap = BitmapUtils.createBitmap(bitmapWidth, cellStride, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(iconBitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			for (int i = 0; i < items.size(); i++) {
				AppItem ai = (AppItem) items.get(i);
				if (ai != null) {
					int pageIndex = ai.badgeY / 10;
					int offsetX = pageIndex * cellStride;

					// The slot badgeY%10 maps to column slot%3 and row slot/3. For example, badgeY
					// 15 is page 1, slot 5, column 2, row 1.
					int col = ai.badgeY % 10 % 3;
					int row = ai.badgeY % 10 / 3;
					float launcherX = offsetX + ((col) * (cellWidth + cellGap));
					float launcherY = ((row) * (cellHeight + cellGap));
					
					if (ai != null && ai.iconBitmap != null) {
						// The source is one icon-sized area of the child's bitmap, scaled to fill
						// the cell.
						Rect src = new Rect(0, 0, config.iconWidth, config.iconHeight);
						RectF dst = new RectF(launcherX, launcherY, launcherX + cellWidth, launcherY + cellHeight);
						
						// A sliding child is first copied into a temporary bitmap, shifted by the
						// spacing offsets, with clock hands drawn on top. It is then scaled in,
						// and the temporary bitmap is recycled right away.
						if (ai.slideAnimation) {
							Bitmap bitmap = BitmapUtils.createBitmap(ai.iconBitmap.getWidth(),
									ai.iconBitmap.getHeight(), Bitmap.Config.ARGB_4444);
							
							Canvas c = new Canvas(bitmap);
							Paint pa = new Paint();
							pa.setFilterBitmap(true);
							c.drawBitmap(ai.iconBitmap, -config.hSpacing - sOffsetX, -config.vSpacing, pa);
							ai.drawClockHands(config, c, 0, 0, 255);
							canvas.drawBitmap(bitmap, src, dst, paint);
							bitmap.recycle();
						} else {
							// Other icons are sampled with the source shifted past the spacing.
							// Shortcut bitmaps are sampled from their top-left corner.
							int addX = sOffsetX + config.hSpacing;
							int addY = config.vSpacing;
							if (ai instanceof ShortcutItem) {
								addX = 0;
								addY = 0;
							}
							src.offset(addX, addY);
							canvas.drawBitmap(ai.iconBitmap, src, dst, paint);
						}
					}
				}
			}
		}
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside the list. A slot
	 * inside it may hold null.
	 */
	public final AppItem getItem(int index) {
		synchronized (items) {
			return (AppItem) items.get(index);
		}
	}

	@Override
	public final String getPackageName2() {
		return null;
	}

	public final boolean containsItem(AppItem appItem) {
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				AppItem ai = (AppItem) items.get(i);
				if (ai != null) {
					if (ai.equals(appItem))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * Swaps the first child with the same package name as appItem for appItem at the same
	 * position. appItem's package name must be non-null.
	 */
	public final void replaceByKey(AppItem appItem) {
		for (int i = 0; i < items.size(); i++) {
			AppItem ai = (AppItem) items.get(i);
			if (ai != null) {
				if (appItem.getPackageName2().equals(ai.getPackageName2())) {
					items.remove(i);
					items.add(i, appItem);
					break;
				}
			}
		}
	}

	@Override
	public final String getLabel() {
		// Without labelTruncated the title is returned directly. Otherwise the stored folder title
		// is read by folderId from the home screen's database and held through a SoftReference, so
		// it is read again once memory pressure clears it. Returns null if there is no home
		// screen.
		String result;
		if (!labelTruncated) {
			result = title.toString();
		} else {
			if (cachedLabel == null || cachedLabel.get() == null) {
				Home h = ((Application) Application.instance).getHome();
				if (h == null) {
					result = null;
				} else {
					result = h.shortcutDb.getFolderTitle(folderId);
					cachedLabel = new SoftReference(result);
				}
			} else {
				result = (String) cachedLabel.get();
			}
		}
		return result;
	}

	public final void removeItem(AppItem appInfo) {
		synchronized (items) {
			items.remove(appInfo);
		}
	}

	@Override
	public final boolean equals(Object item) {
		// Equal to another group with the same folderId, or to any item that one of its children
		// equals, so a folder matches its own members.
		if (item == null) {
			return false;
		} else if (item instanceof ItemGroup && folderId == ((ItemGroup) item).folderId) {
			return true;
		} else if (item instanceof AppItem) {
			synchronized (items) {
				for (int i = 0; i < items.size(); i++) {
					AppItem ai = (AppItem) items.get(i);
					if (ai != null && ai.equals(item))
						return true;
				}
			}
		}

		return false;
	}

	public final void removeAllItems() {
		synchronized (items) {
			for (int i = 0; i < items.size(); i++)
				items.set(i, null);
			items.clear();
		}
	}
	
	public final int getItemCount() {
		synchronized (items) {
			return items.size();
		}
	}

	/**
	 * Returns the live Vector, not a copy, so changes made through it change this group.
	 */
	public final List getItems() {
		synchronized (items) {
			return items;
		}
	}

	/**
	 * Packs non-null entries to the front in order and truncates the rest, so [a, null, b] becomes
	 * [a, b]. badgeY values are not changed.
	 */
	public final void compactItems() {
		synchronized (items) {
			int writeCount = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) != null) {
					items.set(writeCount, items.get(i));
					++writeCount;
				}
			}
			items.setSize(writeCount);
		}
	}
}
