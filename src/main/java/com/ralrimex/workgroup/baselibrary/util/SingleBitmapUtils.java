/*
 * Builds xUtils ImageOptions for image loads, each pairing optional placeholder drawables with a
 * params builder that sets the request's cache directory name. Avatar and default options use the
 * xxImgCache name, and the chat and view-pager options use chatCache. Each method builds a new
 * options object on every call; only getSingleChatCacheOptions also stores its result in a static
 * field.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.R;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;

/**
 * 图片相关的工具类
 */
public class SingleBitmapUtils {
    /**
     * This value is read each time a request is built, not when the options are made, so
     * reassigning it changes the directory used by options already built.
     */
    public static String mImageCacheDirName="xxImgCache";
    public static String mChatImageCacheDirName="chatCache";
    /**
     * Last options built by getSingleChatCacheOptions; each call overwrites it.
     */
    private static ImageOptions mChatImageCacheOptions;

    /**
     * 获取头像图片的缓存options
     *
     * @param context 上下文对象
     * @return 返回加载动画各种配置的对象
     */
    public static ImageOptions getSingleUserOptions(Context context) {
        // Avatar options show a loading drawable while fetching and the add-contact photo on
        // failure, both looked up through ResourceUtil.
        ImageOptions imageOptions = new ImageOptions.Builder().
                setLoadingDrawable(ResourceUtil.getDrawableById(R.drawable.image_loading))// 加载中默认显示图片
                .setFailureDrawable(ResourceUtil.getDrawableById(R.drawable.add_contact_photo))// 加载失败后默认显示图片
                .setParamsBuilder(new ImageOptions.ParamsBuilder() {

                    @Override
                    public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                        requestParams.setCacheDirName(mImageCacheDirName);
                        return requestParams;
                    }
                }).build();
        return imageOptions;
    }

    /*
    * 获取聊天中的缓存options
    *
    * */
    public static ImageOptions getSingleChatCacheOptions(Context context) {
        // Uses the chatCache name, a loading drawable and setIgnoreGif(false), and sets no failure
        // drawable.
        mChatImageCacheOptions = new ImageOptions.Builder().
                setLoadingDrawable(ResourceUtil.getDrawableById(R.drawable.wc_image_wihte))// 加载中默认显示图片
                .setIgnoreGif(false).setParamsBuilder(new ImageOptions.ParamsBuilder() {
                    @Override
                    public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                        requestParams.setCacheDirName(mChatImageCacheDirName);
                        return requestParams;
                    }
                }).build();
        return mChatImageCacheOptions;
    }
    /*
    * 获取聊天中的缓存options
    *
    * */
    public static ImageOptions getViewPagerCacheOptions() {
        // Uses the same cache directory name as the chat options, but sets only a failure drawable
        // and stores nothing in a field.
        ImageOptions  mViewPagerImageCacheOptions = new ImageOptions.Builder().
                setFailureDrawableId(R.drawable.wc_people_sms_image_load_fail)
                .setIgnoreGif(false).setParamsBuilder(new ImageOptions.ParamsBuilder() {
                    @Override
                    public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                        requestParams.setCacheDirName(mChatImageCacheDirName);
                        return requestParams;
                    }
                }).build();
        return mViewPagerImageCacheOptions;
    }
    /**
     * 获取默认的缓存类
     *
     * @param context 上下文对象
     * @return 返回加载动画各种配置的对象
     */
    public static ImageOptions getSingleOptions(Context context) {
        // Drawables are given by resource id here rather than looked up through ResourceUtil.
        ImageOptions imageOptions = new ImageOptions.Builder().
                setLoadingDrawableId(R.drawable.wc_image_loading)// 加载中默认显示图片
                .setFailureDrawableId(R.drawable.wc_no_image_hint)// 加载失败后默认显示图片
                .setParamsBuilder(new ImageOptions.ParamsBuilder() {

                    @Override
                    public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                        requestParams.setCacheDirName(mImageCacheDirName);
                        return requestParams;
                    }
                }).build();

        return imageOptions;
    }
    /**
     * 获取默认的缓存类
     *
     * @param context 上下文对象
     * @return 返回加载动画各种配置的对象
     */
    public static ImageOptions getSingleOptions1(Context context) {
        // Like getSingleOptions(Context) but without a loading drawable and with CENTER_CROP
        // scaling.
        ImageOptions imageOptions = new ImageOptions.Builder().
                setFailureDrawableId(R.drawable.wc_no_image_hint)// 加载失败后默认显示图片
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setParamsBuilder(new ImageOptions.ParamsBuilder() {

                    @Override
                    public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                        requestParams.setCacheDirName(mImageCacheDirName);
                        return requestParams;
                    }
                }).build();

        return imageOptions;
    }

    /**
     * 获取默认的缓存类
     *
     * @param context 上下文对象
     * @return 返回加载动画各种配置的对象
     */
    public static ImageOptions getSingleOptions(Context context,boolean isDefault) {
        // isDefault true gives the same settings as getSingleOptions(Context). False keeps only
        // the cache directory name, with no drawables set.
        ImageOptions imageOptions = null;
        if (isDefault == true) {
            imageOptions = new ImageOptions.Builder().
                    setLoadingDrawableId(R.drawable.wc_image_loading)// 加载中默认显示图片
                    .setFailureDrawableId(R.drawable.wc_no_image_hint)// 加载失败后默认显示图片
                    .setParamsBuilder(new ImageOptions.ParamsBuilder() {

                        @Override
                        public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                            requestParams.setCacheDirName(mImageCacheDirName);
                            return requestParams;
                        }
                    }).build();
        }else {
            imageOptions = new ImageOptions.Builder().
                    setParamsBuilder(new ImageOptions.ParamsBuilder() {

                        @Override
                        public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                            requestParams.setCacheDirName(mImageCacheDirName);
                            return requestParams;
                        }
                    }).build();
        }

        return imageOptions;
    }
}
