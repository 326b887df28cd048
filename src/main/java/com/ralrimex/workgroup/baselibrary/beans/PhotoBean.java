/*
 * Wraps a contact's photo bytes and keeps the photo field and the inherited data15 slot in step
 * through the overridden setData15. setPhoto and both filling constructors route through
 * setData15.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

public class PhotoBean extends DataBean implements Serializable {
    public static final String MIME_TYPE = "vnd.android.cursor.item/photo";
    public static final String MIME1_TYPE = "vnd.android.cursor.item/phone_v2";
    private static final long serialVersionUID = 6041302119460012888L;

    private byte[] photo;

    public PhotoBean() {
        setMimeType(MIME_TYPE);
    }

    public PhotoBean(DataBean dataBean) {
        this();
        id = dataBean.id;
        packageName = dataBean.packageName;
        mimeType = dataBean.mimeType;
        rawContactID = dataBean.rawContactID;
        isPrimary = dataBean.isPrimary;
        isSuperPrimary = dataBean.isSuperPrimary;
        dataVersion = dataBean.dataVersion;
        // Only a non-null data15 is copied, otherwise photo stays null. The MIME type is still
        // replaced with the source row's value above.
        if (dataBean.getData15() != null) {
            photo = dataBean.getData15();
            setData15(photo);
        }
    }

    public PhotoBean(byte[] photo) {
        this();
        this.photo = photo;
        setData15(photo);
    }

    @Override
    public void setData15(byte[] data15) {
        super.setData15(data15);
        this.photo = data15;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
        setData15(photo);
    }

}
