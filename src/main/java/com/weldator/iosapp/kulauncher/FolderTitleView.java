/*
 * View for showing and renaming a folder's title. show loads the folder's label into the edit box,
 * plays the show animation and sets the mode without animation. enterEditMode and exitEditMode
 * then switch between read-only mode 0 and editable mode 1 with a fade. Leaving edit mode or
 * dismissing the editor commits the typed title through renameFolder, which updates the folder's
 * label and, when Home is reachable, its stored record. onFinishInflate must have run before show,
 * since it looks up the child views every other method uses.
 */
package com.weldator.iosapp.kulauncher;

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

public class FolderTitleView extends FrameLayout {
	EditText titleEdit;
	private FrameLayout contentContainer;
	
	private Context context;
	private Handler handler = new Handler();
	
	private ItemGroup folderInfo;
	private String originalTitle;
	private Button confirmButton;
	
	/**
	 * 0 is read-only, with the confirm button and background transparent and disabled; 1 is
	 * editing. Starts at 0.
	 */
	private int mode = 0;
	private View backgroundView;

	public FolderTitleView(Context context) {
		super(context);
		init();
	}

	public FolderTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FolderTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void setMode(int mode, boolean animate) {
        // Nothing happens when the mode is unchanged, so switching to 0 while already in 0 neither
        // fades nor commits a rename.
        if (mode != this.mode) {
        	this.mode = mode;
    		if (this.mode == 0) {
        		if (animate) {
        			com.nineoldandroids.animation.ObjectAnimator anim1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(confirmButton,"alpha", new float[]{1.0F, 0.0F});
        			com.nineoldandroids.animation.ObjectAnimator anim2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(backgroundView,"alpha", new float[]{1.0F, 0.0F});
            		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
            		// Both fades run together, taking the background and confirm button from fully
            		// opaque to transparent.
            		set.play(anim2).with(anim1);
            		set.start();
        		}else {
        			confirmButton.setAlpha(0);
        			backgroundView.setAlpha(0);
        		}
        		confirmButton.setEnabled(false);
        		titleEdit.setEnabled(false);
        		// The rename uses the text as it stands at the moment edit mode is left.
        		renameFolder(originalTitle, titleEdit.getText().toString());
        	} else if (this.mode == 1) {
        		if (animate) {
        			com.nineoldandroids.animation.ObjectAnimator anim1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(confirmButton,"alpha", new float[]{0.0F, 1.0F});
        			com.nineoldandroids.animation.ObjectAnimator anim2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(backgroundView,"alpha", new float[]{0.0F, 1.0F});
        			com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        			set.play(anim2).with(anim1);
        			set.start();
        		}else {
        			confirmButton.setAlpha(1.0f);
        			backgroundView.setAlpha(1);
        		}
        		confirmButton.setEnabled(true);
        		titleEdit.setEnabled(true);
        	}
        }
    }
	/**
	 * A null title, an unchanged title, or one made only of whitespace restores the original label
	 * in the edit box; any other title relabels the folder. Example: original "Games" and typed "
	 * " trims to empty, so the box shows "Games" again.
	 */
	private void renameFolder(String originalTitle2, String currentTitle) {
		if (originalTitle2 == null || currentTitle == null
				|| originalTitle2.equals(currentTitle)
				|| currentTitle.trim().equals("")) {
			titleEdit.setText(originalTitle2);
        } else {
			((AppItem)folderInfo).setLabel(currentTitle);
            Home home = ((Application) Application.instance).getHome();
            // The stored record is renamed only when Home is reachable; otherwise only the
            // in-memory label changes.
            if (home != null) {
                home.shortcutDb.renameFolder(folderInfo,currentTitle);
            }
        }
	}

	private void init() {
		context = getContext();
	}
	
	private int getTrimTextLength() {
		return titleEdit.getText().toString().trim().length();
	}
	
	/**
	 * The rename starts right away rather than when the hide animation ends. The keyboard is
	 * hidden using the edit box's window token.
	 */
	public final void dismissEditor() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.folder_container_hide);
		animation.setAnimationListener(new HideOnAnimationEndListener(this));
		contentContainer.startAnimation(animation);
		renameFolder(originalTitle, titleEdit.getText().toString());
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
	}

	public final void show(boolean alertEditMode, ItemGroup folderTag) {
		this.folderInfo = folderTag;
		this.originalTitle = folderTag.getLabel();

		titleEdit.setText(originalTitle);
		// Places the cursor after the last character, so originalTitle must not be null here.
		titleEdit.setSelection(originalTitle.length());

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.folder_container_show);
		contentContainer.startAnimation(animation);
		this.setVisibility(VISIBLE);
		// Goes through setMode, so opening in mode 0 while already in mode 0 skips both the fade
		// and the rename.
		this.setMode(alertEditMode?1:0,false);
	}
	
    public final void enterEditMode() {
        this.setMode(1,true);
    }
    
    public final void exitEditMode() {
        this.setMode(0,true);
    }
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflates the title layout into this view itself, so the lookups below find its children.
		LayoutInflater.from(context).inflate(R.layout.folder_title, this);
		contentContainer = (FrameLayout) findViewById(R.id.folder_content_container);
		backgroundView = findViewById(R.id.background);
		titleEdit = (EditText) findViewById(R.id.folder_title);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// The edit box width is the screen width in pixels minus the side cell padding; e.g. a 720
		// px screen and 16 px padding give 704 px.
		titleEdit.setWidth(dm.widthPixels - (int )getResources().getDimension(R.dimen.workspace_cell_padding_side));
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new FolderTitleClearListener(this));
	}
}
