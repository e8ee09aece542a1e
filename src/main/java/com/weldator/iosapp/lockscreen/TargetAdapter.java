/*
 * Turns a list of ResolveInfo into TargetEntry rows for the shortcut picker list. The constructor
 * copies the base intent, clears its component, and builds one entry per activity, with the label
 * loaded through the owner's PackageManager. Rows are inflated from select_shortcut_item and sized
 * by the owner's iconSize. Icons are loaded on first display through owner.loadAppIcon and cached
 * on the entry. createLaunchIntent copies an entry's intent and points it at that entry's
 * activity.
 */
package com.weldator.iosapp.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class TargetAdapter extends BaseAdapter {
	
	final ShortcutPickerActivity owner;
	private Context context;
    private List entries = new ArrayList();
    private LayoutInflater inflater;
    private final Intent baseIntent;
    private List apps;
    
    public TargetAdapter(ShortcutPickerActivity whichs, Context context, List infos, Intent intent) {
    	this.owner = whichs;
        this.context = context;
        apps = infos;
        // The copy keeps the caller's intent unchanged. Clearing the component lets each launch
        // set its own target.
        baseIntent = new Intent(intent);
        baseIntent.setComponent(null);
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        buildEntries();
    }
    
    /**
     * A null list leaves entries empty; entries keep the order of the input list.
     */
    private void buildEntries() {
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo resolveInfo = (ResolveInfo) apps.get(i);
                // Every entry shares the same baseIntent instance; createLaunchIntent copies it
                // before changing anything.
                TargetEntry entry = new TargetEntry(owner, resolveInfo, resolveInfo.loadLabel(owner.packageManager), baseIntent);
                entries.add(entry);
            }
        }
    }
    
    public final ResolveInfo getResolveInfo(int index) {
        return entries == null ? null : ((TargetEntry) entries.get(index)).resolveInfo;
    }
    
    public final Intent createLaunchIntent(int index) {
        if (entries == null) {
            return null;
        }
        
        TargetEntry extra = (TargetEntry) entries.get(index);
        // Copying here means the shared intent is never given a component. The target is the
        // activity's class inside its application package.
        Intent launchIntent = new Intent(extra.intent != null ? extra.intent : baseIntent);
        final ActivityInfo activityInfo = extra.resolveInfo.activityInfo;
        launchIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
        return launchIntent;
    }
    
    public final int getCount() {
    	return entries.size();
    }
    
    public final Object getItem(int position) {
        return entries.get(position);
    }
    
    public final long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        WallpaperItemHolder holder = null;
        
        if (convertView == null) {
        	holder = new WallpaperItemHolder(this);
        	convertView = inflater.inflate(R.layout.select_shortcut_item, parent, false);
        	holder.titleView = (TextView) convertView.findViewById(R.id.wpitem_title);
        	holder.iconView = (ImageView) convertView.findViewById(R.id.wpitem_desc);
        	holder.container = convertView.findViewById(R.id.inner_container);
        	ViewGroup.LayoutParams layout = holder.iconView.getLayoutParams();
            // Icon size is applied only when a row is inflated; recycled rows keep the size they
            // already have.
            layout.width = owner.iconSize;
            layout.height = owner.iconSize;
            
        	convertView.setTag(holder);
        } else {
        	holder = (WallpaperItemHolder) convertView.getTag();
        }
        
        // Only the last row is flagged; it gets no left indent below.
        boolean isSelect = position == entries.size() - 1;
        TargetEntry item = (TargetEntry) entries.get(position);
        holder.titleView.setText(item.label);
        
        if (item.icon == null) {
            // The icon is loaded once per entry, then reused on later binds.
            item.icon = owner.loadAppIcon(item.resolveInfo);
        }
        holder.iconView.setImageDrawable(item.icon);
        
        //add margin for out container
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
       
        // The margin is reset on every bind because a recycled view may carry another row's
        // margin. Every row except the last is indented by iconSize plus twice the padding; for
        // example, 51 + 2*4 = 59 px.
        lp.leftMargin =  0; 
        if (!isSelect){
        	Resources r = context.getResources();
        	int padding = (int) (2 * r.getDimension(R.dimen.wallpaper_item_padding));
        	int outerSpace = (int) (owner.iconSize + padding);
        	lp.leftMargin = outerSpace;
        }
         
        return convertView;
    }    
}
