/*
 * Custom title bar view that inflates its own child layout into itself. It reads the styled
 * attributes once, in the three-argument constructor, and applies text, color and pixel size to a
 * left label and a title label. The left pane is hidden when no left text attribute is given, and
 * in this class only setOnLeftClickListener makes it visible again. Setters called after
 * construction write straight to the two child TextViews, while the fields keep only the values
 * read at construction.
 */
package com.weldator.iosapp.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.TitleBarStyleable;

public class iOS7SettingsTitleBar extends RelativeLayout {
	 private LayoutInflater inflater; 
	 private ColorStateList leftTextColor, titleColor;
	 private Context context;
	 private float leftTextSize, titleTextSize;
	 private LinearLayout LeftPane;
	 private String leftText,titleText,subtitleText;
	 private TextView leftTextView, titleTextView;
	 private View rootView;
	 
	 public iOS7SettingsTitleBar(Context context) {
		 this(context,null,0);
	}
	 
	 public iOS7SettingsTitleBar(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	 }
	 
	 /**
	  * Both shorter constructors end here, so inflating and reading attributes happen once per
	  * instance. Because the inflate attaches to this view, the returned rootView is this layout
	  * itself.
	  */
	 public iOS7SettingsTitleBar(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 this.context = context;
		 inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     rootView = inflater.inflate(2130837554, this, true);
		 
		 // Attributes are read by index into the styleable array: 0 left text, 1 subtitle, 2 left
		 // color, 3 left size, 4 title, 5 title color, 6 title size.
		 TypedArray ta = context.obtainStyledAttributes(attrs, TitleBarStyleable.iOS7SettingsTitleBar);
		 
		 leftTextColor = ta.getColorStateList(2);
		 // A missing color attribute yields null, so a color list from the app resources is used
		 // instead.
		 if(leftTextColor == null){
			 leftTextColor = getResources().getColorStateList(2131165253);
		 }
         
		 titleColor = ta.getColorStateList(5);
	     if(titleColor == null){
	    	 titleColor = getResources().getColorStateList(2131165241);
	     }
		
		 // The fallback is 15sp converted to pixels, which is 30 px at a scaled density of 2.0.
		 // getDimensionPixelSize also returns an attribute value in pixels, so both paths give
		 // pixels.
		 leftTextSize = ta.getDimensionPixelSize(3, spToPx(15));
	     
		 titleTextSize = ta.getDimensionPixelSize(6, spToPx(18));
	        
		 leftText = ta.getString(0);	
		 titleText = ta.getString(4);
		 subtitleText = ta.getString(1);

	     // All values are already copied into fields, so the TypedArray can be recycled before the
	     // views are set up.
	     ta.recycle();
	     
	     LeftPane = (LinearLayout)rootView.findViewById(R.id.left_pane);
	     leftTextView = (TextView)rootView.findViewById(R.id.left_text);
	     titleTextView = (TextView)rootView.findViewById(R.id.title);

	     // With no left text, the whole pane is removed from layout rather than left blank.
	     if (leftText == null) {
	    	 LeftPane.setVisibility(View.GONE);
    	 }
	     
	     leftTextView.setText(leftText);
	     leftTextView.setTextColor(leftTextColor);
	     leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);

	     titleTextView.setText(titleText);
	     titleTextView.setTextColor(titleColor);
	     titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);	     
	 }
	    
	 /**
	  * Converts using the display's scaled density and truncates toward zero, so 15sp at a scale
	  * of 1.33 gives 19.95, stored as 19.
	  */
	 private int spToPx(int sp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
     }
	    
	 public void setLeftText(int redId){
	       leftTextView.setText(redId);
	 }	    
	    
	 public void setLeftText(String s){
	       leftTextView.setText(s);
	 }	    

	 public void setLeftTextColor(int color){
	       leftTextView.setTextColor(color);
	 }	 	    
	    
	 /**
	  * The size is taken as raw pixels, not sp.
	  */
	 public void setLeftTextSize(float size){
	       leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	 }
	
	 /**
	  * Setting a listener shows the pane even if it was hidden for lacking left text.
	  */
	 public void setOnLeftClickListener(View.OnClickListener listener){
         LeftPane.setVisibility(View.VISIBLE);
         LeftPane.setOnClickListener(listener);
	 }
	 
	 public void setTitleColor(int color){
		titleTextView.setTextColor(color);
	 }	  
	    
	 public void setTitleSize(float size){
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	 }	        

	 public void setTitleText(int redId){
		titleTextView.setText(redId);
	 }
	    
	 public void setTitleText(String s){
	    titleTextView.setText(s);
	 }	
}
