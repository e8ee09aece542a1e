/*
 * Drop callback that places a folder into a grid slot and ends the slot's settle animation after
 * detaching its item. It then adds the dropped icon to the folder, rebuilds the preview and
 * scrolls to that slot.
 */
package com.weldator.iosapp.kulauncher;

final class PlaceInFolderCallback implements DropCallback {
	final HomeFolderController owner;

	final IconGridView2 screen;

	final int slot;

	final ItemGroup folder;

	final SettleAnimation animation;

	PlaceInFolderCallback(HomeFolderController owner, IconGridView2 cell, int slot,
			ItemGroup folder, SettleAnimation anim) {
		this.owner = owner;
		screen = cell;
		this.slot = slot;
		this.folder = folder;
		animation = anim;
	}

	@Override
	public final void accept(AppItem icon) {
		screen.setIconSlot(slot, folder);

		animation.item = null;
		animation.handleDrop(owner.home.iconDragListener);

		folder.insertItem(icon);
		folder.buildBitmap(owner.home.config);
		owner.home.folderController.scrollTo(slot, false);
	}
}
