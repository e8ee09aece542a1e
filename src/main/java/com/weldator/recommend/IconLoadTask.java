/*
 * Downloads an app's icon on the icon thread and then calls the app's listener. It skips the
 * download when there is no URL, when an icon is already present or when there is no network, but
 * it still calls the listener in those cases.
 */
package com.weldator.recommend;

import android.content.Context;

final class IconLoadTask implements Runnable
{
    final App app;
    final Context context;
    IconLoadTask(final App app, final Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.app.iconUrl == null || this.app.icon != null || !RecommendManager2.hasNetwork(this.context)) {
            if (this.app.iconListener != null) {
                this.app.iconListener.onIconReady();
            }
            return;
        }
        this.app.icon = IconCache.downloadBitmap(this.context, this.app.iconUrl);
        if (this.app.iconListener != null) {
            this.app.iconListener.onIconReady();
        }
    }
}
