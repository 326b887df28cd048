/*
 * Turns message text into styled text: emoticon codes become inline bitmaps, and on request, words
 * matched by a second pattern are drawn in blue through IntentSpan. buildPattern joins all known
 * emoticon codes into one alternation. replace matches the text against patterns held by
 * InitMessageDatas and asks getBitmap for each code's image. getBitmap decodes the image, scales
 * it to a square and keeps it in a shared soft-reference cache keyed by the code. Separately,
 * initOpenIntent picks installed apps whose package names contain the given keywords.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  点击链接，跳转到相应应用程序
 *  处理表情
 */

public class TextSpannableUtils {

    /**
     * Example: codes [a] and [b] give (\Q[a]\E|\Q[b]\E), since quoting makes brackets and other
     * regex symbols literal, and the last '|' is swapped for ')'. Alternatives are tried in list
     * order, so if one code is a prefix of another, the earlier one wins at that position.
     */
    public static Pattern buildPattern() {
        // The capacity is only a starting size; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(InitMessageDatas.mEmotions.size() * 3);
        patternString.append('(');
        int i = 0;
        for (; i < InitMessageDatas.mEmotions.size(); i++) {
            patternString.append(Pattern.quote(InitMessageDatas.mEmotions.get(i)));
            patternString.append('|');
        }
        // With an empty emotion list the only character is '(', which becomes ')', and
        // Pattern.compile rejects that.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    public static Bitmap getBitmap(String emotion, int id, Context mContext) {
        Bitmap bitmap;
        // The cache holds soft references, so the system may clear a bitmap under memory pressure;
        // the null check further down then rebuilds it.
        SoftReference<Bitmap> ref = InitMessageDatas.getInstance().mSendbarCache.get(emotion);
        int size = ResourceUtil.getIntByName("emotion_size");
        Log.i("size", "size:" + size);
        if (ref == null) {
            Bitmap bm = BitmapFactory.decodeResource(ResourceUtil.getContext().getResources(), id);
            bitmap = Bitmap.createScaledBitmap(bm, size, size, true);
            ref = new SoftReference<Bitmap>(bitmap);
            InitMessageDatas.getInstance().mSendbarCache.put(emotion, ref);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (bm != null && bm != bitmap) {
                bm.recycle();
            }
        } else {
            bitmap = ref.get();
            // The reference survived but its bitmap was collected, so the image is decoded and
            // cached again exactly as on a miss.
            if (bitmap == null) {
                Bitmap bm = BitmapFactory.decodeResource(ResourceUtil.getContext().getResources(), id);
                bitmap = Bitmap.createScaledBitmap(bm, size, size, true);
                ref = new SoftReference<Bitmap>(bitmap);
                InitMessageDatas.getInstance().mSendbarCache.put(emotion, ref);
                if (bm != null && bm != bitmap) {
                    bm.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * 将文本中的emoji表情替换成可显示的表情图片
     *
     * @param text         要解析的文本
     * @param spannable    是否需要变色
     * @return 解析之后的文本内容
     */
    public static CharSequence replace(final CharSequence text, final Context context,  final boolean spannable) {
        try {
            long startTimeMillis = System.currentTimeMillis();
            // Spans lie over the original characters, so the codes stay in the text and copying it
            // still yields them.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            Matcher mMatcher = InitMessageDatas.getInstance().getPattern().matcher(text);
            while (mMatcher.find()) {
                String emotion = mMatcher.group();
                // Matches with no id in mEmotions_Id stay plain text.
                if (InitMessageDatas.mEmotions_Id.containsKey(emotion)) {
                    int id = InitMessageDatas.mEmotions_Id.get(emotion);
                    Bitmap bitmap = getBitmap(mMatcher.group(), id, context);
                    if (bitmap != null) {
                        ImageSpan span = new ImageSpan(context, bitmap);
                        // Each image covers exactly the matched range; EXCLUSIVE_EXCLUSIVE keeps
                        // text typed at either edge outside the span.
                        ssb.setSpan(span, mMatcher.start(), mMatcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Without colouring, only the emoticon spans are applied.
            if (!spannable){
                return ssb;
            }
            // 变色部分
            Matcher  scannerMatcher= InitMessageDatas.getInstance().getTextPattern().matcher(text);
            // Each match of the text pattern gets an IntentSpan; EXCLUSIVE_INCLUSIVE lets text
            // inserted right after the match join the span.
            while (scannerMatcher.find()) {
                int start = scannerMatcher.start();
                int end = scannerMatcher.end();
                String key = scannerMatcher.group();
                // 点击部分
                IntentSpan span = new IntentSpan(key);
                ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            Log.d(text + "time", "" + (System.currentTimeMillis() - startTimeMillis));
            return ssb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during matching or decoding returns the input unchanged, with no spans at
        // all.
        return text;
    }

    /**
     * 初始化URL的跳转列表
     *
     * @param context 上下文
     * @param click_match 要匹配的包名关键字
     * @return 包名匹配到的已安装应用
     */
    public static List<ApplicationInfo> initOpenIntent(Context context, List<String> click_match) {
        List<ApplicationInfo> apps_open = new ArrayList<ApplicationInfo>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        String packageName;
        if (!apps.isEmpty()) {
            // Each keyword adds at most one app: the first installed app whose lower-cased package
            // name contains it. The keyword itself is not lower-cased, so only lower-case keywords
            // can match, and one app can appear twice if two keywords match it.
            for (String match : click_match) {
                for (ApplicationInfo applicationInfo : apps) {
                    packageName = applicationInfo.packageName;
                    if(packageName.toLowerCase().contains(match)){
                        apps_open.add(applicationInfo);
                        break;
                    }
                }
            }
        }
        return apps_open;
    }

    /**
     * Although it extends UnderlineSpan, it turns the underline off and draws blue text on a
     * transparent background; the matched keyword is stored with the span.
     */
    public static class IntentSpan extends UnderlineSpan {
        private String keyWord;

        public IntentSpan(String keyword) {
            this.keyWord = keyword;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public int getSpanTypeId() {
            return 100;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
