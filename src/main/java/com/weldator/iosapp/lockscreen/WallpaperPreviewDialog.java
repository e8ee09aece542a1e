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

import a.a.a.a.d;

import com.f.a.b.a.e;
import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;

/**
 * Bottom dialog that previews a bundled wallpaper resource or an image Uri. Set saves the image
 * and Cancel dismisses the dialog.
 */
public final class WallpaperPreviewDialog extends BottomDialog {
    Bitmap wallpaperBitmap;
    /**
     * Stays -1 for Uri previews, which selects the import tip and stores 255 as the chosen
     * wallpaper.
     */
    int pickedIndex = -1;
    Context context;
    private d_2 displayOptions;
    private f_2 imageLoader;
    d zoomHelper;
    Dialog progressDialog;

	
	public WallpaperPreviewDialog(Context context) {
		this(context, (byte) 0);
	}
	
	public WallpaperPreviewDialog(Context context, byte flags) {
		super(context);
		this.context = context;
		
		this.displayOptions = new e_2()
		.a(e.IN_SAMPLE_POWER_OF_2)
        .a(2131427682)
        .b(2131427682) 
		.c(2131427682) 
		.b()  
		.d()  
		.e()  
		.a(Bitmap.Config.ARGB_8888) 
		.f();
		
		this.imageLoader = f_2.a();
	}


	/**
	 * If decoding returns null, the content and pickedIndex are left unchanged.
	 */
	public final void showBitmapResource(int resId, int position) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap != null) {
			pickedIndex = position;
			wallpaperBitmap = bitmap;
			setContentView(buildPreviewView(bitmap, false), new ViewGroup.LayoutParams(-1, -1));
		}
	}

	/**
	 * The image arrives later through PreviewImageLoadListener. pickedIndex is not reset, so an
	 * earlier showBitmapResource call still selects the website tip.
	 */
	public final void showImageUri(Uri uri) {
		setContentView(buildPreviewView(uri, true), new ViewGroup.LayoutParams(-1, -1));
	}
	
	/**
	 * Each call creates a new zoomHelper; dismiss() only reaches the most recent one.
	 */
	private View buildPreviewView(Object content, boolean zoomable) {
		View view = getLayoutInflater().inflate(R.layout.wallpaper_preview, null);
		ImageView imagePreview = (ImageView) view.findViewById(R.id.preview);
		
		if(content instanceof Bitmap) {
			imagePreview.setImageBitmap((Bitmap) content);	
		}else if(content instanceof Uri) {
			imageLoader.a(((Uri)content).toString(),  new PreviewImageLoadListener(this, content, imagePreview));
		}
		
		zoomHelper = new d(imagePreview);
		zoomHelper.a(ImageView.ScaleType.CENTER_CROP);
		zoomHelper.a(zoomable); 
		
		TextView tipView = (TextView) view.findViewById(R.id.tip);
		// A negative index means an imported image.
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
	 * super.dismiss() runs first; zoomHelper.a() is called only if a preview view was built.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		
		if (zoomHelper != null) {
			zoomHelper.a();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
