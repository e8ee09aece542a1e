/*
 * Settings screen for three launcher effects: page animation, scene mode and edit-status effect.
 * Each effect has parallel label and value arrays from resources, a preference key, a clickable
 * row, a text view for the current label and a cached index. findSavedIndex turns the stored
 * preference into an array index and writes a default back when the stored value is empty or not
 * in the array. Row clicks open a dialog preset to the current index. onOptionSelected takes a
 * type (1 scene mode, 2 edit status, 3 page animation) and a value index, saves that value and
 * refreshes the shown label.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.ThemeHelper;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.EffectChooserDialog;
import com.weldator.iosapp.kulauncher.dialog.TransitionDialog;

import java.util.ArrayList;
import java.util.List;

public class EffectActivity extends TitleBarActivity implements View.OnClickListener {
	
	private String fromSource = "";

	private String[] pageAnimLabels;
	private String[] pageAnimValues;
	private String[] sceneModeLabels;
	private String[] sceneModeValues;
	private String[] editStatusLabels;
	private String[] editStatusValues;
	
	private int pageAnimIndex;
	private int sceneModeIndex;
	private int editStatusIndex;
	
	private View pageAnimRow;
	private View sceneModeRow;
	private View editStatusRow;
	
	private TextView pageAnimValue;
	private TextView sceneModeValue;
	private TextView editStatusValue;
	
	private iOS7SettingsTitleBar titleBar4;
	
		
	/**
	 * Returns the position of the saved value in list, scanning from the end. When the value is
	 * empty or not found, the key's default string is saved and looked up instead. The result is 0
	 * if that default is also absent or the key is not one of the three handled. Example: a saved
	 * page animation that was filtered out below API 14 is replaced by the iPhone default.
	 */
	private int findSavedIndex(String key,String[] list) {
		String value = ThemeHelper.getPreference(EffectActivity.this, key);
		String effectName = value;
		boolean known = false;
		if(!value.equals("") && list != null){
			for (int i = list.length - 1; i >= 0; --i) {
				if (list[i].equals(value)) {
					known = true;
					break;
				}
			}
		}
		//fall back to the default when the saved value is missing or unknown
		if(!known){
			if(key.equals("conf_page_anim")){
				effectName = this.getString(R.string.page_anim_iphone);
			}else if(key.equals("conf_scene_mode")){
				effectName = this.getString(R.string.scene_mode_direct);
			}else if(key.equals("conf_edit_status_ef")){
				effectName = this.getString(R.string.edit_effect_full);
			}
			value = effectName;
			saveSetting(key, value);
		}
				
		if (value != null && list != null) {
			for (int i = list.length - 1; i >= 0; --i) {
				if (list[i].equals(value)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	private void updateValueText(String key,String text){
		if(key.equals("conf_page_anim")){
			pageAnimValue.setText(text);
		}else if(key.equals("conf_scene_mode")){
			sceneModeValue.setText(text);
		}else if(key.equals("conf_edit_status_ef")){
			editStatusValue.setText(text);
		}
	}
	
	/**
	 * Writes only when the new value differs from the stored one, so unchanged choices cause no
	 * preference write.
	 */
	private void saveSetting(String key,String effectValue){
		
		String preValue = ThemeHelper.getPreference(EffectActivity.this,key);
		if(!effectValue.equals(preValue)){
			ThemeHelper.putPreference(EffectActivity.this, key,effectValue);
		}
	}
	
    /**
     * value indexes the chosen type's value array. After saving, the index is recomputed through
     * findSavedIndex rather than taken from value, so the label shown matches what was stored.
     * Type numbers other than 1, 2 and 3 change nothing.
     */
    public final void onOptionSelected(int type, int value) {
        String valName ="";

		if (type == 1) {
			saveSetting("conf_scene_mode",sceneModeValues[value].toString());
			sceneModeIndex = findSavedIndex("conf_scene_mode",sceneModeValues);
			valName=sceneModeLabels[sceneModeIndex];
			updateValueText("conf_scene_mode", valName);
		} else if (type == 2) {
			saveSetting("conf_edit_status_ef",editStatusValues[value].toString());
			editStatusIndex = findSavedIndex("conf_edit_status_ef",editStatusValues);
			valName=editStatusLabels[editStatusIndex];
			updateValueText("conf_edit_status_ef", valName);
		}
		else if (type == 3) {
			saveSetting("conf_page_anim",pageAnimValues[value].toString());
			pageAnimIndex = findSavedIndex("conf_page_anim",pageAnimValues);
			valName=pageAnimLabels[pageAnimIndex];
			updateValueText("conf_page_anim", valName);
			
		}
    }
	
	@Override
	public void onClick(View v) {
		// Page animation has its own TransitionDialog. The other two rows share
		// EffectChooserDialog, which gets the labels, the current index and a type number matching
		// the branches in onOptionSelected.
		if(v==pageAnimRow){
			int index = findSavedIndex("conf_page_anim",pageAnimValues);
			TransitionDialog animDialog = new TransitionDialog(this,index);
			animDialog.show();
		}else{
			String title = null;
    		int selected = 0;
			String[] choices = null;
			int type = 0;
			if (v == sceneModeRow) {
				title = getString(R.string.scene_mode_title);
				choices = sceneModeLabels;
				selected = findSavedIndex("conf_scene_mode",sceneModeValues);
				type = 1;
			} else if (v == editStatusRow) {
				title = getString(R.string.edit_effect);
				choices = editStatusLabels;
				selected = findSavedIndex("conf_edit_status_ef",editStatusValues);
				type = 2;
			}
		    
			// Only clicks on the scene-mode or edit-status rows set choices, so any other view
			// opens no dialog.
			if (choices != null) {
				EffectChooserDialog dialog = new EffectChooserDialog(this,  title, selected, choices, type);
				dialog.show();
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect_activity);
		
		Intent intent = this.getIntent();	
		if(intent!=null){
			fromSource = intent.getStringExtra("key_effect_from");
		}
		if(fromSource==null){
			fromSource="";
		}	
		
		Resources res = getResources();
		pageAnimLabels = res.getStringArray(R.array.edit_effect_page_anim_label);
		pageAnimValues = res.getStringArray(R.array.edit_effect_page_anim_value);
		
		// Below API 14 the super page animation is removed from both arrays. Labels and values are
		// filtered separately, each by its own resource string, so they stay index-aligned only if
		// each filter drops the matching entry.
		if(Build.VERSION.SDK_INT<14){
			List<String> tmpLabelList = new ArrayList<String>();
			String superPageAnim = getString(R.string.page_anim_super);
			for(String label : pageAnimLabels){
				if(!label.equals(superPageAnim)){
					tmpLabelList.add(label);
				}
			}
			pageAnimLabels = new String[tmpLabelList.size()];
			tmpLabelList.toArray(pageAnimLabels);
			
			List<String> tmpValueList = new ArrayList<String>();
			String superAnimValue = getString(R.string.page_anim_super_value);
			for(String value : pageAnimValues){
				if(!value.equals(superAnimValue)){
					tmpValueList.add(value);
				}
			}
			pageAnimValues = new String[tmpValueList.size()];
			tmpValueList.toArray(pageAnimValues);
		}
		sceneModeLabels = res.getStringArray(R.array.scene_mode_labels);
		sceneModeValues = res.getStringArray(R.array.scene_mode_values);
		
		editStatusLabels = res.getStringArray(R.array.edit_effect_labels);
		editStatusValues = res.getStringArray(R.array.edit_effect_values);
		
		titleBar4 = this.titleBar;
		titleBar4.setTitleText(R.string.effect_activity_title);
        if(fromSource.equals("val_from_menu")){
        	titleBar4.setLeftText(R.string.home_menu);
        }else if(fromSource.equals("val_from_msettings")){
            titleBar4.setLeftText(R.string.option_back_title);
        }
		
		pageAnimRow = findViewById(R.id.page_anim_row);
        pageAnimRow.setOnClickListener(this);
        
        sceneModeRow = findViewById(R.id.scene_mode_row);
        sceneModeRow.setOnClickListener(this);

        // Scene mode is shown only when Application.isAnimationsEnabled() is true, but its value is still loaded
        // below.
        sceneModeRow.setVisibility(Application.isAnimationsEnabled() ? View.VISIBLE : View.GONE);
        
        
        editStatusRow = findViewById(R.id.edit_effect_row);
        //with the ios7 app key, only the ios7 theme shows the edit effect entry
        if(Application.getAppLanguage().equals(this.getResources().getString(R.string.ios7_appkey))){
        	if(!(ThemeManager.getInstance().getCurrentPackage().equals("com.op.weldator.launchertheme.ios7"))){
        		editStatusRow.setVisibility(View.GONE);
        	}
        }
        editStatusRow.setOnClickListener(this);
                
        
        pageAnimValue = (TextView)findViewById(R.id.page_anim_value);
        sceneModeValue = (TextView)findViewById(R.id.scene_mode_value);
        editStatusValue = (TextView)findViewById(R.id.edit_effect_value);
                
        // Indices are computed only after the arrays are loaded and filtered. findSavedIndex may
        // also save defaults here when nothing valid is stored.
        pageAnimIndex = findSavedIndex("conf_page_anim",pageAnimValues);
        sceneModeIndex = findSavedIndex("conf_scene_mode",sceneModeValues);
        editStatusIndex = findSavedIndex("conf_edit_status_ef",editStatusValues);

        updateValueText("conf_page_anim", pageAnimLabels[pageAnimIndex]);
        updateValueText("conf_scene_mode", sceneModeLabels[sceneModeIndex]);
        updateValueText("conf_edit_status_ef", editStatusLabels[editStatusIndex]);
                
	}

	
}
