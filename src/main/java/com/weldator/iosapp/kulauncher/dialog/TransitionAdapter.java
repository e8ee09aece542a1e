/*
 * Feeds TransitionDialog's grid from the dialog's list of CellSize entries. Each cell shows an
 * icon, a title, a check image for the dialog's selected position, and a badge that appears only
 * when the entry's ready flag is set. Recycled cells reuse a TransitionViewHolder tag, and each
 * getView reads the dialog's state again, so the dialog redraws the cells through
 * notifyDataSetChanged.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.activity.CellSize;

/**
 * @purpose: for getView or other about TransitionAdapter.
 */
final class TransitionAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	final TransitionDialog dialog;

	public TransitionAdapter(TransitionDialog dailog) {
		this.dialog = dailog;

		// TransitionDialog builds this adapter in onCreate, after items has been filled, because
		// getCount reads the list's size.
		this.inflater = (LayoutInflater) this.dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public final int getCount() {
		return this.dialog.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TransitionViewHolder holder;
		if (convertView == null) {
			// transition entry layout
			view = inflater.inflate(2130837512, parent, false);
			holder = new TransitionViewHolder(this.dialog);
			holder.iconView = (ImageView) view.findViewById(2131099711);
			holder.checkView = (ImageView) view.findViewById(2131099713);
			holder.titleView = (TextView)view.findViewById(2131099714);
			holder.badgeView = (ImageView) view.findViewById(2131099712);

			view.setTag(holder);
		} else {
			holder = (TransitionViewHolder)view.getTag();
		}

		// items is a raw ArrayList, so each entry is cast back to CellSize; a null entry leaves a
		// recycled cell showing its previous content.
		CellSize size = (CellSize) this.dialog.items.get(position);

		if (size != null) {

			// The entry's height field is used as a drawable resource and its width field as a
			// string resource, so both must hold resource ids.
			holder.iconView.setBackgroundResource(size.height);// set icon
			holder.titleView.setText(size.width);// set text

			// if selected
			holder.checkView.setBackgroundResource(2131427429);
			if (this.dialog.selected == position ) {
				holder.checkView.setBackgroundResource(2131427429);// selected
			}
			else {
				holder.checkView.setBackgroundResource(2131427430);// not selected
			}
			holder.badgeView.setBackgroundResource(2131427428);
			if (size.ready) holder.badgeView.setVisibility(View.VISIBLE);
			else holder.badgeView.setVisibility(View.GONE);
		 }
		return view;
	}
 }
