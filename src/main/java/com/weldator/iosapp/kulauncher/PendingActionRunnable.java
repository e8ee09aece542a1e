/*
 * Runs the step the folder controller has queued, chosen by animStateId, after clearing the
 * controller's animator. States 4 and 5 run the drop listener and states 1 and 2 run the drag
 * listener; states 4 and 1 run it forward, and each gets a callback that restarts the same state.
 * State 3 turns a hovered icon's FrameSprite into a fading-in SettleAnimation or, once that has
 * settled, ends the hover. State 0 moves an icon within a grid and records the pending drop slot.
 */
package com.weldator.iosapp.kulauncher;

final class PendingActionRunnable implements Runnable {
	final HomeFolderController owner;

	final Home Home;

	PendingActionRunnable(HomeFolderController owner, Home home) {
		this.owner = owner;
		this.Home = home;
	}

	public final void run() {
		this.owner.animator = null;

		int animState = owner.animStateId;
		switch (animState) {
		case 4:
		case 5:
			boolean isActive = animState == 4;

			this.owner.dropListener.forward = isActive;
			this.owner.dropListener.callback = new DelayedUpdateRunnable(this, animState);
			this.owner.dropListener.run();

			break;

		case 1:
		case 2:
			boolean active = animState == 1;

			this.owner.dragListener.forward = active;
			this.owner.dragListener.callback = new DelayedDispatchRunnable(this, animState);
			this.owner.dragListener.run();

			break;

		case 3:
			// For state 3, animArgs[0] must hold the hovered AppItem.
			AppItem icon = (AppItem) owner.animArgs[0];
			DragItemAnimation drag = icon.iconInfo;
			if (drag != null) {
				if (icon instanceof ItemGroup) {
					ItemGroup folder = (ItemGroup) icon;

					if (drag instanceof FrameSprite) {
						FrameSprite sprite = (FrameSprite) drag;
						sprite.handleDrop(owner.home.iconDragListener);
						SettleAnimation settle = new SettleAnimation(folder, sprite);

						icon.iconInfo = settle;
						// When the fade-in ends, PostItemRunnable queues state 3 again for this
						// item, passing 500.
						settle.startFadeIn(new PostItemRunnable(this, animState, icon));
						owner.home.recommendManager.suspend();

						this.owner.draggedItem = folder;
					} else if ((drag instanceof SettleAnimation)
							&& ((SettleAnimation) drag).isFinished()) {
						this.owner.home.isDraggingIcon = false;
						this.owner.home.recommendManager.resume();

						this.owner.suppressed = true;

						this.owner.suppressed = false;

						// For a folder, the settled hover ends by adding a null item, then
						// scrolling to the folder's index in the dock, or in the current page when
						// the dock doesn't hold it.
						folder.addItem((AppItem) null);
						int idx = this.owner.home.dockBar.indexOfIcon(folder);
						if (idx >= 0) {
							this.owner.home.folderController.scrollTo(idx, true);
						} else {
							idx = this.owner.home.currentPageView().indexOfIcon(folder);
							this.owner.home.folderController.scrollTo(idx, false);
						}
					}
				} else if (drag instanceof FrameSprite) {
					FrameSprite sprite = (FrameSprite) drag;
					sprite.handleDrop(owner.home.iconDragListener);
					SettleAnimation settle = new SettleAnimation(icon, sprite);
					icon.iconInfo = settle;
					settle.startFadeIn(new PostItemRunnable(this, animState, icon));
					owner.home.recommendManager.suspend();

					this.owner.draggedItem = icon;
				} else if (drag instanceof SettleAnimation
						&& ((SettleAnimation) drag).isFinished()) {
					this.owner.home.isDraggingIcon = false;
					if (this.owner.home.recommendManager != null && this.owner.home.recommendManager.hasItem()) {
						this.owner.home.recommendManager.resume();
					}
					this.owner.suppressed = true;
					SettleAnimation settle = (SettleAnimation) drag;
					// For a plain icon, the settle runs back to index 0 with suppressed held true;
					// RestoreItemRunnable clears the flag when it runs.
					settle.startSettle(0, true,
							new RestoreItemRunnable(this, icon));
				}
			}
			break;

		case 0:
			IconGridView2 cell = (IconGridView2) this.owner.animArgs[0];
			// State 0 expects animArgs to hold a grid, a source index and a target index; the
			// target becomes the pending drop slot.
			int xPos = (Integer) this.owner.animArgs[1];
			int yPos = (Integer) this.owner.animArgs[2];

			cell.moveIconTo(xPos, yPos, true);
			this.owner.home.pendingDropSlot = yPos;
			break;

		// Any other state discards the queued arguments.
		default:
			owner.animArgs = null;
			break;
		}
	}
}
