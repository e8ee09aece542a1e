/*
 * Holds named int constants, one public static final field per attribute name, with no methods or
 * state. The 35 values fill the run 2130771968 to 2130772002 with each number used exactly once,
 * but the fields are declared out of numeric order, so a new entry must take an unused number
 * rather than follow the value on the line above it. Because they are literal static finals, the
 * compiler copies them into any class that refers to them, so changing a value means recompiling
 * those classes.
 */
package com.weldator.themestore;

public final class AttrResources {
	
	public static final int adapterViewBackground=2130771968;	
	public static final int vpiLinePageIndicatorStyle=2130771974;

	public static final int selectedColor=2130771979;
	public static final int strokeWidth=2130771980;
	
	public static final int unselectedColor=2130771981;
	public static final int pageColor=2130771983;
	public static final int lineWidth=2130771987;
	public static final int clipPadding = 2130771989;
	public static final int footerColor = 2130771990;
	public static final int footerLineHeight = 2130771991;
	public static final int footerIndicatorStyle = 2130771992;
	public static final int footerIndicatorHeight = 2130771993;
	
	public static final int footerIndicatorUnderlinePadding = 2130771994;
	public static final int footerPadding = 2130771995;
	
	public static final int selectedBold = 2130771997;
	public static final int titlePadding = 2130771998;
	public static final int topPadding = 2130771999;
	/**
	 * From here the declarations jump back to the lower end of the run (2130771972, 2130771969 and
	 * so on), filling the numbers skipped above; 2130772000 to 2130772002 close the run at the end
	 * of the class.
	 */
	public static final int vpiCirclePageIndicatorStyle = 2130771972;

	public static final int headerBackground=2130771969;
	public static final int headerTextColor=2130771970;
	public static final int vpiIconPageIndicatorStyle=2130771973;
	public static final int vpiTitlePageIndicatorStyle=2130771975;
	public static final int vpiTabPageIndicatorStyle=2130771976;
	public static final int vpiUnderlinePageIndicatorStyle=2130771977;
	public static final int mode = 2130771971;
	public static final int centered=2130771978;
	public static final int fillColor = 2130771982;
	public static final int radius = 2130771984;
	public static final int snap = 2130771985;
	public static final int strokeColor=2130771986;
	
	public static final int gapWidth = 2130771988;
	public static final int linePosition = 2130771996;
	public static final int fades = 2130772000;
	public static final int fadeDelay=2130772001;
	public static final int fadeLength=2130772002;
}
