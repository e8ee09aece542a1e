/*
 * Toggles the checkbox of the tapped row through the AppViewHolder kept as that row's tag.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app row flips its switch.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AdapterSetupRunnable owner;

	ItemClickListener(AdapterSetupRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose tag is not an AppViewHolder, including a null tag, are ignored.
		if (view.getTag() instanceof AppViewHolder) {
			((AppViewHolder) view.getTag()).checkBox.toggle();
		}
	}
}
