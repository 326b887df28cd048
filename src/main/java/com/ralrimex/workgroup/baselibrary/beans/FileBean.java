/*
 * Carries the details of one file or media item: ids, two timestamps, three paths, a type, display
 * text and, for apps, a PackageInfo. It has no logic beyond getters and setters. Each value is
 * stored exactly as passed, and nothing ties one field to another, so callers must keep related
 * fields consistent.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.content.pm.PackageInfo;

import java.io.Serializable;

public class FileBean implements Serializable {

	private static final long serialVersionUID = -1339609528342662488L;

	/**
	 * These are plain longs, and no unit is set here. dateString is stored separately and is never
	 * derived from date.
	 */
	private long date;

	private long modifydate;

	private long id;

	private String thunmId;

	/**
	 * fileType is a number and type is a string; they are set independently, and nothing here
	 * keeps them in agreement.
	 */
	private long fileType;

	private String title;

	/**
	 * The thumbnail, source and local copy paths are three separate values, and none is filled
	 * from another.
	 */
	private String thumbtailsPath;

	private String originalPath;

	private String localCachePath;

	private String type;
	/**
	 * 歌手
	 */
	private String artist;

	private String displayName;

	/**
	 * Stored as given; nothing in this class computes or uses it for ordering.
	 */
	private String sortKey;
	/**
	 * 时间字符串
	 */
	private String dateString;
	
	private PackageInfo appInfo;
	
	/**
	 * Starts false; its getter is named isIsinnerfile.
	 */
	private boolean isinnerfile;
	
	public boolean isIsinnerfile() {
		return isinnerfile;
	}

	public void setIsinnerfile(boolean isinnerfile) {
		this.isinnerfile = isinnerfile;
	}

	public PackageInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(PackageInfo appInfo) {
		this.appInfo = appInfo;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getModifydate() {
		return modifydate;
	}

	public void setModifydate(long modifydate) {
		this.modifydate = modifydate;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getThunmId() {
		return thunmId;
	}

	public void setThunmId(String thunmId) {
		this.thunmId = thunmId;
	}

	public long getFileType() {
		return fileType;
	}

	public void setFileType(long fileType) {
		this.fileType = fileType;
	}

	public String getThumbtailsPath() {
		return thumbtailsPath;
	}

	public void setThumbtailsPath(String thumbtailsPath) {
		this.thumbtailsPath = thumbtailsPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getLocalCachePath() {
		return localCachePath;
	}

	public void setLocalCachePath(String localCachePath) {
		this.localCachePath = localCachePath;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

}
