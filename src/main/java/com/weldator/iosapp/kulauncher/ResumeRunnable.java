/*
 * Resume step for Home. It runs the back action first when pendingAction is 1, and then always
 * refreshes Home after resume.
 */
package com.weldator.iosapp.kulauncher;

final class ResumeRunnable implements Runnable {
    final Home home;
    ResumeRunnable(Home home) {
        this.home = home;
    }
    
    public final void run() {
        if(home.pendingAction == 1) {
            home.handleBackAction();
        }
        Home.refreshAfterResume(home);
    }
}
