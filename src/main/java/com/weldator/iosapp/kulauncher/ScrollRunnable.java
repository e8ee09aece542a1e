/*
 * Posted by LayoutRunnable to scroll the workspace again to targetPage times pageWidth once layout
 * has run, reading pageWidth at run time.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollRunnable implements Runnable {
    final LayoutRunnable layoutTask;
    ScrollRunnable(LayoutRunnable layoutTask) {
        this.layoutTask = layoutTask;
    }
    
    @Override
    final public void run() {
        layoutTask.home.workspaceScrollView.scrollTo(layoutTask.targetPage * layoutTask.home.pageWidth, 0);
    }
    
}
