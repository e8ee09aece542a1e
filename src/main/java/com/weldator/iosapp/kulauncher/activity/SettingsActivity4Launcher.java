/*
 * Drives the launcher's settings screen. Each row view is wired to onClick, which opens the
 * matching screen or dialog. Two toggles go through onCheckedChanged: one switches the lock-screen
 * service and the other sends the user to the system home-app picker. onResume matches the
 * default-launcher toggle, the lock-screen row, the service and the admin row to the current
 * system and preference state. A receiver registered in onCreate and unregistered in onDestroy
 * refreshes the admin row on admin-status broadcasts. Helper listener classes keep a reference
 * back to this activity and read or clear its appContext, progressDialog and adminDialog fields.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.AnalyticsKeys;
import com.weldator.iosapp.kulauncher.ThemeHelper;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UmengUpdateHelper;
import com.weldator.iosapp.kulauncher.dialog.EffectChooserDialog;
import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.settings.LockscreenSettings;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity4Launcher extends TitleBarActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton defaultLauncherToggle;
    private ToggleButton lockScreenToggle;
    private View wallpaperItem;
    private View themeItem;
    private View effectItem;
    private View lockScreenItem;
    private View updateItem;
    private View updateBadge;
    private View aboutItem;
    private View feedbackItem;
    private LinearLayout defaultLauncherContainer;

    /**
     * Application context, set first in onCreate; the helper listeners and the rate-us launch use
     * it for toasts, preferences and system services.
     */
    Context appContext;
    /**
     * Set when a manual update check starts; UpdateListener hides it when the result comes back.
     */
    Dialog progressDialog;
    /**
     * Non-null while the admin dialog exists; DialogCancelListener clears it on cancel, and
     * onDestroy dismisses it if it is still set.
     */
    AlertDialog adminDialog;

    /**
     * Created by the field initializer, so it exists before any update check; it reports results
     * through this activity's fields.
     */
    private UmengUpdateListener updateListener = new UpdateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything below reads appContext, such as the update badge check.
        appContext = this.getApplicationContext();
        setContentView(R.layout.settings_screen);
        titleBarFor6 = titleBar;
        titleBarFor6.setLeftText(R.string.title_bar_left_settings);
        titleBarFor6.setTitleText(R.string.home_title);
        defaultLauncherContainer = (LinearLayout) findViewById(R.id.default_launcher_container);
        defaultLauncherToggle = (ToggleButton) findViewById(R.id.toggle_default_launcher);
        // onResume detaches and reattaches this listener around its own setChecked calls, so
        // matching the toggle to system state does not launch the home picker.
        defaultLauncherToggle.setOnCheckedChangeListener(this);

        lockScreenToggle = (ToggleButton) findViewById(R.id.toggle_lock_screen);
        // The initial state is set before the listener is attached, so this setChecked triggers no
        // callback.
        lockScreenToggle.setChecked(LockscreenSettings.isLockscreenEnabled(this));
        lockScreenToggle.setOnCheckedChangeListener(this);

        wallpaperItem = findViewById(R.id.item_wallpaper);
        wallpaperItem.setOnClickListener(this);
        effectItem = findViewById(R.id.item_effect);
        effectItem.setOnClickListener(this);
        themeItem = findViewById(R.id.item_theme);
        themeItem.setOnClickListener(this);

        lockScreenItem = findViewById(R.id.item_lock_screen);
        lockScreenItem.setOnClickListener(this);

        updateItem = findViewById(R.id.item_check_update);
        updateItem.setOnClickListener(this);
        updateBadge = findViewById(R.id.new_version_available);
        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
        updateBadge.setVisibility(ThemeHelper.hasUpdate(appContext) ? View.VISIBLE : View.INVISIBLE);

        aboutItem = findViewById(R.id.item_about_us);
        aboutItem.setOnClickListener(this);

        feedbackItem = findViewById(R.id.item_feedback);
        feedbackItem.setOnClickListener(this);

        rateItem = findViewById(R.id.item_rate_us);
        rateItem.setOnClickListener(this);

        adminItem = findViewById(R.id.item_device_admin);
        adminItem.setOnClickListener(this);

        liveWallpaperItem = findViewById(R.id.item_live_wallpaper);
        liveWallpaperItem.setOnClickListener(this);

        facebookItem = findViewById(R.id.item_facebook);
        facebookItem.setOnClickListener(this);

        // Admin-status broadcasts update the device-admin row for as long as this screen exists;
        // onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter("com.weldator.iosapp.AdminStatusChanger");
        registerReceiver(statusReceiver, intentFilter);
    }

    private void refreshLockScreenItem() {
        // Reads the same preference key that onCheckedChanged writes for the lock-screen toggle;
        // the default of false hides the row.
        boolean isLockEnabled = PreferenceHelper.getBoolean(appContext,
                "key_kulockscreen_enable", false);
        if (isLockEnabled) {
            lockScreenItem.setVisibility(View.VISIBLE);
        } else {
            lockScreenItem.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the item list for the live wallpaper dialog: the label of one specific installed
     * package, if present, followed by the built-in names from resources in array order. For
     * example, with that package installed and two built-in names, the result has three entries
     * with the package label first.
     */
    private String[] getWallpaperNames() {
        List<String> list = new ArrayList<String>();
        // Flag 0 asks for basic package info only; the loop checks every installed package for an
        // exact package-name match.
        List<PackageInfo> thirdPartyPkg = getPackageManager().getInstalledPackages(0);
        PackageInfo pkgInfo;
        for (int i = 0; i < thirdPartyPkg.size(); i++) {
            pkgInfo = thirdPartyPkg.get(i);
            String lable = pkgInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            if (pkgInfo.packageName.equals("com.op.weldator.launchertheme.ioswallpaper")) {
                list.add(lable);
            }
        }
        String[] builtinNames = getResources().getStringArray(
                R.array.live_wallpaper_builtin_names);
        for (String name : builtinNames) {
            list.add(name);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Resolves the HOME intent to its default activity and reports true only when that activity's
     * package name contains this app's package name.
     */
    private boolean isDefaultLauncher() {
        boolean b = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo defaultResolveInfo = this.getPackageManager()
                .resolveActivity(intent, 0);
        String defaultPackageName = "";
        if (defaultResolveInfo != null) {
            defaultPackageName = defaultResolveInfo.activityInfo.packageName;
        }
        if (defaultPackageName != null && defaultPackageName.contains(getPackageName())) {
            b = true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        if (v == wallpaperItem) {
            Intent intent = new Intent(this, ChooserForWpActivity.class);
            // Tells the chooser which screen it was opened from, under the key
            // key_start_choose_wp_from.
            intent.putExtra("key_start_choose_wp_from", "val_from_msettings");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == effectItem) {
            Intent intent = new Intent(this, EffectActivity.class);
            intent.putExtra("key_effect_from", "val_from_msettings");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == updateItem) {
            // The badge is hidden as soon as a manual check starts, although UpdateListener may
            // store the update flag as set again.
            updateBadge.setVisibility(View.INVISIBLE);
            String message = getResources().getString(R.string.checking_update);
            // Touching outside the dialog cancels it without stopping the check; UpdateListener
            // hides it only if it is still showing.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(true);
            pd.setMessage(message);
            progressDialog = pd;
            progressDialog.show();
            // The result arrives in UpdateListener.onUpdateReturned, which closes the dialog and
            // reports the outcome.
            UmengUpdateHelper.forceUpdate(this, updateListener);
            MobclickAgent.onEvent(AnalyticsKeys.context,
                    "ms_check_update");
        } else if (v == aboutItem) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            MobclickAgent.onEvent(AnalyticsKeys.context, "ms_about_us");
        } else if (v == feedbackItem) {
            FeedbackAgent agent = new FeedbackAgent(this);
            agent.startFeedbackActivity();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == lockScreenItem) {
            Intent lockIntent = new Intent(this, SettingsActivity.class);
            startActivity(lockIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == adminItem) {
            // OK removes the lock-screen device admin through AdminRemoveListener; the dialog can
            // be cancelled, and cancelling clears adminDialog.
            AdminRemoveListener listener = new AdminRemoveListener(this);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.app_keeping_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, listener);
            adminDialog = dialogBuilder.create();
            adminDialog.show();
            adminDialog.setOnCancelListener(new DialogCancelListener(this));
        } else if (v == rateItem) {
            // Opens the store page for this app's own package. NEW_TASK is required because the
            // launch goes through the application context rather than the activity, and a toast
            // appears when no app can handle the URI.
            final Uri uri = Uri.parse("market://details?id=" + getPackageName());
            final Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                appContext.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(appContext, "Sorry,Not able to open!",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == themeItem) {
            // NEW_TASK combined with CLEAR_TOP reuses a theme screen already in the task by
            // clearing the activities above it.
            final Intent iTheme = new Intent(this, ThemeActivity.class);
            iTheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iTheme);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == liveWallpaperItem) {
            // The item list is rebuilt from installed packages on each click, so a package
            // installed since the last click is included.
            EffectChooserDialog colChooserDialog = new EffectChooserDialog(this,
                    getString(R.string.live_wallpaper_list_title), -1,
                    getWallpaperNames(), 0);
            colChooserDialog.show();
            MobclickAgent.onEvent(AnalyticsKeys.context, "go_live_wallpaper_dialog");
        } else if (v == facebookItem) {
            final Uri uri = Uri.parse("http://www.facebook.com/pages/Example-Page/100000000000000?skip_nax_wizard=true");
            final Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
            // A failure to find a handler is ignored with no message, unlike the rate-us branch,
            // which shows a toast.
            facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(facebookIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == lockScreenToggle) {
            // The new state is stored before anything else, so refreshLockScreenItem and later
            // onResume calls read the updated value.
            PreferenceHelper.putBoolean(appContext,
                    "key_kulockscreen_enable", isChecked);
            // The service runs only while the toggle is enabled, and onResume starts it again each
            // time the screen returns with the preference on.
            if (isChecked) {
                Intent startIntent = new Intent(this, LockScreenService.class);
                startService(startIntent);
            } else {
                stopService(new Intent(this, LockScreenService.class));
            }
            refreshLockScreenItem();
            String eventId = isChecked ? "ms_start_lockscreen"
                    : "ms_stop_lockscreen";
            MobclickAgent.onEvent(AnalyticsKeys.context, eventId);
        } else if (buttonView == defaultLauncherToggle) {
            if (isChecked) {
                // If this app is already the default, turning the toggle on does nothing more;
                // otherwise the picker starts and this screen finishes.
                if (!isDefaultLauncher()) {
                    // Open the system chooser so the user can pick the home app
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    // Targets the platform's internal resolver activity by component, so the
                    // picker appears instead of HOME going straight to the current default.
                    intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(AnalyticsKeys.context,
                            "ms_set_default_launcher");
                }
            } else {
                // Turning the toggle off opens the picker only when Application.launcherType is 1;
                // for any other value the toggle stays unchecked until onResume sets it again.
                if(Application.launcherType == 1) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(AnalyticsKeys.context,
                            "set_not_default_launcher");
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detaching the listener stops the setChecked calls below from being treated as user
        // input, which would launch the home picker.
        defaultLauncherToggle.setOnCheckedChangeListener(null);
        // If this app is the default, type 1 shows the toggle checked and any other type hides the
        // whole row. If it is not the default, a type other than 1 shows the row, and the toggle
        // is unchecked for every type.
        if (isDefaultLauncher()) {
            if(Application.launcherType == 1){
                defaultLauncherToggle.setChecked(true);
            }else{
                defaultLauncherContainer.setVisibility(View.GONE);
            }
        } else {
            if(Application.launcherType != 1){
                defaultLauncherContainer.setVisibility(View.VISIBLE);
            }
            defaultLauncherToggle.setChecked(false);
        }
        defaultLauncherToggle.setOnCheckedChangeListener(this);
        refreshLockScreenItem();
        // Starts the lock-screen service on every resume while the preference is on; if the
        // service is already running, startService only delivers another start command.
        boolean isLockEnabled = PreferenceHelper.getBoolean(appContext,
                "key_kulockscreen_enable", false);
        if (isLockEnabled  ) {
            Intent startIntent = new Intent(this, LockScreenService.class);
            startService(startIntent);
        }

        // StatusReceiver also calls this when an admin-status broadcast arrives.
        refreshAdminItem();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure to unregister is swallowed so that the rest of the teardown still runs.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
        }
        // Dismisses an admin dialog that is still open, so it does not stay attached to the
        // destroyed activity's window.
        if (adminDialog != null) {
            adminDialog.dismiss();
        }
    }

    /**
     * Initialized as a field, before onCreate registers it.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);

    /**
     * Shows the admin row and its description text only while SettingsActivity.isAdminActive2
     * reports true; onResume and StatusReceiver call this.
     */
    final void refreshAdminItem() {
        if (SettingsActivity.isAdminActive2(this)) {
            adminItem.setVisibility(View.VISIBLE);
            findViewById(R.id.admin_desc_text).setVisibility(View.VISIBLE);
        } else {
            adminItem.setVisibility(View.GONE);
            findViewById(R.id.admin_desc_text).setVisibility(View.GONE);
        }
    }

    private View liveWallpaperItem;
    private View adminItem;
    private View rateItem;
    private View facebookItem;
    private iOS7SettingsTitleBar titleBarFor6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs an analytics event based on the current wallpaper. If no live wallpaper is set, it
        // logs one event. If a live wallpaper from this package is set, it logs another event with
        // the request code as its value. A live wallpaper from any other package logs nothing.
        WallpaperInfo curWallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (curWallpaperInfo == null) {
            MobclickAgent.onEvent(AnalyticsKeys.context, "choose_live_wallpaper");
        } else {
            if (curWallpaperInfo.getPackageName().equals(getPackageName())) {
                MobclickAgent.onEvent(AnalyticsKeys.context, "set_live_wallpaper", requestCode+"");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
