/*
 * Fills a grid with installed themes: each cell shows the theme name, a thumbnail scaled from the
 * theme's package and an icon marking the applied theme. Cells are recycled through
 * ThemeViewHolder tags. The applied theme is found by comparing each theme's package with the
 * "applying_now" value in default shared preferences, so the grid reflects a change there only
 * after it is redrawn.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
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

public final class ThemeGridAdapter extends BaseAdapter {
    /**
     * Holds ThemeInfo items; the constructor swaps null for an empty list, so it is never null.
     */
    private List themes;
    private Context context;
    private int imageWidth;
    private int imageHeight;

    public ThemeGridAdapter(Context context, List themes) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.themes = (themes == null) ? new ArrayList() : themes;
    }

    /**
     * Must be called before cells are drawn; until then both sizes are 0 and getView passes a
     * height of 0 to the scaler.
     */
    public final void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * A null argument keeps the current list, yet the grid is still told to refresh.
     */
    public final void setThemes(List themes) {
        if (themes != null) {
            this.themes = themes;
        }
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return themes == null ? 0 : themes.size();
    }

    public final Object getItem(int position) {
        return themes.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A fresh view is inflated and tagged with its holder only when no recycled view is offered;
     * recycled views reuse the stored holder.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, LayoutResources.gridview_item, null);
            holder = new ThemeViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(IdResources.thumbnail);
            holder.title = (TextView) convertView.findViewById(IdResources.title);
            holder.applyingIcon = (ImageView) convertView.findViewById(IdResources.applying_now);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        ThemeInfo theme = (ThemeInfo) themes.get(position);
        holder.title.setText(theme.getName());
        // The preview bitmap is loaded and scaled to the stored height each time a cell is bound,
        // not cached here.
        Bitmap bitmap = ThemeResources.loadScaledDrawable(context, theme.getPackageName(),
                theme.getPreview(), imageHeight);
        holder.thumbnail.setImageBitmap(bitmap);
        // When no theme was ever applied the default is this app's own package name, so a theme
        // whose package equals it shows the icon.
        String nowAppliedTheme = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "applying_now", context.getPackageName());
        // For example, with "a.b" stored, only the cell whose theme package is "a.b" shows the
        // icon and every other cell hides it.
        if (nowAppliedTheme.equals(theme.getPackageName())) {
            holder.applyingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.applyingIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
