package com.ralrimex.workgroup.baselibrary.constans;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * Constants of the chat input: the voice-record wave colours and the emoticon pictures.
 */
public class Constants {

    /** Wave colour while recording. */
    public static final int G_COLOR = 0xFF3CC47C;
    /** Wave colour while the finger is on "release to cancel". */
    public static final int RED_COLOR = 0xFFFF3824;

    /**
     * Emoticon pictures, in the order of the names in R.string.face_chinese: [zem1] is faces[0].
     */
    public static final int[] faces = new int[]{
            R.drawable.wc_face_1, R.drawable.wc_face_2, R.drawable.wc_face_3, R.drawable.wc_face_4,
            R.drawable.wc_face_5, R.drawable.wc_face_6, R.drawable.wc_face_7, R.drawable.wc_face_8,
            R.drawable.wc_face_9, R.drawable.wc_face_10, R.drawable.wc_face_11, R.drawable.wc_face_12,
            R.drawable.wc_face_13, R.drawable.wc_face_14, R.drawable.wc_face_15, R.drawable.wc_face_16,
            R.drawable.wc_face_17, R.drawable.wc_face_18, R.drawable.wc_face_19, R.drawable.wc_face_20
    };
}
