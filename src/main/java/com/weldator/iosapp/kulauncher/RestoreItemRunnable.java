package com.weldator.iosapp.kulauncher;

final class RestoreItemRunnable implements Runnable {
	final PendingActionRunnable owner;

	final AppItem item;

	RestoreItemRunnable(PendingActionRunnable owner, AppItem icon) {
		this.owner = owner;
		this.item = icon;
	}

	/**
	 * Wraps the icon in a new locked folder in the same slot of the current page. The folder sort
	 * order is computed from the pending recommend item and the icon.
	 */
	public final void run() {
		this.owner.owner.suppressed = false;
		// a drop already under way makes the folder of both itself
		if (!owner.owner.home.recommendManager.hasItem() || owner.owner.home.recommendManager.isDropping())
			return;

		int index = owner.owner.home.currentPageIndex();
		IconGridView2 screen = owner.owner.home.getPageView(index);

		// The slot is read before the folder is inserted, because the folder replaces the icon at
		// this index.
		int slot = screen.indexOfIcon(item);

		ItemGroup folder = this.owner.owner.home.shortcutDb
				.createFolder(this.owner.owner.home
						.computeSortOrder(owner.owner.home.recommendManager.item,
								item));

		folder.locked = true;
		folder.insertItem(item);
		folder.buildBitmap(this.owner.owner.home.config);
		folder.iconInfo = new FrameSprite(this.owner.owner.home.config, folder);

		screen.setIconSlot(slot, folder);
		owner.owner.home.folderController.scrollTo(slot, false);
		// the new folder takes the drop from now on, as the hovered icon did
		owner.owner.animArgs = new Object[]{folder};
		owner.run();
	}
}
