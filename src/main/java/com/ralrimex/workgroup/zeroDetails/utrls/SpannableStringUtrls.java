package com.ralrimex.workgroup.zeroDetails.utrls;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds texts with parts in another colour.
 */
public class SpannableStringUtrls {

    private static SpannableStringUtrls instance;

    private SpannableStringUtrls() {
    }

    public static synchronized SpannableStringUtrls getInstance() {
        if (instance == null) {
            instance = new SpannableStringUtrls();
        }
        return instance;
    }

    /**
     * text with the first occurrence of part in the colour colorRes; text unchanged when part does
     * not occur in it.
     */
    public SpannableString fil1Color(String text, String part, int colorRes, Context context) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start,
                    start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
