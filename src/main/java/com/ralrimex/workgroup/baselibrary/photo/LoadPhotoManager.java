/*
 * Shows avatar images on views from four sources, chosen by an integer type: drawable resources,
 * photo blobs from the device contacts provider, image URLs loaded through xUtils, and user
 * records whose photo URL is looked up in a user cache, a local database or a remote check. The
 * public display methods turn caller data into a key and a type, set the shared defaultDrawable,
 * and hand off to loadPhotoInto. loadPhotoInto first checks PhotoMemoryCache, then puts an
 * AsyncDrawable placeholder on the view, cancels any load still tied to the view's previous
 * placeholder, and starts a new load. Every fetched image except drawable resources is masked,
 * re-encoded as PNG and decoded back, then shown with a fade-in and stored in the memory cache. A
 * single lazily created instance holds the state these calls share: defaultDrawable, the user ids
 * that failed the remote check, and the TaskHandler pause and cancel flags.
 */
package com.ralrimex.workgroup.baselibrary.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.AsyncDrawable;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ContactsPhotoUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Obtain the manager through getInstance. The private constructor takes the content resolver and
 * resources from BaseApplication, so that application context must exist before the first call.
 */
public class LoadPhotoManager implements TaskHandler {

    private static final PhotoCache bitmapCache;

    /**
     * Indices 0 to 9 match the ExtraPhotoKey values written beside them, but indices 10 to 13 hold
     * the entries for keys 14 to 17. For that reason displayContactPhoto subtracts 4 for those
     * keys: IS_DEFAULT_MENDIAN 15 reads index 11.
     */
    public static final int[] defaultAvatarIds = new int[] {
            R.drawable.wc_people_contact_picture_stranger_head_portrait,        //IS_CALLLOG
            R.drawable.wc_people_sms_no_stranger,                               //IS_SMS_STRANG
            R.drawable.wc_people_sms_notice,                                    //IS_NOTIFY
            R.drawable.wc_people_contact_picture_groupchat,                     //IS_GROUPCHAT
            R.drawable.wc_people_logo_qq,                                       //IS_QQ_FRIEND
            R.drawable.wc_people_logo_qzone,                                    //IS_QQ_ZONE
            R.drawable.wc_people_logo_wechat,                                   //IS_WECHAT_FRIEND
            R.drawable.wc_people_logo_wechat_zone,                              //IS_WECHAT_ZONE
            R.drawable.wc_logo_sinaweibo,                                       //IS_SINA_WEIBO
            R.drawable.wc_people_workgroup,                                     //IS_WORKGROUP
            R.drawable.wc_defalut_groupchat,                                    //IS_DEFAULT_GROUPCHAT
            R.drawable.wc_default_mendian,                                      //IS_DEFAULT_MENDIAN
            R.drawable.wc_group_chat_notify,                                    //IS_GROUP_CHAT_NOTIFY
            R.drawable.wc_defalut_icon                                          //IS_ADD_PHOTO

    };

    /** 随机头像*/
    private static final int[] randomAvatarIds = new int[] {
            R.drawable.wc_ku_people_contact_picture_random_1,
            R.drawable.wc_ku_people_contact_picture_random_2,
            R.drawable.wc_ku_people_contact_picture_random_3,
            R.drawable.wc_ku_people_contact_picture_random_4,
            R.drawable.wc_ku_people_contact_picture_random_5,
            R.drawable.wc_ku_people_contact_picture_random_6,
    };
    /**
     * Filled in the constructor from randomAvatarIds. The fallback helpers pick an entry by a
     * number modulo its length of 6, so entry 0 is the default for empty or unparseable keys.
     */
    private static final Drawable[] randomDrawables = new Drawable[randomAvatarIds.length];

    static {
        /**创建memory缓存**/
        bitmapCache = new PhotoCache(5);
    }


    /**
     * In loadPhotoInto these values choose a loader rather than a source by name. 2 treats the key
     * as a user id, 1 as a contacts data row id, 3 and 4 as a drawable resource id, 7 as a URL
     * with a key-based fallback, and any other value as a URL with fallback entry 0.
     * displayContactPhoto reads 10 to 13 to pick a default, and indexes defaultAvatarIds with 14
     * to 17 using an offset of 4.
     */
    public interface ExtraPhotoKey {

        int IS_CALLLOG = 0;              //通话记录photo
        int IS_SMS_STRANG = 1;           //短信陌生人photo
        int IS_NOTIFY = 2;               //短信通知类服务photo

        int IS_GROUPCHAT = 3;

        int IS_QQ_FRIEND = 4;            //第三方联系人photo
        int IS_QQ_ZONE = 5;              //第三方动态photo
        int IS_WECHAT_FRIEND = 6;        //第三方聊天photo
        int IS_WECHAT_ZONE = 7;          //第三方动态photo
        int IS_SINA_WEIBO = 8;           //第三方动态photo

        int IS_WORKGROUP = 9;
        int IS_DEFAULT_GROUPCHAT = 14;
        int IS_DEFAULT_MENDIAN = 15;
        int IS_GROUP_CHAT_NOTIFY = 16;
        int IS_ADD_PHOTO = 17;

        int IS_CONTACT_STRRANG = 10;    //联系人界面陌生人 photo
        int IS_CONTACT = 11;            //联系人界面 photo
        int IS_RANDOM = 12;
        int IS_WORK_GROUP_NOTIFY = 13;  //工作圈通知服务 photo

    }


    /** resume 和 cancel 时在此对象上 notifyAll。 */
    private final Object lock = new Object();

    /**
     * Created by the first getInstance call. The null check is not synchronized, so that first
     * call should come from a single thread, such as the main thread.
     */
    private static LoadPhotoManager instance;

    /**
     * Used by queryPhotoById, which runs inside a background task.
     */
    private ContentResolver contentResolver;

    /**
     * These flags change only through the TaskHandler methods at the end of the class. No loading
     * path reads them, and once cancel runs, cancelled is never cleared, not even by the resume
     * inside getInstance.
     */
    private boolean paused = false;
    private boolean cancelled = false;

    /**
     * Column order matters: queryPhotoById reads the photo blob by index 1, which is PHOTO here.
     */
    private static final String[] contactProjection = new String[] {
			ContactsContract.Data._ID,
            ContactsContract.CommonDataKinds.Photo.PHOTO
	};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every caller of the singleton and overwritten by the display methods.
     * loadPhotoInto reads it only when the key is empty, because every other path picks its own
     * fallback, so a value set here stays in place for later calls until it is replaced.
     */
    private Drawable defaultDrawable ;

    /**
     * User ids for which the remote user check returned null; later type-2 loads for these ids
     * show the fallback at once. Entries are added from the check callback and never removed in
     * this class.
     */
    private ArrayList<String> missingUserIds = new ArrayList<>();

    /**
     * Fade-in options passed to every x.image() download below.
     */
    private ImageOptions imageOptions;

    /**
     * Runs once per instance. It fills the static randomDrawables array, and defaultDrawable
     * starts as entry 0 because 0 modulo 6 is 0.
     */
    private LoadPhotoManager() {

        this.contentResolver = BaseApplication.getContext()
                .getContentResolver();

        /** prepare drawable*/
        for (int i = 0; i < randomAvatarIds.length; i++) {
            randomDrawables[i] = ResourceUtil.getDrawableById(randomAvatarIds[i]);
        }

        defaultDrawable = getFallbackDrawableById(0);

        imageOptions = new ImageOptions.Builder().setFadeIn(true).build();
    }

	/**
	 * Every call also clears the paused flag through resume, so obtaining the manager undoes an
	 * earlier pause. It does not clear cancelled.
	 */
	public static LoadPhotoManager getInstance() {
		if (instance == null) {
			instance = new LoadPhotoManager();
		}
		instance.resume();
		return instance;
	}

    /**
     * Behaves exactly like getInstance. The context argument is not used; the constructor takes
     * everything it needs from BaseApplication.
     */
    public static LoadPhotoManager getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new LoadPhotoManager();
        }
        instance.resume();
        return instance;
    }

    /**
     * Returns a new animation on each call, fading from half to full opacity over 200 ms. It is
     * played after each async image is set.
     */
    public static AlphaAnimation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    /**
     * Calls Animation's protected clone method through reflection and starts the copy, so the
     * passed instance is not itself attached to the view. If reflection or cloning throws
     * anything, the original animation is started instead.
     */
    private <T extends View> void startCloneAnimation (T view, Animation anim) {
        try {
            Method methodClone = Animation.class.getDeclaredMethod("clone");
            methodClone.setAccessible(true);
            view.startAnimation((Animation) methodClone.invoke(anim));
        } catch (Throwable t) {
            view.startAnimation(anim);
        }
    }
	/**
	 * Picks a placeholder from a string key. The exact string 11 returns the WeChat logo before
	 * any numeric rule is applied; otherwise 11 would map to entry 5. Other numeric strings use
	 * their value modulo 6: 1234 gives 1234 % 6 = 4, so entry 4. Null, empty or non-numeric keys
	 * such as abc give entry 0, and a parse failure also prints its stack trace.
	 */
	private Drawable getFallbackDrawable(String index) {

        if (!TextUtils.isEmpty(index) && index.equals("11")) {
            return ResourceUtil.getDrawableById(R.drawable.wc_people_logo_wechat);
        }

        if (!TextUtils.isEmpty(index)) {
            long key = 0;
            try {
                key = Long.parseLong(index);
            } catch (Exception e) {
                e.printStackTrace();
                return randomDrawables[0];
            }
            int i = (int) (key % randomDrawables.length);
            return randomDrawables[i];
        }
        return randomDrawables[0];
    }

    /**
     * Same modulo rule applied to a numeric id: contact id 20 gives 20 % 6 = 2, so entry 2, and id
     * 0 gives entry 0.
     */
    private Drawable getFallbackDrawableById(long id) {
        int i = (int) (id % randomDrawables.length);
        return randomDrawables[i];
    }


    /**
     * Does nothing for a null uri. A positive contactId or a non-empty token loads the uri string
     * as type 7, whose fallback comes from getFallbackDrawable on that string; otherwise it loads
     * as type 0, whose fallback is entry 0. isConference and isChat do not affect the result.
     */
    public <T extends View> void displayPhotoWithUri(T view, Uri uri ,
                                                     long contactId, String token,
                                                     boolean isConference,
                                                     boolean isChat) {
        if (uri != null) {
            if (contactId > 0) {
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_WECHAT_ZONE);
            } else if(!TextUtils.isEmpty(token)){
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_WECHAT_ZONE);
            } else {
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_CALLLOG);
            }
        }
    }

    /**
     * Types 14 and 15 are sent as loader types 5 and 6, and any other type is sent as 0. All three
     * reach the generic URL branch of loadPhotoInto, which uses fallback entry 0. Only the last
     * case also resets defaultDrawable to entry 0, which loadPhotoInto shows only for an empty
     * key.
     */
    public <T extends View> void displayPhotoByType(T view, Uri uri, int type) {

        if (uri != null) {

            if (type == ExtraPhotoKey.IS_DEFAULT_GROUPCHAT) {
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_QQ_ZONE);
            } else if (type == ExtraPhotoKey.IS_DEFAULT_MENDIAN) {
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_WECHAT_FRIEND);
            } else {
                defaultDrawable = getFallbackDrawable(null);
                loadPhotoInto(view, uri.toString(), ExtraPhotoKey.IS_CALLLOG);
            }
        }

    }

    /**显示联系人photo*/
    public <T extends View> void displayContactPhoto(T view, long userId ,
                                                     long contactId, int type,
                                                     String token,
                                                     boolean isConference,
                                                     boolean isChat, int photoType) {

        // A userId of 0 means there is no contacts data row, so contactId and photoType pick a
        // fixed image or a random fallback. Otherwise userId is loaded as a contacts data row id.
        if (userId == 0) {

            if(contactId <=0 && photoType == ExtraPhotoKey.IS_ADD_PHOTO) {
                loadPhotoInto(view, String.valueOf(defaultAvatarIds[0] ), ExtraPhotoKey.IS_GROUPCHAT);
            }
            // Reached only when contactId is at most 0. IS_CONTACT_STRRANG 10 uses index 1, and
            // IS_WORK_GROUP_NOTIFY 13 uses index 9.
            if(contactId <=0 && photoType== ExtraPhotoKey.IS_CONTACT_STRRANG) {
                loadPhotoInto(view, String.valueOf(defaultAvatarIds[1] ), ExtraPhotoKey.IS_GROUPCHAT);
            } else if(contactId <=0 && photoType==ExtraPhotoKey.IS_WORK_GROUP_NOTIFY) {
                loadPhotoInto(view, String.valueOf(defaultAvatarIds[9] ), ExtraPhotoKey.IS_GROUPCHAT);
            } else if(contactId <=0 && photoType>=ExtraPhotoKey.IS_DEFAULT_GROUPCHAT) {
                loadPhotoInto(view, String.valueOf(defaultAvatarIds[photoType -4] ), ExtraPhotoKey.IS_GROUPCHAT);
            } else if(contactId <=0 && (photoType == ExtraPhotoKey.IS_CONTACT || photoType == ExtraPhotoKey.IS_RANDOM)) {
                defaultDrawable = getFallbackDrawable(token);
                showDefaultDrawable(view);
            } else if(contactId <=0) {
                // Values below 14 index defaultAvatarIds directly, except 10 to 13, which are
                // handled above. The resource id string is sent with IS_GROUPCHAT, so
                // loadPhotoInto decodes it as a drawable resource, not as a URL.
                loadPhotoInto(view, String.valueOf(defaultAvatarIds[photoType]), ExtraPhotoKey.IS_GROUPCHAT);
            } else if(contactId >0) {
                defaultDrawable = getFallbackDrawableById(contactId);
                showDefaultDrawable(view);
            }

        } else {

            // The key passed below is never empty, so this fallback is not used by that call;
            // loadPhotoInto picks its own placeholder from userId. The user id is sent as type 1,
            // a contacts data row id.
            if (contactId > 0 ) {
                defaultDrawable = getFallbackDrawableById(contactId);
            } else {
                defaultDrawable = getFallbackDrawable(token);
            }

            loadPhotoInto(view, String.valueOf(userId), ExtraPhotoKey.IS_SMS_STRANG);

        }

    }

    /**
     * A non-empty photo is fetched as a URL (type 0); otherwise phone is treated as a user id
     * (type 2). The defaultDrawable derived from phone appears only when both photo and phone are
     * empty, because that call reaches loadPhotoInto with an empty key.
     */
    public <T extends View> void displayPhotoWithFallback(T view, String phone, String photo) {

        defaultDrawable = getFallbackDrawable(phone);

        if (!TextUtils.isEmpty(photo)) {
            loadPhotoInto(view, photo, ExtraPhotoKey.IS_CALLLOG);
        } else {
            loadPhotoInto(view, phone, ExtraPhotoKey.IS_NOTIFY);
        }

    }

    /**
     * ImageViews receive the drawable as their image, and other views receive it as their
     * background.
     */
    private <T extends View> void showDefaultDrawable(T imageView) {
        if (imageView instanceof  ImageView) {
            ((ImageView)imageView).setImageDrawable(defaultDrawable);
        } else {
            imageView.setBackground(defaultDrawable);
        }
    }


    /**
     * Entry point for every load. view must not be null, and only the empty-key and
     * memory-cache-hit paths accept views that are not ImageView; every other path casts to
     * ImageView. Each async path follows the same steps: it leaves the view alone when its current
     * AsyncDrawable already carries the same key, cancels whatever the old placeholder registered,
     * and installs a new placeholder holding the fallback. It then starts the load and registers
     * its handles on that placeholder, so the next call for this view can cancel it.
     */
    public <T extends View> void loadPhotoInto(T view, String key, int type) {

        final String k = key;
        final int t = type;
        System.currentTimeMillis();

        if (view == null) {
            throw new NullPointerException("view may be is null");
        }

        // An empty key shows defaultDrawable, the one value the display methods set beforehand.
        if(TextUtils.isEmpty(key)) {
            showDefaultDrawable(view);
            return;
        }

        /**首先，尝试从内存读图片*/
        Bitmap bitmap = PhotoMemoryCache.getInstance().get(k);

        /**如果缓存中有，直接返回.*/
        if (bitmap != null) {
            // Cache keys differ by type. URL loads store under the URL, type-1 and resource loads
            // under the parsed number in decimal, and type-2 loads under the user's photo URL. A
            // type-2 key therefore hits here only if another type stored a bitmap under the same
            // string.
            setBitmapOnView(view, bitmap);
        } else if (t == ExtraPhotoKey.IS_NOTIFY){

            /**key 为用户标识，先查用户缓存，再查数据库*/
            UserBean userBean = UserCache.getInstance().getUser(k);

            // Both lookups run on the calling thread, and the remote check further down starts
            // only when neither finds the user.
            if (userBean == null) {
                userBean = UserDaoImpl.getInstance(BaseApplication.getContext()).queryUser(k);
            }

            final UserBean finalUserBean = userBean;

            if (finalUserBean != null) {
                // The mini photo URL is preferred; the full photo is used when the mini one is
                // null or empty.
                if (finalUserBean.getMiniPhoto() != null || finalUserBean.getPhoto() != null) {

                    String photo = finalUserBean.getMiniPhoto();
                    if (TextUtils.isEmpty(photo)){
                        photo = finalUserBean.getPhoto();
                    }

                    // Second memory check, by photo URL, which is where type-2 results are stored.
                    bitmap = PhotoMemoryCache.getInstance().get(photo);

                    if (bitmap != null) {
                        setBitmapOnView(view, bitmap);
                    } else {

                        ImageView imageView = (ImageView) view;

                        Drawable drawable = imageView.getDrawable();

                        if(drawable instanceof AsyncDrawable) {

                            AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                            // A pending load for this same user is already bound to this view, so
                            // nothing new is started.
                            if (asyncLoadDrawable.getKey().equals(k)) {
                                return;
                            }

                            // Cancels both the decode task and every registered download or user
                            // check of the view's previous key, so the old key's work is stopped.
                            AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                            if (loader != null && !loader.isCancelled()) {
                                loader.cancel();
                            }

                            List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                            if(loadDrawable != null) {
                                for (Callback.Cancelable cancelable : loadDrawable) {
                                    if (cancelable != null && !cancelable.isCancelled()) {
                                        cancelable.cancel();
                                    }
                                }
                            }
                        }

                        // The placeholder comes from the user id string, so numeric ids are spread
                        // over the six random avatars.
                        Drawable fallbackDrawable = getFallbackDrawable(k);

                        final String photoKey = photo;
                        // k keys the placeholder while photoKey keys the memory cache; for type 2
                        // the two differ.
                        final AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);
                        imageView.setImageDrawable(asyncDrawable);

                        // The download callback only hands work off. Masking, PNG encoding and
                        // decoding run in an AbsTask, whose handle is attached to the placeholder
                        // once the download succeeds. Errors and cancellations leave the fallback
                        // in place, because the other three callbacks are empty.
                        Callback.Cancelable cancelable2 = x.image().loadDrawable(photo, imageOptions, new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(final Drawable drawable) {
                                if (drawable != null) {
                                    AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                                        @Override
                                        protected Bitmap doBackground() throws Throwable {
                                            // The downloaded drawable is cast to BitmapDrawable;
                                            // if the cast or masking throws, the exception lands
                                            // in the empty onError below.
                                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            final byte[] photo = bitmapToMaskedPng(bitmap);
                                            return decodeBitmap(photo);
                                        }

                                        @Override
                                        protected void onError(Throwable ex, boolean isCallbackError) {

                                        }

                                        @Override
                                        protected void onSuccess(Bitmap result) {
                                            // A null result means masking or decoding failed, and
                                            // the placeholder then stays.
                                            if (result != null) {
                                                ((ImageView) view).setImageBitmap(result);
                                                startCloneAnimation(view, createFadeInAnimation());

                                                //after load finished put to cache
                                                if (PhotoMemoryCache.getInstance().get(photoKey) == null) {
                                                    // An existing cache entry is kept rather than
                                                    // replaced with the new bitmap.
                                                    PhotoMemoryCache.getInstance().put(photoKey, result);
                                                }
                                            }
                                        }
                                    });

                                    asyncDrawable.setImageLoader(imageLoader);
                                }

                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                        // Registered right after the download starts, so a later call for this
                        // view can cancel the download before onSuccess runs.
                        asyncDrawable.AddCancelLoader(cancelable2);
                    }

                } else {
                    /**空图片*/
                    Drawable fallbackDrawable = getFallbackDrawable(k);
                    // A known user with neither photo URL gets the id-based fallback directly,
                    // with no placeholder and no load.
                    ImageView imageView = (ImageView) view;
                    imageView.setImageDrawable(fallbackDrawable);
                }
            } else {
                /**查询用户信息.*/
                if (missingUserIds != null && missingUserIds.contains(k)) {

                    /**显示空头像*/
                    Drawable fallbackDrawable = getFallbackDrawable(k);
                    ((ImageView) view).setImageDrawable(fallbackDrawable);
                    // Ids recorded in missingUserIds stop here with the fallback, so a user that
                    // failed the check is not looked up again.
                    return;
                }

                ImageView imageView = (ImageView) view;

                Drawable drawable = imageView.getDrawable();

                if(drawable instanceof AsyncDrawable) {

                    AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                    if (asyncLoadDrawable.getKey().equals(k)) {
                        return;
                    }

                    AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                    if (loader != null && !loader.isCancelled()) {
                        loader.cancel();
                    }

                    List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                    if(loadDrawable != null) {
                        for (Callback.Cancelable cancelable : loadDrawable) {
                            if (cancelable != null && !cancelable.isCancelled()) {
                                cancelable.cancel();
                            }
                        }
                    }
                }

                Drawable fallbackDrawable = getFallbackDrawable(k);
                AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);
                imageView.setImageDrawable(asyncDrawable);

                // Remote lookup by user id. Its Cancelable is registered on the placeholder at the
                // end, so switching the view to another key cancels the lookup too. A null user
                // adds the id to missingUserIds and leaves the fallback shown.
                Callback.Cancelable checkUser = XxtxUserCheckManager.checkUser(key,
                        new XxtxUserCheckManager.XxtxUserCheckLisetener() {
                    @Override
                    public void checkResult(UserBean user) {

                        /**显示对应的图片*/
                        if (user == null) {

                            missingUserIds.add(k);
                            return;

                        }

                        // Applies the same mini-then-full photo choice as the local path above.
                        if (user.getMiniPhoto() != null || user.getPhoto() != null) {

                            String photo = user.getMiniPhoto();

                            if (TextUtils.isEmpty(photo)){
                                photo = user.getPhoto();
                            }

                            // A cache hit here is set without animation and replaces the
                            // placeholder at once.
                            Bitmap cachedBitmap = PhotoMemoryCache.getInstance().get(photo);

                            if (cachedBitmap != null) {
                                setBitmapOnView(view, cachedBitmap);
                            } else {

                                final String photoKey = photo;

                                /**使用x.image加载图片*/
                                Callback.Cancelable cancelable2 = x.image().loadDrawable(photo, imageOptions, new Callback.CommonCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(final Drawable drawable) {

                                        AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                                            @Override
                                            protected Bitmap doBackground() throws Throwable {

                                                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                                                final byte[] photo = bitmapToMaskedPng(bitmap);

                                                return decodeBitmap(photo);
                                            }

                                            @Override
                                            protected void onError(Throwable ex, boolean isCallbackError) {

                                            }

                                            @Override
                                            protected void onSuccess(Bitmap result) {
                                                if (result != null) {
                                                    ((ImageView) view).setImageBitmap(result);
                                                    startCloneAnimation(view, createFadeInAnimation());

                                                    //after load finished put to cache
                                                    if (PhotoMemoryCache.getInstance().get(photoKey) == null) {
                                                        PhotoMemoryCache.getInstance().put(photoKey, result);
                                                    }

                                                }
                                            }
                                        });

                                        asyncDrawable.setImageLoader(imageLoader);

                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {

                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException e) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });

                                asyncDrawable.AddCancelLoader(cancelable2);

                            }

                        }
                    }
                });

                asyncDrawable.AddCancelLoader(checkUser);
            }

        } else if (type == ExtraPhotoKey.IS_SMS_STRANG) {
            /**按联系人数据 id 从通讯录读取头像*/

            final long userId = Long.parseLong(key);

            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();

            if(drawable instanceof AsyncDrawable) {

                AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                if (asyncLoadDrawable.getKey().equals(k)) {
                    return;
                }

                AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                if (loader != null && !loader.isCancelled()) {
                    loader.cancel();
                }

                List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                if(loadDrawable != null) {
                    for (Callback.Cancelable cancelable : loadDrawable) {
                        if (cancelable != null && !cancelable.isCancelled()) {
                            cancelable.cancel();
                        }
                    }
                }
            }

            // Placeholder from the row id, for example 7 gives entry 1. The key must be a decimal
            // long; it was parsed just above, and a bad value throws to the caller before any
            // placeholder is set.
            Drawable fallbackDrawable = getFallbackDrawableById(userId);

            AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);

            imageView.setImageDrawable(asyncDrawable);

            // Runs the contacts query and the mask on a background task. queryPhotoById returns
            // null for id 0 or a missing blob, and that null is what the mask step then receives.
            AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                @Override
                protected Bitmap doBackground() throws Throwable {
                    Bitmap bitmap = queryPhotoById(userId);
                    final byte[] photo = bitmapToMaskedPng(bitmap);
                    return decodeBitmap(photo);
                }

                @Override
                protected void onError(Throwable ex, boolean isCallbackError) {

                 }

                 @Override
                 protected void onSuccess(Bitmap result) {
                     if (result != null) {
                         ((ImageView) view).setImageBitmap(result);
                         startCloneAnimation( view, createFadeInAnimation());

                         //after load finished put to cache
                         if (PhotoMemoryCache.getInstance().get("" + userId) == null) {
                             // Stored under the parsed id in decimal. Key 007 is stored as 7, so a
                             // later call with 007 misses the first cache check while a call with
                             // 7 hits it.
                             PhotoMemoryCache.getInstance().put("" + userId, result);
                         }
                     }
                 }
            });

            asyncDrawable.setImageLoader(imageLoader);
        } else if (type != ExtraPhotoKey.IS_QQ_FRIEND && type != ExtraPhotoKey.IS_GROUPCHAT) {

            // Type 7 and the generic branch differ only in their fallback. Type 7 uses
            // getFallbackDrawable on the URL string, which gives entry 0 unless the string is
            // numeric; other types use entry 0 directly. Both cache under the key itself.
            if (type == ExtraPhotoKey.IS_WECHAT_ZONE) {

                final String photoKey = key;

                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();

                if(drawable instanceof AsyncDrawable) {

                    AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                    if (asyncLoadDrawable.getKey().equals(k)) {
                        return;
                    }

                    AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                    if (loader != null && !loader.isCancelled()) {
                        loader.cancel();
                    }

                    List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                    if(loadDrawable != null) {
                        for (Callback.Cancelable cancelable : loadDrawable) {
                            if (cancelable != null && !cancelable.isCancelled()) {
                                cancelable.cancel();
                            }
                        }
                    }
                }

                Drawable fallbackDrawable = getFallbackDrawable(k);
                AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);
                imageView.setImageDrawable(asyncDrawable);

                Callback.Cancelable  cancelable = x.image().loadDrawable(key, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                            @Override
                            protected Bitmap doBackground() throws Throwable {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                return decodeBitmap(bitmapToMaskedPng(bitmap));
                            }

                            @Override
                            protected void onError(Throwable ex, boolean isCallbackError) {

                            }

                            @Override
                            protected void onSuccess(Bitmap result) {
                                if (result != null) {
                                    ((ImageView)view).setImageBitmap(result);
                                    startCloneAnimation(view, createFadeInAnimation());

                                    //after load finished put to cache
                                    if (PhotoMemoryCache.getInstance().get(photoKey) == null) {
                                        PhotoMemoryCache.getInstance().put(photoKey, result);
                                    }
                                }
                            }
                        });

                        asyncDrawable.setImageLoader(imageLoader);

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

                asyncDrawable.AddCancelLoader(cancelable);

            } else {
                /**使用x.image加载*/
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();

                if(drawable instanceof AsyncDrawable) {

                    AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                    if (asyncLoadDrawable.getKey().equals(k)) {
                        return;
                    }

                    AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                    if (loader != null && !loader.isCancelled()) {
                        loader.cancel();
                    }

                    List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                    if(loadDrawable != null) {
                        for (Callback.Cancelable cancelable : loadDrawable) {
                            if (cancelable != null && !cancelable.isCancelled()) {
                                cancelable.cancel();
                            }
                        }
                    }
                }

                // Fixed fallback entry 0 for generic types such as 0, 5 and 6.
                Drawable fallbackDrawable = getFallbackDrawableById(0);
                AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);
                imageView.setImageDrawable(asyncDrawable);

                Callback.Cancelable cancelable = x.image().loadDrawable(key, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                            @Override
                            protected Bitmap doBackground() throws Throwable {

                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                final byte[] photo = bitmapToMaskedPng(bitmap);
                                return decodeBitmap(photo);
                            }

                            @Override
                            protected void onError(Throwable ex, boolean isCallbackError) {

                            }

                            @Override
                            protected void onSuccess(Bitmap result) {
                                if (result != null) {
                                    ((ImageView)view).setImageBitmap(result);
                                    startCloneAnimation(view, createFadeInAnimation());

                                    //after load finished put to cache
                                    if (PhotoMemoryCache.getInstance().get(k) == null) {
                                        PhotoMemoryCache.getInstance().put(k, result);
                                    }
                                }
                            }
                        });

                        asyncDrawable.setImageLoader(imageLoader);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

                asyncDrawable.AddCancelLoader(cancelable);
            }

        } else {

            /**key 为 drawable 资源 id*/
            final int resId =  Integer.valueOf(key);
            // The key was parsed as an int just above; a non-numeric key throws to the caller
            // before this view is touched.
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();

            if(drawable instanceof AsyncDrawable) {

                AsyncDrawable asyncLoadDrawable = (AsyncDrawable) drawable;

                if (asyncLoadDrawable.getKey().equals(k)) {
                    return;
                }

                AbsTask<Bitmap> loader = asyncLoadDrawable.getImageLoader();

                if (loader != null && !loader.isCancelled()) {
                    loader.cancel();
                }

                List<Callback.Cancelable> loadDrawable = asyncLoadDrawable.getCancelLoader();

                if(loadDrawable != null) {
                    for (Callback.Cancelable cancelable : loadDrawable) {
                        if (cancelable != null && !cancelable.isCancelled()) {
                            cancelable.cancel();
                        }
                    }
                }
            }

            Drawable fallbackDrawable = getFallbackDrawable(k);

            AsyncDrawable asyncDrawable = new AsyncDrawable(k, fallbackDrawable);

            imageView.setImageDrawable(asyncDrawable);

            // Resources are decoded as they are, with no mask, unlike every other loader here.
            AbsTask imageLoader = x.task().start(new AbsTask<Bitmap>() {
                @Override
                protected Bitmap doBackground() throws Throwable {

                    return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), resId);

                }

                @Override
                protected void onError(Throwable ex, boolean isCallbackError) {

                }

                @Override
                protected void onSuccess(Bitmap result) {

                    if (result != null) {
                        ((ImageView) view).setImageBitmap(result);
                        startCloneAnimation(view, createFadeInAnimation());

                        //after load finished put to cache
                        if (PhotoMemoryCache.getInstance().get("" + resId) == null) {
                            // Stored under the id in decimal, which equals the key whenever the
                            // key came from String.valueOf, as in displayContactPhoto.
                            PhotoMemoryCache.getInstance().put("" + resId, result);
                        }

                    }
                }
            });

            asyncDrawable.setImageLoader(imageLoader);

        }

    }

    /**
     * Used for memory-cache hits; views that are not ImageViews get the bitmap as their
     * background.
     */
    private <T extends View> void setBitmapOnView(T view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView)view).setImageBitmap(bitmap);
        } else if (view instanceof View) {
            view.setBackground(new BitmapDrawable(bitmap));
        }
    }


    /**
     * 给 bitmap 加上头像遮罩后压缩为 PNG 字节数组，失败时返回 null。
     */
    public byte[] bitmapToMaskedPng(Bitmap bitmap) {
        try {
            int maskId = R.drawable.wc_ku_people_list_info_photo_mask;
            BaseApplication.getInstance();
            Bitmap maskedBitmap = ContactsPhotoUtil.createMaskBitmap(BaseApplication.getContext(),
                    maskId, bitmap);
            // Only the masked copy is recycled after compression. The input bitmap, which for
            // downloads is the drawable's own bitmap, is not touched.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            maskedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] byteArray = os.toByteArray();
            // ByteArrayOutputStream.close declares IOException, which is why that catch exists;
            // closing this stream has no other effect.
            os.close();
            maskedBitmap.recycle();
            return byteArray;
        } catch (IOException ex) {
            ex.printStackTrace();
        }catch (OutOfMemoryError ex){
            ex.printStackTrace();
        }
        // On failure the caller's decodeBitmap turns the null into a null bitmap, so the caller's
        // onSuccess leaves the placeholder.
        return null;
    }


    /**
     * Null, empty or undecodable input and an out-of-memory error all give null rather than an
     * exception.
     */
    private Bitmap decodeBytes(byte[] data) {
        if(data == null || data.length == 0) {
            return null;
        }
        try{
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch(OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Public entry to decodeBytes, used by every masked load.
     */
    public Bitmap decodeBitmap(byte[] bits){
        return decodeBytes(bits);
    }

    /**
     * Reads the photo blob of one ContactsContract.Data row by its _ID, not by a contact id.
     * Returns null for id 0, no matching row or an empty blob, and query exceptions propagate to
     * the calling task's onError. The cursor is closed in finally whatever happens.
     */
    private Bitmap queryPhotoById(long id) {
        Bitmap result = null;
        Cursor cursor = null;
        if(0 == id ){
            return null;
        }
        try {
            cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, contactProjection,
                    ContactsContract.Data._ID + "=?", new String[] { String.valueOf(id) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] photoData = cursor.getBlob(1);
                if (photoData != null && photoData.length > 0) {
                    result = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // -------------------- TaskHandler 生命周期方法 ---------------------------------------
    @Override
    public void pause() {
        // Only sets the flag; loads already started keep running.
        paused = true;
    }

    @Override
    public void resume() {
        // Clears paused and wakes any thread waiting on lock. cancelled stays true if cancel ran
        // before.
        paused = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void cancel() {
        // Marks both paused and cancelled, then wakes waiters on lock. This class has no call that
        // clears cancelled afterwards.
        paused = true;
        cancelled = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean supportPause() {
        // All three capabilities are reported as supported.
        return true;
    }

    @Override
    public boolean supportCancel() {
        return true;
    }

    @Override
    public boolean supportResume() {
        return true;
    }

}
