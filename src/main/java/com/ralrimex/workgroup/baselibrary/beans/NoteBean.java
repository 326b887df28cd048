/*
 * Represents a contact note row whose text lives in data1. Because setData1 is overridden, writing
 * either the note or data1 updates both.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 备注
 */
public class NoteBean extends DataBean implements Serializable {
	public static final String MIME_TYPE = "vnd.android.cursor.item/note";
	private static final long serialVersionUID = 2298738252411220366L;

	private String note;

	public NoteBean() {
		super();
		setMimeType(MIME_TYPE);
	}

	/**
	 * Copies row metadata. Empty or null text is skipped, so note stays null.
	 */
	public NoteBean(DataBean d){
		this();
		this.id = d.id;
		this.packageName = d.packageName;
		this.mimeType = d.mimeType;
		this.rawContactID = d.rawContactID;
		this.isPrimary = d.isPrimary;
		this.isSuperPrimary = d.isSuperPrimary;
		this.dataVersion = d.dataVersion;

		if (!TextUtils.isEmpty(d.getData1())) {
			this.note = d.getData1();
			setData1(this.note);
		}
	}

	public NoteBean(String note) {
		this();
		this.note = note;
		setData1(this.note);
	}

	/**
	 * The override makes any write to data1, including the calls from the constructors and
	 * setNote, also set note.
	 */
	@Override
	public void setData1(String data1) {
		super.setData1(data1);
		this.note = data1;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
		setData1(this.note);
	}
}
