/*
 * Edits a folder's title in place over the folder view. showEditor loads the folder's title into
 * the EditText and fades the container in. setEditState switches between editing (1) and idle (0)
 * by fading the confirm button and fade view and enabling or disabling the controls. Leaving edit
 * mode, or calling hideEditor, passes the typed text to commitTitle. commitTitle keeps the
 * original title unless the new one is non-blank and different; otherwise it writes the new title
 * to the folder item and the icon database. The child views exist only after onFinishInflate, so
 * the editor methods need an inflated view.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * A wrapper for <code>EditText</code> when editing a folder
 * </p>
 */
public class FolderTitleView extends FrameLayout {
	private Context context;
	private FrameLayout animatedContainer;
	private Button confirmButton;
	private View fadeView;
	EditText titleEdit;
	private FolderInfo folderInfo;
	private Handler handler = new Handler();
	private String originalTitle;
	/**
	 * 0 = idle, 1 = editing. setEditState does nothing when asked for the state it is already in.
	 */
	private int editState = 0;

	public FolderTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public FolderTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FolderTitleView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Animate into the editing state
	 */
	public final void showAnimated() {
		setEditState(1, true);
	}

	/**
	 * Animate out of the editing state
	 */
	public final void hideAnimated() {
		setEditState(0, true);
	}

	/**
	 * Animate to show the editor
	 * 
	 * @param state
	 *            0:false 1:true
	 * @param animate
	 *            Boolean
	 */
	private void setEditState(int state, boolean animate) {
		if (state != editState) {
			editState = state;
			if (editState == 0) {
				if (animate) {
					// Going idle fades the confirm button and fade view out, or sets their alpha
					// to 0 at once when not animated. It then disables both controls and commits
					// whatever text is in the field.
					com.e.a.q anim1 = com.e.a.q.a(confirmButton, "alpha",
							new float[] { 1f, 0f });
					com.e.a.q anim2 = com.e.a.q.a(fadeView, "alpha",
							new float[] { 1f, 0f });
					com.e.a.d set = new com.e.a.d();
					set.a(anim2).a(anim1);
					set.a();
				} else {
					confirmButton.setAlpha(0f);
					fadeView.setAlpha(0f);
				}
				confirmButton.setEnabled(false);
				titleEdit.setEnabled(false);
				commitTitle(originalTitle, titleEdit.getText().toString());
			} else if (editState == 1) {
				// Going into editing reverses the idle step: both views become opaque and the
				// button and field are enabled again.
				if (animate) {
					com.e.a.q anim1 = com.e.a.q.a(confirmButton, "alpha",
							new float[] { 0f, 1f });
					com.e.a.q anim2 = com.e.a.q.a(fadeView, "alpha",
							new float[] { 0f, 1f });
					com.e.a.d set = new com.e.a.d();
					set.a(anim2).a(anim1);
					set.a();
				} else {
					confirmButton.setAlpha(1f);
					fadeView.setAlpha(1f);
				}
				confirmButton.setEnabled(true);
				titleEdit.setEnabled(true);
			}
		}
	}

	/**
	 * Save title to database
	 * 
	 * @param title
	 */
	private void commitTitle(final String oldTitle, final String title) {
		// A null, unchanged or blank title restores the old text and stops. For example, "   "
		// trims to "" and is rejected. A null oldTitle also leaves the field empty.
		if (oldTitle == null || title == null || oldTitle.equals(title)
				|| title.trim().equals("")) {
			titleEdit.setText(oldTitle);
			return;
		}
		// folderInfo must actually be a LauncherItem, or this cast throws ClassCastException.
		final LauncherItem folder = (LauncherItem) folderInfo;
		folder.setTitle(title);

		// 数据库
		Application app = (Application) Application.instance;
		Home home = app.getHome();
		// The in-memory title is already changed above, but the database write and rename event
		// happen only when a Home is available.
		if (home != null) {
			home.iconDatabase.updateTitle(folderInfo, title);
			MobclickAgent.onEvent(ActivityHolder.context, "f_rename");
		}

	}

	private void initViews() {
		context = getContext();
	}

	/**
	 * Get length of the text without spaces
	 * 
	 * @return int
	 */
	private int getTrimTextLength() {
		// Counts characters after trimming the ends, so "  ab " gives 2.
		return titleEdit.getText().toString().trim().length();
	}

	/**
	 * Hide the animation for the editor and the keyboard
	 */

	public final void hideEditor() {
		// The fade-out finishes asynchronously through the listener, while the title is committed
		// and the keyboard hidden right away.
		Animation fadeout = AnimationUtils.loadAnimation(context,
				R.anim.alpha_hide);
		fadeout.setAnimationListener(new __kuu_FolderAnimationListener(this));
		animatedContainer.startAnimation(fadeout);
		String title = titleEdit.getText().toString();
		commitTitle(originalTitle, title);

		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
	}

	/**
	 * Show the animation for the editor
	 * 
	 * @param folderInfo
	 *            FolderInfo
	 */
	public final void showEditor(boolean animated, FolderInfo folderInfo) {
		// folderInfo.getTitle() must be non-null, because its length positions the cursor at the
		// end of the text.
		this.folderInfo = folderInfo;
		originalTitle = folderInfo.getTitle();
		titleEdit.setText(originalTitle);
		titleEdit.setSelection(originalTitle.length());
		Animation fadein = AnimationUtils.loadAnimation(context,
				R.anim.alpha_show);
		animatedContainer.startAnimation(fadein);
		setVisibility(View.VISIBLE);

		// The animated flag chooses the target state here (true means editing, false means idle),
		// and the switch is always applied without animation.
		setEditState(animated ? 1 : 0, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflates the layout into this view. Every child field is null until this has run.
		// context was already set by initViews in the constructor.
		LayoutInflater.from(context).inflate(R.layout.folder_title, this);
		animatedContainer = (FrameLayout) findViewById(R.id.title_container);
		fadeView = findViewById(R.id.title_fade);
		titleEdit = (EditText) findViewById(R.id.title);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Makes the title field as wide as the screen minus a margin dimension; for example, a 720
		// px screen with a 40 px dimension gives 680 px.
		int textWidth = dm.widthPixels
				- (int) getResources().getDimension(R.dimen.ip_14_centent_space);
		titleEdit.setWidth(textWidth);
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new __kuu_FolderConfirmClickListener(this));
	} 
}
