/*
 * Public fields only; the raw sizes and date sit beside their preformatted strings, and info holds
 * the installed package's data.
 */
package com.weldator.recommend.download.model;

import android.content.pm.PackageInfo;

/**
 * One row of tb_installed with its texts for display.
 */
public final class DownloadEntry {
	public int id;
	public String packageName;
	public int upgradable;
	public String newVersionName;
	public int newVersionCode;
	public long newAppSize;
	public long publishDate;
	public int isSmart;
	public String lmd5;
	public String tmd5;
	public long patchSize;
	public String newAppSizeText;
	public String publishDateText;
	public String patchSizeText;
	public PackageInfo info;
}
