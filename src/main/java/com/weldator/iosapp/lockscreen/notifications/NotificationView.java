/*
 * Shows one notification as an icon, a title and a content line inflated into this LinearLayout.
 * update fills all three views and keeps the notification's PendingIntent, which callers read back
 * through getAction.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NotificationView extends LinearLayout {
	private PendingIntent pendingIntent;
	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;

	public NotificationView(Context paramContext) {
		// The byte argument only selects the private constructor, and its value is never read.
		this(paramContext, (byte) 0);
	}

	private NotificationView(Context paramContext, byte paramByte) {
		super(paramContext, null);
		// attachToRoot is true, so the inflated children become children of this view and the
		// findViewById calls below can find them.
		LayoutInflater.from(paramContext).inflate(2130837562, this, true);
		this.iconView = ((ImageView) findViewById(2131099870));
		this.titleView = ((TextView) findViewById(2131099730));
		this.contentView = ((TextView) findViewById(2131099759));
	}

	private void setContent(String paramString) {
		this.contentView.setText(paramString);
	}

	private void setIcon(int paramInt) {
		// The drawable id is resolved through the content view's Resources.
		this.iconView.setImageDrawable(this.contentView.getResources().getDrawable(paramInt));
	}

	private void setIcon(Drawable paramDrawable) {
		this.iconView.setImageDrawable(paramDrawable);
	}

	private void setTitle(String paramString) {
		this.titleView.setText(paramString);
	}

	/**
	 * Returns null until update has been called.
	 */
	public final PendingIntent getAction() {
		return this.pendingIntent;
	}

	public final void update(PendingIntent paramPendingIntent,
			Drawable paramDrawable, String paramString1, String paramString2) {
		this.pendingIntent = paramPendingIntent;
		setIcon(paramDrawable);
		setTitle(paramString1);
		setContent(paramString2);
	}
}
