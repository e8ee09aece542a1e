/*
 * Exposes the wallpaper preference-screen XML ids from the launcher's generated R class.
 */
package weldator.lwp;

import com.weldator.iosapp.kulauncher.R;

/**
 * The wallpapers' preference screens.
 */
public final class XmlResources {
    public static final int hyperspacesetting = R.xml.hyperspacesetting;
    public static final int solarwindsetting = R.xml.solarwindsetting;
}
