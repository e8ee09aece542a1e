/*
 * Four states for an item's download: normal, in progress, paused, finished.
 */
package com.weldator.iosapp.kulauncher;

public enum DownloadState {

	  Normal, Downloading, Pausing, Downloaded;
}
