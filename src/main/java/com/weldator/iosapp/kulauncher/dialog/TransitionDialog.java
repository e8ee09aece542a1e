/*
 * Shows a grid of transition choices and reports a tap to the hosting EffectActivity as option
 * type 3. onCreate fills items with fixed CellSize entries before it creates the
 * TransitionAdapter. A tap updates selected, redraws the grid, calls onOptionSelected and
 * dismisses the dialog 100 ms later. The close button dismisses it at once.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.weldator.iosapp.kulauncher.activity.CellSize;
import com.weldator.iosapp.kulauncher.activity.EffectActivity;

import java.util.ArrayList;

/**
 * for transition dialog
 *
 */
public final class TransitionDialog extends Dialog implements AdapterView.OnItemClickListener {

	private GridView gridView = null;
	private TransitionAdapter adapter = null;
	/**
	 * TransitionAdapter reads this list for the cell count and for each cell's content.
	 */
	final ArrayList items = new ArrayList();
	/**
	 * Position of the checked cell, read by TransitionAdapter; it starts as the index passed to
	 * the constructor.
	 */
	int selected = 0;
	Context context = null;

	public TransitionDialog(Context context, int selectedIndex) {
		super(context, 2131361831);
		this.context = context;
		this.selected = selectedIndex;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// transition dialog layout
		View view = inflater.inflate(2130837511, null);

		Button btn = (Button) view.findViewById(2131099709);
		btn.setOnClickListener(new TransitionDismissClickListener(this));

		// each entry: text resource, icon resource
		CellSize size1 = new CellSize(2131231094, 2131427445);
		items.add(size1);
		CellSize size2 = new CellSize(2131231095, 2131427448);
		items.add(size2);
		CellSize size3 = new CellSize(2131231096, 2131427442);
		items.add(size3);
		CellSize size4 = new CellSize(2131231097, 2131427451);
		items.add(size4);
		CellSize size5 = new CellSize(2131231098, 2131427444);
		items.add(size5);
		CellSize size6 = new CellSize(2131231099, 2131427449);
		items.add(size6);
		CellSize size7 = new CellSize(2131231100, 2131427447);
		items.add(size7);

		// This entry is added only on API 14 and later, which shifts every later position. The
		// second size8 entry is position 8 on API 14 and later but position 7 on older devices,
		// and onOptionSelected receives that shifted number.
		if (Build.VERSION.SDK_INT >= 14) {
			CellSize size8 = new CellSize(2131231101, 2131427443);
			items.add(size8);
		 }
		CellSize size8 = new CellSize(2131231102, 2131427446);
		items.add(size8);
		CellSize size9 = new CellSize(2131231103, 2131427450);
		items.add(size9);
		


			adapter = new TransitionAdapter(this);

			gridView = (GridView)view.findViewById(2131099708);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);

			this.setContentView(view);
	}

	// for item click
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		selected = position;
		adapter.notifyDataSetChanged();
		// A failed cast or callback is only logged, so the grid keeps the new selection and the
		// dialog still dismisses.
		try {
			((EffectActivity)this.context).onOptionSelected(3, position);
		} catch (Exception e) {
			Log.d("debug", "DesktopTransitionDialog onItemClick error == " + e);
		}

		Handler handler = new Handler();
		handler.postDelayed(new TransitionDismissRunnable(this), 100);
	}
}
