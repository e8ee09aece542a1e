/*
 * Passes Home to UmengUpdateHelper.checkUpdate, skipping the call when home is null.
 */
package com.weldator.iosapp.kulauncher;

final class ReloadRunnable implements Runnable {
    final Home home;
    ReloadRunnable(Home home) {
        this.home = home;
    }
    
    final public void run() {
        if(home != null)// 检测应用更新
        UmengUpdateHelper.checkUpdate(home);
    }
}
