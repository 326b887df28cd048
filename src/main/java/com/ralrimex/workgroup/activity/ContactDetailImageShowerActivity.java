/*
 * Full-screen image viewer that shows either a swipeable set of images or one single photo, chosen
 * by the forImageMsg intent extra. onCreate reads the extras, builds the image path list and finds
 * the page-counter views, then calls initViewPager. initViewPager fills pageViews with one view
 * per page and hands them to a ViewPagerImageAdapter. In multi-image mode only the pages around
 * the start position are inflated, and the page-change listener inflates the neighbour in the
 * swipe direction as the user moves. In single mode the photo comes from a URI, from contact/photo
 * ids, or from a user's avatar found by username, and is scaled to fit the screen. Tapping an
 * image toggles the page-counter bar through the shared barVisible flag.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.ralrimex.workgroup.adapter.ViewPagerImageAdapter;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MyViewPager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.ralrimex.workgroup.utils.LoadImageAnimation;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 全屏显示图片的Activity
 */
public class ContactDetailImageShowerActivity extends Activity {

    /**
     * Ids from the intent; when photoUri is empty, either one above zero sends single mode to the
     * loadBitmap branch.
     */
    private long contactId;
    private long photoId;
    /**
     * Image address for single mode; when non-empty it takes priority over the ids and over the
     * username extra.
     */
    private String photoUri;
    /**
     * Set only from loadBitmap and recycled in onDestroy; bitmaps decoded in the xUtils callbacks
     * are held in locals, not here.
     */
    private Bitmap bitmap;
    private boolean forImageMsg = false;//区分图片是否为聊天消息中的
    /**
     * Filled in onCreate from the path extra, else from the imageBeans originals, else from
     * ChoiceImagesActivity.imagePaths; in multi mode its size sets the page count.
     */
    private List<String> imagePaths = new ArrayList<String>();//为了适应im消息中点击显示的不是唯一的，该数组中存储多个图片路径
    private List<ImageBean> imageBeans;
    /**
     * One entry per page; pages outside the first loaded window are plain empty Views until
     * onPageSelected replaces entries.
     */
    private List<View> pageViews = new ArrayList<View>();
    private MyViewPager viewPager;
    private ViewPagerImageAdapter adapter;
    private RelativeLayout pageInfoLayout;
    private TextView currentPageText;
    private TextView totalPageText;
    private ImageButton backButton;
    /**
     * startPosition is the page opened first, currentPosition is the selected page passed to the
     * adapter, and lastPosition is the previous selection used to tell the swipe direction.
     */
    private int startPosition;
    private int currentPosition;
    private int lastPosition;
    private ProgressDialog loadingDialog;
    /**
     * Mirrors whether pageInfoLayout is shown; each image tap listener flips it together with the
     * layout's visibility, so the two stay in step.
     */
    private boolean barVisible = true;
    //xutils缓存
    private ImageOptions cacheOptions;
    /**
     * When true the page-counter texts are never written, in either setup or page changes.
     */
    private boolean isForAccount = false;//区分是否从服务账号过来的


    /**
     * View lookups run before initViewPager because its tap listeners and counter texts use
     * pageInfoLayout, currentPageText and totalPageText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wc_showimageactivity);

        Intent intent = getIntent();
        contactId = intent.getLongExtra("ContactId", 0);
        photoId = intent.getLongExtra("photoId", 0);
        photoUri = intent.getStringExtra("photoUri");
        forImageMsg = intent.getBooleanExtra("forImageMsg", false);
        isForAccount = intent.getBooleanExtra("isForAccout", false);
        // A path list in the intent wins; the imageBeans originals are only copied when no path
        // list was sent.
        imagePaths = intent.getStringArrayListExtra("path");
        imageBeans = (List<ImageBean>) intent.getSerializableExtra("imageBeans");
        if (imagePaths == null && imageBeans != null) {
            imagePaths = new ArrayList<String>();
            for (ImageBean imageBean : imageBeans) {
                imagePaths.add(imageBean.getOriginalPath());
            }
        }
        // An absent or empty list falls back to the static list held by ChoiceImagesActivity.
        if (imagePaths == null || imagePaths.size() == 0) {
            imagePaths = ChoiceImagesActivity.imagePaths;
        }
        // All three positions start equal, so the first swipe is compared against the opening
        // page.
        startPosition = intent.getIntExtra("pos", 0);
        lastPosition = startPosition;
        currentPosition = startPosition;
        viewPager = (MyViewPager) findViewById(R.id.vPager);
        pageInfoLayout = ((RelativeLayout) findViewById(R.id.vptvlayout));
        currentPageText = ((TextView) findViewById(R.id.currenttv));
        totalPageText = ((TextView) findViewById(R.id.totaltv));
        backButton = ((ImageButton) findViewById(R.id.backbtn));
        //初始化图片缓存器
        cacheOptions = SingleBitmapUtils.getViewPagerCacheOptions();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getResources().getString(
                R.string.people_message_loading));
        initViewPager();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered after initViewPager, so the setCurrentItem call made there does not reach
        // this listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                adapter.setCurrentPosition(currentPosition);
                if (!isForAccount) {
                    currentPageText.setText("" + (position + 1));
                }
                // 用新的子view替换滑动方向上相邻的页面
                int pos = 0;
                // Picks the page one step beyond the new one in the swipe direction. With 5
                // images, moving from 2 to 3 gives pos 4 and from 3 to 2 gives pos 1. Reaching the
                // last page 4 from 3 fails both tests, so pos is 4 and the current page's entry is
                // replaced.
                if (position > lastPosition && position < imagePaths.size() - 1) {
                    pos = position + 1;
                } else if (position < lastPosition && position > 0) {
                    pos = position - 1;
                } else {
                    pos = position;
                }
                // Updated before the swap so the next selection compares against this page.
                lastPosition = position;
                // Only the show_iv tap listener is attached to this fresh layout, unlike
                // initViewPager, which also wires show_big_iv and show_gif_iv.
                View view = getLayoutInflater().inflate(
                        R.layout.wc_showimagelayout, null);
                view.findViewById(com.zenralia.phone.R.id.show_iv).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (barVisible) {
                                    pageInfoLayout.setVisibility(View.INVISIBLE);
                                    barVisible = false;
                                } else {
                                    pageInfoLayout.setVisibility(View.VISIBLE);
                                    barVisible = true;
                                }
                            }
                        });
                // set replaces in place, so the list keeps one entry per image and indices still
                // match imagePaths.
                pageViews.set(pos, view);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Frees the pixel memory of the loadBitmap result when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Builds pageViews and the adapter for the chosen mode; if no page view was made it only shows
     * an error toast and leaves the pager without an adapter.
     */
    @SuppressWarnings("unchecked")
    private void initViewPager() {
        if (forImageMsg) {
            // 图片消息的查看大图界面
            int start = 0;
            int end = imagePaths.size() - 1;
            // Only pages start..end are inflated. With 5 images a start of 0 gives 0..1, a start
            // of 4 gives 3..4, and a start of 2 gives 1..3. With one image no branch matches and
            // the defaults give 0..0; with none, end is -1, the loop adds nothing and the toast
            // below shows.
            if (startPosition == 0 && imagePaths.size() >= 2) {
                start = 0;
                end = 1;
            } else if (startPosition == imagePaths.size() - 1 && imagePaths.size() >= 2) {
                start = end - 1;
            } else if (imagePaths.size() >= 3) {
                start = startPosition - 1;
                end = startPosition + 1;
            }
            for (int i = 0; i < imagePaths.size(); i++) {
                // Every index gets a view, inflated or empty, so pageViews.size() equals
                // imagePaths.size() and positions line up.
                View view = new View(this);
                if (i >= start && i <= end) {
                    view = getLayoutInflater().inflate(
                            R.layout.wc_showimagelayout, null);
                    // Taps on any of the three image views in a page toggle the counter bar the
                    // same way; INVISIBLE keeps the bar's space in the layout.
                    view.findViewById(com.zenralia.phone.R.id.show_iv).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (barVisible) {
                                        pageInfoLayout.setVisibility(View.INVISIBLE);
                                        barVisible = false;
                                    } else {
                                        pageInfoLayout.setVisibility(View.VISIBLE);
                                        barVisible = true;
                                    }

                                }
                            });
                    // 放大的图片的响应事件
                    view.findViewById(com.zenralia.phone.R.id.show_big_iv).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (barVisible) {
                                        pageInfoLayout.setVisibility(View.INVISIBLE);
                                        barVisible = false;
                                    } else {
                                        pageInfoLayout.setVisibility(View.VISIBLE);
                                        barVisible = true;
                                    }

                                }
                            });
                    // 加载动画展示时的图片的响应事件
                    view.findViewById(com.zenralia.phone.R.id.show_gif_iv).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (barVisible) {
                                        pageInfoLayout.setVisibility(View.INVISIBLE);
                                        barVisible = false;
                                    } else {
                                        pageInfoLayout.setVisibility(View.VISIBLE);
                                        barVisible = true;
                                    }

                                }
                            });
                }
                pageViews.add(view);
            }
        } else {
            // Single mode builds exactly one page from a different layout; here the bar is hidden
            // with GONE, which also removes its space.
            View view = getLayoutInflater().inflate(
                    com.zenralia.phone.R.layout.wc_ku_showimagelayout, null);
            view.findViewById(com.zenralia.phone.R.id.show_iv).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (barVisible) {
                                pageInfoLayout.setVisibility(View.GONE);
                                barVisible = false;
                            } else {
                                pageInfoLayout.setVisibility(View.VISIBLE);
                                barVisible = true;
                            }

                        }
                    });
            // 放大的图片的响应事件
            view.findViewById(com.zenralia.phone.R.id.show_big_iv).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (barVisible) {
                                pageInfoLayout.setVisibility(View.GONE);
                                barVisible = false;
                            } else {
                                pageInfoLayout.setVisibility(View.VISIBLE);
                                barVisible = true;
                            }

                        }
                    });
            // 加载动画展示时的图片的响应事件
            view.findViewById(com.zenralia.phone.R.id.show_gif_iv).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (barVisible) {
                                pageInfoLayout.setVisibility(View.GONE);
                                barVisible = false;
                            } else {
                                pageInfoLayout.setVisibility(View.VISIBLE);
                                barVisible = true;
                            }

                        }
                    });
            // Final because the async callbacks below use them; the progress bar stays visible
            // until a branch ends in success or failure.
            final PhotoView photoView = (PhotoView) view.findViewById(com.zenralia.phone.R.id.show_iv);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(com.zenralia.phone.R.id.show_bar);
            ViewUtil.show(progressBar);
            // Sources are tried in order photoUri, then contact/photo ids, then the username
            // extra, and only the first one that applies is used.
            if (StringUtil.isNotEmpty(photoUri)) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //使用xutils加载图片
                x.image().bind(photoView, photoUri, SingleBitmapUtils.getViewPagerCacheOptions(), new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {
                        //当成功时，hide掉进度条，处理bitmap并对图片进行缩放，否则，
                        //设置错误时的图片资源
                        ViewUtil.hide(progressBar);
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        int screenWidth = CustomViewUtil.getScreenWidth(ContactDetailImageShowerActivity.this);
                        int screenHeight = CustomViewUtil.getScreenHeight(ContactDetailImageShowerActivity.this);
                        // Fit-to-screen factor: the smaller of the width and height ratios keeps
                        // the whole image visible. A 1080x1920 screen and a 540x1280 image give
                        // 2.0 and 1.5, so 1.5 is used and an 810x1920 bitmap is shown.
                        float scale1 = (float) screenWidth * 1.0f / bitmap.getWidth();
                        float scale2 = (float) screenHeight * 1.0f / bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        if (scale1 < scale2) {
                            matrix.postScale(scale1, scale1);
                        } else {
                            matrix.postScale(scale2, scale2);
                        }
                        // The scaled, filtered bitmap replaces the drawable that bind put into the
                        // view.
                        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        photoView.enable();
                        photoView.setImageBitmap(bitmap1);
                        photoView.startAnimation(LoadImageAnimation.getAlpaAnimation());
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        ViewUtil.hide(progressBar);
                        // A failed download shows the fixed load-fail drawable in place of the
                        // photo.
                        photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if (contactId > 0 || photoId > 0) {
                bitmap = loadBitmap(contactId, photoId, photoUri);
                // A null result is handled like a failed load.
                if (bitmap != null) {
                    ViewUtil.hide(progressBar);
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoView.enable();
                    photoView.setImageBitmap(bitmap);
                } else {
                    ViewUtil.hide(progressBar);
                    photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                }
            } else {
                // Avatar case: the username extra names the user whose photo is shown.
                String accountUserName = getIntent().getStringExtra("username");
                if (StringUtil.isNotEmpty(accountUserName)) {
                    // The local user cache is tried first; only a cache miss leads to the check
                    // below.
                    UserBean userBean = UserCache.getInstance().getUser(accountUserName);
                    if (userBean != null && (userBean.getPhoto() != null || userBean.getMiniPhoto() != null)) {
                        String photo = userBean.getPhoto();
                        // The full photo is preferred, and the mini photo is used when the photo
                        // is empty.
                        if (StringUtil.isEmpty(photo)) {
                            photo = userBean.getMiniPhoto();
                        }
                        x.image().bind(photoView, photo, SingleBitmapUtils.getViewPagerCacheOptions(), new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                ViewUtil.hide(progressBar);
                                int screenWidth = CustomViewUtil.getScreenWidth(ContactDetailImageShowerActivity.this);
                                int screenHeight = CustomViewUtil.getScreenHeight(ContactDetailImageShowerActivity.this);
                                float scale1 = (float) screenWidth * 1.0f / bitmap.getWidth();
                                float scale2 = (float) screenHeight * 1.0f / bitmap.getHeight();
                                Matrix matrix = new Matrix();
                                if (scale1 < scale2) {
                                    matrix.postScale(scale1, scale1);
                                } else {
                                    matrix.postScale(scale2, scale2);
                                }
                                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                photoView.enable();
                                photoView.setImageBitmap(bitmap1);
                                photoView.startAnimation(LoadImageAnimation.getAlpaAnimation());
                            }

                            @Override
                            public void onError(Throwable throwable, boolean isside) {
                                ViewUtil.hide(progressBar);
                                photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else if (userBean == null) {
                        // On a cache miss the user is checked, and the same photo-or-mini-photo
                        // choice and fit scaling are applied to the returned user.
                        XxtxUserCheckManager.checkUser(accountUserName, new XxtxUserCheckManager.XxtxUserCheckLisetener() {
                            @Override
                            public void checkResult(UserBean checkUser) {
                                if (checkUser != null && (checkUser.getPhoto() != null || checkUser.getMiniPhoto() != null)) {
                                    String photo = checkUser.getPhoto();
                                    if (StringUtil.isEmpty(photo)) {
                                        photo = checkUser.getMiniPhoto();
                                    }
                                    x.image().bind(photoView, photo, SingleBitmapUtils.getViewPagerCacheOptions(), new Callback.CommonCallback<Drawable>() {
                                        @Override
                                        public void onSuccess(Drawable drawable) {
                                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            ViewUtil.hide(progressBar);
                                            int screenWidth = CustomViewUtil.getScreenWidth(ContactDetailImageShowerActivity.this);
                                            int screenHeight = CustomViewUtil.getScreenHeight(ContactDetailImageShowerActivity.this);
                                            float scale1 = (float) screenWidth * 1.0f / bitmap.getWidth();
                                            float scale2 = (float) screenHeight * 1.0f / bitmap.getHeight();
                                            Matrix matrix = new Matrix();
                                            if (scale1 < scale2) {
                                                matrix.postScale(scale1, scale1);
                                            } else {
                                                matrix.postScale(scale2, scale2);
                                            }
                                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                                                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                            photoView.enable();
                                            photoView.setImageBitmap(bitmap1);
                                            photoView.startAnimation(LoadImageAnimation.getAlpaAnimation());
                                        }

                                        @Override
                                        public void onError(Throwable throwable, boolean isside) {
                                            ViewUtil.hide(progressBar);
                                            photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                                        }

                                        @Override
                                        public void onCancelled(CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                                } else {
                                    // No user, or no photo on the returned user, ends in the
                                    // load-fail image.
                                    ViewUtil.hide(progressBar);
                                    photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                                }
                            }
                        });
                    } else {
                        // A cached user with neither photo set shows the load-fail image without
                        // any check.
                        ViewUtil.hide(progressBar);
                        photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                    }
                } else {
                    // Without a username there is nothing to load, so the failure image is shown.
                    ViewUtil.hide(progressBar);
                    photoView.setImageResource(com.zenralia.phone.R.drawable.wc_people_sms_image_load_fail);
                }
            }
            // Runs after every branch, before any async load has finished, so the view is enabled
            // even while the progress bar shows.
            photoView.enable();
            pageViews.add(view);
        }

        // Multi mode gives the adapter the paths and the per-page view ids; single mode below
        // passes only the views.
        if (forImageMsg) {
            if (pageViews != null && pageViews.size() > 0) {
                adapter = new ViewPagerImageAdapter(this,
                        (ArrayList<View>) pageViews);
                adapter.setImagePaths(imagePaths);
                adapter.setViewType(ViewPagerImageAdapter.TYPE_PHOTO);
                adapter.setPhotoViewId(com.zenralia.phone.R.id.show_iv);
                adapter.setProgressBarId(com.zenralia.phone.R.id.show_bar);
                adapter.setLargeImageId(com.zenralia.phone.R.id.show_big_iv);
                adapter.setGifImageId(com.zenralia.phone.R.id.show_gif_iv);
                adapter.setUseChildViews(true);
                viewPager.setAdapter(adapter);
                // Must come after setAdapter. For the third of five images the counter then reads
                // 3 and /5.
                viewPager.setCurrentItem(startPosition);
                if (!isForAccount) {
                    totalPageText.setText("/" + imagePaths.size());
                    currentPageText.setText("" + (startPosition + 1));
                }
            } else {
                // Reached only when imagePaths was empty, since otherwise one view per path was
                // added.
                Toast.makeText(getApplicationContext(),
                        R.string.people_LKM_ERROR_PHOTO1, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            if (pageViews != null && pageViews.size() > 0) {
                adapter = new ViewPagerImageAdapter(this,
                        (ArrayList<View>) pageViews);
                // Single mode always adds one view, so this branch runs and the error toast below
                // is not reached.
                adapter.setUseChildViews(true);
                viewPager.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.people_LKM_ERROR_PHOTO, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    public Bitmap loadBitmap(long contactId, long photoId, String photoUri) {
       return null;
    }
}
