/*
 * Runs once the page views exist: it finishes Home if there are no workspace pages, and in modes 0
 * and 2 scrolls to the loader's target page and shows the workspace.
 */
package com.weldator.iosapp.kulauncher;

final class PageScrollRunnable
    implements Runnable
{

    final AppLoader loader;
    final Home home;
    final PageScrollView pageView;
    final int pageWidth;
    
    PageScrollRunnable(AppLoader apploader, Home home1, PageScrollView pagescrollview, int i)
    {
        loader = apploader;
        home = home1;
        pageView = pagescrollview;
        pageWidth = i;
        
    }
    
    public final void run()
    {
        if(home.getWorkspacePageCount() <= 0)
        {
            home.finish();
            return;
        }
        switch(loader.loadMode){
        case 0: // '\0'
        case 2: // '\002'
        	pageView.scrollTo(loader.targetPage * pageWidth, 0);
            // 0 is View.VISIBLE and 8 is View.GONE.
            pageView.setVisibility(0);
            home. updatePageIndicator();
            home.dockBar.setVisibility(8);
            home.animateDockHide();
            break;
        default:
            break;

        }
    }
}
