/*
 * Pages through images in a ViewPager, where each page is a View the caller supplies and
 * imagePaths holds its path at the same index. Setters choose whether the page itself or a child
 * found by id is the image view. They also choose between a zoomable PhotoView, with optional
 * large-image and GIF views, and a plain ImageView. instantiateItem loads a page's image and
 * attaches the page, and destroyItem recycles its bitmaps and detaches it. When the image whose
 * path matches the one at currentPosition finishes, the listener fires and usually a fade-in
 * plays.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bm.library.PhotoView;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ImageUtils;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.LoadImageAnimation;
import com.ralrimex.workgroup.views.LargeImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.cache.LruDiskCache;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ViewPagerImageAdapter extends PagerAdapter {

    /**
     * One View per page, owned by the caller; getCount is its size, and pages stay in it after
     * destroyItem.
     */
    private ArrayList<View> views;//每一页的view

    private Context context;

    /**
     * Ids used to find child views when useChildViews is set, with photoViewId also naming the
     * plain ImageView for TYPE_IMAGE. largeImageId and gifImageId are looked up in both modes, and
     * all four are read each time a page is created, so later changes affect only later pages.
     */
    private int photoViewId;
    private int largeImageId;
    private int gifImageId;
    private int progressBarId;

    /**
     * Indexed by page position in step with views; a null list or an empty entry leaves that page
     * without an image, and currentPosition must also be a valid index into it.
     */
    private List<String> imagePaths;//图片路径

    /**
     * Shared by every xUtils bind in this adapter.
     */
    private ImageOptions imageOptions;

    //是否准备好
    private boolean ready = false;
    /**
     * The page count captured on each notifyDataSetChanged.
     */
    private int cachedCount = 0;
    //是否开始渲染
    private boolean instantiated = false;
    //是否在每页的子view中按id查找图片控件
    private boolean useChildViews = false;

    /**
     * While true, a finished load of the current image fires the listener without the fade-in and
     * then clears this flag, so later loads of the current image animate; only loadPhotoImage
     * reads it.
     */
    private boolean pendingFirstLoad = false;

    /**
     * Any value other than TYPE_PHOTO or TYPE_IMAGE makes instantiateItem attach pages without
     * loading them and destroyItem detach them without recycling.
     */
    private int viewType = TYPE_PHOTO;

    //第一张图加载监听器
    private loadFirstImageLisenter firstImageListener;

    /**
     * Loaders compare their page's path with the path at this index, so a duplicate path elsewhere
     * in the list also counts as the current image.
     */
    private int currentPosition;

    /**
     * The page list is kept by reference and the flags start at their defaults; imagePaths, the
     * ids and the listener stay unset, with ids at 0, until their setters run.
     */
    public ViewPagerImageAdapter(Context context, ArrayList<View> views) {
        this.views = views;
        this.context = context;
        useChildViews = false;
        instantiated = false;
        ready = false;
        pendingFirstLoad = false;
        viewType = TYPE_PHOTO;
        firstImageListener = null;
        imageOptions = SingleBitmapUtils.getViewPagerCacheOptions();
    }

    //设置第一张图加载监听器
    public void setLoadFirstImageListener(loadFirstImageLisenter firstImageLisenter) {
        this.firstImageListener = firstImageLisenter;
    }

    //设置photoView的id
    public void setPhotoViewId(int photoViewId) {
        this.photoViewId = photoViewId;
    }

    //设置是否第一张图是否需要出现动画
    public void setAwaitingFirstLoad(boolean pendingFirstLoad) {
        this.pendingFirstLoad = pendingFirstLoad;
    }

    /**
     * 设置绘制标志位为false
     */
    public void resetInstantiated() {
        instantiated = false;
    }

    //设置当前的位置
    public void setCurrentPosition(int index) {
        currentPosition = index;
    }

    //设置图片路径
    public void setImagePaths(List<String> paths) {
        imagePaths = paths;
    }

    //设置progressbar的id
    public void setProgressBarId(int progressBarId) {
        this.progressBarId = progressBarId;
    }

    //设置view类型，TYPE_PHOTO或TYPE_IMAGE
    public void setViewType(int type) {
        viewType = type;
    }

    //设置是否在子view中查找图片控件
    public void setUseChildViews(boolean useChildViews) {
        this.useChildViews = useChildViews;
    }

    public void setLargeImageId(int largeImageId) {
        this.largeImageId = largeImageId;
    }

    public void setGifImageId(int gifImageId) {
        this.gifImageId = gifImageId;
    }

    @Override
    public int getCount() {
        // The page count comes from views, so imagePaths needs an entry for every page that loads.
        return views.size();
    }

    /**
     * Picks the image view for the current mode and type, starts its load, then adds the page to
     * the container and returns the page itself as the key that isViewFromObject compares by
     * identity; a null page returns null without being added.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        Log.d("image", "instant");
        //如果该页面的数据为空，返回空
        if (views.get(position) == null) return null;

        if (useChildViews) {
            // Both ids must be positive, or child-mode pages are added with nothing loaded.
            if (photoViewId > 0 && progressBarId > 0) {
                if (viewType == TYPE_PHOTO) {
                    final PhotoView photoView = (PhotoView) views.get(position).findViewById(photoViewId);
                    final ProgressBar progressBar = (ProgressBar) views.get(position).findViewById((progressBarId));
                    final LargeImageView largeImageView = (LargeImageView) views.get(position).findViewById(largeImageId);
                    final GifImageView gifImageView = (GifImageView) views.get(position).findViewById(gifImageId);
                    if (photoView != null) {
                        // enable() runs before the load starts and again in the success callback
                        // of loadPhotoImage.
                        photoView.enable();
                        loadPhotoImage(photoView, progressBar, largeImageView, gifImageView, position);
                    }
                } else if (viewType == TYPE_IMAGE) {
                    final ImageView imageView = (ImageView) views.get(position).findViewById(photoViewId);
                    final ProgressBar progressBar = (ProgressBar) views.get(position).findViewById((progressBarId));
                    if (imageView != null) {
                        loadSimpleImage(imageView, progressBar, position);
                    }
                }
            }
        } else {
            if (viewType == TYPE_PHOTO) {
                // Here the page is the PhotoView itself, and no progress bar is passed.
                final PhotoView photoView = (PhotoView) views.get(position);
                final LargeImageView largeImageView = (LargeImageView) views.get(position).findViewById(largeImageId);
                final GifImageView gifImageView = (GifImageView) views.get(position).findViewById(gifImageId);
                if (photoView != null) {
                    photoView.enable();

                    loadPhotoImage(photoView, null, largeImageView, gifImageView, position);
                }
            } else if (viewType == TYPE_IMAGE) {
                ImageView imageView = (ImageView) views.get(position);
                if (imageView != null) {
                    loadSimpleImage(imageView, null, position);
                }
            }
        }
        ((ViewGroup) container).addView(views.get(position));
        instantiated = true;
        return views.get(position);
    }

    private void loadSimpleImage(final ImageView scImageView, final ProgressBar progressBar, final int position) {
        // A null list or an empty path is skipped without a callback, so the page stays blank and
        // the listener does not fire.
        if (imagePaths == null) return;
        if (TextUtils.isEmpty(imagePaths.get(position))) return;

        if (progressBar != null) {
            ViewUtil.show(progressBar);
        }
        x.image().bind(scImageView, imagePaths.get(position), imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                if (progressBar != null) {
                    ViewUtil.hide(progressBar);
                }
                // The callback relies on xUtils returning a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                //当图片的宽高小于屏幕的宽高, 并且怎么图片的宽高大于屏幕的1/8, 图片就进行缩放填充, 防止小碎片图的出现
                if ((bitmap.getWidth() < CustomViewUtil.getScreenWidth(context) && bitmap.getHeight() < CustomViewUtil.getScreenHeight(context)) &&
                        (bitmap.getWidth() > (CustomViewUtil.getScreenWidth(context) / 8) || bitmap.getHeight() > (CustomViewUtil.getScreenHeight(context) / 8))) {
                    // Example on a 1080x1920 screen: a 540x960 bitmap gets scaleW 2.0 and scaleH
                    // 2.0 and grows to 1080x1920. A 1000x200 bitmap gets 1.08 and 9.6 and, taking
                    // 1.08, becomes 1080x216. A 100x100 bitmap is under both 135 and 240 and is
                    // not scaled.
                    float scaleW = (CustomViewUtil.getScreenWidth(context) * 1.0f) / bitmap.getWidth();
                    float scaleH = (CustomViewUtil.getScreenHeight(context) * 1.0f) / bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    // Taking the smaller factor keeps the whole image within the screen while
                    // preserving its aspect ratio.
                    float scale = scaleW < scaleH ? scaleW : scaleH;
                    matrix.postScale(scale, scale);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    scImageView.setImageBitmap(newBitmap);
                } else {
                    // Bitmaps that reach the screen size in either dimension, or that are small in
                    // both, are shown as loaded and centred inside the view.
                    scImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    scImageView.setImageBitmap(bitmap);
                }
                // Compares paths, not positions; in this loader the listener and fade-in fire
                // whenever this page's path equals the current one, whatever pendingFirstLoad
                // holds.
                if (imagePaths.get(position).equals(imagePaths.get(currentPosition))) {
                    if (firstImageListener != null) {
                        firstImageListener.OnComplete();
                    }
                    scImageView.startAnimation(LoadImageAnimation.getAlpaAnimation());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the progress bar is hidden; the page stays blank and the
                // listener is not called.
                if (progressBar != null) {
                    ViewUtil.hide(progressBar);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Paths ending in ".gif" (case-sensitive) go to the GifImageView when one is given. All other paths load through
     * xUtils into the PhotoView, or into the LargeImageView when the image is tall.
     */
    private void loadPhotoImage(final PhotoView photoView, final ProgressBar progressBar, final LargeImageView largeImageView, final GifImageView gifImageView, final int position) {
        if (imagePaths == null) return;
        if (TextUtils.isEmpty(imagePaths.get(position))) return;

        if (progressBar != null) {
            ViewUtil.show(progressBar);
        }
        String url = imagePaths.get(position);
        // The .gif test runs on the raw path before any loading and only when a GifImageView
        // exists; without one, a GIF path goes through xUtils like any other image.
        if (url.endsWith(".gif") && gifImageView != null) {
            // The GIF branch needs gifImageView to have layout params, since they are not
            // null-checked.
            int screenWidth = CustomViewUtil.getScreenWidth(context);
            int gifWidth = ImageUtils.getImageWidth(url);
            int gifHeight = ImageUtils.getImageHeight(url);
            // Example: on a 1080-pixel-wide screen a 400x300 GIF gets a view 1080 wide and
            // 1080*300/400 = 810 high; if either dimension is not positive, the height stays 0.
            int gifViewHeight = 0;
            if (gifWidth > 0 && gifHeight > 0) {
                // Multiplying before dividing in int arithmetic keeps the ratio from truncating to
                // zero first.
                gifViewHeight = screenWidth * gifHeight / gifWidth;
            }

            ViewGroup.LayoutParams params = gifImageView.getLayoutParams();
            params.width = screenWidth;
            params.height = gifViewHeight;
            gifImageView.setLayoutParams(params);
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifImageView.setAdjustViewBounds(false);
            try {
                // GifDrawable opens url as a file path; an IOException is printed and the view is
                // still shown, without a new drawable.
                GifDrawable gifDrawable = new GifDrawable(url);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ViewUtil.show(gifImageView);
            // This branch hides the progress bar itself, because no xUtils callback runs for it.
            ViewUtil.hide(progressBar);
        } else {
            x.image().bind(photoView, imagePaths.get(position), imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    if (progressBar != null) {
                        ViewUtil.hide(progressBar);
                    }
                    // As in loadSimpleImage, the result must be a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) result).getBitmap();

                    //图片高宽比比屏幕高宽比大0.5以上时, 图片采用largeImageView展示
                    float screenWH = CustomViewUtil.getScreenHeight(context) * 1.0f / (CustomViewUtil.getScreenWidth(context) * 1.0f);
                    // Example on a 1080x1920 screen, ratio about 1.78: a 1000x4000 image has ratio
                    // 4.0, 2.22 above that, and goes to the LargeImageView; a 1000x2000 image has
                    // ratio 2.0, only 0.22 above, and stays in the PhotoView.
                    float imageWH = (bitmap.getHeight()) / (bitmap.getWidth() * 1.0f);
                    if (imageWH - screenWH > 0.5) {
                        if (largeImageView != null) {
                            ViewUtil.hide(photoView);
                            ViewUtil.show(largeImageView);

                            // LargeImageView takes a local path, so a remote path is swapped for
                            // the file that the xUtils disk cache named by mChatImageCacheDirName
                            // keeps for that URL; other paths pass through as local files.
                            if (imagePaths.get(position).startsWith("http")) {
                                try {
                                    String path = LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName).getDiskCacheFile(imagePaths.get(position)).getAbsolutePath();
                                    largeImageView.setImageLocalPath(path);
                                } catch (InterruptedException e) {
                                    // An interrupted cache lookup is printed, and the
                                    // LargeImageView gets no path.
                                    e.printStackTrace();
                                }
                            } else {
                                largeImageView.setImageLocalPath(imagePaths.get(position));
                            }
                        }
                    } else {
                        ViewUtil.show(photoView);
                        if (largeImageView != null) {
                            ViewUtil.hide(largeImageView);
                        }

                        //当图片的宽高小于屏幕的宽高, 并且怎么图片的宽高大于屏幕的1/8, 图片就进行缩放填充, 防止小碎片图的出现
                        if ((bitmap.getWidth() < CustomViewUtil.getScreenWidth(context) && bitmap.getHeight() < CustomViewUtil.getScreenHeight(context)) &&
                                (bitmap.getWidth() > (CustomViewUtil.getScreenWidth(context) / 8) || bitmap.getHeight() > (CustomViewUtil.getScreenHeight(context) / 8))) {
                            float scaleW = (CustomViewUtil.getScreenWidth(context) * 1.0f) / bitmap.getWidth();
                            float scaleH = (CustomViewUtil.getScreenHeight(context) * 1.0f) / bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            float scale = scaleW < scaleH ? scaleW : scaleH;
                            matrix.postScale(scale, scale);
                            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // This uses the same fill scaling as loadSimpleImage, and the
                            // PhotoView is also set to CENTER_INSIDE for the scaled bitmap.
                            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            photoView.setImageBitmap(newBitmap);
                        } else {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            photoView.setImageBitmap(bitmap);
                        }
                    }

                    Log.d("image", "加载" + (position + 1));
                    // With no load pending, a finished load of the current image fires the
                    // listener and fades the PhotoView in. While pending, it fires the listener
                    // without the fade and clears the flag, so only one current-image load is
                    // treated that way.
                    if (imagePaths.get(position).equals(imagePaths.get(currentPosition)) && !pendingFirstLoad) {
                        if (firstImageListener != null) {
                            Log.d("image", "图片加载完成");
                            firstImageListener.OnComplete();
                        } else {
                            Log.d("image", "lisenter is null");
                        }
                        photoView.startAnimation(LoadImageAnimation.getAlpaAnimation());
                    } else if (pendingFirstLoad) {
                        if (imagePaths.get(position).equals(imagePaths.get(currentPosition))) {
                            if (firstImageListener != null) {
                                Log.d("image", "图片加载完成");
                                firstImageListener.OnComplete();
                            } else {
                                Log.d("image", "lisenter is null");
                            }
                            pendingFirstLoad = false;
                        }
                    }

                    // Re-enabled after every successful load, whichever view ends up showing the
                    // image.
                    photoView.enable();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (progressBar != null) {
                        ViewUtil.hide(progressBar);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Recycles the page's bitmaps and removes the page, keeping it in the list so a later
     * instantiateItem at this position adds it again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Positions past the end of views are ignored.
        if (position >= views.size()) return;
        // Child mode here needs only photoViewId, while instantiateItem also required
        // progressBarId.
        if (useChildViews) {
            if (photoViewId > 0) {
                if (viewType == TYPE_PHOTO) {
                    final PhotoView photoView = (PhotoView) views.get(position).findViewById(photoViewId);
                    if (gifImageId > 0) {
                        final GifImageView gifImageView = (GifImageView) views.get(position).findViewById(gifImageId);
                        if (gifImageView != null) {
                            // The bitmap is recycled first and the view cleared after, so the view
                            // no longer draws a recycled bitmap.
                            recycleImageView(gifImageView);
                            gifImageView.setImageBitmap(null);
                        }
                    }
                    if (photoView != null) {
                        recyclePhotoView(photoView);
                        photoView.setImageBitmap(null);
                        Log.d("image", "回收" + (position + 1));
                    }
                } else if (viewType == TYPE_IMAGE) {
                    final ImageView imageView = (ImageView) views.get(position).findViewById(photoViewId);
                    if (imageView != null) {
                        recycleImageView(imageView);
                        imageView.setImageBitmap(null);
                    }
                }
            }
        } else {
            if (viewType == TYPE_PHOTO) {
                PhotoView photoView = (PhotoView) views.get(position);
                if (photoView != null) {
                    recyclePhotoView(photoView);
                    photoView.setImageBitmap(null);
                    Log.d("image", "回收" + (position));
                }
                if (gifImageId > 0) {
                    final GifImageView gifImageView = (GifImageView) views.get(position).findViewById(gifImageId);
                    if (gifImageView != null) {
                        recycleImageView(gifImageView);
                        gifImageView.setImageBitmap(null);
                    }
                }
            } else if (viewType == TYPE_IMAGE) {
                ImageView imageView = (ImageView) views.get(position);
                if (imageView != null) {
                    recycleImageView(imageView);
                    imageView.setImageBitmap(null);
                }
            }
        }
        ((ViewGroup) container).removeView(views.get(position));
        Log.d("image", "set null" + (position + 1));
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable only if it is not recycled already, so a second
     * call skips it; drawables that are not BitmapDrawable are left alone. A garbage collection is
     * requested on every call.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    /**
     * Works the same as recycleImageView and logs when a bitmap is actually recycled.
     */
    private void recyclePhotoView(PhotoView photoView) {
        if (photoView == null) return;
        Drawable drawable = photoView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.d("image", "回收bitmap");
                bitmap.recycle();
            }
        }
        System.gc();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the page are the same
        // object.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count before the base class makes the pager re-query its pages.
        cachedCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * 当前位置的图片加载完成监听器
     */
    public interface loadFirstImageLisenter {
        /**
         * Takes no arguments, so the listener cannot tell which page finished; it depends on the
         * loaders' match against the path at currentPosition.
         */
        void OnComplete();
    }

    /**
     * Mutable statics rather than constants; viewType starts as TYPE_PHOTO, and instantiateItem
     * and destroyItem compare against whatever values they hold at call time.
     */
    public static int TYPE_PHOTO = 1;
    public static int TYPE_IMAGE = 0;
}
