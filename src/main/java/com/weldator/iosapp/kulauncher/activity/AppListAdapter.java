/*
 * Backs the chooser list with one ActivityEntry per resolved activity, built once in the
 * constructor from the given ResolveInfo list. Rows show each entry's label and icon, and an icon
 * is fetched from the owning chooser only when its row is first drawn and is then kept on the
 * entry. getLaunchIntent copies the base intent and points it at the chosen activity's package and
 * class, so callers get an explicit intent for each position.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

import java.util.ArrayList;
import java.util.List;

final class AppListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Raw list from the caller; if it is null, buildEntries adds nothing and the adapter shows no
     * rows.
     */
    private List resolveInfos;
    private List entries = new ArrayList();
    private final Intent baseIntent;
    private LayoutInflater inflater;

    final ChooserForWpActivity owner;

    public AppListAdapter(ChooserForWpActivity chooserForWpActivity,
            Context context2, List list,
            Intent intent) {
        super();
        owner = chooserForWpActivity;
        context = context2;
        resolveInfos = list;
        // Copied and stripped of any component, so each launch intent starts implicit and gets its
        // component only from the selected entry.
        baseIntent = new Intent(intent);
        baseIntent.setComponent(null);
        inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Entries are built eagerly here, so later changes to the passed list do not reach the
        // adapter.
        buildEntries();
    }

    private void buildEntries() {
        if (resolveInfos != null) {
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo ri = (ResolveInfo) resolveInfos.get(i);
                ActivityEntry entry = new ActivityEntry(owner, ri,
                        ri.loadLabel(owner.packageManager), baseIntent);
                entries.add(entry);
            }
        }
    }

    public final ResolveInfo getResolveInfo(int pos) {
        return entries == null ? null : ((ActivityEntry) entries.get(pos)).resolveInfo;
    }

    public final Intent getLaunchIntent(int pos) {
        Intent intent;
        if (entries == null) {
            intent = null;
        } else {
            ActivityEntry entry = (ActivityEntry) entries.get(pos);
            // Falls back to the base intent when an entry carries none, then sets the component
            // from the entry's package and activity class name while keeping the copied intent's
            // action, data and extras.
            intent = new Intent(entry.intent != null ? entry.intent : baseIntent);
            intent.setComponent(new ComponentName(entry.resolveInfo.activityInfo.applicationInfo.packageName, entry.resolveInfo.activityInfo.name));
        }
        return intent;
    }

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int position) {
        return (ActivityEntry) entries.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by position.
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        // New rows are inflated once and their child views cached in a ListItemHolder tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ListItemHolder(this);
            convertView = inflater.inflate(
                    R.layout.activity_chooser_for_wp_list_item, parent, false);
            holder.label = (TextView) convertView
                    .findViewById(R.id.activity_chooser_for_wp_list_item_text);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.activity_chooser_for_wp_list_item_icon);
            holder.container = convertView
                    .findViewById(R.id.activity_chooser_for_wp_list_item_container);
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // The icon view is made square at the owner's iconSize once for each inflated row.
            params.width = params.height = owner.iconSize;
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        boolean last = position == entries.size() - 1;
        ActivityEntry entry = (ActivityEntry) entries.get(position);
        holder.label.setText(entry.label);
        // The icon is loaded on first display and cached on the entry, so scrolling back to a row
        // does not load it again.
        if(null == entry.icon){
            entry.icon = owner.getActivityIcon(entry.resolveInfo);
        }
        holder.icon.setImageDrawable(entry.icon);
        // The last row's container starts at the left edge; the others are indented past the icon
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        ((LinearLayout.LayoutParams) params).leftMargin = last ? 0 :
                (int) (owner.iconSize + 2 * context.getResources().getDimension(
                        R.dimen.activity_chooser_for_wp_list_item_container_margin_left));
        return convertView;
    }
    
}
