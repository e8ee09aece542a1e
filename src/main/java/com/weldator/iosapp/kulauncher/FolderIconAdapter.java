/*
 * Supplies rows for the folder management list, each showing an item's icon and label, and reuses
 * row views through a ViewHolder2 stored as the view tag. Each ImageView it inflates is kept as a
 * weak reference so recycleIcons can later detach drawables from the views that are still alive.
 * Item data are read by position from activity.adapter, so each position passed to getView must be
 * valid there.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

final class FolderIconAdapter extends ArrayAdapter {
    final ActivityFolderManagement activity;
    /**
     * One weak reference per inflated row; entries are never removed, so cleared references stay
     * in the list and are skipped.
     */
    private Vector weakIcons;

    public FolderIconAdapter(ActivityFolderManagement activity, Context context, List list) {
        super(context, 0, list);
        weakIcons = new Vector();
        this.activity = activity;
    }

    public final void recycleIcons() {
        for(int i = 0; i < weakIcons.size(); i++) {
            ImageView imageview = (ImageView)((WeakReference)weakIcons.get(i)).get();
            if(imageview != null) {
                // Clearing the drawable's callback before removing it drops the link from the
                // drawable back to the view.
                imageview.getDrawable().setCallback(null);
                imageview.setImageDrawable(null);
            }
        }
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder2 holder;
        View convertView;
        if(view != null) {
            Object obj = view.getTag();
            // A recycled view whose tag is not a ViewHolder2 is not reused; a fresh row is
            // inflated instead.
            if(obj instanceof ViewHolder2) {
                holder = (ViewHolder2)obj;
                convertView = view;
            } else {
                holder = null;
                convertView = null;
            }
        } else {
            holder = null;
            convertView = null;
        }
        if(convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.folder_management_item, null);
            holder = activity.createViewHolder(convertView);
            convertView.setTag(holder);
            weakIcons.add(new WeakReference(holder.icon));
        }
        AppItem item = (AppItem)activity.adapter.getItem(i);
        // A new ItemIconDrawable is built on every bind, using the activity's screen metrics and
        // icon cache.
        holder.icon.setImageDrawable(new ItemIconDrawable(activity.screenMetrics, activity.iconCache, item));
        holder.label.setText(item.getLabel());
        return convertView;
    }
}
