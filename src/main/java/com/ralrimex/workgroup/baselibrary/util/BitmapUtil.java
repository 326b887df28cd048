/*
 * Encodes a bitmap as PNG bytes in memory; PNG is lossless, so the quality value 100 has no effect
 * on the result.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * @return the bitmap as PNG bytes
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
