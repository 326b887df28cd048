// Stand-in for Android-PickerView's wheel item interface IPickerViewData: the text an item shows in a picker column
// (items that don't implement it show their toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
