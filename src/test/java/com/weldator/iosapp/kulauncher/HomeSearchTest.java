/*
 * Drives the launcher's pull-down search end to end under Robolectric. Rows providers registered
 * under the contacts, media and SMS authorities supply the data the search reads, and a downward
 * drag on the decor view opens the search bar. Typed text is then set on the field, and settle
 * pumps frames and draws until the search task's rows are in the list. rows reads the list back as
 * header and row strings, and choose scrolls to one row, taps it and returns the intent that tap
 * started. Each provider is installed and filled before Home starts, so its first queries already
 * see the tables.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTest {

    /** The device's contacts, media and SMS: rows by URI path, the columns the query asks for. */
    public static class Rows extends ContentProvider {
        /**
         * Keyed by Uri.getPath(), for example "/contacts". In each value, row 0 holds the column
         * names and the later rows hold values in that column order. Tests fill it after the
         * provider is built and before Home queries it.
         */
        public final Map<String, Object[][]> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An unknown path leaves table null, so the loop never runs and an empty cursor with
            // the requested columns comes back. Selection, arguments and sort order are ignored:
            // every row is returned in table order.
            Object[][] table = tables.get(uri.getPath());
            MatrixCursor cursor = new MatrixCursor(projection);
            // r starts at 1 to skip the header row of column names.
            for (int r = 1; table != null && r < table.length; r++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Each requested column is looked up by name in the header row, and a column
                    // the table lacks yields null. For example, projection {"_id","number"}
                    // against the contacts header gives rows such as {7L, null}.
                    int i = Arrays.asList(table[0]).indexOf(projection[c]);
                    row[c] = i < 0 ? null : table[r][i];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write side does nothing, because these tests only read through the provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static Rows provider(String authority) {
        return Robolectric.buildContentProvider(Rows.class).create(authority).get();
    }

    /**
     * Drags straight down from a third of the root's height by 30% of its height, in ten steps.
     * For a root 1280 px tall the finger starts near y 426.7 and ends 384 px lower.
     */
    private static void pullDown(View root) {
        float x = root.getWidth() / 2f, y0 = root.getHeight() / 3f, dy = root.getHeight() * 0.3f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The clock moves 10 ms between moves, so the drag has a real duration and velocity
            // instead of arriving all at once.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    /** Frames that also draw, as scrollers move only when their view draws. */
    private static void settle(Home home) throws InterruptedException {
        // An 8x8 bitmap is enough: only the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // 60 rounds of a 5 ms sleep, five 16 ms frames and one draw give background work about 300
        // ms of real time and the UI about 4.8 s of simulated clock.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(5);
            HomeTest.frames(5);
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Types into the search field and waits for the search task to publish its rows. */
    private static void type(Home home, String text) throws InterruptedException {
        // Setting the text is what starts the search, and settle then lets its result arrive
        // before the caller reads the list.
        home.searchBar.searchEdit.setText(text);
        settle(home);
    }

    /** The list as the user reads it: headers in brackets, then their rows. */
    private static List<String> rows(Home home) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < home.searchList.getAdapter().getCount(); i++) {
            SearchItem item = home.searchList.getItem(i);
            // Type 1 marks a header, shown in brackets. The web rows sit under a header with empty
            // text, which is why they read "[]".
            rows.add(item.type == 1 ? "[" + item.text + "]" : item.text);
        }
        return rows;
    }

    /**
     * Unlike HomeTest.tap, the events go to the given view in its own coordinates, with 5 frames
     * (80 ms) held between down and up and no frames run afterwards.
     */
    private static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        HomeTest.frames(5);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the row with this text into view, taps it and returns what it started. */
    private static Intent choose(Home home, String text) throws InterruptedException {
        SearchList list = home.searchList;
        int position = rows(home).indexOf(text);
        // A row outside the visible window is scrolled to first, and settle lets the list lay out
        // and draw its new children before they are searched.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle(home);
        }
        // Child i shows adapter position firstVisible + i, so matching on that item's text picks
        // the child to tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItem(list.getFirstVisiblePosition() + i).text.equals(text)) {
                View row = list.getChildAt(i);
                // The tap aims at the row's vertical centre, 60% across, in the list's
                // coordinates, because touch sends the events to the list itself.
                touch(list, list.getWidth() * 0.6f, (row.getTop() + row.getBottom()) / 2f);
                // getNextStartedActivity takes the intent off the queue, so each choose returns
                // only what its own tap started, or null if nothing started.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " not shown in " + rows(home));
    }

    /**
     * Phone apps and the contacts table (header plus the given rows) are in place before Home
     * starts. The pull-down and settle then leave the search bar open.
     */
    private static Home startWithContacts(Object[]... contacts) throws InterruptedException {
        HomeTest.installPhoneApps();
        List<Object[]> table = new ArrayList<>();
        table.add(new Object[] {"_id", "display_name", "photo_id"});
        table.addAll(Arrays.asList(contacts));
        // Each given row must follow the header's order: id, display name, photo id.
        provider("com.android.contacts").tables.put("/contacts", table.toArray(new Object[0][]));
        Home home = HomeTest.start().get();
        pullDown(home.getWindow().getDecorView());
        settle(home);
        return home;
    }

    @Test
    public void pullDownSearchListsAppAndContactAndOpensThem() throws Exception {
        Home home = startWithContacts(new Object[] {7L, "Callie Notes", 0L}, new Object[] {8L, "Bob", 0L});
        // the pull opened the search bar above the lowered pages
        assertTrue(home.searchLayout.isRunning());
        // A resting search layout with the scroll view at a negative scroll means the pages sit
        // lowered beneath the bar.
        assertEquals(0, home.searchLayout.getScrollY());
        assertTrue(home.searchScrollView.getScrollY() < 0);

        // Mixed case checks that matching ignores case: "cAL" finds Calendar and Callie Notes but
        // not Bob.
        type(home, "cAL");
        assertEquals(View.VISIBLE, home.searchList.getVisibility());
        assertEquals(Arrays.asList("[Apps]", "Calendar", "[Contacts]", "Callie Notes", "[]", "Search the web", "Search Wikipedia"),
                rows(home));
        // flattenToShortString writes the class as .AllInOneActivity because the class name starts
        // with the package name.
        assertEquals("com.android.calendar/.AllInOneActivity", choose(home, "Calendar").getComponent().flattenToShortString());
        Intent contact = choose(home, "Callie Notes");
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("content://com.android.contacts/contacts/7", contact.getDataString());

        // the clear button empties the field and the list
        touch(home.searchBar.searchIcon, 5, 5);
        settle(home);
        assertEquals("", home.searchBar.getText());
        assertEquals(0, home.searchList.getAdapter().getCount());
        assertEquals(View.GONE, home.searchList.getVisibility());
    }

    @Test
    public void textMatcherFindsThePatternAnywhereIgnoringCase() {
        // matchLength gives the pattern's length when it occurs anywhere in the text, such as 3
        // for "NOT" in "Notes", and 0 for no match or a null text.
        assertEquals(3, TextMatcher.matchLength("Callie Notes", "NOT"));
        assertEquals(0, TextMatcher.matchLength("Bob", "cal"));
        assertEquals(0, TextMatcher.matchLength(null, "cal"));
    }

    @Test
    public void groupsFollowInFixedOrderWithSongsAndMessagesMatchedByTheirText() throws Exception {
        // Only the first song carries "rio", in its artist, so the list shows only Summer, by its
        // title.
        provider("media").tables.put("/external/audio/media", new Object[][] {
            {"_id", "artist", "album", "title", "album_id", "_data"},
            {1L, "Rio Band", "Blue", "Summer", -1L, "/sdcard/Music/summer.mp3"},
            {2L, "Ann", "Red", "Winter", -1L, "/sdcard/Music/winter.mp3"}});
        // thread_id is stored as a string. Only the first body contains "rio", and the list shows
        // that row by its address.
        provider("sms").tables.put("/inbox", new Object[][] {
            {"thread_id", "person", "address", "body"}, {"12", null, "5550100", "see you in rio"}, {"13", null, "5550199", "hello"}});
        HomeTest.install("com.example.rio", "com.example.rio.Main", "Rio Maps");
        Home home = startWithContacts(new Object[] {3L, "Rio Ferdinand", 0L});

        type(home, "rio");
        // Groups come in a fixed order: apps, contacts, music, messages, then the web rows.
        assertEquals(Arrays.asList("[Apps]", "Rio Maps", "[Contacts]", "Rio Ferdinand", "[Music]", "Summer", "[Messages]", "5550100", "[]",
                "Search the web", "Search Wikipedia"), rows(home));
        // The message row opens its conversation by thread_id, which is 12 for the first inbox
        // row.
        assertEquals("content://mms-sms/conversations/12", choose(home, "5550100").getDataString());
        Intent song = choose(home, "Summer");
        assertEquals("file:///sdcard/Music/summer.mp3", song.getDataString());
        assertEquals("audio/*", song.getType());
    }

    @Test
    public void keywordWithNoMatchListsOnlyTheWebRows() throws Exception {
        Home home = startWithContacts(new Object[] {7L, "Callie Notes", 0L});
        // The space becomes + in the query, so "qq z" is sent as q=qq+z, and a keyword with no
        // match still lists the two web rows.
        type(home, "qq z");
        assertEquals(Arrays.asList("[]", "Search the web", "Search Wikipedia"), rows(home));
        assertEquals("http://www.google.com/search?ie=UTF-8&q=qq+z", choose(home, "Search the web").getDataString());
    }
}
