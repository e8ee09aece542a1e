/*
 * Works the app, folder and shortcut management screens the way a user does: it opens a management
 * activity, taps a list row, picks a dialog choice and checks the result on the home pages, often
 * again after Home restarts. Installed apps, the Home start and the page listing come from
 * HomeTest's static helpers, so a Home must be started before the management screens change
 * anything it shows. Results from other activities (gallery, app picker, shortcut creator) go back
 * through ShadowActivity.receiveResult, and a small ContentProvider plays the gallery's DATA
 * lookup. Choice indexes follow the order of the app's action dialog: 0 rename, 1 hide, 2 pick an
 * image, 3 reset the icon once a custom one exists.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppManagementTest {

    /** The gallery's answer to the DATA query of a picked image. */
    public static class Images extends ContentProvider {
        /**
         * Static, so each test sets the file path before the provider is registered and every
         * query returns it.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor takes its columns from the projection but gets a single value, so callers
            // are expected to ask for one column; each query returns one row.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] { path });
            return c;
        }
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Mode 0 lists the installed apps and mode 1 the hidden ones, as the hide test shows.
     */
    static ActivityAppManagement manage(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppManagement.class).putExtra("mode", mode);
        return Robolectric.buildActivity(ActivityAppManagement.class, intent).setup().get();
    }

    static void tapRow(ActivityAppManagement m, String label) {
        for (int p = 0; p < m.appAdapter.getCount(); p++) {
            if (label.equals(((AppItem) m.appAdapter.getItem(p)).getLabel())) {
                // ListView item clicks count header rows while the adapter does not, so the header
                // count is added to turn the adapter index into a list position.
                m.listView.performItemClick(null, p + m.listView.getHeaderViewsCount(), p);
                frames(5);
                return;
            }
        }
        // Reached only when no row carries the label, so a missing app fails with its name rather
        // than a silent no-op.
        fail(label + " not listed");
    }

    static void choose(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        frames(5);
    }

    /**
     * Each call opens a new management screen, picks choice 0 (rename), types into the dialog's
     * EditText and confirms with the positive button.
     */
    static void rename(String from, String to) {
        tapRow(manage(0), from);
        choose(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(5);
    }

    @Test
    public void renameShowsOnHomeAndAfterRestartAndAnEmptyNameBringsBackTheAppName() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Home> first = start();

        // arrangement(...).get(2) is the "page 2" line; the renamed label must show there both on
        // the running Home and on a new one, so the name is stored.
        rename("Notes", "Memo");
        assertEquals("page 2 [Recommend, Memo]", arrangement(first.get()).get(2));
        first.pause().stop().destroy();
        Home home = start().get();
        assertEquals("page 2 [Recommend, Memo]", arrangement(home).get(2));

        // A name of only spaces counts as empty and brings back the app's own label.
        rename("Memo", "  ");
        assertEquals("page 2 [Recommend, Notes]", arrangement(home).get(2));
    }

    @Test
    public void hiddenAppLeavesThePagesAndComesBackWhenAdded() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = start().get();

        tapRow(manage(0), "Notes");
        // Choice 1 hides the app; mode 1 then lists exactly that one app, and tapping it there
        // takes it off that list and puts it back on the pages.
        choose(1);
        assertFalse(arrangement(home).toString().contains("Notes"));

        ActivityAppManagement hidden = manage(1);
        assertEquals(1, hidden.appAdapter.getCount());
        tapRow(hidden, "Notes");
        assertEquals(0, hidden.appAdapter.getCount());
        assertTrue(arrangement(home).toString().contains("Notes"));
    }

    /** What the icon loader has drawn into the cells of this Home's icons (legacy graphics describe each draw). */
    static String drawnCells(Bitmap cell) {
        // The icon bitmap was made from another bitmap; that source's shadow description tells
        // what was drawn, and the tests look there for decoded image bytes (" bytes at ") or the
        // camera drawable's name.
        return shadowOf(shadowOf(cell).getCreatedFromBitmap()).getDescription();
    }

    @Test
    public void pickedImageIsTheIconAlsoAfterARestartAndResetBringsBackTheAppIcon() throws Exception {
        installPhoneApps();
        ActivityController<Home> first = start();
        Home home = first.get();
        File image = File.createTempFile("picked", ".png");
        // A 48x48 image with one set pixel is written as PNG; its path is what the provider
        // answers, so the app reads the picture back from the file.
        BufferedImage picked = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        picked.setRGB(10, 10, 0xff0000);
        ImageIO.write(picked, "png", image);
        Images.path = image.getPath();
        Robolectric.setupContentProvider(Images.class, "media");

        ActivityAppManagement m = manage(0);
        // Camera is the first icon on page 1; its bitmap is kept to check that the pick replaces
        // it with a new object.
        Bitmap original = home.getPageView(1).getIconAt(0).iconBitmap;
        tapRow(m, "Camera");
        choose(2);
        ShadowActivity shadow = shadowOf(m);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked URI arrives as the result of the ACTION_GET_CONTENT request, as the gallery
        // would return it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Bitmap custom = home.getPageView(1).getIconAt(0).iconBitmap;
        assertNotSame(original, custom);
        // The picture is scaled to the Home's icon width, whatever its 48 px source size.
        assertEquals(home.config.iconWidth, custom.getWidth());
        assertTrue(home.shortcutDb.hasCustomIcon("com.android.camera", "com.android.camera.Camera"));

        // started again, Camera's cell is drawn from the stored picture, not from the camera icon
        first.pause().stop().destroy();
        ActivityController<Home> second = start();
        home = second.get();
        String drawn = drawnCells(home.getPageView(1).getIconAt(0).iconBitmap);
        assertTrue(drawn, drawn.contains(" bytes at ") && !drawn.contains("drawable/app__camera"));

        m = manage(0);
        tapRow(m, "Camera");
        // With a custom icon stored the dialog has a fourth choice; choice 3 resets the icon and
        // clears the stored flag.
        assertEquals(4, m.choiceAdapter.getCount());
        choose(3);
        assertFalse(home.shortcutDb.hasCustomIcon("com.android.camera", "com.android.camera.Camera"));
        second.pause().stop().destroy();
        // A fresh Home after the reset must draw the camera drawable and no stored image bytes.
        drawn = drawnCells(start().get().getPageView(1).getIconAt(0).iconBitmap);
        assertTrue(drawn, drawn.contains("drawable/app__camera") && !drawn.contains(" bytes at "));
    }

    @Test
    public void aPickedImageReachesItsAppAlsoWhenTheScreenWasRecreatedWhileTheGalleryWasOpen() throws Exception {
        installPhoneApps();
        Home home = start().get();
        File image = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        Images.path = image.getPath();
        Robolectric.setupContentProvider(Images.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppManagement.class).putExtra("mode", 0);
        ActivityController<ActivityAppManagement> m = Robolectric.buildActivity(ActivityAppManagement.class, intent).setup();
        tapRow(m.get(), "Camera");
        choose(2);
        // The activity is recreated after the image request, so the result reaches a new instance;
        // request code 1 is taken as the one the pick used, and the image must still go to Camera.
        m.recreate();
        m.get().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(home.shortcutDb.hasCustomIcon("com.android.camera", "com.android.camera.Camera"));
    }

    @Test
    public void folderManagementMakesAFolderOfThePickedApp() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = start().get();
        ActivityFolderManagement folders = Robolectric.buildActivity(ActivityFolderManagement.class).setup().get();
        // With Angry Birds installed, the first row of the folder list is "Game".
        assertEquals("Game", ((AppItem) folders.adapter.getItem(0)).getLabel());

        folders.listView.performItemClick(null, 0, 0);
        Intent pick = shadowOf(folders).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the folder screen sent, so it runs in whatever
        // mode that intent asks for; tapping Notes ends the picker with a result.
        ActivityAppManagement picker = Robolectric.buildActivity(ActivityAppManagement.class, pick).setup().get();
        tapRow(picker, "Notes");
        assertTrue(picker.isFinishing());
        // The picker's result code and data are handed back by hand, since Robolectric does not
        // link the two activities.
        shadowOf(folders).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(2, folders.adapter.getCount());
        String shown = arrangement(home).toString();
        // Notes must sit inside a folder and no longer as a loose icon (", Notes").
        assertTrue(shown, shown.contains("Folder[Notes]") && !shown.contains(", Notes"));
    }

    @Test
    public void folderEditingRenamesTheFolderAndTakingOutItsLastAppDeletesIt() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        Home home = start().get();
        ActivityFolderManagement folders = Robolectric.buildActivity(ActivityFolderManagement.class).setup().get();
        // Row 1 of the folder list opens an editor for the existing folder, started for a result.
        folders.listView.performItemClick(null, 1, 1);
        Intent edit = shadowOf(folders).getNextStartedActivityForResult().intent;
        ActivityAppManagement editor = Robolectric.buildActivity(ActivityAppManagement.class, edit).setup().get();

        // Row 1 of the editor opens the rename dialog for the folder.
        editor.listView.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Fun");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(5);
        // Only the result code goes back to the folder screen; the data is null, so the change
        // must already be saved by the editor.
        shadowOf(folders).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        assertEquals("page 2 [Fun[Angry Birds], Recommend]", arrangement(home).get(2));

        tapRow(editor, "Angry Birds");
        // Choice 2 in the editor takes Angry Birds out; it was the folder's only app, so the
        // folder list empties and the app goes back onto the pages.
        choose(2);
        shadowOf(folders).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        assertEquals(0, folders.adapter.getCount());
        String shown = arrangement(home).toString();
        assertTrue(shown, shown.contains("Angry Birds") && !shown.contains("Fun"));
    }

    @Test
    public void shortcutFromAPickerAppearsOnTheHomeScreen() throws Exception {
        installPhoneApps();
        ActivityInfo picker = new ActivityInfo();
        picker.packageName = "com.android.dialer";
        picker.name = "com.android.dialer.DirectCall";
        picker.nonLocalizedLabel = "Direct call";
        picker.applicationInfo = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo("com.android.dialer", 0);
        // The dialer is given an activity that answers ACTION_CREATE_SHORTCUT with
        // CATEGORY_DEFAULT, so the shortcut screen finds it in the package query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(picker.packageName, picker.name), filter);
        ActivityController<Home> controller = start();
        Home home = controller.get();

        ActivityShortcutManagement shortcuts = Robolectric.buildActivity(ActivityShortcutManagement.class).setup().get();
        assertEquals("Direct call", ((DrawableEntry) shortcuts.launcherState.getItem(0)).title);
        shortcuts.listView.performItemClick(null, 0, 0);
        Intent request = shadowOf(shortcuts).getNextStartedActivityForResult().intent;
        assertEquals(picker.name, request.getComponent().getClassName());
        // Name, icon and the intent to launch are the three extras a creator returns; the icon is
        // a blank 96x96 bitmap.
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mom")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")));
        shadowOf(shortcuts).receiveResult(request, Activity.RESULT_OK, result);

        assertTrue(arrangement(home).toString().contains("Call Mom"));
        assertEquals("Shortcut Call Mom created", ShadowToast.getTextOfLatestToast());
        // a shortcut that comes without the intent it launches is left out
        String shown = arrangement(home).toString();
        // A second result with name and icon but no EXTRA_SHORTCUT_INTENT must leave the
        // arrangement as it was.
        shadowOf(shortcuts).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Nothing")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        assertEquals(shown, arrangement(home).toString());
        controller.pause().stop().destroy();
        // A new Home still shows the shortcut, so it is stored.
        assertTrue(arrangement(start().get()).toString().contains("Call Mom"));
    }
}
