/*
 * Runs one-time setup on the first global layout of the page container. It unregisters itself
 * first, sizes the dock icon buffer from the layout config, builds the RenderState used for drag
 * drawing and gives it to the icon loader. It then starts AppLoader, either in mode 0 or in mode 2
 * with a target page. pendingTarget must be set before that first layout happens.
 */
package com.weldator.iosapp.kulauncher;

final class InitialLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final Home home;
    public int pendingTarget;

    private InitialLayoutListener(Home home1)
    {
        home = home1;
        pendingTarget = 0;
    }

    @Override
    public final void onGlobalLayout()
    {
    	// Global layout fires many times, so removing the listener first keeps this setup from
    	// running more than once.
    	home.pageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    	Home.access$2100(home);
        // When spaced, the buffer holds maxCells entries in compact layout, else 2*maxCells +
        // itemLimit (for example 16 and 4 give 36). When not spaced, only non-compact layout gets
        // a buffer of 3, and compact layout gets no setConfig call.
        if(home.config.spaced)
        {
            if(Application.compactLayout)
                home.dockIconBuffer.setConfig(ScreenConfig.maxCells, home.config.getContentRight(), home.config.getContentTop(), android.graphics.Bitmap.Config.ARGB_8888);
            else
                home.dockIconBuffer.setConfig(ScreenConfig.maxCells * 2 + ScreenConfig.itemLimit, home.config.getContentRight(), home.config.getContentTop(), android.graphics.Bitmap.Config.ARGB_8888);
        } else
        if(!Application.compactLayout)
            home.dockIconBuffer.setConfig(3, home.config.getTotalWidth(), home.config.getTotalHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // iconDragListener must be built before it is passed to setBitmapSlot below.
        home.iconDragListener = new RenderState(home.folderIconBuffer, home.config, home.iconRenderer, home.iconRenderer.getCachedPaint(), 1);
    	Home.access$5800(home);
    	home.iconLoader.setBitmapSlot(home.iconDragListener);
        // With no pending target the loader runs in mode 0; otherwise mode 2 is used and
        // targetPage is set before execute, so the task sees it.
        if(pendingTarget == 0)
        {
        	home.appLoadTask = new AppLoader(home, 0);
        	home.appLoadTask.execute(new Void[0]);
        } else
        {
        	home.appLoadTask = new AppLoader(home, 2);
        	home.appLoadTask.targetPage = pendingTarget;
        	home.appLoadTask.execute(new Void[0]);
        }
    }

    /* synthetic */ InitialLayoutListener(Home home, byte byte0)
    {
        this(home);
    }

}
