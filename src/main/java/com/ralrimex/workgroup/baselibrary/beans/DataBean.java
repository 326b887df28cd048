/*
 * Holds one contacts-provider data row as plain fields: the common columns (id, MIME type, raw
 * contact, flags, version, read-only) plus fourteen text columns and one byte-array column. The
 * private dataColumns() packs DATA1..DATA14 into an array in column order, and emptiness,
 * validation, conversion to ContentValues, equality and hashing all go through it. DATA15 is
 * handled beside that array in each of those methods because it is a byte array. Typed subclasses
 * keep their own field and the matching data column in step through the inherited setters, so
 * toContentValues() writes what they hold.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.content.ContentValues;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One row of the contacts provider's Data table: the common columns and DATA1..DATA15. The typed
 * beans (PhoneBean, EmailBean ...) extend it and keep their fields in step with these columns.
 */
public class DataBean implements Serializable {

    /**
     * Kept fixed so that Java serialization still accepts previously serialized beans as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 4275916108335261405L;

    /**
     * Row id; toContentValues() writes it as _ID even while it is still 0, and equals() ignores
     * it.
     */
    protected long id;
    protected String packageName;
    protected String mimeType;
    /**
     * Id of the raw contact the row belongs to; written to RAW_CONTACT_ID and not compared by
     * equals().
     */
    protected long rawContactID;
    /**
     * Stored as a boolean and written to the provider as 1 or 0.
     */
    protected boolean isPrimary;
    protected boolean isSuperPrimary;
    /**
     * Kept for reading only: toContentValues() does not write it and equals() does not compare it.
     */
    protected int dataVersion;
    /**
     * Like dataVersion, neither written by toContentValues() nor compared by equals().
     */
    protected boolean isReadOnly;
    /**
     * DATA1..DATA14 are text; subclasses such as IMBean store their value in data1 through
     * setData1.
     */
    protected String data1;
    protected String data2;
    protected String data3;
    protected String data4;
    protected String data5;
    protected String data6;
    protected String data7;
    protected String data8;
    protected String data9;
    protected String data10;
    protected String data11;
    protected String data12;
    protected String data13;
    protected String data14;
    /**
     * The only binary column, so it is kept out of dataColumns() and checked on its own wherever
     * the text columns are.
     */
    protected byte[] data15;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getRawContactID() {
        return rawContactID;
    }

    public void setRawContactID(long rawContactID) {
        this.rawContactID = rawContactID;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean isSuperPrimary() {
        return isSuperPrimary;
    }

    public void setSuperPrimary(boolean isSuperPrimary) {
        this.isSuperPrimary = isSuperPrimary;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * Setter for isReadOnly; the getter is isReadOnly().
     */
    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data) {
        this.data1 = data;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data) {
        this.data2 = data;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data) {
        this.data3 = data;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data) {
        this.data4 = data;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data) {
        this.data5 = data;
    }

    public String getData6() {
        return data6;
    }

    public void setData6(String data) {
        this.data6 = data;
    }

    public String getData7() {
        return data7;
    }

    public void setData7(String data) {
        this.data7 = data;
    }

    public String getData8() {
        return data8;
    }

    public void setData8(String data) {
        this.data8 = data;
    }

    public String getData9() {
        return data9;
    }

    public void setData9(String data) {
        this.data9 = data;
    }

    public String getData10() {
        return data10;
    }

    public void setData10(String data) {
        this.data10 = data;
    }

    public String getData11() {
        return data11;
    }

    public void setData11(String data) {
        this.data11 = data;
    }

    public String getData12() {
        return data12;
    }

    public void setData12(String data) {
        this.data12 = data;
    }

    public String getData13() {
        return data13;
    }

    public void setData13(String data) {
        this.data13 = data;
    }

    public String getData14() {
        return data14;
    }

    public void setData14(String data) {
        this.data14 = data;
    }

    /**
     * Returns the stored array itself, so changes to it change this bean.
     */
    public byte[] getData15() {
        return data15;
    }

    /**
     * Stores the array reference as given; no copy is made.
     */
    public void setData15(byte[] data) {
        this.data15 = data;
    }

    /**
     * Builds a new array on each call with index 0 holding data1 and index 13 holding data14;
     * toContentValues() relies on this order matching its column-name array.
     */
    private String[] dataColumns() {
        return new String[]{data1, data2, data3, data4, data5, data6, data7, data8, data9, data10,
                data11, data12, data13, data14};
    }

    /**
     * True when no data column (DATA1..DATA15) holds a value.
     */
    public boolean isEmptyData() {
        // Same test as validate() with the result inverted.
        return isDataColumnsEmpty();
    }

    private boolean isDataColumnsEmpty() {
        // TextUtils.isEmpty counts both null and "" as empty, so a column set to "" does not make
        // the row non-empty.
        for (String data : dataColumns()) {
            if (!TextUtils.isEmpty(data)) {
                return false;
            }
        }
        // Reached only when all fourteen text columns are empty; DATA15 then decides, counting
        // null and a zero-length array as empty. Example: text columns all null and data15 = {7}
        // gives false.
        return data15 == null || data15.length == 0;
    }

    /**
     * A row is worth storing when some data column holds a value.
     */
    public boolean validate() {
        // Example: a row whose only value is data3 = "x" validates; a row with every column null
        // or "" does not.
        return !isDataColumnsEmpty();
    }

    /**
     * The row as values for the contacts provider: its id, MIME type, raw contact, primary flags
     * and data columns.
     */
    public ContentValues toContentValues() {
        // packageName, dataVersion and isReadOnly are not put here.
        ContentValues values = new ContentValues();
        values.put(Data._ID, id);
        values.put(Data.MIMETYPE, mimeType);
        values.put(Data.RAW_CONTACT_ID, rawContactID);
        // The provider flags are written as integers, true as 1 and false as 0.
        values.put(Data.IS_PRIMARY, isPrimary ? 1 : 0);
        values.put(Data.IS_SUPER_PRIMARY, isSuperPrimary ? 1 : 0);
        // Must stay in the same order as dataColumns(), since the loop pairs the two arrays by
        // index.
        String[] columns = {Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
                Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12,
                Data.DATA13, Data.DATA14};
        String[] datas = dataColumns();
        for (int i = 0; i < columns.length; i++) {
            // Null columns are put as null values, not left out of the set.
            values.put(columns[i], datas[i]);
        }
        // DATA15 goes in as a byte array after the fourteen text columns.
        values.put(Data.DATA15, data15);
        return values;
    }

    /**
     * Two rows are equal when their MIME type, primary flags and data columns are equal; ids and
     * versions are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instanceof test, so a subclass bean and a plain DataBean with the same values compare
        // equal.
        if (!(o instanceof DataBean)) {
            return false;
        }
        DataBean that = (DataBean) o;
        // TextUtils.equals treats two null MIME types as equal; Arrays.equals compares element by
        // element, so two null data15 arrays also match.
        return TextUtils.equals(mimeType, that.mimeType) && isPrimary == that.isPrimary
                && isSuperPrimary == that.isSuperPrimary
                && Arrays.equals(dataColumns(), that.dataColumns()) && Arrays.equals(data15, that.data15);
    }

    @Override
    public int hashCode() {
        // Uses only the text columns and the MIME type, a subset of what equals() compares, so
        // equal beans always hash alike. Beans that differ only in isPrimary or data15 share a
        // hash without being equal.
        return 31 * Arrays.hashCode(dataColumns()) + (mimeType == null ? 0 : mimeType.hashCode());
    }
}
