/*
 * Resolves named drawables, bitmaps, colors and booleans from an optional theme context set
 * through setContext. It looks each name up as an identifier in that context's own package.
 * Drawables and colors fall back to the launcher's own Resources by numeric id, and booleans fall
 * back to false.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 资源加载相关
 */
public final class ResourceLoader {

    private Context context;

    private Resources resources;

    public static String drawableType = "drawable";

    public static String boolType = "bool";

    public static String colorType = "color";

    public ResourceLoader(Context context) {
        // Only the launcher's Resources are kept here; context stays null until setContext is
        // called, so until then every lookup uses the fallback.
        this.resources = context.getResources();
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final AssetManager getAssets() {
        // Before a theme is applied there is no theme context: the launcher's own assets.
        return this.context != null ? this.context.getAssets() : this.resources.getAssets();
    }

    public final Drawable getDrawable(String resName) {
        return getDrawableOrDefault(resName, 0);
    }

    /**
     * Returns the themed drawable if the name resolves; otherwise it returns the launcher drawable
     * for id, or null when id is 0. A themed resource must be a bitmap drawable, because the cast
     * otherwise throws ClassCastException.
     */
    public final Drawable getDrawableOrDefault(String resName, int id) {
        Drawable drawable = null;
        if (context != null) {
            Resources res = context.getResources();
            int resId = findResourceId(context, resName, ResourceLoader.drawableType);
            if (resId != 0) {
                drawable = (BitmapDrawable)res.getDrawable(resId);
            }
        }
        if (drawable == null && id != 0) {
            return this.resources.getDrawable(id);
        }
        return drawable;
    }

    public final Bitmap getBitmap(String resName) {
        return getBitmapOrDefault(resName, 0);
    }

    public final Bitmap getBitmapOrDefault(String resName, int id) {
        // Null when neither the themed name nor the fallback id yields a drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawableOrDefault(resName, id);
        return bitmapDrawable == null ? null : bitmapDrawable.getBitmap();
    }

    /**
     * Returns the themed color when the name resolves and otherwise the launcher color for id.
     */
    public final int getColor(String resName, int id) {
        Integer color = null;
        if (context != null) {
            Resources res = context.getResources();
            int resId = findResourceId(context, resName, ResourceLoader.colorType);
            if (resId != 0) {
                color = Integer.valueOf(res.getColor(resId));
            }
        }
        if (color == null && id != 0) {
            return this.resources.getColor(id);
        }
        return color;
    }

    /**
     * Returns the themed boolean when the name resolves in the theme context and false in every
     * other case; there is no id fallback.
     */
    public final boolean getBoolean(String resName) {
        Boolean bol = null;
        if (context != null) {
            Resources res = context.getResources();
            int resId = findResourceId(context, resName, ResourceLoader.boolType);
            if (resId != 0) {
                bol = Boolean.valueOf(res.getBoolean(resId));
            }
        }
        if (bol == null) {
            Object result = Boolean.valueOf(false);
            if (result instanceof Integer) {
                return ((Integer)result).intValue() != 0 ? Boolean.valueOf(this.resources
                        .getBoolean(((Integer)result).intValue())) : Boolean.valueOf(false);
            } else if (result instanceof Boolean) {
                return ((Boolean)result).booleanValue();
            } else {
                return false;
            }
        }
        return bol;
    }

    /**
     * getIdentifier returns 0 when nothing matches, and callers treat 0 as not found.
     */
    private static int findResourceId(Context context, String name, String type) {

        Resources res = context.getResources();

        String packageName = context.getPackageName();

        int id = res.getIdentifier(name, type, packageName);

        return id;
    }
}
