/*
 * Decides, from an activity's package and class name, whether that activity is a particular kind
 * of app such as dialer, messaging, calendar, browser, camera, gallery, email or music. The static
 * checks compare the names with fixed package names, or with tables of package/class pairs through
 * matchesComponent. The instance checks for dialer, messaging, calendar, gallery, email and music
 * first look in a table. If the pair is in the table, they record it as the current choice. If
 * not, the first call queries PackageManager for system activities that handle a probe intent and
 * caches the pick in a field, and later calls only compare against that cached value. The cached
 * fields belong to the instance and are only ever overwritten, never cleared, so results can
 * depend on which pairs were checked earlier.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The instance methods share the cached choice fields. Each cache has three states: null means not
 * resolved yet, "" means resolved with no candidate, and any other value is a package or
 * "package/class" key that later calls compare against.
 */
public final class DefaultAppResolver {
    /**
     * Application context taken from the constructor's activity. It is used for PackageManager
     * queries and, by the launcher checks at the end, for this app's own package name.
     */
    private Context appContext;
    /**
     * Holds a "package/class" key, not a bare package. It is filled either by a dialerComponents
     * match or by the single system DIAL handler, and set to "" when zero or several handlers
     * resolve.
     */
    private String dialerChoice;
    /**
     * Package name of the system calendar handler, resolved lazily inside classifyApp. It is ""
     * when no resolved package starts with "com.android.".
     */
    private String calendarChoice;
    /**
     * Package name used by classifyApp for messaging. It is overwritten with the package whenever
     * a messagingComponents pair is seen, otherwise resolved once from the SENDTO probe.
     */
    private String smsChoice;

    public DefaultAppResolver(Activity activity) {
        appContext = activity.getApplicationContext();
    }
    /**
     * Returns the first element starting with "com.android." in the set's iteration order, or ""
     * for an empty set or when none matches. With a HashSet, several matching packages come back
     * in no defined order, so any one of them may be picked. Example: {"x.y", "com.android.mms"}
     * gives "com.android.mms". Elements are cast to String, so the set must hold only strings.
     */
    private static String pickAndroidPackage(Set packageNames) {
        String res = "";
        Iterator it = packageNames.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            if (pkg.startsWith("com.android.")) {
                res = pkg;
                break;
            }
        }
        return res;
    }
    /**
     * Package-name mode of collectResolvedActivities. Several activities from one package collapse
     * into a single set entry.
     */
    private void collectInstalledPackages(Set collectedSet, Intent intent) {
        collectResolvedActivities(collectedSet, intent, false);
    }
    /**
     * Adds one entry per resolved activity whose application passes the flag test, into a
     * caller-owned set that is never cleared here. When forComponent is true, each entry is
     * "package/activityName", the same key format isDialer builds. That lets isDialer count
     * distinct components instead of packages.
     */
    private void collectResolvedActivities(Set collectedSet, Intent intent, boolean forComponent) {
        List resolveList = appContext.getPackageManager().queryIntentActivities(intent, 0);
        Iterator it = resolveList.iterator();
        while (it.hasNext()) {
            ResolveInfo info = (ResolveInfo) it.next();
            // only system applications are considered
            if ((info.activityInfo.applicationInfo.flags & 1) != 0) {
                if (forComponent) {
                    collectedSet.add(info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name);
                } else {
                    collectedSet.add(info.activityInfo.applicationInfo.packageName);
                }
            }
        }
    }

    /**
     * Wraps an action and data URI into an intent and collects package names only. The data may be
     * null, as the music check passes it.
     */
    private void collectForAction(Set collectedSet, String action, Uri data) {
        collectResolvedActivities(collectedSet, new Intent(action, data), false);
    }
    /**
     * Exact, case-sensitive match against a fixed list of package names. A null pkg throws
     * NullPointerException, as it does in the other static equals checks.
     */
    public static boolean isBrowser(String pkg) {
        return pkg.equals("com.android.browser") 
                || pkg.equals("com.google.android.browser") 
                || pkg.equals("com.lenovo.browser") 
                || pkg.equals("com.sec.android.app.sbrowser")
                || pkg.equals("com.weldator.Safari")
                || pkg.equals("com.android.chrome");
    }
    /**
     * Each row is {package, class}, and a class of "*" accepts any class in that package, as the
     * email table's wildcard row does. The scan stops at the first matching row, and an empty
     * table gives false. Example: ("p", "C") against {{"p", "*"}} matches on row 0.
     */
    private static boolean matchesComponent(String pkg, String className, String[][] component) {
        boolean matches = false;
        for (int i = 0; i < component.length; i++) {
            if (component[i][0].equals(pkg) && (component[i][1].equals("*") || component[i][1].equals(className))) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    public static boolean isGmail(String pkg) {
        return pkg.equals("com.google.android.gm");
    }

    public static boolean isCalculator(String pkg, String className) {
        return matchesComponent(pkg, className, calculatorComponents);
    }

    public static boolean isPlayStore(String pkg) {
        return pkg.equals("com.android.vending");
    }

    public static boolean isCamera(String pkg, String className) {
        return matchesComponent(pkg, className, cameraComponents);
    }

    /**
     * Returns true when pkg starts with any prefix in ThemeManager.themePackageNames, and false
     * when that array is null or nothing matches. Example: the prefix "a.b" matches "a.b.c" and
     * also "a.bc", since the test is a plain string prefix with no dot boundary.
     */
    public static boolean hasFilteredPrefix(String pkg) {
        boolean filtered = false;
        String[] prefixes = com.weldator.iosapp.common.bitmap.ThemeManager.themePackageNames;
        if (prefixes != null) {
            for (int i = 0; i < prefixes.length; i++) {
                if (pkg.startsWith(prefixes[i])) {
                    filtered = true;
                    break;
                }
            }
        }
        return filtered;
    }

    public static boolean isContacts(String pkg, String className) {
        return matchesComponent(pkg, className, contactsComponents);
    }

    public static boolean isYoutube(String pkg) {
        return pkg.equals("com.google.android.youtube");
    }

    public static boolean isFacebook(String pkg) {
        return pkg.equals("com.facebook.katana");
    }

    public static boolean isTwitter(String pkg) {
        return pkg.equals("com.twitter.android");
    }

    public static boolean isWhatsapp(String pkg) {
        return pkg.equals("com.whatsapp");
    }

    /**
     * Both the package and the exact activity class must match; other activities of the same
     * package are rejected.
     */
    public static boolean isGoogleMaps(String pkg, String className) {
        return pkg.equals("com.google.android.apps.maps") && className.equals("com.google.android.maps.MapsActivity");
    }

    public static boolean isWeibo(String pkg) {
        return pkg.equals("com.sina.weibo");
    }

    public static boolean isNotes(String pkg, String className) {
        return matchesComponent(pkg, className, notesComponents);
    }

    public static boolean isSettings(String pkg, String className) {
        return matchesComponent(pkg, className, settingsComponents);
    }

    public static boolean isStock(String pkg, String className) {
        return matchesComponent(pkg, className, stockComponents);
    }

    public static boolean isVideo(String pkg, String className) {
        return matchesComponent(pkg, className, videoComponents);
    }

    public static boolean isWeather(String pkg, String className) {
        return matchesComponent(pkg, className, weatherComponents);
    }
    /**
     * Accepts either of two activity classes within one package, tried in turn.
     */
    public static boolean isBaiduMap(String pkg, String className) {
        boolean res = pkg.equals("com.baidu.BaiduMap") && className.equals("com.baidu.BaiduMap.BaiduMap");
        if (!res){
            res = pkg.equals("com.baidu.BaiduMap") && className.equals("com.baidu.baidumaps.WelcomeScreen");
        }
        return res;
    }
    public static boolean isGoogleMapsActivity(String pkg, String className) {
        return pkg.equals("com.google.android.apps.maps") && className.equals("com.google.android.maps.MapsActivity");
    }    
    /**
     * Checks six fixed package/class pairs in order and stops at the first hit. It reads neither
     * smsChoice nor messagingComponents, so its answer can differ from classifyApp's messaging
     * result.
     */
    public static boolean isSmsApp(String pkg, String className) {
        boolean res = pkg.equals("com.lenovo.ideafriend") && className.equals("com.lenovo.ideafriend.alias.MmsActivity");
        if (!res){
            res = pkg.equals("com.android.mms") && className.equals("com.android.mms.ui.ConversationStarterActivity");
        }
        if (!res){
            res = pkg.equals("com.android.mms") && className.equals("com.android.mms.ui.BootActivity");
        }
        if (!res){
            res = pkg.equals("com.android.mms") && className.equals("com.android.mms.ui.MmsTabActivity");
        }
        if (!res){
            res = pkg.equals("com.android.mms") && className.equals("com.android.mms.ui.ConversationComposer");
        }
        if (!res){
            res = pkg.equals("com.android.mms") && className.equals("com.android.mms.ui.ConversationList");
        }
        
        return res;
    }
    /**
     * Four fixed pairs tried in order. An activity class name need not share its package's prefix,
     * as the last pair shows.
     */
    public static boolean isCalendarApp(String pkg, String className) {
        boolean res = pkg.equals("com.lenovo.calendar") && className.equals("com.lenovo.calendar.AllInOneActivity");
        if (!res){
            res = pkg.equals("com.android.calendar") && className.equals("com.android.calendar.LaunchActivity");
        }
        if (!res){
            res = pkg.equals("com.android.calendar") && className.equals("com.android.calendar.AllInOneActivity");
        }
        if (!res){
            res = pkg.equals("com.google.android.calendar") && className.equals("com.android.calendar.AllInOneActivity");
        }        
        return res;
    }
    public static boolean isClock(String pkg, String className) {
        return matchesComponent(pkg, className, clockComponents);
    }
    public static boolean isQq(String pkg, String className) {
        return pkg.equals("com.tencent.mobileqq") && className.equals("com.tencent.mobileqq.activity.SplashActivity");
    }
    public static boolean isWeChat(String pkg, String className) {
        return pkg.equals("com.tencent.mm") && className.equals("com.tencent.mm.ui.LauncherUI");
    }
    /**
     * Returns 1 for the dialer, 2 for messaging, 3 for calendar, 4 for a browser,
     * 5 for contacts and 0 otherwise.
     */
    public final int classifyApp(String pkg, String className) {
        // Starting at 1 makes a dialer match return 1 at once. isDialer is always called first and
        // may update dialerChoice as a side effect.
        int appType = 1;
        if (!isDialer(pkg, className)) {
            // A table hit records this package as the messaging choice and keeps appType at 1,
            // which becomes 2 below. Later calls then compare against this package.
            if (matchesComponent(pkg, className, messagingComponents)) {
                smsChoice = pkg;
            }
            else {
                    // Resolves the messaging handler once from a SENDTO intent with an smsto URI,
                    // keeping only a "com.android." system package. The result is "" if there is
                    // none.
                    if (smsChoice == null) {
                        HashSet managers = new HashSet();
                        collectForAction(managers, "android.intent.action.SENDTO", Uri.parse("smsto:0"));
                        smsChoice = DefaultAppResolver.pickAndroidPackage(managers);
                    }
                    // Only the package is compared, so any activity of the chosen package counts
                    // as messaging. Here 1 means messaging and 0 means keep testing.
                    appType = smsChoice.equals(pkg) ? 1 : 0;
            }
            // appType can only be 1 or 0 at this point, and 1 is remapped to the messaging code 2.
            if (appType != 0) {
                appType = 2;
            }
            else {
                // Resolves the calendar handler once from an EDIT intent with the event item MIME
                // type. Like messaging, only a "com.android." system package can become the
                // choice.
                if (calendarChoice == null) {
                    HashSet managers = new HashSet();
                    Intent intent = new Intent("android.intent.action.EDIT");
                    intent.setType("vnd.android.cursor.item/event");
                    collectInstalledPackages(managers, intent);
                    calendarChoice = DefaultAppResolver.pickAndroidPackage(managers);
                }
                // The tests run in a fixed order: calendar package, then browser, then contacts
                // table, and the first hit wins with 0 left otherwise. Example:
                // ("com.android.contacts", "com.android.contacts.activities.PeopleActivity") fails
                // the dialer table and messaging. If the cached dialer, messaging and calendar
                // choices differ from it, it fails those, is no browser, and matches
                // contactsComponents, so the result is 5.
                if (calendarChoice.equals(pkg)) {
                    appType = 3;
                }
                else if (isBrowser(pkg)) {
                    appType = 4;
                }
                else if (isContacts(pkg, className)) {
                    appType = 5;
                }
            }
        }
        return appType;
    }
    /**
     * Table read only by classifyApp. A hit here replaces smsChoice.
     */
    private static final String[][] messagingComponents = {
        {
            "com.motorola.blur.messaging", "com.motorola.blur.messaging.MessagingActivity"
        }, {
            "com.lenovo.ideafriend", "com.lenovo.ideafriend.alias.MmsActivity"
        }
    };

    /**
     * Lookup table for isClock. Entries are matched in order and repeated rows are harmless to the
     * result.
     */
    private static final String[][] clockComponents = {{
      "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"
    }, {
      "com.android.alarmclock", "com.android.alarmclock.AlarmClock"
    }, {
      "com.android.deskclock", "com.android.deskclock.AlarmClock"
    }, {
      "com.android.deskclock", "com.android.deskclock.DeskClock"
    }, {
      "com.google.android.deskclock", "com.android.deskclock.DeskClock"
    }, {
      "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"
    }, {
      "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"
    }, {
      "com.lge.clock", "com.lge.clock.Clock"
    }, {
      "com.sonyericsson.alarm", "com.sonyericsson.alarm.Alarm"
    }, {
      "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock"
    }, {
      "com.lenovo.deskclock", "com.lenovo.clock.Clock"
    }, {
      "com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"
    }, {
      "com.lenovo.deskclock", "com.lenovo.clock.Clock"
    }, {
      "com.lenovo.deskclock", "com.android.deskclock.ConversationStarterActivity"
    }, {
      "com.android.deskclock", "com.android.deskclock.ConversationStarterActivity"
    }
  };

  /**
   * Lookup table for isDialer. A hit stores the full "package/class" key in dialerChoice.
   */
  private static final String[][] dialerComponents = {
    {
      "com.sec.android.app.dialertab", "com.sec.android.app.dialertab.DialerTabActivity"
    },
    {
      "com.android.htcdialer", "com.android.htcdialer.Dialer"
    }, {
      "com.android.contacts", "com.android.contacts.DialtactsActivity"
    }, {
      "com.android.contacts", "com.android.contacts.activities.DialtactsActivity"
    }, {
      "com.android.contacts", "com.sec.android.app.contacts.DialerEntryActivity"
    }, {
      "com.android.phone", "com.android.phone.DialtactsContactsEntryActivity"
    }, {
      "com.motorola.dialer", "com.motorola.dialer.DialtactsContactsEntryActivity"
    }, {
      "com.lenovo.ideafriend", "com.lenovo.ideafriend.alias.DialtactsActivity"
    }, {
      "com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"
    }, {
      "com.android.dialer", "com.android.dialer.DialtactsActivity"
    }
  };

  /**
   * Table for isVideo. Every row names an exact class, with no wildcard.
   */
  private static final String[][] videoComponents = {
    {
      "com.htc.album", "com.htc.album.AllVideos"
    }, {
      "com.sec.android.app.videoplayer", "com.sec.android.app.videoplayer.activity.MainTab"
    }, {
      "com.sec.android.app.videoplayer", "com.sec.android.app.videoplayer.activity.VideoList"
    }, {
      "com.sktelecom.pmdevice.hoppin", "com.sktelecom.pmdevice.video.list.VideoListActivity"
    }, {
      "com.wise.movie_player", "com.wise.movie_player.movie_list"
    }, {
      "com.sonyericsson.video", "com.sonyericsson.video.browser.MainBrowserActivity"
    }, {
      "com.lge.videoplayer", "com.lge.videoplayer.VideoFileList_New"
    }, {
      "com.lge.media", "com.lge.media.LGEVideoList"
    }, {
      "com.pantech.app.video", "com.pantech.app.video.ui.playlist.VideoListActivity"
    }, {
      "arcsoft.android.arcmmp", "arcsoft.android.arcmmp.StartPage"
    }, {
      "com.lifevibes.lgevideoplayer", "com.lifevibes.lgevideoplayer.LGEVideoList"
    }, {
      "com.sonyericsson.video", "com.sonyericsson.video.browser.BrowserActivity"
    }, {
      "com.miui.video", "com.miui.video.HomeActivity"
    }
  };

  /**
   * Table for isCalculator, matched by exact package and class.
   */
  private static final String[][] calculatorComponents = {
    {
      "com.android.calculator2", "com.android.calculator2.Calculator"
    }, {
      "com.sec.android.app.calculator", "com.sec.android.app.calculator.Calculator"
    }, {
      "com.pantech.app.skyengcalculator", "com.pantech.app.skyengcalculator.SkyEngCalculator"
    }, {
      "com.weldator.iphonecalculator", "com.weldator.iphonecalculator.ConversationStarterActivity"
    }, {
      "com.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.Calculator"
    }
  };

  /**
   * Table for isWeather, matched by exact package and class.
   */
  private static final String[][] weatherComponents = {
    {
      "com.htc.Weather", "com.htc.Weather.WeatherActivity"
    }, {
      "com.weathernews.Weather", "com.weathernews.Weather.Startup"
    }, {
      "com.lge.sizechangable.weather", "com.lge.sizechangable.weather.activities.WeatherDetailsTabView"
    }, {
      "com.pantech.weather", "com.pantech.weather.app.WeatherListActivity"
    }, {
      "com.miui.weather2", "com.miui.weather2.ActivityWeatherCycle"
    }, {
      "sina.mobile.tianqitong", "com.sina.tianqitong.ui.main.Splash"
    }, {
      "com.weldator.iphoneweather", "com.weldator.iphoneweather.activity.ConversationStarterActivity"
    }, {
      "com.google.android.apps.genie.geniewidget", "com.google.android.apps.genie.geniewidget.activities.NewsActivity"
    }
  };

  /**
   * Table for isContacts. classifyApp consults it last, after the dialer, messaging, calendar and
   * browser tests.
   */
  private static final String[][] contactsComponents = {
    {
      "com.android.htccontacts", "com.android.htccontacts.ContactsTabActivity"
    }, {
      "com.android.htccontacts", "com.android.htccontacts.BrowseLayerCarouselActivity"
    }, {
      "com.android.contacts", "com.sec.android.app.contacts.PhoneBookTopMenuActivity"
    }, {
      "com.android.contacts", "com.sec.android.app.contacts.PhoneBookSplitTopMenuActivity"
    }, {
      "com.android.contacts", "com.sec.android.app.contacts.ContactsEntryActivity"
    }, {
      "com.android.contacts", "com.android.contacts.DialtactsContactsEntryActivity"
    }, {
      "com.android.contacts", "com.android.contacts.activities.ContactsFrontDoor"
    }, {
      "com.android.contacts", "com.android.contacts.activities.PeopleActivity"
    }, {
      "com.sonyericsson.android.socialphonebook", "com.sonyericsson.android.socialphonebook.LaunchActivity"
    }, {
      "com.sonyericsson.contacts", "com.sonyericsson.contacts.ContactTabActivity"
    }, {
      "com.motorola.blur.contacts", "com.motorola.blur.contacts.ViewIdentitiesFacetActivity"
    }, {
      "com.lenovo.ideafriend", "com.lenovo.ideafriend.alias.PeopleActivity"
    }
  };

  /**
   * Table for isCamera. Several packages appear with more than one accepted class.
   */
  private static final String[][] cameraComponents = {
    {
      "com.android.camera", "com.android.camera.CameraEntry"
    }, {
      "com.android.camera", "com.android.camera.Camera"
    },{
        "com.android.camera", "com.android.camera.CameraLoading"
    }, {
      "com.sec.android.app.camera", "com.sec.android.app.camera.Camera"
    }, {
      "com.google.android.camera", "com.android.camera.Camera"
    }, {
      "com.lge.camera", "com.lge.camera.CameraApp"
    }, {
      "com.lge.camera", "com.lge.camera.CameraMain"
    }, {
      "com.android.lgecamera", "com.android.lgecamera.ArcCamera"
    }, {
      "com.android.lgecamera", "com.android.lgecamera.CameraLoading"
    }, {
      "com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"
    }, {
      "com.sonyericsson.camera", "com.sonyericsson.camera.photo.Camera"
    }, {
      "com.motorola.Camera", "com.motorola.Camera.Camera"
    }, {
      "com.miui.camera", "com.miui.camera.Camera"
    }, {
      "com.mediatek.camera", "com.mediatek.camera.LaunchCamera"
    }, {
      "com.pantech.app.camera", "com.pantech.app.camera.Camera"
    }, {
      "com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"
    }, {
      "com.android.gallery3d", "com.android.camera.CameraLauncher"
    }, {
      "com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"
    }, {
      "com.google.android.GoogleCamera", "com.android.camera.CameraLauncher"
    }
  };

  /**
   * Table for isStock, with two exact pairs.
   */
  private static final String[][] stockComponents = {
    {
      "com.htc.android.Stock", "com.htc.android.Stock.StockWidget"
    }, {
      "com.htc.stock", "com.htc.stock.ui.HomeActivity"
    }
  };

  /**
   * Table for isMusicPlayer. A hit stores only the package in musicChoice.
   */
  private static final String[][] musicComponents = {
    {
      "com.android.music", "com.android.music.list.activity.MpMainTabActivity"
    }, {
      "com.htc.music", "com.htc.music.browserlayer.MusicBrowserTabActivity"
    }, {
      "com.htc.music", "com.htc.music.HtcMusic"
    }, {
      "com.show.player", "com.show.player.PlayerActivity"
    }, {
      "com.cricket.shima.handset.android.v1.muvemusic", "com.cricket.shima.handset.android.v1.muvemusic.ui.activities.Home"
    }, {
      "com.lenovo.music", "com.lenovo.music.ui.LeAppLoadingActivity"
    }, {
      "com.miui.player", "com.miui.player.ui.MusicBrowserActivity"
    }, {
      "com.sec.android.app.music", "com.sec.android.app.music.MusicActionTabActivity"
    }, {
      "com.sonyericsson.music", "com.sonyericsson.music.MusicActivity"
    }, {
      "com.google.android.music", "com.android.music.activitymanagement.TopLevelActivity"
    }
  };

  /**
   * Table for isSettings, matched by exact package and class.
   */
  private static final String[][] settingsComponents = {
    {
      "com.android.settings", "com.android.settings.framework.activity.HtcSettings"
    }, {
      "com.android.settings", "com.android.settings.Settings"
    }, {
      "com.pantech.app.skysettings", "com.pantech.app.skysettings.SKYSettings"
    }, {
      "com.android.settings", "com.android.settings.MiuiSettings"
    }, {
      "com.android.settings", "com.android.settings.SettingsTabActivity"
    }
  };

  /**
   * Table for isEmail. The {"com.lge.email", "*"} row accepts every class of that package through
   * the wildcard in matchesComponent.
   */
  private static final String[][] emailComponents = {
    {
      "com.android.email", "com.google.android.email"
    }, {
      "com.android.email", "com.android.email.activity.Welcome"
    }, {
      "com.google.android.email", "com.android.email.activity.Welcome"
    }, {
      "com.motorola.blur.email", "com.motorola.blur.email.mailbox.ViewFolderActivity"
    }, {
      "com.lge.email", "*"
    }, {
      "com.htc.android.mail", "com.htc.android.mail.MailListTab"
    }, {
      "com.lenovo.email", "com.android.email.activity.Welcome"
    }
  };
  /**
   * Table for isNotes, matched by exact package and class.
   */
  private static final String[][] notesComponents = {
    {
      "com.sec.android.app.memo", "com.sec.android.app.memo.Memo"
    }, {
      "com.sonyericsson.notes", "com.sonyericsson.notes.Notes"
    }, {
      "com.example.android.notepad", "com.example.android.notepad.NotesList"
    }, {
      "com.lge.memo", "com.lge.memo.MemoMain"
    }, {
      "com.miui.notes", "com.miui.notes.ui.NotesListActivity"
    }, {
      "com.pantech.app.notepad", "com.pantech.app.notepad.NoteMain"
    }, {
      "zte.com.cn.notepad", "zte.com.cn.notepad.NotesList"
    }
  };
  /**
   * Table for isGallery. A hit stores the full "package/class" key in galleryChoice.
   */
  private static final String[][] galleryComponents = {
    {
      "arcsoft.android.arcmediagallery", "arcsoft.android.arcmediagallery.ArcPictureGallery"
    }, {
      "com.sonyericsson.album", "com.sonyericsson.album.MainActivity"
    }, {
      "com.miui.gallery", "com.miui.gallery.app.Gallery"
    }, {
      "com.android.gallery3d", "com.android.gallery3d.app.Gallery"
    }, {
      "com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery"
    }, {
        "com.google.android.gallery3d", "com.android.gallery3d.app.GalleryActivity"
    }
  };
    
    
    
    /**
     * Package name chosen for email: set by an emailComponents hit or by the SENDTO mailto probe,
     * and "" when no candidate remains.
     */
    private String emailChoice;
    /**
     * Package that answered the GET_CONTENT image probe. It is kept apart from galleryChoice so
     * the probe runs at most once even while no gallery component has been accepted.
     */
    private String imageHandler;
    /**
     * Package name chosen for music: set by a table hit or by the API-level-dependent probe in
     * isMusicPlayer.
     */
    private String musicChoice;
    /**
     * Full "package/class" key of the accepted gallery activity. It stays null until a table hit
     * or a qualifying activity of imageHandler is seen.
     */
    private String galleryChoice; 
  public final boolean isDialer(String pkg, String className) {
    // Stays true only for the table-match branch; the else branch replaces it with a key
    // comparison.
    boolean isDialer = true;

    if (DefaultAppResolver.matchesComponent(pkg, className, dialerComponents))
      dialerChoice = pkg + "/" + className;
    else {
      // The DIAL probe is built once, with a tel URI as data, and collected in component mode so
      // that each activity is a separate key.
      if (dialerChoice == null) {
        HashSet managers = new HashSet();
        Intent intent = new Intent("android.intent.action.DIAL", null);
        intent.setData(Uri.parse("tel:+112341234"));
        collectResolvedActivities(managers, intent, true);
          // The choice is taken only when exactly one system component answers. Example: two
          // dialer activities give size 2, so dialerChoice becomes "" and afterwards only table
          // pairs count as dialers.
          if (managers.size() == 1)
              dialerChoice = (String)managers.iterator().next();
          else
              dialerChoice = "";
      }
      // Compares the full "package/class" key, so another activity of the same package does not
      // match.
      isDialer = dialerChoice.equals(pkg + "/" + className);
    }
    return isDialer;
  }
  public final boolean isGallery(String pkg, String className) {
    boolean isGallery = true;
    // A table hit sets the accepted component, which then overrides any probe result for later
    // non-table calls.
    if (matchesComponent(pkg, className, galleryComponents)){
      galleryChoice = pkg + "/" + className;
    } else {
        if (galleryChoice == null){
            if (imageHandler == null) {
                HashSet managers = new HashSet();
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                collectInstalledPackages(managers, intent);
                imageHandler = DefaultAppResolver.pickAndroidPackage(managers);
                // This specific package is blanked to "" so it can never be accepted as the
                // gallery.
                if (imageHandler.equals("com.android.fileexplorer")){
                    imageHandler = "";
                }
            }
            // The first non-table activity of the image handler whose class name, lowercased,
            // lacks "video" becomes galleryChoice. After that, only that exact component matches.
            // Example: with handler "p", ("p", "x.VideoList") returns false and leaves
            // galleryChoice null, then ("p", "x.Main") returns true and is cached.
            if (pkg.equals(imageHandler) && !(className.toLowerCase().contains("video"))){
                galleryChoice = pkg + "/" + className;
            } else {
                isGallery = false;
            }            
        } else {
            // Once a gallery component is known, only that exact "package/class" key matches; the
            // handler package alone no longer does.
            isGallery = galleryChoice.equals(pkg + "/" + className);
        }
    }
    return isGallery;
  }
  public final boolean isEmail(String pkg, String className) {
    boolean isEmail = false;
    // A table hit returns true and makes this package the email choice for later non-table calls.
    if (matchesComponent(pkg, className, emailComponents)) {
      emailChoice = pkg;
      isEmail = true;
    } else if (emailChoice == null) {
      HashSet managers = new HashSet();
      // The SENDTO probe runs only on the first non-table call. The package checked by isGmail is
      // removed from the candidates before one is picked.
      collectForAction(managers, "android.intent.action.SENDTO", Uri.parse("mailto:a@a.com"));
      managers.remove("com.google.android.gm");
      emailChoice = DefaultAppResolver.pickAndroidPackage(managers);
      isEmail = emailChoice.equals(pkg);
    } else {
      // Only the package is compared, so every activity of the chosen email package counts.
      isEmail = emailChoice.equals(pkg);
    }
    return isEmail;
  }
  public final boolean isMusicPlayer(String pkg, String className) {
    boolean isMusic = false;
    // A table hit returns true and stores just the package as the music choice.
    if (matchesComponent(pkg, className, musicComponents)) {
      musicChoice = pkg;
      isMusic= true;
    } else {
      if (musicChoice == null) {
        HashSet managers = new HashSet();
        if (Build.VERSION.SDK_INT >= 8) {
          collectForAction(managers, "android.intent.action.MUSIC_PLAYER", null);
        } else {
          Intent intent = new Intent("android.intent.action.VIEW", null);
          intent.setDataAndType(Uri.parse("file:///a.mp3"), "audio/*");
          collectInstalledPackages(managers, intent);
        }
        // Yields "" when no "com.android." system package answered, and then no non-table package
        // can match.
        musicChoice = pickAndroidPackage(managers);
      }
      // Only the package is compared, so any activity of the chosen music package counts.
      isMusic = musicChoice.equals(pkg);
    }
    return isMusic;
  }
  
    /**
     * Null arguments give false. Otherwise the activity must belong to this app's own package, and
     * its class name only needs to contain the substring.
     */
    public final boolean isLauncherSettings(String pkg, String className){
        boolean ret = false;
        if (pkg != null && className != null){
            if (pkg.equals(appContext.getPackageName()) && className.contains("SettingsActivity4Launcher")){
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Same pattern as isLauncherSettings: this app's package plus a substring test on the class
     * name, with false for null arguments.
     */
    public final boolean isRecommendActivity(String pkg, String className){
        boolean ret = false;
        if (pkg != null && className != null){
            if (pkg.equals(appContext.getPackageName()) && className.contains("RecommendActivity")){
                ret = true;
            }
        }
        return ret;
    }
    public final boolean isLauncherHome(String pkg, String className){
        boolean ret = false;
        if (pkg != null && className != null){
            // The home activity expected depends on Application.launcherType. When it is 1, a different
            // activity class counts as home.
            String className_tmp = "com.weldator.iosapp.kulauncher.Home";
            if(com.weldator.iosapp.kulauncher.Application.launcherType == 1){
                className_tmp = "com.weldator.iosapp.kulauncher.activity.GuideActivity";
            }
            // Unlike the substring checks above, the class name must equal the chosen home class
            // exactly.
            if (pkg.equals(appContext.getPackageName()) && className.equals(className_tmp)){
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Requires this app's own package and an exact class name, and returns false for null
     * arguments.
     */
    public final boolean isThemeStore(String pkg, String className){
        boolean ret = false;
        if (pkg != null && className != null){
            if (pkg.equals(appContext.getPackageName()) && className.equals("com.weldator.themestore.activity.ThemeActivity")){
                ret = true;
            }
        }
        return ret;
    }
}
/**
 * Classifies the default handler for various applications, and maintains the
 * current choices of default handler.
 */
