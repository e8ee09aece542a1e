/*
 * Shows three launcher effect settings (page animation, scene mode, edit status) and lets the user
 * pick each one from a single-choice dialog. Each setting is stored as a string in the default
 * SharedPreferences and mapped to an index into parallel value and label arrays loaded from
 * resources. onCreate loads the arrays, sets up the title bar and rows, then calls
 * refreshSelections to show the current labels. Tapping a row opens a dialog on the stored choice.
 * applySelection writes the value at the current index field back to preferences and refreshes the
 * labels. Each launch also records an analytics event tagged with the screen's source.
 */
package com.weldator.iosbxapp.kulauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosbxapp.lockscreen.widget.iOS7SettingsTitleBar;

import java.util.HashMap;

public class EffectActivity extends BaseActivity2 implements View.OnClickListener {
    // 滑动效果
    int pageAnimIndex;
    private String[] pageAnimLabels;
    /**
     * The values arrays are parallel to the labels arrays: index i of a values array is what gets
     * stored, and index i of the matching labels array is what gets shown.
     */
    String[] pageAnimValues;
    private View pageAnimRow;
    private TextView pageAnimText;

    // 场景模式
    int sceneModeIndex;
    private String[] sceneModeLabels;
    String[] sceneModeValues;
    private View sceneModeRow;
    private TextView sceneModeText;

    // 编辑状态
    int editStatusIndex;
    private String[] editStatusLabels;
    String[] editStatusValues;
    private View editStatusRow;
    private TextView editStatusText;

    private iOS7SettingsTitleBar titleBarView;
    private Dialog choiceDialog;
    /**
     * Set from the launching intent and never null after onCreate, so the equals calls below are
     * safe to make on it.
     */
    private String fromSource = "";// 标识从哪来

    /**
     * Returns the position of the stored value for key within values. A missing or unknown stored
     * value is first replaced by that key's resource default, which is also saved. A value that is
     * still absent from the array yields 0.
     */
    private int findSelectedIndex(String key, String[] values) {
        String val = getPref(key);
        // An empty stored string means the key was never written, because getPref returns "" when
        // the key is missing.
        if (val.equals("") || findInArray(values, val) == null) {
            if(key.equals("conf_page_anim")) {
                val = getString(R.string.page_animtion_default_value);
            } else if(key.equals("conf_scene_mode")) {
                val = getString(R.string.scene_mode_default_value);
            } else if(key.equals("conf_edit_status_ef")) {
                val = getString(R.string.edit_status_default_value);
            }
            // For a key other than the three known ones, val keeps the stored string, which may be
            // empty, and that string is saved unchanged.
            savePref(key, val);
        }
        if (val != null && values != null) {
            // Scans from the end, so if a value appears twice the later index wins. For example,
            // values {"a","b","c"} with stored "b" returns 1.
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i].equals(val)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the matching element of values, or null when target or values is null or no element
     * matches.
     */
    private String findInArray(String[] values, String target) {
        if (target != null && values != null) {
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i].equals(target)) {
                    return values[i];
                }
            }
        }
        return null;
    }

    private String getPref(String key) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        return p.getString(key, "");
    }

    /**
     * Both lookups can write defaults to preferences. Each label array must be at least as long as
     * its values array, because the label is read at the value's index.
     */
    final void refreshSelections() {
        pageAnimIndex = findSelectedIndex("conf_page_anim", pageAnimValues);
        sceneModeIndex = findSelectedIndex("conf_scene_mode", sceneModeValues);
        editStatusIndex = findSelectedIndex("conf_edit_status_ef", editStatusValues);
        pageAnimText.setText(pageAnimLabels[pageAnimIndex]);
        sceneModeText.setText(sceneModeLabels[sceneModeIndex]);
        editStatusText.setText(editStatusLabels[editStatusIndex]);
    }

    // 保存当前选中项的值并刷新显示
    static void applySelection(EffectActivity activity, String key) {
        // The value is taken at the index field (pageAnimIndex and the others), so that field must
        // already hold the new choice when this runs. An unknown key saves nothing and only
        // refreshes the labels.
        if (key.equals("conf_page_anim")) {
            activity.savePref("conf_page_anim", activity.pageAnimValues[activity.pageAnimIndex].toString());
        } else if (key.equals("conf_scene_mode")) {
            activity.savePref("conf_scene_mode", activity.sceneModeValues[activity.sceneModeIndex].toString());
        } else if (key.equals("conf_edit_status_ef")) {
            activity.savePref("conf_edit_status_ef", activity.editStatusValues[activity.editStatusIndex].toString());
        }
        activity.refreshSelections();
    }

    /**
     * Skips the write when the stored value already equals the new one. commit() writes
     * synchronously, so a following getPref sees the new value at once.
     */
    final void savePref(String key, String value) {
        if (value.equals(getPref(key))) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, value).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and the following check turns that
        // into "".
        if (intent != null) {
            fromSource = intent.getStringExtra("key_effect_from");
        }
        if (fromSource == null) {
            fromSource = "";
        }

        // 统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key_effect_from", fromSource);
        ActivityHolder.recordEvent("effect", map);

        Resources res = getResources();
        pageAnimLabels = res.getStringArray(R.array.page_animtion_labels);
        pageAnimValues = res.getStringArray(R.array.page_animtion_values);
        sceneModeLabels = res.getStringArray(R.array.scene_mode_labels);
        sceneModeValues = res.getStringArray(R.array.scene_mode_values);
        editStatusLabels = res.getStringArray(R.array.edit_status_labels);
        editStatusValues = res.getStringArray(R.array.edit_status_values);

        // titleBar is inherited from BaseActivity2. The left text is set only for the two known
        // sources, and any other source keeps the title bar's own left text.
        titleBarView = titleBar;
        titleBarView.setTitleText(R.string.title_gather_effect);
        if (fromSource.equals("val_from_menu")) {
            titleBarView.setLeftText(R.string.title_back_text);
        } else if (fromSource.equals("val_from_msettings")) {
            titleBarView.setLeftText(R.string.title_settings);
        }

        pageAnimRow = findViewById(R.id.ip_page_animtion_line);
        pageAnimRow.setOnClickListener(this);
        sceneModeRow = findViewById(R.id.ip_scene_mode_line);
        sceneModeRow.setOnClickListener(this);
        // The scene mode row is shown only when Application.isHighApi() is true; otherwise it is
        // GONE and takes no space.
        sceneModeRow.setVisibility(Application.isHighApi() ? View.VISIBLE : View.GONE);
        editStatusRow = findViewById(R.id.ip_edit_status_line);
        // The edit status row is hidden when the default title equals this app's name. It still
        // gets a click listener either way.
        if(Application.getDefaultTitle().equals(getResources().getString(R.string.app_name))) {
            editStatusRow.setVisibility(View.GONE);
        }
        editStatusRow.setOnClickListener(this);

        pageAnimText = (TextView) findViewById(R.id.ip_page_animation_text);
        sceneModeText = (TextView) findViewById(R.id.ip_scene_mode_text);
        editStatusText = (TextView) findViewById(R.id.ip_edit_status_text);
        // Must run after the three TextViews are looked up, since it writes labels into them.
        refreshSelections();
    }

    @Override
    public void onClick(View view) {
        String item = null;
        String[] labels = null;
        int selected = 0;
        // The three branches differ only in key, title and arrays. The preselected item comes from
        // preferences, not from the index field, so the dialog always opens on the stored value.
        // The same choice listener handles both item taps and the cancel button.
        if (view == pageAnimRow) {
            item = "conf_page_anim";
            String title = getString(R.string.gather_page_animation);
            labels = pageAnimLabels;
            selected = findSelectedIndex("conf_page_anim", pageAnimValues);
            PreferenceChoiceListener cl = new PreferenceChoiceListener(this, item);
            PreferenceDismissListener dismis = new PreferenceDismissListener(this, item);
            choiceDialog = new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(labels, selected, cl)
                    .setNegativeButton(R.string.dialog_cancel, cl).create();
            // choiceDialog keeps only the most recently shown dialog.
            choiceDialog.setOnDismissListener(dismis);
            choiceDialog.show();
        } else if (view == sceneModeRow) {
            item = "conf_scene_mode";
            String title = getString(R.string.gather_scene_mode);
            labels = sceneModeLabels;
            selected = findSelectedIndex("conf_scene_mode", sceneModeValues);
            PreferenceChoiceListener cl = new PreferenceChoiceListener(this, item);
            PreferenceDismissListener dismis = new PreferenceDismissListener(this, item);
            choiceDialog = new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(labels, selected, cl)
                    .setNegativeButton(R.string.dialog_cancel, cl).create();
            choiceDialog.setOnDismissListener(dismis);
            choiceDialog.show();
        } else if (view == editStatusRow) {
            item = "conf_edit_status_ef";
            String title = getString(R.string.gather_edit_status);
            labels = editStatusLabels;
            selected = findSelectedIndex("conf_edit_status_ef", editStatusValues);
            PreferenceChoiceListener cl = new PreferenceChoiceListener(this, item);
            PreferenceDismissListener dismis = new PreferenceDismissListener(this, item);
            choiceDialog = new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(labels, selected, cl)
                    .setNegativeButton(R.string.dialog_cancel, cl).create();
            choiceDialog.setOnDismissListener(dismis);
            choiceDialog.show();
        }


    }
}
