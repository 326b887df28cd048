/*
 * Wraps Glide behind a lazily created single instance, with load variants that differ in
 * placeholder and error drawables, scaling, and circle or rounded-corner transforms. Most variants
 * cast the Context to Activity and skip the request when isDestroy reports that Activity as
 * finishing or destroyed. loadNormalImageScll and loadRoundImageWithCenterCrop start the load
 * without that check.
 */
package com.ralrimex.workgroup.zeroDetails.utrls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenralia.phone.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * description ：图片加载管理器
 */

public class ImageLoaderUtil {
    /**
     * The one instance handed out by getInstance.
     */
    private static ImageLoaderUtil mImageLoader;

    public static ImageLoaderUtil getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (mImageLoader == null) {
            synchronized (ImageLoaderUtil.class) {
                if (mImageLoader == null) {
                    mImageLoader = new ImageLoaderUtil();
                }
            }
        }
        return mImageLoader;
    }

    /**
     * 正常加载-不进行缩放
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadNormalImageNoPe(Context context, String url, ImageView imageView) {
        // Empty options: no placeholder, error drawable or transform beyond Glide's defaults.
        RequestOptions options = new RequestOptions();
        // The cast requires an Activity context; any other Context throws ClassCastException.
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 正常加载-使图片能正常显示全
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadNormalImageScll(Context context, String url, ImageView imageView) {
        // url must be non-null, since equals is called on it. When the view's tag equals url the
        // call returns with nothing loaded; otherwise the tag is cleared before loading.
        if (url.equals(imageView.getTag())) {
            // FIXME 重新加载问题
            return;
        } else {
            imageView.setTag(null);
        }
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .load(url)
                .apply(options)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView);
        // Lets the view resize to the loaded image's aspect ratio so the whole image is visible.
        imageView.setAdjustViewBounds(true);
    }

    /**
     * 正常加载-不进行缩放
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadNormalImageNoPe(Context context, String url, ImageView imageView, int errorDrawable) {
        // The same drawable shows while loading and after a failure.
        RequestOptions options = new RequestOptions().placeholder(errorDrawable).error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 正常加载
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadNormalImage(Context context, String url, ImageView imageView) {
        // A fixed resource serves as both placeholder and error image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.wc_no_image_hint).error(R.drawable.wc_no_image_hint);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载显示默认图片
     * 但是当图片加载失败的情况下显示errorDrawable（errorDrawable建议自己定义一个解决图片加载失败的图片）
     *
     * @param context
     * @param url
     * @param imageView
     * @param errorDrawable
     */
    public void loadNormalImage(Context context, String url, int errorDrawable, ImageView imageView) {
        // Same as loadNormalImageNoPe with a drawable; only the parameter order differs.
        RequestOptions options = new RequestOptions().placeholder(errorDrawable).error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public void loadNormalImage(Context context, Object resId, ImageView imageView) {
        // Object accepts any model Glide can load, such as a resource id, File or Uri. The image
        // is center-cropped with a white placeholder.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.white).error(R.drawable.wc_no_image_hint);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param context
     * @param resId
     * @param errorDrawable
     * @param imageView
     */
    public void loadNormalImage(Context context, Object resId, int errorDrawable, ImageView imageView) {
        // Differs from the overload above only in taking the error drawable as a parameter.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.white).error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载特定大小图片
     */
    public void loadSpecialSize(Context context, String url, ImageView imageView, int targetWidth, int targetHeight) {
        // Fixes the decoded size at targetWidth by targetHeight pixels, independent of the view's
        // measured size.
        RequestOptions options = new RequestOptions().override(targetWidth, targetHeight);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);

    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param imageView
     * @param errorDrawable
     */
    public void loadCircleImage(Context context, String url, ImageView imageView, int errorDrawable) {
        // circleCrop cuts the image to a circle fitting its shorter side.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(errorDrawable).error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param imageView
     */
    public void loadCircleImage(Context context, int resId, ImageView imageView) {
        // The int is passed to Glide as a resource id.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.wc_no_image_hint).error(R.drawable.wc_no_image_hint);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
    }


    /**
     * 加载圆形图片
     *
     * @param context
     * @param imageView
     * @param errorDrawable
     */
    public void loadCircleImage(Context context, String url, int errorDrawable, ImageView imageView) {
        // Same behaviour as the other String circle loader; only the parameter order differs.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(errorDrawable).error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param imageView
     * @param errorDrawable
     */
    public void loadRoundImage(Context context, String url, ImageView imageView, int corner, int errorDrawable) {
        // corner is the corner radius in pixels, applied to every corner.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(corner))
                .placeholder(errorDrawable)
                .error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载无占位图的圆角图片
     *
     * @param context   context
     * @param url       url
     * @param imageView imageView
     * @param corner    corner
     */
    public void loadRoundNoPlaceImage(Context context, String url, ImageView imageView, int corner) {
        // Without placeholder or error drawable, the view shows nothing of its own while loading
        // or after a failure.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(corner));
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param imageView
     * @param errorDrawable
     */
    public void loadRoundImage(Context context, String url, int errorDrawable, ImageView imageView, int corner) {
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(corner))
                .placeholder(errorDrawable)
                .error(errorDrawable);
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 加载居中裁剪的圆角图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param corner
     * @param margin
     * @param cornerType
     */
    public void loadRoundImageWithCenterCrop(Context context, String url, ImageView imageView, int corner, int margin, RoundedCornersTransformation.CornerType cornerType) {
        // margin insets the image, and cornerType selects which corners are rounded.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(corner, margin, cornerType);
        // Crop first, then round: rounding before the crop would cut the rounded corners off.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);
        RequestOptions options = RequestOptions
                .bitmapTransform(multi);
        // There is no isDestroy check and no cast here, so any Context is accepted.
        Glide.with(context)
                .load(url)
                .apply(options)
                .dontAnimate()
                .transform(multi)
                .into(imageView);

    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param corner
     */
    public void loadRoundImageNo(Context context, String url, ImageView imageView, int corner) {
        // Behaves the same as loadRoundNoPlaceImage.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(corner));
        if (!isDestroy((Activity) context))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);

    }

    /**
     * 判断当前Activity状态是否死亡
     *
     * @param activity
     * @return
     */
    public static boolean isDestroy(Activity activity) {
        // A null Activity counts as destroyed, so a null context skips the load. isDestroyed is
        // consulted only from API 17; earlier versions rely on isFinishing alone.
        if (activity == null || activity.isFinishing() || (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed()))) {
            return true;
        } else {
            return false;
        }
    }
}
