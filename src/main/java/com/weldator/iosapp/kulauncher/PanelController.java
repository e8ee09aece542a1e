/*
 * Contract for a progress panel: cancel callback, running state, current and maximum progress.
 */
package com.weldator.iosapp.kulauncher;

public interface PanelController
{

    void setCancelListener(android.view.View.OnClickListener onclicklistener);

    boolean isRunning();

    void setProgress(int i);

    void setMaxProgress(int i);
}
