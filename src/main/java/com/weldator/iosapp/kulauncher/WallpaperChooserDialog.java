/*
 * Bottom dialog that previews a wallpaper image, lets the user pan it and, when opened from the
 * grid, zoom it, then hands off to an options sheet that applies the visible crop. showImage
 * builds the view and starts loading through Universal Image Loader. The listener classes read and
 * write the package-private fields. dismiss cleans up the zoom helper and recycles the cropped
 * bitmap, so that bitmap must not be used after the dialog closes.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class WallpaperChooserDialog extends BottomDialog {
    Context context;
    /**
     * The options sheet shown by ShowOptionsClickListener.
     */
    BottomDialog loadingDialog;
    /**
     * Progress dialog that WallpaperApplyTask sets and clears.
     */
    Dialog dialog;
    /**
     * Visible crop taken when an option is chosen; recycled and cleared in dismiss.
     */
    Bitmap bitmap;
    /**
     * Recreated by each showImage call; its visible rectangle is what gets applied as the
     * wallpaper.
     */
    uk.co.senab.photoview.PhotoViewAttacher imageHelper;
    /**
     * Preference key of the last chosen target; empty until an option is picked.
     */
    String wallpaperKey = "";
    /**
     * Stored with the chosen key. It is -1 until showDrawableResource sets it, and savePreference
     * stores negative values as 255.
     */
    int position = -1;
    
    private String currentPath;
    private DisplayImageOptions imageOptions;

    private ImageLoader imageLoader;
    
    public WallpaperChooserDialog(Context context) {
        // The byte argument is not read by the two-argument constructor.
        this(context, (byte) 0);
    }
    
    public WallpaperChooserDialog(Context context, byte b) {
        super(context, 2131361824);
        this.currentPath = "";
        this.context = context;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder = builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder = builder.showImageOnLoading(2131427682);
        builder = builder.showImageForEmptyUri(2131427682);
        builder = builder.showImageOnFail(2131427682);
        // Images are scaled exactly, cached in memory and on disk, follow EXIF orientation and
        // decode as ARGB_8888. One placeholder covers loading, an empty URI and failure.
        this.imageOptions = builder.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        this.imageLoader = ImageLoader.getInstance();
    }
    
    void savePreference(String key, int i) {
        if (key != null && !key.equals("")) {
            // The both key first writes the value under the launcher and lockscreen keys by
            // recursion, then under its own key.
            if (key.equals("conf_both_wallpaper")) {
                savePreference("conf_launcher_wallpaper", i);
                savePreference("_wallpaperbg", i);
            }
            if (i < 0) {
                // For example, a position of -1 is stored as 255.
                i = 0xff;
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            preferences.edit().putInt(key, i).commit();
        }
    }

    public final void showDrawableResource(int resId, int position) {
        this.position = position;
        showImage("drawable://" + resId, false);
    }

    public final void showImage(String obj, boolean fromGrid) {
        View view = getLayoutInflater().inflate(2130837599, null);
        ImageView imageView = (ImageView)view.findViewById(2131099908);
        LinearLayout progressLayout = (LinearLayout)view.findViewById(2131100000);
        if (((Object) obj instanceof Bitmap)) {
            imageView.setImageBitmap((Bitmap)(Object)obj);
        } else if ((obj instanceof String)) {
            // The path is remembered and the image loads asynchronously; WallpaperLoadListener
            // fills the view when it arrives.
            this.currentPath = ((String)obj);
            this.imageLoader.loadImage((String)obj, this.imageOptions, new WallpaperLoadListener(this, progressLayout, imageView));
        }
        // The attacher adds pan and zoom to the image view; zoom is enabled only when fromGrid is
        // true.
        this.imageHelper = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
        this.imageHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageHelper.setZoomable(fromGrid);
        TextView titleView = (TextView)view.findViewById(2131099898);
        // The title depends on whether a drawable position has been set.
        if (this.position < 0) {
            titleView.setText(2131231121);
        } else {
            titleView.setText(2131231120);
        }
        Button dismissButton = (Button)view.findViewById(2131099909);
        dismissButton.setOnClickListener(new DismissClickListener2(this));
        

        Button optionsButton = (Button)view.findViewById(2131099910);
        optionsButton.setOnClickListener(new ShowOptionsClickListener(this));
        

        // MATCH_PARENT on both axes, so the preview fills the dialog.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public final void dismiss() {
        // Cleanup runs after the base dismiss. The field is nulled after recycling, so a second
        // dismiss does not recycle the same bitmap again.
        super.dismiss();
        if (this.imageHelper != null) {
            this.imageHelper.cleanup();
        }
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
}
