/*
 * Replaces a folder's FrameSprite drag animation with a SettleAnimation built from it and starts
 * settling. It does nothing when the folder has no animation or has another kind.
 */
package com.weldator.iosapp.kulauncher;

final class ConvertToPreviewRunnable implements Runnable {
	final HomeFolderController owner;

	final ItemGroup folder;

	ConvertToPreviewRunnable(HomeFolderController owner, ItemGroup folder) {
		this.owner = owner;
		this.folder = folder;
	}

	public final void run() {
		if (folder.iconInfo != null
				&& folder.iconInfo instanceof FrameSprite) {
			FrameSprite sprite = (FrameSprite) folder.iconInfo;

			SettleAnimation settle = new SettleAnimation(folder, sprite);
			folder.iconInfo = settle;
			settle.startSettle(folder.computeNextIndex(owner.home.config), true, null);
		}
	}
}
