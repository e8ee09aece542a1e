/*
 * Bottom dialog with a grid of six menu items, whose labels come from textIds and icons from
 * imageIds, paired by index. onCreate builds one map per item, passes the maps to MenuAdapter, and
 * wires item clicks, the dismiss view and the key listener. onItemClick starts the screen for the
 * tapped position and then closes the dialog. The constructor's context must be an Activity,
 * because several items cast it to call overridePendingTransition.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.weldator.iosapp.kulauncher.activity.ChooserForWpActivity;
import com.weldator.iosapp.kulauncher.activity.EffectActivity;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 菜单 点击
public final class MenuDialog extends BottomDialog implements AdapterView.OnItemClickListener{
	private MenuAdapter adapter;
	private List items;	
	private GridView gridView;	
	private final String imageKey = "imageKey";
	private final String textKey = "textKey";
	Context context2;
	// 文字
	private int[] textIds ={
		2131231112, 2131231073, 2131231080, 2131231132, 2131231074, 2131231075
	};
	/**
	 * Must be at least as long as textIds, since onCreate indexes both with one counter.
	 */
	private int[] imageIds = {
		2131427714, 2131427691, 2131427712, 2131427710, 2131427711, 2131427709
	};
	/*============== 有参构造 ===========*/
	public MenuDialog(Context context){
		this(context,(byte)0);
		this.context2 = context;
	}
		
	/*============== 有参构造 ===========*/
	private MenuDialog(Context context1, byte byte0) {
		super(context1, R.style.AppTheme_DialogBottom);				
		context2 = context1;
	}

	protected final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_layout);
		gridView = (GridView)findViewById(R.id.gridview);
		items = new ArrayList();
		
		// The order of items here fixes the grid positions that onItemClick's switch relies on.
		for(int i=0;i<textIds.length;i++){
			Map map = new HashMap();
			map.put(imageKey, imageIds[i]);
			map.put(textKey, context2.getResources().getString(textIds[i]));			
			items.add(map);
		}		
		adapter = new MenuAdapter(this, context2,items,new String[]{imageKey,textKey}, new int[] {R.id.image,R.id.text});		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.dismiss).setOnClickListener(new DismissClickListener(this));
		setOnKeyListener(new DismissKeyListener(this));
	}
	
	public final void show()
	{
		// The layout animation is set only after super.show(), because show() runs onCreate on
		// first display, and gridView is null until onCreate assigns it.
		super.show();
		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context2, R.anim.dialog_show_animation);
		gridView.setLayoutAnimation(controller);
	}	
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		switch(pos)
		{
		//壁纸
		case 0: {
			Intent intent = new Intent(context2, ChooserForWpActivity.class);
			intent.putExtra("key_start_choose_wp_from", "val_from_menu");
			// Flags are FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP.
			// overridePendingTransition must follow startActivity directly for the top-menu
			// transition to apply.
			intent.setFlags(0x14000000);
			context2.startActivity(intent);
			((Activity)context2).overridePendingTransition(R.anim.topmenu_enter, R.anim.topmenu_exit);
			break;
		}
		//特效
		case 1: {
			Intent intent = new Intent(context2, EffectActivity.class);
			intent.setFlags(0x14000000);
			intent.putExtra("key_effect_from", "val_from_menu");
			context2.startActivity(intent);
			((Activity)context2).overridePendingTransition(R.anim.topmenu_enter, R.anim.topmenu_exit);
			break;
		}
		//主题 Theme
		case 2: {
			// commit() writes the flag synchronously, so MenuAdapter stops showing this item's
			// tips marker the next time the grid is drawn.
			PreferenceManager.getDefaultSharedPreferences(context2).edit().putBoolean("conf_prompt_theme", false).commit();
			Intent intent = new Intent(context2, ThemeActivity.class);
			intent.setFlags(0x14000000);
			context2.startActivity(intent);
			((Activity)context2).overridePendingTransition(R.anim.topmenu_enter, R.anim.topmenu_exit);
			break;
		}
		//应用商店评分
		case 3: {
			// Opens the store page for this package. If no app handles the market URI, the
			// ActivityNotFoundException is caught and a toast is shown.
			Uri uri = Uri.parse("market://details?id=" + context2.getPackageName());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.addFlags(0x10000000);
			try {
				context2.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(context2, "Sorry,Not able to open!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		//系统设置
		case 4: {
			Intent intent = new Intent("android.settings.SETTINGS");
			// Flags are FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED. This item
			// overrides no transition and logs the m_sys_settings event.
			intent.setFlags(0x10200000);
			context2.startActivity(intent);
			MobclickAgent.onEvent(AnalyticsKeys.context, "m_sys_settings");
			break;
		}
		//桌面设置
		case 5: {
			Intent intent = new Intent(context2, SettingsActivity4Launcher.class);
			intent.setFlags(0x14000000);
			intent.putExtra("go_ms_from", "from_menu");
			context2.startActivity(intent);
			((Activity)context2).overridePendingTransition(R.anim.topmenu_enter, R.anim.topmenu_exit);
			break;
		}
		default:
			break;
		}
		// Reached for every position, including ones with no case, so any tap closes the menu.
		dismiss();
	}	
}
