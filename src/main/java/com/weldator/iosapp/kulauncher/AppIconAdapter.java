/*
 * Supplies the rows of a list, each showing an icon and a label for an IconItem. A row layout is
 * inflated once and then reused through a ViewHolder stored as the view's tag. Each inflated row's
 * ImageView is also remembered by a weak reference, so recycleIcons can later detach drawables
 * from rows that still exist. The icon size must be set before rows are inflated, because it is
 * applied only at inflation.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

public final class AppIconAdapter extends ArrayAdapter {

	/**
	 * Weak references to the icon view of every row inflated so far; being weak, they do not keep
	 * discarded rows alive. Entries are removed only by recycleIcons.
	 */
	private Vector iconViews;

	private FontHelper typefaceSource;

	private int iconWidth;

    private int iconHeight;

	public AppIconAdapter(Context context, FontHelper typefaceHelper, List list) {
		super(context, 0, list);
		iconViews = new Vector();
		// Both sizes start at -2 and are copied into a row's icon layout params only when that row
		// is inflated, so a setter called later does not resize rows that already exist.
		iconWidth = -2;
		iconHeight = -2;
		typefaceSource = typefaceHelper;
	}

    /**
     * Visits each remembered icon view that is still reachable and clears its drawable's callback
     * and then its image, so the drawable no longer points back at the view. The list is then
     * emptied, so rows inflated before this call are never visited again.
     */
    public final synchronized void recycleIcons()
    {
        for(int i = 0; i < iconViews.size(); i++)
        {
            ImageView imageview = (ImageView)((WeakReference)iconViews.get(i)).get();
            if(imageview != null)
            {
                Drawable drawable = imageview.getDrawable();
                if(drawable != null)
                    drawable.setCallback(null);
                imageview.setImageDrawable(null);
            }
        }

        iconViews.clear();
    }

    public final void setIconWidth(int i)
    {
        iconWidth = i;
    }

    public final void setIconHeight(int i)
    {
        iconHeight = i;
    }

    /**
     * When the adapter is collected, its icon views are released in the same way before the normal
     * finalization.
     */
    @Override
    protected final void finalize()
        throws Throwable
        {
        	recycleIcons();
        	super.finalize();
        }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A convertView is reused only when its tag is a ViewHolder; any other view is ignored and
        // a fresh row is inflated.
        ViewHolder viewholder = null;
        Object obj = null;
        if(view != null)
        {
            obj = view.getTag();
            if(obj instanceof ViewHolder)
            {
                viewholder = (ViewHolder)obj;
                obj = view;
            } else
            {
                viewholder = null;
                obj = null;
            }
        }
        if(obj == null)
        {
            obj = ((Activity)getContext()).getLayoutInflater().inflate(2130837538, null);
            viewholder = new ViewHolder((byte)0);
            viewholder.icon = (ImageView)((View) (obj)).findViewById(R.id.icon);
            viewholder.label = (TextView)((View) (obj)).findViewById(R.id.label);
            viewholder.label.setTypeface(typefaceSource.getTypeface());
            // The icon's size is set here only, once per inflated row.
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)viewholder.icon.getLayoutParams();
            layoutparams.width = iconHeight;
            layoutparams.height = iconWidth;
            viewholder.icon.setLayoutParams(layoutparams);
            ((View) (obj)).setTag(viewholder);
            // Only newly inflated rows are registered, so a reused row is listed only once.
            iconViews.add(new WeakReference(viewholder.icon));
        }
        // Every item in the list must implement IconItem, or this cast throws.
        IconItem iconitem = (IconItem)getItem(i);
        viewholder.icon.setImageDrawable(iconitem.getIcon(((View) (obj)).getResources()));
        viewholder.label.setText(iconitem.getTitle());
        return ((View) (obj));
    }
}
