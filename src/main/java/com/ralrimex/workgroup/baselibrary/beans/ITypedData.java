package com.ralrimex.workgroup.baselibrary.beans;

/**
 * A contact data row with a type (home, work ...) and, for the custom type, its own label.
 */
public interface ITypedData {

    int getType();

    void setType(int type);

    String getCustomTypeLabel();

    void setCustomTypeLabel(String customTypeLabel);
}
