/*
 * Keeps one static string; setValue accepts null, but getValue replaces a stored null with an
 * empty string before returning it.
 */
package com.weldator.themestore;

public final class CurrentStringHolder {
	private static String value="";
	
	public static String getValue() {
		if(value==null) {
			value="";
		}
		return value;
	}
	
	public static void setValue(String value) {
		CurrentStringHolder.value = value;
	}
	
	
}
