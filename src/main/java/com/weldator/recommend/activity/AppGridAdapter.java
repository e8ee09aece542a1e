/*
 * Feeds the activity's app list into a grid of at most nine cells. Each cell view is inflated once
 * from the named layout resource, and its child views are cached in a GridItemViewHolder tag so
 * recycled views skip the lookups. Binding a cell shortens the name and shows either the app icon
 * or a placeholder. It also attaches a listener that posts a redraw request to the activity's
 * handler once the icon arrives.
 */
package com.weldator.recommend.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.recommend.App;
import com.weldator.recommend.util.ResourceUtils;

import java.io.File;
import java.util.Vector;

final class AppGridAdapter extends BaseAdapter {

	final RecommendActivity activity;
	File cacheFile = null;
	Vector apps = new Vector();

	private AppGridAdapter(RecommendActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored and only selects this overload.
	 */
	AppGridAdapter(RecommendActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Caps the count at nine: a list of 12 apps yields 9 cells, a list of 4 yields 4, and a null
	 * list yields 0.
	 */
	public final int getCount() {
		int count = 0;
		if (activity.apps == null) {
			count = 0;
		} else if (activity.apps.size() < 9) {
			count = activity.apps.size();
		} else {
			count = 9;
		}
		return count;
	}

	/**
	 * Reads from the activity's list rather than this adapter's own fields, so that list must be
	 * set before the grid asks for items.
	 */
	public final Object getItem(int position) {
		return activity.apps.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder tag;
		View view = convertView;

		// Only a fresh view is inflated and wired up; a recycled view already carries its holder
		// as its tag.
		if (convertView == null) {
			view = LayoutInflater.from(this.activity).inflate(
					this.activity.getLayoutRes("ku_recommend_app_grid_item"), null);
			tag = new GridItemViewHolder(this, (byte) 0);
			tag.iconView = (ImageView) view
					.findViewById(this.activity.getIdRes("item_icon"));
			tag.nameView = (TextView) view
					.findViewById(this.activity.getIdRes("item_name"));
			tag.logoView = (ImageView) view
					.findViewById(this.activity.getIdRes("recommend_logo"));
			view.setTag(tag);	
		} else {
			tag = (GridItemViewHolder) convertView.getTag();
		}
		
		App app = (App) this.activity.apps.get(position);
		if (app != null) {
			String name = "";
			// Names longer than five characters are cut to their first five characters plus "...",
			// so "Bubbles" becomes "Bubbl...".
			if (app.getGameName().length() > 5) {
				name = app.getGameName().substring(0, 5) + "...";
			} else {
				name = app.getGameName();
			}
			tag.nameView.setText(name);
			// The logo is hidden first and shown again only when an icon bitmap is available.
			tag.logoView.setVisibility(View.INVISIBLE);
			Bitmap bitmap = app.fetchIcon(activity);
			if (bitmap != null) {
				bitmap = DensityUtils.toIconBitmap(bitmap);
				tag.iconView.setImageBitmap(bitmap);
				if (position != -1) {
					tag.logoView.setVisibility(View.VISIBLE);
				}
			} else {
				// Without a loaded icon, a placeholder drawable is looked up by name after
				// ResourceUtils is initialised with the application context.
				Resources resources = this.activity.getResources();
				ResourceUtils.init(this.activity.getApplicationContext());
				tag.iconView.setImageDrawable(resources.getDrawable(
						ResourceUtils.getDrawableId("ku_ic_app_item_null")));
			}
			
			// A new listener is attached on every bind; when the icon is ready it posts message 3
			// to the activity's handler so the grid can be redrawn.
			app.setIconListener(new AppGridRefreshListener(this));
			
		}
		return view;
	}
}
