/*
 * Represents one email entry of a contact as a DataBean whose generic slots hold the address in
 * data1, a numeric type in data2 and a custom label in data3. Each typed setter writes both its
 * own field and the matching slot. The overridden setData methods copy slot writes back into the
 * typed fields, so the two views stay in step whichever side is written.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

public class EmailBean extends DataBean implements ITypedData,Serializable {
	
	private static final long serialVersionUID = 696970872567065271L;
	
	/**
	 * Every constructor sets this as the mime type first. The copying constructor then replaces it
	 * with the source's mimeType.
	 */
	public static final String  MIME_TYPE = "vnd.android.cursor.item/email_v2";
	
	private String email;
	private int type;
	private String customTypeLabel;
	
    public EmailBean() {
        this.setMimeType(MIME_TYPE);
    }
    
    /**
     * Copies the shared fields, then takes data1 and data2 only when they are non-empty. data3 is
     * kept only when the type is still 0: data2 "2" with data3 "Work" leaves the label null, while
     * an empty data2 leaves the type at 0 and keeps "Work".
     */
    public EmailBean(DataBean databean) {
        this();
        this.id=databean.id;
        this.packageName=databean.packageName;
        this.mimeType=databean.mimeType;
        this.rawContactID=databean.rawContactID;
        this.isPrimary=databean.isPrimary;
        this.isSuperPrimary=databean.isSuperPrimary;
        this.dataVersion=databean.dataVersion;
        if (!TextUtils.isEmpty(databean.getData1())) {
        	this.email = databean.getData1();
            setData1(this.email);
        }
        if (!TextUtils.isEmpty(databean.getData2())) {
            this.type=StringUtil.parseInt(databean.getData2());
            // Writes the parsed int back as its decimal text, so data2 holds the same number that
            // getType returns.
            setData2(Integer.toString(this.type));
        }
        if (this.type==0 && !TextUtils.isEmpty(databean.getData3())) {
            this.customTypeLabel=databean.getData3();
            setData3(this.customTypeLabel);
        }
    }
    
    public EmailBean(String email,int type,String label) {
        this();
        this.email=email;
        this.type=type;
        this.customTypeLabel=label;
        setData1(email);
        setData2(Integer.toString(type));
        setData3(label);
    }
    
    @Override
    public void setData1(String data) {
        super.setData1(data);
        this.email=data;
    }
    @Override
    public void setData2(String data) {
        super.setData2(data);
        // The slot is parsed on every write, so getType always matches the last value given to
        // data2.
        this.type=StringUtil.parseInt(data);
    }
    
    @Override
    public void setData3(String data) {
        super.setData3(data);
        this.customTypeLabel=data;
    }
    
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
        setData1(email);
	}

	@Override
	public int getType() {		
		return this.type;
	}

	@Override
	public void setType(int type) {
		this.type=type;
        setData2(Integer.toString(type));
	}

	@Override
	public String getCustomTypeLabel() {
		return this.customTypeLabel;
	}

	@Override
	public void setCustomTypeLabel(String customeTypeLabel) {
		this.customTypeLabel = customeTypeLabel;
        setData3(customeTypeLabel);
	}

	
}
