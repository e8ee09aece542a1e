/*
 * Feeds the effect chooser's list with one row per string in the dialog's items array. Each row
 * shows a label and an icon marking whether that row is the dialog's selectedIndex. Every getView
 * call reads the dialog's state again, so the dialog changes selectedIndex and calls
 * notifyDataSetChanged to redraw the check icons.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class EffectAdapter extends BaseAdapter {
	 private LayoutInflater inflater = null;
	 final EffectChooserDialog dialog;

	 public EffectAdapter(EffectChooserDialog dialog) {
		 this.dialog = dialog;
		 // The inflater comes from the dialog's context, so that context must already be set when
		 // the adapter is built, as it is when onCreate creates it.
		 this.inflater = (LayoutInflater) this.dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 @Override
	 public final int getCount() {
		 return this.dialog.items.length;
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
		 EffectViewHolder holder;
		 // A recycled row already carries its EffectViewHolder as a tag, so the findViewById
		 // lookups run only once per inflated row.
		 if (convertView == null) {
			 // chooser entry layout
			 view = inflater.inflate(2130837510,parent, false);
			 holder = new EffectViewHolder(this.dialog);

			 holder.label = (TextView) view.findViewById(2131099705);
			 holder.icon = (ImageView) view.findViewById(2131099706);

			 view.setTag(holder);
		 } else {
			 holder = (EffectViewHolder) view.getTag();
		 }

		 // set label
		 holder.label.setText(this.dialog.items[position]);

		 // set check icon
		 if (this.dialog.selectedIndex == -1) {
			 holder.icon.setVisibility(View.GONE);
		 } else {
			 if (this.dialog.selectedIndex == position)
				 holder.icon.setBackgroundResource(2131427426);// checked
			 else
				 holder.icon.setBackgroundResource(2131427427);// unchecked
		 }
		 return view;
	 }
}
