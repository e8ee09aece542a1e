/*
 * Bottom dialog that previews a possible wallpaper, either a bundled drawable or an image URI, and
 * lets the user zoom a URI image before setting it. wallpaperBitmap, pickedIndex, zoomHelper,
 * context and progressDialog are package fields shared with the set, save, load and dismiss
 * listeners. Call showBitmapResource or showImageUri to build the content before the dialog is
 * shown; each call builds a new view and replaces zoomHelper.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class WallpaperPreviewDialog extends BottomDialog {
    Bitmap wallpaperBitmap;
    /**
     * Stays -1 until showBitmapResource sets it. A negative value selects the import tip and makes
     * the set button store 255.
     */
    int pickedIndex = -1;
    Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    PhotoViewAttacher zoomHelper;
    Dialog progressDialog;

	
	public WallpaperPreviewDialog(Context context) {
		this(context, (byte) 0);
	}
	
	public WallpaperPreviewDialog(Context context, byte flags) {
		super(context);
		this.context = context;
		
		// Loader options: power-of-two downsampling, memory and disk caching, EXIF orientation
		// honored and 32-bit ARGB. The same resource is shown while loading, for an empty URI and
		// on failure.
		this.displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .showImageOnLoading(2131427682)
        .showImageForEmptyUri(2131427682) 
		.showImageOnFail(2131427682) 
		.cacheInMemory(true)  
		.cacheOnDisk(true)  
		.considerExifParams(true)  
		.bitmapConfig(Bitmap.Config.ARGB_8888) 
		.build();
		
		this.imageLoader = ImageLoader.getInstance();
	}


	public final void showBitmapResource(int resId, int position) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// If decoding fails, no content is set and pickedIndex keeps its old value.
		if (bitmap != null) {
			pickedIndex = position;
			wallpaperBitmap = bitmap;
			setContentView(buildPreviewView(bitmap, false), new ViewGroup.LayoutParams(-1, -1));
		}
	}

	public final void showImageUri(Uri uri) {
		// pickedIndex is not changed here, so a new dialog keeps -1 and shows the import tip.
		setContentView(buildPreviewView(uri, true), new ViewGroup.LayoutParams(-1, -1));
	}
	
	private View buildPreviewView(Object content, boolean zoomable) {
		View view = getLayoutInflater().inflate(R.layout.wallpaper_preview, null);
		ImageView imagePreview = (ImageView) view.findViewById(R.id.wp_preview);
		
		if(content instanceof Bitmap) {
			imagePreview.setImageBitmap((Bitmap) content);	
		}else if(content instanceof Uri) {
			// The image loads asynchronously, and the listener later rotates it, fits it and sets
			// it. wallpaperBitmap is not assigned on this path.
			imageLoader.loadImage(((Uri)content).toString(),  new PreviewImageLoadListener(this, content, imagePreview));
		}
		
		// The zoom helper is attached at once, even before a URI image has loaded. Zoom is enabled
		// only for URI content, so built-in images stay center-cropped.
		zoomHelper = new PhotoViewAttacher(imagePreview);
		zoomHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);
		zoomHelper.setZoomable(zoomable); 
		
		TextView tipView = (TextView) view.findViewById(R.id.prompt);
		// pickedIndex must be set before this runs; showBitmapResource does that first, which
		// selects the website tip.
		if (pickedIndex < 0) {
			tipView.setText(R.string.wallpaper_tip_import);
		}
		else {
			tipView.setText(R.string.wallpaper_tip_website);
		}

		Button cancelBt = (Button) view.findViewById(R.id.cancel);			
		cancelBt.setOnClickListener(new PreviewDismissListener(this));

		Button setBt = (Button) view.findViewById(R.id.set);
			
		setBt.setOnClickListener(new SetWallpaperClickListener(this));

		return view;
	}
	
	/**
	 * super.dismiss() runs first; zoomHelper.cleanup() is called only if a preview view was built.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		
		// zoomHelper is null only if neither show method ever built a preview view.
		if (zoomHelper != null) {
			zoomHelper.cleanup();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
