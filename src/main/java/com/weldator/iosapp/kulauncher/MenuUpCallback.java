/*
 * Action for an upward push. It shows the Home menu dialog, and when Home reports the menu can
 * show, it logs an analytics event.
 */
package com.weldator.iosapp.kulauncher;

import com.umeng.analytics.MobclickAgent;

final class MenuUpCallback implements ShowSearcherAction {
    final Home home;
    MenuUpCallback(Home home2) {
        home = home2;
    }
    
    @Override
    public void onAction() {
        home.showMenuDialog();
        if(home.canShowMenu()) {
            MobclickAgent.onEvent(AnalyticsKeys.context, "m_show_menu_by_up_push");
        }
    }
    
}
