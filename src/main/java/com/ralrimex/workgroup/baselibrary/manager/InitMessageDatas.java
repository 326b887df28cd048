/*
 * Holds process-wide chat state in one lazily created instance plus static tables. initEmotions
 * fills the emoji tag lists and maps from string resources, starts a background task that keeps
 * only GIF categories whose JSON parses to entries, and compiles a regex matching any tag. Other
 * methods send local broadcasts asking message caches to refresh, build timestamped voice
 * recording paths, append timestamped lines to a log file, and keep a stack of decor views. The
 * Context is static and must be set, by getInstance(Context) or setContext, before broadcasting or
 * reading files; only setContext creates the decor-view stack.
 */
package com.ralrimex.workgroup.baselibrary.manager;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralrimex.apkplug.utils.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.EmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.constans.Constants;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.lisenter.setBadgeNumberLisenter;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.util.ContainerUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 全局单例，用于存储及读取表情，初始化聊天界面，以及保存聊天相关的全局数据。
 */

public class InitMessageDatas {

    /**
     * Stack of decor views with the top at the end; created only by setContext, which replaces it
     * with an empty list on each call.
     */
    private static List<View> DecorViewList;

    private static final String DB_NAME = "ShareHistoryAndBigModeWords";
    private static final String PHRASE_DB_NAME = "Phrase";

    /**
     * Emoji tables are static, so they are shared process-wide and rebuilt by each initEmotions
     * call; mTypeGif and mTypeGifZh are replaced, not cleared, when the background task finishes.
     */
    public static List<String> mEmotions_Zme = new ArrayList<>();
    public static List<String> mEmotions = new ArrayList<>();
    public static List<EmotionBean> mGifemotions = new ArrayList<>();
    public static List<String> mTypeGif = new ArrayList<>();
    public static List<String> mTypeGifZh = new ArrayList<>();
    public static Map<String, Integer> mEmotions_Id = new HashMap<String, Integer>();
    public static Map<String, String> mEmotions_chinese = new HashMap<String, String>();
    /**
     * Values are soft references, so a cached bitmap may read back as null after the collector
     * reclaims it.
     */
    public Map<String, SoftReference<Bitmap>> mSendbarCache = new HashMap<>();

    /**
     * Overwritten by every getInstance(Context) call, even when the instance already exists.
     */
    private static Context mContext;

    private String cid;
    private String currentChatNumber;
    private static InitMessageDatas mInstance;

    private String packetName;

    /** 剪切板 <br>
     */
    private ClipboardManager clipboardManager;

    private File mLogFile;
    /** 表情正则 <br>*/
    public Pattern mPattern;
    public Pattern mTextPattern;
    private String topActivity;
    /**
     * Default host kept until setWorkCircleHost receives a non-empty host.
     */
    private String WorkCircleHost = "www.server.example";
    private static ChatRecycleViewRefreshLisenter mRefreshChatListLisenter;
    private static setBadgeNumberLisenter BadgeNumberLisenter;
    /**
     * Held weakly: once the caller drops its list, getmImageBeans can return null.
     */
    private WeakReference<List<ImageBean>> mImageBeans;
    private UserBean userBean;
    private List<CompanyBean> mAllCompanys;
    private boolean isReceiveRedbag = false;
    private boolean workcirlcePlugIsAlive = false;
    private int popuwindowOffsetX = 0;
    private int popuwindowOffsetY = 0;

    /**此次是否第一次登录*/
    private boolean isFirstLauch = true;
    /**
     * Synchronized on the class, like the other overload, so concurrent first calls create a
     * single instance.
     */
    public static synchronized InitMessageDatas getInstance(Context context){
        mContext = context;
        if (mInstance == null){
            mInstance = new InitMessageDatas();
        }
        return mInstance;
    }
    /**
     * Returns the same shared instance but leaves the static Context unchanged.
     */
    public static synchronized InitMessageDatas getInstance(){
        if (mInstance == null){
            mInstance = new InitMessageDatas();
        }
        return mInstance;
    }


/**
 * 作用：通知全局刷新消息缓存。
 * phoneNub->工号
 * 注意：这个方法主要用于解决消息没有展示，需要刷新缓存刷新界面。
 * */
    public static void forceXxtxMessageRefreshCache(String phoneNub, String tcid, int msgCaheType){
        // Receivers must register for this exact action; extras carry the number, cache type and
        // tcid. LocalBroadcastManager delivers only inside this app's process.
        Intent i = new Intent("com.ralrimex.workgroup.message_chage");
        i.putExtra("phoneNub", phoneNub);
        i.putExtra("msgCaheType", msgCaheType);
        i.putExtra("tcid", tcid);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
    }


/**
 * 作用：通知刷新其他工作组的消息缓存。
 * 注意：这个方法主要用于解决消息没有展示，需要刷新缓存刷新界面。
 * */
    public static void forceXxtxOtherMessageRefreshCache(String phoneNub, String cid, String tcid, int msgCaheType){
        // Separate action for other workgroups, carrying cid in addition to the same extras.
        Intent i = new Intent("com.ralrimex.workgroup.message_other_change");
        i.putExtra("phoneNub", phoneNub);
        i.putExtra("msgCaheType", msgCaheType);
        i.putExtra("cid", cid);
        i.putExtra("tcid", tcid);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
    }


    public static ChatRecycleViewRefreshLisenter getmRefreshChatListLisenter() {
        return mRefreshChatListLisenter;
    }

    public static void setmRefreshChatListLisenter(ChatRecycleViewRefreshLisenter mRefreshChatListLisenter) {
        InitMessageDatas.mRefreshChatListLisenter = mRefreshChatListLisenter;
    }

    public static void setBadgeNumberLisenter(setBadgeNumberLisenter lisenter){
        BadgeNumberLisenter = lisenter;
    }
    public static setBadgeNumberLisenter getSetBadgeNumberLisenter(){
        return BadgeNumberLisenter;
    }

    public int getPopuwindowOffsetX() {
        return popuwindowOffsetX;
    }

    public void setPopuwindowOffsetX(int popuwindowOffsetX) {
        this.popuwindowOffsetX = popuwindowOffsetX;
    }

    public List<CompanyBean> getAllCompanys() {
        return mAllCompanys;
    }

    public void setAllCompanys(List<CompanyBean> allCompanys) {
        mAllCompanys = allCompanys;
    }

    public int getPopuwindowOffsetY() {
        return popuwindowOffsetY;
    }

    public void setPopuwindowOffsetY(int popuwindowOffsetY) {
        this.popuwindowOffsetY = popuwindowOffsetY;
    }

    public boolean isReceiveRedbag() {
        return isReceiveRedbag;
    }

    public void setReceiveRedbag(boolean isReceiveRedbag) {
        this.isReceiveRedbag = isReceiveRedbag;
    }

    public String getCurrentChatNumber() {
        return currentChatNumber;
    }

    public void setCurrentChatNumber(String currentChatNumber) {
        this.currentChatNumber = currentChatNumber;
    }

    public Context getContext(){
        return mContext;
    }
    public static void setContext(Context context){
        mContext = context;
        DecorViewList = new ArrayList<>();
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    /**
     * 初始化表情所需要的各个数据<br>
     */
    public void initEmotions(){
        // Only these four collections are rebuilt here. mEmotions_chinese is overwritten tag by
        // tag.
        mEmotions.clear();
        mGifemotions.clear();
        mEmotions_Zme.clear();
        mEmotions_Id.clear();
        // Names are split on single spaces; the i-th name becomes tag [zem(i+1)] with icon
        // Constants.faces[i], so "x y" yields [zem1] to x and [zem2] to y. Constants.faces needs
        // at least as many entries as names, or indexing throws.
        String faceres = ResourceUtil.getStringById(R.string.face_chinese);
        String[] sarray = faceres.split(" ");
        for (int i = 0; i < sarray.length; ++i) {
            final String tag = "[zem" + (i + 1) + "]";
            mEmotions.add(tag);
            mEmotions_Zme.add(tag);
            mEmotions_Id.put(tag, Constants.faces[i]);
            mEmotions_chinese.put(tag,sarray[i]);
        }
        String label_gif = ResourceUtil.getStringById(R.string.people_gif_label);
        String label_gif_en = ResourceUtil.getStringById(R.string.people_gif_label_en);

        String[] label_gifs = label_gif.split(" ");
        String[] label_gifs_en = label_gif_en.split(" ");

        // Chinese and English labels are paired by index, so the English list needs at least as
        // many entries as the Chinese one.
        for(int j = 0 ; j < label_gifs.length ; j++){
            EmotionBean emotionBean = new EmotionBean();
            emotionBean.setName(label_gifs[j]);
            emotionBean.setType(label_gifs_en[j]);
            mGifemotions.add(emotionBean);
        }
        // The task gets a copy, so clearing mGifemotions on a later initEmotions call does not
        // change the list it is iterating.
        LoaderParam param = new LoaderParam();
        param.List = new ArrayList<>(mGifemotions);
        new GifTypeEmotionAsyncTask().execute(param);
        // Built only after mEmotions is filled; buildPattern also stores the same Pattern in
        // mTextPattern.
        mPattern = this.buildPattern();
    }
    /**
     * 初始化一些消息配置<br>
     */
    public void initMsgCache() {
        // Delegates to MessageCache's own initialisation.
        MessageCache.getInstance().initdata();
    }

    public Pattern getTextPattern() {
        return mTextPattern;
    }

    public Pattern getPattern() {
        return mPattern;
    }

    /**
     * 设置表情的正则表达式<br>
     * @param pattern
     */
    public void setPattern(Pattern pattern){
        this.mPattern = pattern;
    }

    /**
     * Checks categories on a background thread and publishes its lists on the main thread; until
     * onPostExecute runs, mTypeGif and mTypeGifZh keep their previous contents.
     */
    public class GifTypeEmotionAsyncTask extends AsyncTask<LoaderParam,Void,LoaderResult> {

        @Override
        protected LoaderResult doInBackground(LoaderParam... params) {
            LoaderResult result = new LoaderResult();
            List<EmotionBean> list = params[0].List;
            for(int i = 0 ; i < list.size(); i++){
                EmotionBean emotionBean = list.get(i);
                // A null or empty parse skips the category; kept types and names are added
                // together, so both result lists stay index-aligned.
                if(loadGifType(emotionBean.getType()) == null || loadGifType(emotionBean.getType()).size() == 0){
                }else{
                    result.Listen.add(emotionBean.getType());
                    result.Listzh.add(emotionBean.getName());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(LoaderResult loaderResult) {
            mTypeGif = loaderResult.Listen;
            mTypeGifZh = loaderResult.Listzh;
        }
    }

    /**
     * 根据gif图像的类型读取出该类型所包含的gif<br>
     *
     * @param type
     * @return
     */
    public List<GifEmotionBean> loadGifType(String type) {
        // File path is the container-provided directory plus type plus ".json"; type "t" gives
        // that directory followed by "t.json", parsed with the static Context.
        String platform = ContainerUtil.getInstance().getGifEmotionJsonPath(type);
        String response = platform + type + ".json";
        return FileUtil.parserBean(mContext, response, type);
    }
    /**
     * 构建表情的正则表达式<br>
     *
     * @return
     */
    private Pattern buildPattern() {
        // Builds an alternation of quoted tags so brackets match literally: [zem1] and [zem2] give
        // (\Q[zem1]\E|\Q[zem2]\E), the trailing '|' being swapped for ')'. With no tags the lone
        // '(' is swapped instead, leaving ")", which Pattern.compile rejects.
        StringBuilder patternString = new StringBuilder(mEmotions.size() * 3);
        patternString.append('(');
        for (int i = 0; i < mEmotions.size(); i++) {
            patternString.append(Pattern.quote(mEmotions.get(i)));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(),
                ")");
        this.mTextPattern = Pattern.compile(patternString.toString());
        return this.mTextPattern;
    }

    public String getRecordPath(){
        // Creates the directory if needed without reporting a failed mkdirs, then names the file
        // by the current milliseconds, so two calls in the same millisecond get the same path.
        File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/original"));
        if (!file.exists()) {  //目录不存在则创建
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/original") + File.separator + System.currentTimeMillis() +".amr";
    }

    public String getChangeRecordPath(){
        // Same scheme as getRecordPath, under voiceCache/change.
        File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/change"));
        if (!file.exists()) {  //目录不存在则创建
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/change") + File.separator + System.currentTimeMillis() +".amr";
    }




    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public ClipboardManager getClipboardManager() {
        // Fetched from the static Context on first use and reused afterwards.
        if(this.clipboardManager == null){
            clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    public void setClipboardManager(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    /**
     * 刷新客户端消息缓存内容<br>
     *
     */
    public void refreshCache(String phoneNub, int msgCaheType) {
        // Same action as forceXxtxMessageRefreshCache but without a tcid extra, so receivers see
        // tcid as absent.
        Intent i = new Intent("com.ralrimex.workgroup.message_chage");
        i.putExtra("phoneNub", phoneNub);
        i.putExtra("msgCaheType", msgCaheType);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
    }

    public View getDecorView(){
        // Returns the most recently added view, or null when the stack is empty.
        Log.d("activity","get---list size is"+DecorViewList.size());
        if (DecorViewList.size() == 0)
            return null;
        return DecorViewList.get(DecorViewList.size()-1);
    }

    public void setDecorView(View topDecorView){
        // Pushes onto the stack read by getDecorView.
        DecorViewList.add(topDecorView);
        Log.d("activity","add---list size is"+DecorViewList.size());
    }
    public void removeLastDecorView(){
        // Popping an empty stack throws IndexOutOfBoundsException, so each call must follow a
        // matching setDecorView.
        DecorViewList.remove(DecorViewList.size()-1);
        Log.d("activity","remove---list size is"+DecorViewList.size());
    }


    private String XmppHost;

    public void setXmppHost(String host,String port){
        // Joined as host:port, so "a" and "1" give "a:1".
        XmppHost = host + ":" + port;
    }

    public void setWorkCircleHost(String host, String port, boolean isHttps){
        // An empty host keeps the previous value; PostRequest is then re-initialised with that
        // value, so both classes share one host.
        if(!TextUtils.isEmpty(host))
            WorkCircleHost = host;
        Log.d("company", "wchost1=" + WorkCircleHost);
        PostRequest.initHost(WorkCircleHost,isHttps);
    }




    public String getXmppHost(){
        return XmppHost;
    }

    public String WorkCircleHost(){
        return WorkCircleHost;
    }



    public String getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(String topActivity) {
        this.topActivity = topActivity;
    }

    public void addLog(String log) {
        // The log file is created lazily as Msglog.txt in the log directory on first call and
        // reused afterwards.
        if(mLogFile == null){
            File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("log"));
            mLogFile = new File(file,"Msglog.txt");
            try {
                mLogFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Appends ten spaces and a yyyy-MM-dd HH:mm:ss timestamp to each entry.
        log +="          "+DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss");
        FileWriter writer = null;
        try {
            // Opened in append mode on every call, so earlier lines are kept.
            writer = new FileWriter(mLogFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(log);

            bufferedWriter.newLine();
            bufferedWriter.close();
            writer.close();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            // Covers paths where writing threw; closing an already closed FileWriter has no
            // effect.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<ImageBean> getmImageBeans() {
        return mImageBeans.get();
    }

    public void setmImageBeans(List<ImageBean> imageBeans) {
        this.mImageBeans = new WeakReference<List<ImageBean>>(imageBeans);
    }


    public boolean isFirstLauch() {
        return isFirstLauch;
    }

    public void setFirstLauch(boolean firstLauch) {
        isFirstLauch = firstLauch;
    }

    public UserBean getUser() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }


    /**
     * Input to GifTypeEmotionAsyncTask: the list of category beans to check.
     */
    class LoaderParam{
        List<EmotionBean> List;
    }

    /**
     * Task output: Listen holds the kept English types and Listzh the matching Chinese names at
     * the same index.
     */
    class LoaderResult{
        List<String> Listzh = new ArrayList<String>();
        List<String> Listen = new ArrayList<String>();
    }
}
