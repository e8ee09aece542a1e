/*
 * Holder stored as a grid cell's tag so AppGridAdapter can rebind the name, icon and logo views
 * without repeated findViewById calls.
 */
package com.weldator.recommend.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemViewHolder {
	
        final AppGridAdapter adapter;
	TextView nameView;
	ImageView iconView;
	ImageView logoView;

	private GridItemViewHolder(AppGridAdapter appGridAdapter) {
		this.adapter = appGridAdapter;
	}

	GridItemViewHolder(AppGridAdapter appGridAdapter, byte unused) {
		this(appGridAdapter);
	}

}
