/*
 * Stateless helpers: density scaling with rounding, rounded-corner icon masking, and a check that
 * some app listens for a given broadcast.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		// Adds 0.5 before truncating so the result rounds: 3 dp at density 1.5 is 4.5, plus 0.5
		// gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/** The icon with rounded corners (radius a sixth of its width). */
	public static Bitmap toIconBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Drawn first as the mask; both radii come from the width, even for tall icons.
		canvas.drawRoundRect(new RectF(0, 0, width, height), width / 6F, width / 6F, paint);
		// SRC_IN keeps the source bitmap only where the mask is opaque, which cuts off the
		// corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
		return icon;
	}

	/** Whether anything receives the analytics broadcast. */
	public static boolean isReaperEnabled(Context context) {
		return !context.getPackageManager().queryBroadcastReceivers(new Intent("com.lenovo.action.ACTION_REAPER"), 0).isEmpty();
	}
}
