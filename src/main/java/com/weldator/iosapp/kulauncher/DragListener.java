/*
 * Lets a drag source report and control drag start, end and drop acceptance.
 */
package com.weldator.iosapp.kulauncher;

public interface DragListener {
	void onDragStart();
	void onDragEnd();
	boolean isDragInProgress();
	boolean canAcceptDrop();
}
