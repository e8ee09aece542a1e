/*
 * Fills a grid with online themes, showing each name and a thumbnail fetched from its thumbnail
 * URL. It uses the same cell layout as the installed-theme grid, with views cached in
 * ThumbnailViewHolder tags.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds ThemeInfo items; the constructor swaps null for an empty list.
     */
    private List items;

    public ThumbnailGridAdapter(Context context, List items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.items = (items == null) ? new ArrayList() : items;
    }

    /**
     * A null argument keeps the current items, yet the grid is still told to refresh.
     */
    public final void setItems(List items) {
        if (items != null) {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A fresh view is inflated and tagged with its holder only when no recycled view is offered.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, LayoutResources.gridview_item, null);
            holder = new ThumbnailViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(IdResources.thumbnail);
            holder.title = (TextView) convertView.findViewById(IdResources.title);
            // The layout's applied-theme icon is captured, but this adapter leaves its visibility
            // as the layout defines it.
            holder.icon = (ImageView) convertView.findViewById(IdResources.applying_now);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        ThemeInfo theme = (ThemeInfo) items.get(position);
        holder.title.setText(theme.getName());
        // Called on every bind, so the image loader is ready before any thumbnail is requested.
        ThemeResources.initImageLoader();
        ThemeResources.displayImage(holder.thumbnail, theme.getThumbnailUrl());
        return convertView;
    }
}
