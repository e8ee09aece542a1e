package com.weldator.iosapp.kulauncher;

/**
 * Drop callback that appends the dropped icon to the end of a grid and keeps an empty page last.
 */
final class AddToScreenCallback implements DropCallback {
	final HomeFolderController owner;

	final IconGridView2 screen;

	AddToScreenCallback(HomeFolderController owner, IconGridView2 cell) {
		this.owner = owner;
		this.screen = cell;
	}

	@Override
	public final void accept(AppItem icon) {
		screen.addIconLast(icon);

		owner.checkEmptyLastPage();
	}
}
