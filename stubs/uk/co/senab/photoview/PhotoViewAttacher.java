// Stand-in for PhotoView's attacher, uk.co.senab.photoview.PhotoViewAttacher (Maven Central serves
// PhotoView only as an AAR): pinch or double tap zooms the ImageView
// it is attached to, a drag pans it, and the image always covers the view as its scale type says.
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
	private static final float MAX_SCALE = 3f;
	private ImageView view;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private boolean zoomable = true;
	private final Matrix base = new Matrix();
	private final Matrix supp = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private Drawable laidOut;
	private int laidWidth, laidHeight;

	public PhotoViewAttacher(ImageView imageView) {
		view = imageView;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.getViewTreeObserver().addOnPreDrawListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				supp.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(scale() > 1.01f ? 1f / scale() : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setScaleType(ImageView.ScaleType type) {
		scaleType = type;
		update();
	}

	public void setZoomable(boolean zoom) {
		zoomable = zoom;
		update();
	}

	/** detaches from the ImageView */
	public void cleanup() {
		if (view == null) return;
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		view.setOnTouchListener(null);
		view = null;
	}

	/** the image as the view shows it now, zoom and pan included; null before layout */
	public Bitmap getVisibleRectangleBitmap() {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!zoomable || view == null) return false;
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
		return true;
	}

	public boolean onPreDraw() {
		if (view != null && (view.getDrawable() != laidOut || view.getWidth() != laidWidth || view.getHeight() != laidHeight)) {
			update();
		}
		return true;
	}

	private float scale() {
		supp.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_SCALE, scale() * factor));
		float f = target / scale();
		supp.postScale(f, f, x, y);
		apply();
	}

	private void update() {
		if (view == null) return;
		Drawable drawable = view.getDrawable();
		laidOut = drawable;
		laidWidth = view.getWidth();
		laidHeight = view.getHeight();
		supp.reset();
		base.reset();
		if (drawable != null && laidWidth > 0 && laidHeight > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			if (scaleType == ImageView.ScaleType.CENTER_CROP) {
				float s = Math.max(laidWidth / dw, laidHeight / dh);
				base.postScale(s, s);
				base.postTranslate((laidWidth - dw * s) / 2f, (laidHeight - dh * s) / 2f);
			} else {
				base.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, laidWidth, laidHeight), Matrix.ScaleToFit.CENTER);
			}
		}
		apply();
	}

	/** keeps the image covering the view (or centred where it is smaller) and shows the matrix */
	private void apply() {
		if (view == null) return;
		drawMatrix.set(base);
		drawMatrix.postConcat(supp);
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = shift(rect.left, rect.right, view.getWidth());
			float dy = shift(rect.top, rect.bottom, view.getHeight());
			supp.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		view.setImageMatrix(drawMatrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) return (size - (end - start)) / 2f - start;
		if (start > 0) return -start;
		if (end < size) return size - end;
		return 0;
	}
}
