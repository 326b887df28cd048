/*
 * Holds one process-wide set of chat-screen data. init builds two parts of it: the emotion pages
 * and the input-box function buttons. The rest are views, function lists, string arrays and number
 * arrays that other code stores and reads back through plain getters and setters. Every getter
 * returns the stored reference itself, so all callers of getInstance share whatever was last set.
 * init must run with an Activity before getFaceData and getmFunctionOptions hold the default data,
 * and each later call clears and rebuilds both. A separate static weak reference keeps the chat
 * Activity.
 */
package com.ralrimex.workgroup.baselibrary.message.cache;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.EmotionBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存view层
 */
public class ViewCache {

    /**
     * 保存表情的数据
     */
    private SparseArray<EmotionBean> mfaceData=new SparseArray<EmotionBean>();
    /**
     * 保存InputBox的功能数据：也就是表情，短语，拍照等
     */
    private List<FunctionOption> mFunctionOptions;
    /**
     * 保存InputBox的业务功能数据
     */
    List<FunctionOption> businessFunctionData;

    /**
     * 该页面的主view
     */
    private View mMainView;
    /**
     * 输入框的view
     */
    private MessageInputToolBox mInputToolBox;
    /**
     * 左边播放语音的动画
     */
    private View mVoiceLeftMessage;
    /**
     * 右边播放语音的动画
     */
    private View mVoiceRightMessage;
    /**
     * These fields are only stored and returned by their getters and setters; nothing else in this
     * class fills or reads them, including defaultTime and the time-week flag below.
     */
    List<FunctionOption> functionData;
    private String[] strings;
    private String[] spanneds;
    private int[] years;
    private int[] weeks;
    private String[] startStrings;
    private String[] endStrings;
    private int defaultTime;
    private boolean isExitTimeWeekCache;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so every
     * caller reads and writes the same cached data.
     */
    private static ViewCache mInstance;
    /**
     * Held weakly, so this static field does not by itself keep the chat Activity from being
     * garbage-collected after it finishes.
     */
    private static WeakReference<Activity> mChatactivity;

    private ViewCache() {}

    /**
     * 获取单例对象
     */
    public static ViewCache getInstance() {
        if (mInstance == null) {
            mInstance = new ViewCache();
        }
        return mInstance;
    }

    /** 只在首次调用时保存聊天页面的弱引用 */
    public static void setChatactivity(Activity mContext) {
        if (mChatactivity == null) {
            mChatactivity = new WeakReference<Activity>(mContext);
        }
    }

    public boolean isExitTimeWeekCache() {
        return isExitTimeWeekCache;
    }

    public int getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(int defaultTime) {
        this.defaultTime = defaultTime;
    }

    public void setExitTimeWeekCache(boolean exitTimeWeekCache) {
        isExitTimeWeekCache = exitTimeWeekCache;
    }

    /**
     * Rebuilds the default emotion pages and the function-button list; mContext is handed to every
     * FunctionOption created here.
     */
    public void init(Activity mContext) {
        // The null branch is needed because setFaceData can store null. Clearing first makes a
        // repeated call replace the old entries instead of adding more keys.
        if (mfaceData != null) {
            mfaceData.clear();
        } else {
            mfaceData = new SparseArray<EmotionBean>();
        }

        // Same reasoning as for the face data: setmFunctionOptions may have stored null, and
        // clearing stops repeated calls from appending duplicate buttons.
        if (mFunctionOptions != null) {
            mFunctionOptions.clear();
        } else {
            mFunctionOptions = new ArrayList<FunctionOption>();
        }

        SparseArray<EmotionBean> sparseArray = new SparseArray<EmotionBean>();
        // Key 0 is the base emotion page. It is built from InitMessageDatas.mEmotions, laid out as
        // 3 rows by 7 columns, and uses the people_face string as both name and type.
        EmotionBean emotion = new EmotionBean();
        emotion.setBaseEmotion(true);
        emotion.setDate(InitMessageDatas.mEmotions);
        emotion.setLineNum(3);
        emotion.setName(ResourceUtil.getStringById(R.string.people_face));
        emotion.setType(ResourceUtil.getStringById(R.string.people_face));
        emotion.setColumnNum(7);
        mfaceData.put(0, emotion);
        // GIF pages take keys 1, 2, 3 and onward, in the order of InitMessageDatas.mGifemotions.
        // With two GIF sets, the array ends with keys 0, 1 and 2. Each copy keeps only the
        // source's name and type and uses a 2 by 4 grid.
        int i = 1;
        for (EmotionBean bean : InitMessageDatas.mGifemotions) {
            EmotionBean gifEmotion = new EmotionBean();
            gifEmotion.setBaseEmotion(false);
            gifEmotion.setName(bean.getName());
            gifEmotion.setType(bean.getType());
            gifEmotion.setLineNum(2);
            gifEmotion.setColumnNum(4);
            mfaceData.put(i, gifEmotion);
            i++;
        }

        // Every option here is built with the same two true flags and a null last argument; only
        // the label string and the drawable differ.
        FunctionOption face = new FunctionOption(mContext,
                R.string.people_sms_face, R.drawable.wc_ku_people_common_face,
                true, true, null);
        FunctionOption phrase = new FunctionOption(mContext,
                R.string.people_sms_phrase, R.drawable.wc_ku_people_common_phrase,
                true, true, null);
        FunctionOption picture = new FunctionOption(mContext, R.string.people_sms_picture,
                R.drawable.wc_ku_people_common_take_picture, true, true, null);
        FunctionOption more = new FunctionOption(mContext, R.string.people_sms_more,
                R.drawable.wc_ku_people_common_add_function, true, true, null);
        FunctionOption file = new FunctionOption(mContext, R.string.people_sms_file,
                R.drawable.wc_ku_people_detail_file_press, true, true, null);
        FunctionOption KeFu = new FunctionOption(mContext, R.string.people_sms_intelligent_kefu,
                R.drawable.wc_people_sms_kefu, true, true, null);
        FunctionOption yuYue = new FunctionOption(mContext, R.string.people_sms_intelligent_yuyue,
                R.drawable.wc_people_sms_yuyue, true, true, null);
        FunctionOption xiaoShou = new FunctionOption(mContext, R.string.people_sms_intelligent_xiaoshou,
                R.drawable.wc_people_sms_xiaoshou, true, true, null);
        // The list ends up holding face, phrase, more, picture and file in that order, which is
        // the order getmFunctionOptions hands to callers.
        mFunctionOptions.add(face);
        mFunctionOptions.add(phrase);
        mFunctionOptions.add(more);
        mFunctionOptions.add(picture);
        mFunctionOptions.add(file);
    }

    public List<FunctionOption> getmFunctionOptions() {
        return mFunctionOptions;
    }

    /**
     * If the list passed here is non-null, the next init clears and refills that same list in
     * place, so the caller's own reference sees its contents replaced.
     */
    public void setmFunctionOptions(List<FunctionOption> mFunctionOptions) {
        this.mFunctionOptions = mFunctionOptions;
    }

    /**
     * Returns the live array rather than a copy, so a caller's changes are seen by every other
     * user of the singleton and are wiped by the next init.
     */
    public SparseArray<EmotionBean> getFaceData() {
        return mfaceData;
    }

    /**
     * As with the function list, a non-null array stored here is cleared and refilled in place by
     * the next init.
     */
    public void setFaceData(SparseArray<EmotionBean> mfaceData) {
        this.mfaceData = mfaceData;
    }

    public View getmMainView() {
        return mMainView;
    }

    public void setmMainView(View mMainView) {
        this.mMainView = mMainView;
    }

    public MessageInputToolBox getmInputToolBox() {
        return mInputToolBox;
    }

    public void setmInputToolBox(MessageInputToolBox mInputToolBox) {
        this.mInputToolBox = mInputToolBox;
    }

    public View getmVoiceLeftMessage() {
        return mVoiceLeftMessage;
    }

    public void setmVoiceLeftMessage(View mVoiceLeftMessage) {
        this.mVoiceLeftMessage = mVoiceLeftMessage;
    }

    public View getmVoiceRightMessage() {
        return mVoiceRightMessage;
    }

    public void setmVoiceRightMessage(View mVoiceRightMessage) {
        this.mVoiceRightMessage = mVoiceRightMessage;
    }

    public void initImageMessageView(Activity mContext) {
    }

    public List<FunctionOption> getFunctionData() {
        return functionData;
    }

    public void setFunctionData(List<FunctionOption> functionData) {
        this.functionData = functionData;
    }

    public List<FunctionOption> getBusinessFunctionData() {
        return businessFunctionData;
    }

    public void setBusinessFunctionData(List<FunctionOption> businessFunctionData) {
        this.businessFunctionData = businessFunctionData;
    }

    public String[] getStrings() {
        return strings;
    }

    public void setStrings(String[] strings) {
        this.strings = strings;
    }

    public String[] getSpanneds() {
        return spanneds;
    }

    public void setSpanneds(String[] spanneds) {
        this.spanneds = spanneds;
    }

    public int[] getYears() {
        return years;
    }

    public void setYears(int[] years) {
        this.years = years;
    }

    public int[] getWeeks() {
        return weeks;
    }

    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
    }

    public String[] getStartStrings() {
        return startStrings;
    }

    public void setStartStrings(String[] startStrings) {
        this.startStrings = startStrings;
    }

    public String[] getEndStrings() {
        return endStrings;
    }

    public void setEndStrings(String[] endStrings) {
        this.endStrings = endStrings;
    }
}
