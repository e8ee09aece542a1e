/*
 * Holds one theme from either source. Server entries built by ThemeLoader.loadOnlineThemes fill
 * the name, version, size, description, URLs and detail images, and are marked remote. Installed
 * themes built by loadLocalThemes fill the name, package name and preview resource names. Being
 * Serializable through BaseModel lets the fragments pass it to preview activities as an intent
 * extra.
 */
package com.weldator.themestore.model;

/**
 * 主题的信息
 * 
 *
 */
public final class ThemeInfo extends BaseModel {
	/** 主题名称 */
	private String name;
	/** 主题版本 */
	private String version;
	/** 主题包名*/
	private String packageName;
	/** 主题大小 */
	private String size;
	/** 主题预览图 */
	private String thumbnailUrl;
	/** 主题详细图 */
	private String[] images;
	/** 主题下载url */
	private String downloadUrl;
	/**设置/获取主题预览图**/
	private String preview;
	/**设置/获取详细主题预览图**/
	private String[] previewImages;
	
	/** 主题描述 */
	private String description;
	
	/**
	 * Starts false; only markRemote sets it, and ThemeLoader calls that for every server theme.
	 */
	private boolean remote = false;
	
	/**
	 * 设置当前主题描述
	 */
	public final void setDescription(String description) {
		this.description = description;
	}
	/**
	 * 设置当前主题图标url
	 * @param thumbnailUrl
	 */
	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	/**
	 * 获取详细主题预览图
	 */
	public final String[] getImages() {
		return images;
	}
	/**
	 * 设置当前主题详细截图url
	 * @param images
	 */
	public final void setImages(String[] images) {
		// Stores the given array itself, so later writes to it show through getImages.
		this.images = images;
	}
	/**
	 * 标记主题为网络主题
	 */
	public final void markRemote() {
		this.remote = true;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setVersion(String version) {
		this.version = version;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public final String getPackageName() {
		return packageName;
	}
	public final void setSize(String size) {
		this.size = size;
	}
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public final String getDownloadUrl() {
		return downloadUrl;
	}
	/**
	 * The main preview resource name; installed themes that declare none get "themepreview".
	 */
	public final void setPreview(String preview) {
		this.preview = preview;
	}
	public final String getPreview() {
		return preview;
	}
	public final void setPreviewImages(String[] previewImages) {
		// For installed themes these are the extra screenshot names after the main preview, or
		// null when the theme declares only one.
		this.previewImages = previewImages;
	}
	public final String[] getPreviewImages() {
		return previewImages;
	}

	
 
}
