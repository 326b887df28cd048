/*
 * Receives activity results that BaseTabBarActivity forwards to its current fragment.
 */
package com.ralrimex.workgroup.base;

import android.content.Intent;

public interface IFragmentRequest {
    void onFragmentResult(int requestCode, int resultCode,
                                 Intent data);
}
