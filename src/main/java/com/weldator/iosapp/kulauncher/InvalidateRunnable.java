/*
 * Forces a redraw of the Home root frame, the dock bar, and every workspace and dock page.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class InvalidateRunnable implements Runnable {
    final Home home;
    
    InvalidateRunnable(Home home) {
        this.home = home;
    }
    
    public void run() {
        home.rootFrame.invalidate();
        home.dockBar.invalidate();
        
        View workspace_page;
        
        // Invalidate workspace pages
        for(int j = 1; j <= home.getWorkspacePageCount(); ++j){
            workspace_page = home.getPageView(j);
            // Pages are fetched by 1-based index up to the page count, and an index with no view
            // is skipped.
            if(null != workspace_page){
                workspace_page.invalidate();
            }
        }
        
        // Invalidate dock pages
        for(int j = 1; j <= home.getDockPageCount(); ++j){
            workspace_page = home.getDockPageView(j);
            // Dock pages use the same 1-based index and the same null skip.
            if(null != workspace_page){
                workspace_page.invalidate();
            }
        }
    }
}
