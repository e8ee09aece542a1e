/*
 * Turns download broadcasts for one recommended shortcut into ShortcutItem state changes. A
 * broadcast whose packagename extra matches the item's package is mapped to a DownloadState and a
 * percentage and passed to updateState, which starts animations and redraws. The network-check
 * reply instead runs the click handling or shows an error toast. All handling runs while holding
 * the item's monitor.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weldator.recommend.RecommendManager;

final class RecommendStatusReceiver extends BroadcastReceiver
{
    final ShortcutItem item;
    
    RecommendStatusReceiver(ShortcutItem _shortcutItem)
    {
        item = _shortcutItem;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        synchronized (item)
        {
            // Broadcasts for any other package are ignored completely.
            if (intent.getStringExtra("packagename").equals(this.item.packageName))
            {
                int percentage = 0;
                DownloadState newState = DownloadState.Normal;
                
                if (intent.getAction().equals("com.weldator.iosapp.recommend_download_progress"))
                {
                    newState = DownloadState.Downloading;
                    percentage = intent.getIntExtra("percentage", 0);
                    // At 100 percent the download is complete. The finish handler runs only while
                    // the state is not yet Downloaded, because it unregisters this receiver and
                    // marks the shortcut as downloaded.
                    if (percentage == 100)
                    {
                        String tempKey = intent.getStringExtra("packagename") + ";";
                        RecommendManager.resetState();
                        if (this.item.state != DownloadState.Downloaded)
                            this.item.onDownloadFinished();
                        
                        newState = DownloadState.Downloaded;
                    }
                }
                else if (intent.getAction().equals("com.weldator.ioslauncher.STATUS_QUERY_RETURN"))
                {
                    // A missing downloadingstatus extra defaults to 1 and so reads as Pausing. 0
                    // means Downloading, and any other value resets to Normal.
                    switch (intent.getIntExtra("downloadingstatus", 1))
                    {
                    case 0:
                        newState = DownloadState.Downloading;
                        break;
                    case 1:
                        newState = DownloadState.Pausing;
                        break;
                    default:
                        newState = DownloadState.Normal;
                        break;
                    }
                    
                    percentage = intent.getIntExtra("percentage", 0);
                }
                else if (intent.getAction().equals("com.weldator.ioslauncher.STATUS_PAUSED_RETURN"))
                {
                    newState = DownloadState.Pausing;
                    // A pause reply carries no percentage, so the last known progress is kept and
                    // only the state changes.
                    percentage = this.item.getProgress();
                }
                else if (intent.getAction().equals("recommend_ensure_network_return"))
                {
                    boolean isResult = intent.getBooleanExtra("recommend_ensure_network_result", false);
                    if (isResult)
                        this.item.handleClick();
                    else
                        Toast.makeText(this.item.context, R.string.error_download, Toast.LENGTH_SHORT).show();
                    
                    // Returns early so the network-check reply never touches state or progress.
                    return;
                }
                
                this.item.updateState(newState, percentage);
            }
        }
    }
}
