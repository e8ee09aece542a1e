/*
 * Keeps a pool of equally sized bitmaps: obtain reuses an idle one or creates one, but only while
 * fewer than maxCount are active. release puts a bitmap back as idle, or recycles one the pool did
 * not hand out. setConfig must run before any bitmap is created and is the only unsynchronized
 * method. The slot bitmap from allocate stays outside both lists.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.util.List;
import java.util.Vector;

public final class BitmapPool {
    // 内存里保存的Bitmap总数
    private int maxCount;
    // Bitmap宽度
    private int width;
    // Bitmap高度
    private int height;
    // Bitmap配置
    private Bitmap.Config bitmapConfig;
    // 未使用的Bitmap
    private Vector idleBitmaps = new Vector();
    // 正在使用的Bitmap
    private Vector activeBitmaps = new Vector();
    private Bitmap slot;

    /**
     * Returns null when maxCount bitmaps are already active or creation fails. Idle bitmaps are
     * taken from the end of the list.
     */
    public final synchronized Bitmap obtain() {
        Bitmap bmp = null;

        // 正在使用的Bitmap未达到上限时才分配
        if (activeBitmaps.size() < maxCount) {
            if (idleBitmaps.size() > 0) {
                // 从未使用的Bitmap中取出一个
                int lastElementIndex = idleBitmaps.size() - 1;

                bmp = (Bitmap)idleBitmaps.get(lastElementIndex);
                idleBitmaps.set(lastElementIndex, null);
                idleBitmaps.setSize(lastElementIndex);

                activeBitmaps.add(bmp);
            } else {
                // 直接产生一个新的Bitmap
                bmp = BitmapUtils.createBitmap(width, height, bitmapConfig);
                if (bmp != null) {
                    activeBitmaps.add(bmp);
                }
            }
        }

        return bmp;
    }

    /** The reused render slot, or null before allocate: a bitmap of its own, never handed out by obtain. */
    public final synchronized Bitmap current() {
        return slot;
    }

    /**
     * Uses the current setConfig values and replaces any earlier slot.
     */
    public final synchronized void allocate() {
        slot = BitmapUtils.createBitmap(width, height, bitmapConfig);
    }

    public final void setConfig(int maxCount_, int width_, int height_, Bitmap.Config bitmapConfig_) {
        maxCount = maxCount_;
        width = width_;
        height = height_;
        bitmapConfig = bitmapConfig_;
    }

    /**
     * Passing a bitmap the pool does not track recycles it, so the caller must stop using it.
     */
    public final synchronized void release(Bitmap image) {
        // 检查需要释放的Bitmap是否有效
        if (image != null) {
            // 查找释放Bitmap
            int index = activeBitmaps.indexOf(image);

            if (index >= 0) {
                // 存在活动池中的参数图片正常释放
                activeBitmaps.set(index, null);
                activeBitmaps.remove(index);
                idleBitmaps.add(image);
            } else {
                // 不存在活动池中的参数图片立即回收
                image.recycle();
            }
        }
    }

    /**
     * Each list entry is nulled as it is handled, so the caller's list no longer holds the
     * bitmaps; the list must allow set.
     */
    public final synchronized void releaseAll(List list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                // 查找释放Bitmap
                Bitmap image = (Bitmap)list.get(i);
                if (image != null) {
                    list.set(i, null);

                    int index = activeBitmaps.indexOf(image);

                    if (index >= 0) {
                        // 存在活动池中的参数图片正常释放
                        activeBitmaps.set(index, null);
                        activeBitmaps.remove(index);
                        idleBitmaps.add(image);
                    } else {
                        // 不存在活动池中的参数图片立即回收
                        image.recycle();
                    }

                }
            }

        }
    }

    /**
     * 回收所有未使用的Bitmap
     */
    public final synchronized void recycleIdle() {
        // 回收所有未使用的Bitmap
        for (int i = 0; i < idleBitmaps.size(); i++) {
            Bitmap bmp = (Bitmap)idleBitmaps.get(i);
            if (bmp != null) {
                bmp.recycle();
                idleBitmaps.set(i, null);
            }
        }
        idleBitmaps.clear();
    }

    /**
     * 清除所有正在使用的Bitmap
     */
    public final synchronized void clearActive() {
        for (int i = 0; i < activeBitmaps.size(); i++) {
            activeBitmaps.set(i, null);
        }
        activeBitmaps.clear();
    }
}
