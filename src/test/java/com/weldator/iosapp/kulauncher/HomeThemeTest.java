/*
 * Checks that a theme-change broadcast like the one the theme store sends makes Home apply the
 * named icon theme and reload its icons. waitForTheme pumps frames until ThemeManager reports the
 * package and the progress dialog has closed. iconTheme reads the private themeInfo of Home's
 * iconLoader by reflection, to see the scale and icon backs in force. A blank package name must
 * leave Home's own package as the current theme.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.iosapp.kulauncher.theme.IconThemeData;
import com.weldator.themestore.ThemeStoreTest;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Icon themes applied in the theme store reach the home screen's icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeThemeTest {
    static final String THEME = "com.op.weldator.launchertheme.blue";

    /** The theme is applied and the icons loaded again behind a progress dialog. */
    static void waitForTheme(String pkg) throws InterruptedException {
        // The package alone is not enough, because the icons reload behind a progress dialog. The
        // loop also waits for that dialog to exist and be closed, for up to 1000 rounds of a 10 ms
        // sleep plus 5 frames.
        for (int i = 0; i < 1000 && !(pkg.equals(ThemeManager.getInstance().getCurrentPackage())
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(10);
            frames(5);
        }
        assertEquals(pkg, ThemeManager.getInstance().getCurrentPackage());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static IconThemeData iconTheme(Home home) throws Exception {
        // themeInfo is declared on BitmapTransformer, so the field is looked up there and read
        // from iconLoader, which must be a BitmapTransformer or a subclass.
        Field f = BitmapTransformer.class.getDeclaredField("themeInfo");
        f.setAccessible(true);
        return (IconThemeData) f.get(home.iconLoader);
    }

    @Test
    public void applyingAThemeInTheStoreChangesTheHomeIcons() throws Exception {
        installPhoneApps();
        ThemeStoreTest.installThemePackage(RuntimeEnvironment.getApplication());
        Home home = start().get();
        Bitmap before = home.getPageView(1).getIconAt(0).iconBitmap;
        // Before any theme is applied the scale is 1.0, and the store's theme changes it to 0.8.
        assertEquals(1.0f, iconTheme(home).scale, 0);

        // what the store's apply button sends
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com_weldator_action_themecenter_themechange_launcher")
                .putExtra("key_change_theme_pkg_name", THEME));
        waitForTheme(THEME);
        assertEquals(THEME, iconTheme(home).themePackage);
        assertEquals(Arrays.asList("iconback"), iconTheme(home).iconBacks);
        assertEquals(0.8f, iconTheme(home).scale, 0);
        Bitmap after = home.getPageView(1).getIconAt(0).iconBitmap;
        assertTrue(after != null);
        // assertNotSame checks that a new Bitmap object was built, not that its pixels differ.
        assertNotSame(before, after);
    }

    @Test
    public void themeChangeWithoutAPackageNameIsIgnored() throws Exception {
        installPhoneApps();
        ThemeStoreTest.installThemePackage(RuntimeEnvironment.getApplication());
        Home home = start().get();
        // A single space counts as no package name.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com_weldator_action_themecenter_themechange_launcher")
                .putExtra("key_change_theme_pkg_name", " "));
        // No dialog is expected here, so the test waits a fixed time instead of polling for one.
        Thread.sleep(100);
        frames(50);
        assertEquals(home.getPackageName(), ThemeManager.getInstance().getCurrentPackage());
    }
}
