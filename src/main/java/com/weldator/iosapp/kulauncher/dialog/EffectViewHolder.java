/*
 * Caches one chooser row's label and icon views; EffectAdapter stores it as the row's tag so that
 * a recycled row skips the lookups.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.widget.ImageView;
import android.widget.TextView;

final class EffectViewHolder {
	final EffectChooserDialog  dialog ;
	 EffectViewHolder(EffectChooserDialog dialog) {
		 this.dialog = dialog;
	 }
	 TextView label;
	 ImageView icon;
}
