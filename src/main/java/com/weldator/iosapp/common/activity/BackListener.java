/*
 * Empty marker interface; TitleBarActivity keeps one in a field.
 */
package com.weldator.iosapp.common.activity;

public abstract interface BackListener
{
}
