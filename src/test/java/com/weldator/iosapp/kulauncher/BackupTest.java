/*
 * Checks exporting and importing the home layout through the settings screen, where each task runs
 * in the background and ends with a toast and a reload of the home screen. Helpers click
 * preferences by key, fill the name dialog and then poll frames until the expected toast shows and
 * Home has no load task left. Backups are files ending in ".aiLauncher" in an "aiLauncher" folder
 * on external storage; each is a ZIP with icons.json and hidden.json.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupTest {

    static File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), "aiLauncher");
    }

    /**
     * Calls the preference's click listener directly instead of touching the list, then runs a few
     * frames so the dialog it opens exists.
     */
    static void click(ActivityPreference settings, String key) {
        Preference pref = settings.findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        frames(5);
    }

    /** Until the task's toast shows and the home screen is loaded again. */
    static void waitFor(String toast, Home home) throws InterruptedException {
        // Stops when the toast matches and Home's appLoadTask is null, or after 500 rounds, about
        // 5 s of real sleep; it then runs 50 more frames, and the final assert reports a wrong or
        // missing toast.
        for (int i = 0; i < 500 && !(toast.equals(ShadowToast.getTextOfLatestToast()) && home.appLoadTask == null); i++) {
            Thread.sleep(10);
            frames(10);
        }
        frames(50);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static void export(ActivityPreference settings, Home home, String name) throws InterruptedException {
        // Clears old toasts first, so a toast left from an earlier task cannot end the wait early.
        ShadowToast.reset();
        click(settings, "exportIcons");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Export completed", home);
    }

    @Test
    public void importOfAnExportedBackupBringsBackItsLayout() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.todo", "com.example.todo.Main", "Todo");
        Home home = start().get();
        List<String> exported = arrangement(home);
        ActivityPreference settings = Robolectric.buildActivity(ActivityPreference.class).setup().get();
        export(settings, home, "mine");
        // The name typed in the dialog plus ".aiLauncher" is the file name.
        try (ZipFile zip = new ZipFile(new File(backupDir(), "mine.aiLauncher"))) {
            assertTrue(zip.getEntry("icons.json") != null && zip.getEntry("hidden.json") != null);
        }
        // A file without the backup extension is placed in the folder; the import list below still
        // has one entry, so such files are not offered.
        new File(backupDir(), "notes.txt").createNewFile();

        AppManagementTest.rename("Notes", "Memo");
        AppItem todo = home.findItemByKey("com.example.todo", "com.example.todo.Main");
        home.removeFromPages(todo);
        home.addItemToFirstFreeSlot(todo);
        assertNotEquals(exported, arrangement(home));

        click(settings, "importIcons");
        ListAdapter backups = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals(1, backups.getCount());
        assertEquals("mine.aiLauncher", backups.getItem(0).toString());
        ShadowToast.reset();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("Icons imported", home);
        assertEquals(exported, arrangement(home));
    }

    @Test
    public void anEmptyNameIsKeptAsTypedAndAnExistingBackupIsNotOverwritten() throws Exception {
        installPhoneApps();
        Home home = start().get();
        ActivityPreference settings = Robolectric.buildActivity(ActivityPreference.class).setup().get();
        // An empty name is not replaced by a default: the file is exactly ".aiLauncher".
        export(settings, home, "");
        assertTrue(new File(backupDir(), ".aiLauncher").isFile());

        ShadowToast.reset();
        click(settings, "exportIcons");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The field is left as the dialog shows it; the expected toast names the same file, which
        // now exists and is not overwritten.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Cannot create .aiLauncher", home);
    }
}
