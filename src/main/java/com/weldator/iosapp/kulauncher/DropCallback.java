package com.weldator.iosapp.kulauncher;

/** Receives the dragged item once its drop or cancel animation has finished. */
public interface DropCallback {
	void accept(AppItem item);
}
