/*
 * Notified from SearchTask.onPreExecute, before the background search begins.
 */
package com.weldator.iosapp.kulauncher;

public interface SearchStartListener
{

    public abstract void onSearchStart();
}
