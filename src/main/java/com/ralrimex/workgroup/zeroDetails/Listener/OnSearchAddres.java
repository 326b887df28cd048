/*
 * Callback interface that delivers province, city and town strings plus the isMM flag.
 */
package com.ralrimex.workgroup.zeroDetails.Listener;

public interface OnSearchAddres {
    void onAddres(String province, String city, String town, boolean isMM);
}
