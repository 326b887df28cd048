/*
 * Lets the user browse the phone's images in a three-column grid and pick one or several, then
 * returns them to the caller with setResult on the launching Intent. onCreate sets up the bottom
 * bar from the "type" extra and, after a 100 ms delay, asks for READ_EXTERNAL_STORAGE with request
 * code 1. A grant triggers scanImages, whose two callbacks fill the grid (getResult) and the album
 * map (getList). The album dialog lists an all-photos entry followed by each album and swaps the
 * grid's list when one is picked. The selection lives in selectedImages, which the grid's
 * checkboxes and the bottom-bar buttons share.
 */
package com.ralrimex.workgroup.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.TopBar.TopBarStyle;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.bean.PhotoBucketBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.OnKeyDownDialog;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 选择图片Activity
 */
public class ChoiceImagesActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Images currently behind the grid. It starts empty and is replaced by the scan result and
     * again whenever an album is picked; onItemClick indexes it by grid position, alongside
     * imagePaths.
     */
    private List<ImageBean> imageBeans;
    private ImageGridAdapter imageAdapter;
    /**
     * Images the user has ticked, in tick order; every bottom-bar action returns this list as the
     * "imagepath" extra. Membership checks use contains, so they rely on ImageBean's equals.
     */
    private List<ImageBean> selectedImages = new ArrayList<ImageBean>();
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    private Intent resultIntent;
    /**
     * Read from the "type" extra: 0 shows the original, send and fire actions, 2 hides every
     * bottom action, and other values show only confirm. Types 0, 1, 3 and 5 show grid checkboxes,
     * and with any other type a grid tap returns that image directly.
     */
    private int chooseType;// 照片使用情况，单选还是多选
    /**
     * Whether full-size images are wanted; the original check box toggles it, and it goes back as
     * "is_send_orginal" or "isoriginal".
     */
    private boolean isOriginal = false;
    /**
     * Running total of the selected files' sizes in whole kilobytes. Only the type 0 and 3
     * checkbox branch keeps it, and it is shown next to the original label.
     */
    private double totalSize = 0;
    /**
     * Original paths of the images the grid shows, in adapter order, rebuilt by every setImages
     * call. Being public static, it is one list shared by all instances, and it outlives this
     * activity.
     */
    public static List<String> imagePaths = new ArrayList<String>();
    /**
     * Chooses the orange check and count drawables in both adapters. It starts false, onCreate
     * sets it false again, and no code in this class sets it true.
     */
    private boolean isOrangeTheme = false;

    private TextView fireTextView, originalTextView, sendTextView, thumbTextView, confirmTextView;
    private ImageView fireImageView, sendImageView, thumbImageView, confirmImageView;
    private GridView imageGridView;
    private View dialogView, bottomLayout, originalLayout, messageSendLayout, fireSendLayout, thumbLayout, confirmLayout;
    private TextView noDataView;

    /**
     * Maps album name to album and is delivered by the scan's getList callback; while it is null,
     * the album dialog shows its loading layout.
     */
    private HashMap<String, PhotoBucketBean> bucketMap;
    private ListView thumbListView;
    private LinearLayout loadLayout;
    private TextView dialogNoDataView;
    private PhotoBucketAdapter bucketAdapter;
    private boolean isWechat;

    /**
     * Created by the first showThumbsDialog call and reused after that; it stays null until then,
     * which is why onBackPressed checks it.
     */
    private OnKeyDownDialog thumbsDialog;
    private CheckBoxEx originalCheck;//选择原图
    private PhotoBucketBean allBucket;//所有照片

    /**
     * Maximum number of images for type 5, from the "limit" extra; 0 when the extra is absent.
     */
    private int selectLimit = 0;

    private ImageOptions imageOptions;

    /**
     * Cleared in onDestroy, so scan callbacks that arrive after the activity is gone return before
     * touching any view.
     */
    private boolean isAlive = true;

    /**
     * Holds the show or hide animation; each call replaces it with a new set and passes new
     * animators to it before starting.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private Bitmap cachedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes at once without building any view; the return
        // keeps the rest of setup from running.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        View view = setBodyLayout(R.layout.wc_activity_choice_images);
        getTopBar().setTopBarStyle(TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        getTopBar().setTopBarTitle(R.string.people_sms_item_choiceimages);
        // Top padding equal to the top bar's height keeps the grid from starting underneath the
        // bar.
        view.setPadding(0, getTopBarHeight(), 0, 0);
        //获得activity布局中的组件
        thumbLayout = findViewById(R.id.thumb_layout);
        thumbTextView = (TextView) findViewById(R.id.thumb_tv);
        thumbImageView = (ImageView) findViewById(R.id.thumb_iv);

        fireTextView = (TextView) findViewById(R.id.fire_tv);
        bottomLayout = findViewById(com.zenralia.phone.R.id.bottom_layout);// 底部栏整体布局
        messageSendLayout = findViewById(com.zenralia.phone.R.id.mes_send_xxtx_message_rl);// 发送消息的布局
        sendTextView = (TextView) findViewById(R.id.pick_photo_send);// 发送消息的文字
        sendImageView = (ImageView) findViewById(R.id.pick_photo_send_image);// 发送小图标
        originalLayout = findViewById(R.id.original_image);// 原图布局
        originalCheck = (CheckBoxEx) findViewById(R.id.original_check);// 原图标志
        originalTextView = (TextView) findViewById(R.id.original_tv);// 原图文字
        fireSendLayout = findViewById(R.id.pick_photo_fire_send);
        fireImageView = (ImageView) findViewById(R.id.fire_iv);
        noDataView = (TextView) findViewById(R.id.nodata_view);
        imageGridView = (GridView) view.findViewById(R.id.grid_view_images);

        confirmLayout = findViewById(R.id.confrim_layout);
        confirmTextView = (TextView) findViewById(R.id.confrim_tv);
        confirmImageView = (ImageView) findViewById(R.id.confrim_iv);
        Intent intent = getIntent();
        // The result is written into the same Intent object that launched the activity, so the
        // extras it arrived with go back to the caller along with the chosen images.
        resultIntent = intent;
        chooseType = intent.getIntExtra("type", 0);

        isOrangeTheme = false;
        isWechat = intent.getBooleanExtra("iswechat", false);
        selectLimit = intent.getIntExtra("limit", 0);

        if (isWechat) {
            fireTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            fireImageView.setImageResource(com.zenralia.phone.R.drawable.wc_burn_hui);
        } else {
            fireTextView.setTextColor(ResourceUtil
                    .getColorById(com.zenralia.phone.R.color.font_color_orange));
            fireImageView.setImageResource(com.zenralia.phone.R.drawable.wc_people_tracts_share_fire_orange);
        }
        originalTextView
                .setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        sendTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        thumbTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        confirmTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        thumbImageView.setImageResource(com.zenralia.phone.R.drawable.wc_ku_people_common_take_picture_orange);
        sendImageView.setImageResource(R.drawable.wc_people_contact_detail_msg_img_orange);
        confirmImageView.setImageResource(R.drawable.wc_bottombar_icon_confirm_presse_orange);
        originalCheck.setCheckedDrawable(getResources().getDrawable(com.zenralia.phone.R.drawable.wc_plugcommon_check_on_orange));
        originalCheck.setUncheckDrawable(getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_btn_check_off));

        // 图片加载设置
        int px = CustomViewUtil.getScreenWidth(MainApplication.getContext()) / 3;
        imageOptions = new ImageOptions.Builder().setSquare(true).setCrop(true)
                .setSize(px, px).setFadeIn(true).build();

        // Only type 0 offers original, send and fire. For the other types confirm shows unless the
        // type is 2, in which case no action button remains and a grid tap is the only way to
        // return an image.
        if (chooseType == 0) {
            originalLayout.setVisibility(View.VISIBLE);// 现实原图布局
            messageSendLayout.setVisibility(View.VISIBLE);// 显示消息发送布局
            fireSendLayout.setVisibility(View.VISIBLE);// 显示焚烧布局
            confirmLayout.setVisibility(View.GONE);
        } else {
            originalLayout.setVisibility(View.GONE);// 隐藏原图布局
            messageSendLayout.setVisibility(View.GONE); // 隐藏消息发送布局
            fireSendLayout.setVisibility(View.GONE);// 隐藏焚烧布局
            if (chooseType != 2) {
                confirmLayout.setVisibility(View.VISIBLE);
            } else {
                confirmLayout.setVisibility(View.GONE);
            }
        }

        // For type 5 the title counts down the remaining slots; nothing is selected yet, so with a
        // limit of 9 it shows all 9.
        if (chooseType == 5) {
            getTopBar().setTopBarTitle("还能选择" + (selectLimit - selectedImages.size()) + "张照片");
        }

        imageAdapter = new ImageGridAdapter();
        imageGridView.setAdapter(imageAdapter);
        imageBeans = new ArrayList<ImageBean>();
        imageGridView.setOnItemClickListener(this);

        // Toggles isOriginal and the check. Switching it on while images are selected puts
        // totalSize in the label, and switching it off restores the plain label.
        originalCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBoxEx v2 = (CheckBoxEx) v;
                if (isOriginal) {
                    originalTextView.setText("原图");
                    isOriginal = false;
                    v2.setChecked(false);
                } else {
                    if (selectedImages.size() > 0) {
                        double totalSize2 = 0;
                        String unit = "";
                        // totalSize is in KB: below 1024 it is shown as it is, and below 1024*1024
                        // it is divided by 1024 and shown as M, so 1536 becomes "1.50M".
                        if (totalSize < 1024) {
                            totalSize2 = totalSize;
                            unit = "KB";
                        } else if (totalSize < 1024 * 1024) {
                            totalSize2 = totalSize / 1024;
                            unit = "M";
                        }
                        originalTextView.setText("原图(" + String.format("%.2f", totalSize2) + unit + ")");
                    }
                    isOriginal = true;
                    v2.setChecked(true);
                }
            }
        });

        thumbLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showThumbsDialog();
            }
        });

        // Does nothing while the selection is empty; otherwise it returns the list with the
        // original flag and a marker extra. The cast works because selectedImages is an ArrayList,
        // which is Serializable.
        messageSendLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (selectedImages.size() > 0) {
                    resultIntent.putExtra("is_save_money_message", true);
                    resultIntent.putExtra("is_send_orginal", isOriginal);
                    resultIntent.putExtra("imagepath", (Serializable) selectedImages);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });

        confirmLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedImages.size() > 0) {
                    resultIntent.putExtra("imagepath", (Serializable) selectedImages);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });

        // Fire send: with the "iswechat" flag set, only a toast appears and the activity stays
        // open; otherwise the list goes back with the fire and original flags.
        fireSendLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedImages.size() > 0) {
                    if (isWechat) {
                        Toast.makeText(ChoiceImagesActivity.this, "暂不支持向微信粉丝发送阅后即焚消息，敬请期待！", 500).show();
                    } else {
                        resultIntent.putExtra("isFireMessage", true);
                        resultIntent.putExtra("isoriginal", isOriginal);
                        resultIntent.putExtra("imagepath", (Serializable) selectedImages);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        });

        invalidateBottomBar();

        // The request is posted 100 ms later through the xUtils task controller, and it is skipped
        // when the library reports that a rationale should be shown. The outcome for code 1
        // reaches onStoragePermissionGranted or onStoragePermissionDenied.
        x.task().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!MPermissions.shouldShowRequestPermissionRationale(ChoiceImagesActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        1)) {
                    MPermissions.requestPermissions(ChoiceImagesActivity.this, 1, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Multi-select types open the image viewer at the tapped position instead of selecting;
        // every other type ends the activity with that one image.
        if (chooseType == 0
                || chooseType == 1
                || chooseType == 3
                || chooseType == 5) {
            NavigateUtil.startMsgDetailImageActivity(this, position, false);
        } else {
            // imagePaths and imageBeans both come from the list the grid currently shows, so the
            // same position picks the path and the bean of the tapped cell.
            resultIntent.putExtra("path", imagePaths.get(position));
            resultIntent.putExtra("imageBean", imageBeans.get(position));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected TopBarStyle getActivityTopBarStyle() {
        return TopBarStyle.TOP_BAR_NOTMAL_STYLE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets late scan callbacks see that the activity is gone.
        isAlive = false;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Builds the album dialog on the first call and reuses it afterwards. On every call where
     * bucketMap is present, it rebuilds the album list and scrolls to the album named in the bar,
     * then shows the dialog, whose show listener starts the slide-in.
     */
    private void showThumbsDialog() {
        if (thumbsDialog == null) {
            thumbsDialog = new OnKeyDownDialog(this, com.zenralia.phone.R.style.DialogFullScreenStyle1);
            thumbsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogView = getLayoutInflater().inflate(R.layout.wc_thumbs_list_dialog_layout, null);
            thumbsDialog.setContentView(dialogView);
            thumbsDialog.setCanceledOnTouchOutside(false);
            dialogView.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
            thumbsDialog.getWindow().setGravity(Gravity.BOTTOM);
            thumbsDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    showDialogAnimation();
                }
            });
            thumbsDialog.setOnkeyDownLisenter(new OnKeyDownDialog.onKeyDownLisenter() {

                @Override
                public void onkeyDown() {
                    hideDialogAnimation();
                }
            });
            // The dialog spans the full width and three quarters of the screen height and is
            // anchored to the bottom; a 1920 px tall screen gives (1920 / 4) * 3 = 1440 px.
            thumbsDialog.getWindow().setLayout(CustomViewUtil.getScreenWidth(this), (CustomViewUtil.getScreenHeight(this) / 4) * 3);
            thumbListView = (ListView) thumbsDialog.findViewById(R.id.thumb_list_view);
            loadLayout = (LinearLayout) thumbsDialog.findViewById(R.id.load_layout);
            dialogNoDataView = (TextView) thumbsDialog.findViewById(R.id.nodata_view);
            bucketAdapter = new PhotoBucketAdapter();
            thumbListView.setAdapter(bucketAdapter);
            thumbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PhotoBucketAdapter adapter = (PhotoBucketAdapter) parent.getAdapter();
                    // Tapping the album that is already selected only closes the dialog. Tapping
                    // another album selects it, puts its name on the bar label (the all-photos
                    // entry shows as the generic album label) and puts its images in the grid.
                    if (adapter.getSelectedPosition() == position) {
                        hideDialogAnimation();
                    } else {
                        PhotoBucketBean bucket = (PhotoBucketBean) adapter.getItem(position);
                        adapter.setSelectedPosition(position);
                        if (bucket.getName().equals("所有照片")) {
                            thumbTextView.setText("相册");
                        } else {
                            thumbTextView.setText(bucket.getName());
                        }
                        imageAdapter.setImages(bucket.getImageBeanList());
                        // imageBeans has to follow the grid so that onItemClick indexes the same
                        // list as imagePaths.
                        imageBeans = bucket.getImageBeanList();
                        hideDialogAnimation();
                    }
                }
            });
            // Until the scan's album map arrives, only the loading layout is visible; getList
            // fills the list later if the dialog is open.
            if (bucketMap == null) {
                loadLayout.setVisibility(View.VISIBLE);
                thumbListView.setVisibility(View.GONE);
            } else {
                loadLayout.setVisibility(View.GONE);
                thumbListView.setVisibility(View.VISIBLE);
                // Created when the dialog is first built after the scan, or at a later opening if
                // still missing; later openings reuse it unless getList recreates it.
                allBucket = new PhotoBucketBean();
                allBucket.setName("所有照片");
                allBucket.setImageBeanList(imageBeans);
                allBucket.setCount(imageBeans.size());
            }
        }
        // The list is rebuilt on each opening: the all-photos entry comes first, then the albums
        // in the map's key-set order, which a HashMap does not fix.
        if (bucketMap != null) {
            if (allBucket == null) {
                allBucket = new PhotoBucketBean();
                allBucket.setName("所有照片");
                allBucket.setImageBeanList(imageBeans);
                allBucket.setCount(imageBeans.size());
            }
            loadLayout.setVisibility(View.GONE);
            List<PhotoBucketBean> bucketList = new ArrayList<PhotoBucketBean>();
            bucketList.add(allBucket);
            Set<String> keySet = bucketMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                bucketList.add(bucketMap.get(iterator.next()));
            }
            // The all-photos entry is always added, so the size is never 0 here; a size of 1 means
            // the map was empty, and the no-data text then replaces the list.
            if (bucketList.size() == 0
                    || (bucketList.size() == 1 && bucketList.get(0).getName().equals("所有照片"))) {
                dialogNoDataView.setVisibility(View.VISIBLE);
                thumbListView.setVisibility(View.GONE);
            } else {
                dialogNoDataView.setVisibility(View.GONE);
                thumbListView.setVisibility(View.VISIBLE);
                bucketAdapter.setBuckets(bucketList);
            }
            // The bar shows the generic album label for the all-photos entry, so that label is
            // mapped back before names are matched to scroll the list to the current album.
            String selectName = this.thumbTextView.getText().toString();
            if (selectName.equals("相册")) {
                selectName = "所有照片";
            }
            for (PhotoBucketBean bean : bucketList) {
                if (bean.getName().equals(selectName)) {
                    thumbListView.setSelection(bucketList.indexOf(bean));
                    break;
                }
            }
        }
        thumbsDialog.show();
    }

    /**
     * 进入动画
     */
    private void showDialogAnimation() {
        // Slides the dialog window up from its measured height to 0 while fading it in, both over
        // 600 ms with ease-in-out; the dialog's show listener calls it.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(thumbsDialog.getWindow().getDecorView(), "translationY", thumbsDialog.getWindow().getDecorView().getMeasuredHeight(), 0).setDuration(600);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(thumbsDialog.getWindow().getDecorView(), "alpha", 0, 1).setDuration(600);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * 退出动画
     */
    private void hideDialogAnimation() {
        // Reverses the show animation in 300 ms: the window slides down by its measured height and
        // fades out.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(thumbsDialog.getWindow().getDecorView(), "translationY", 0, thumbsDialog.getWindow().getDecorView().getMeasuredHeight()).setDuration(300);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(thumbsDialog.getWindow().getDecorView(), "alpha", 1, 0).setDuration(300);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
        // Dismissal waits the same 300 ms, so the dialog stays up until the exit animation ends;
        // dismissing at once would cut the animation short.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbsDialog.dismiss();
            }
        }, 300);
        Log.d("xxxx", "exit: ");
    }

    @Override
    public void onBackPressed() {
        // While the album dialog is showing, back plays its exit animation instead of leaving the
        // activity.
        if (thumbsDialog != null && thumbsDialog.isShowing()) {
            hideDialogAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Grid adapter over one image list: setImages swaps the list and rebuilds imagePaths, and
     * getView binds each cell and wires its checkbox to the selection rules for chooseType.
     */
    class ImageGridAdapter extends BaseAdapter {

        private List<ImageBean> images = new ArrayList<ImageBean>();
        private LayoutInflater inflater;

        public ImageGridAdapter() {
            inflater = LayoutInflater.from(ChoiceImagesActivity.this);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the given list itself rather than a copy, and scrolls the album list back to its
         * first entry when that list exists. imagePaths is cleared and refilled, so position i in
         * it holds the original path of images[i].
         */
        public void setImages(List<ImageBean> images) {
            this.images = images;
            if (thumbListView != null) {
                thumbListView.setSelection(0);
            }
            imagePaths.clear();
            for (ImageBean bean : this.images) {
                imagePaths.add(bean.getOriginalPath());
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String originalPath;
            final ImageBean bean;
            View view;
            final ImageHolder holder;
            // Cells are inflated once and then reused, with their ImageHolder stored as the tag;
            // the checkbox drawables are set only when a cell is inflated.
            if (convertView == null) {
                holder = new ImageHolder();
                view = inflater.inflate(R.layout.wc_choiceimagesitem, null);
                holder.imageView = (ImageView) view.findViewById(R.id.show_images_iv);
                holder.checkBox = (CheckBoxEx) view.findViewById(R.id.choice_image_iv);
                holder.gifHint = (TextView) view.findViewById(com.zenralia.phone.R.id.gif_hint);
                int width = (CustomViewUtil.getScreenWidth(ChoiceImagesActivity.this) - CustomViewUtil
                        .computeDimension(ChoiceImagesActivity.this, 2) * 3) / 3;
                if (isOrangeTheme) {
                    holder.checkBox
                            .setCheckedDrawable(getResources()
                                    .getDrawable(
                                            com.zenralia.phone.R.drawable.wc_plugcommon_check_on_orange));
                    holder.checkBox
                            .setUncheckDrawable(getResources().getDrawable(
                                    com.zenralia.phone.R.drawable.wc_check_image_no));
                } else {
                    holder.checkBox
                            .setCheckedDrawable(getResources()
                                    .getDrawable(
                                            com.zenralia.phone.R.drawable.plugcommon_btn_check_on));
                    holder.checkBox
                            .setUncheckDrawable(getResources().getDrawable(
                                    com.zenralia.phone.R.drawable.wc_check_image_no));

                }
                view.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
                view = convertView;
            }
            bean = images.get(position);
            originalPath = bean.getOriginalPath();

            // 缩略图不可用时使用原图
            String path = TextUtils.isEmpty(bean.getThumbtailsPath())
                    || !new File(bean.getThumbtailsPath()).exists()
                    || !new File(bean.getThumbtailsPath()).canRead()
                    || new File(bean.getThumbtailsPath()).length() <= 0 ? originalPath
                    : images.get(position).getThumbtailsPath();
            final ImageView thumb = holder.imageView;
            // 加载显示图片
            x.image().bind(holder.imageView, path, imageOptions);

            // The GIF marker depends on the original path ending in lowercase ".gif".
            if (images.get(position).getOriginalPath().endsWith(".gif")) {
                holder.gifHint.setVisibility(View.VISIBLE);
            } else {
                holder.gifHint.setVisibility(View.GONE);
            }

            // Checkboxes appear only for types 0, 1, 3 and 5. A reused cell gets its checked state
            // and listener reset, because it may have shown a different image before.
            if (chooseType == 0
                    || chooseType == 1
                    || chooseType == 3
                    || chooseType == 5) {// 显示选择框
                holder.checkBox.setVisibility(View.VISIBLE);
                // A selected image is dimmed by multiplying its current drawable with gray; the
                // filter sits on the drawable, so clearing it on deselect restores the image.
                if (selectedImages.contains(bean)) {// 如果已经被选中
                    holder.checkBox.setChecked(true);// 设置被选中
                    Drawable drawable = thumb.getDrawable();
                    if (drawable != null) {
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        thumb.setImageDrawable(drawable);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBoxEx v2 = (CheckBoxEx) v;
                        // There are three rule sets. Type 1 caps the selection at 10 and shows the
                        // count in the title, type 5 caps it at selectLimit and shows what
                        // remains, and types 0 and 3 have no cap and track the total size and the
                        // send count.
                        boolean isContains = selectedImages.contains(bean);
                        if (chooseType != 0
                                && chooseType != 3
                                && chooseType != 5) {
                            if (isContains) {// 如果已经被包含了就要撤销选中状态
                                Drawable drawable = thumb.getDrawable();
                                if (drawable != null) {
                                    drawable.clearColorFilter();
                                    thumb.setImageDrawable(drawable);
                                }
                                v2.setChecked(false);
                                selectedImages.remove(bean);
                                if (selectedImages.size() == 0) {
                                    getTopBar().setTopBarTitle(
                                            R.string.people_sms_item_choiceimages);
                                } else {
                                    getTopBar()
                                            .setTopBarTitle(
                                                    "已选择"
                                                            + selectedImages
                                                            .size()
                                                            + "张照片");
                                }
                            } else {// 如果没有包含就包含进来并设置选中状态
                                // Ten images is the fixed cap here: with 10 already selected, a
                                // toast is shown and the box is forced back to unchecked.
                                if (selectedImages.size() >= 10) {// 如果超过了最多发送条数就提示用户
                                    showToast(R.string.muli_report_choice_image_outsize,
                                            false);
                                    v2.setChecked(false);
                                } else {
                                    selectedImages.add(bean);
                                    v2.setChecked(true);
                                    getTopBar().setTopBarTitle(
                                            "已选择" + selectedImages.size()
                                                    + "张照片");
                                }
                            }
                        } else if (chooseType == 5) {
                            if (isContains) {// 如果已经被包含了就要撤销选中状态
                                Drawable drawable = thumb.getDrawable();
                                if (drawable != null) {
                                    drawable.clearColorFilter();
                                    thumb.setImageDrawable(drawable);
                                }
                                v2.setChecked(false);
                                selectedImages.remove(bean);
                                getTopBar().setTopBarTitle("还能选择" + (selectLimit - selectedImages.size()) + "张照片");
                            } else {// 如果没有包含就包含进来并设置选中状态
                                // With selectLimit 3 and three already chosen, a fourth tap is
                                // refused; a successful tap changes "还能选择3张照片" to 2. With
                                // selectLimit 0, every tap is refused.
                                if (selectedImages.size() >= selectLimit) {// 如果超过了最多发送条数就提示用户
                                    showToast(ResourceUtil.getStringById(R.string.muli_report_choice_image_outsize1, selectLimit), false);
                                    v2.setChecked(false);
                                } else {
                                    Drawable drawable = thumb.getDrawable();
                                    if (drawable != null) {
                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                        thumb.setImageDrawable(drawable);
                                    }
                                    selectedImages.add(bean);
                                    v2.setChecked(true);
                                    getTopBar().setTopBarTitle("还能选择" + (selectLimit - selectedImages.size()) + "张照片");
                                }
                            }
                        } else {
                            // Deselecting subtracts the file's size from totalSize and refreshes
                            // the send count; when nothing is left, both labels go back to their
                            // plain text.
                            if (isContains) {// 如果已经被包含了就要撤销选中状态
                                Drawable drawable = thumb.getDrawable();
                                if (drawable != null) {
                                    drawable.clearColorFilter();
                                    thumb.setImageDrawable(drawable);
                                }
                                selectedImages.remove(bean);
                                File file = new File(originalPath);
                                // file.length() / 1024 is integer division, so each file counts in
                                // whole kilobytes: a 3,500,000-byte file adds 3417, and a file
                                // under 1 KB adds 0.
                                totalSize -= file.length() / 1024;
                                if (selectedImages.size() > 0) {
                                    if (isOriginal) {
                                        double totalSize2 = 0;
                                        String unit = "";
                                        if (totalSize < 1024) {
                                            totalSize2 = totalSize;
                                            unit = "KB";
                                        } else if (totalSize < 1024 * 1024) {
                                            totalSize2 = totalSize / 1024;
                                            unit = "M";
                                        }
                                        originalTextView.setText("原图(" + String.format("%.2f", totalSize2) + unit + ")");
                                    }
                                    sendTextView.setText("发送图片("
                                            + selectedImages.size() + ")");
                                } else {
                                    if (isOriginal) {
                                        originalTextView.setText("原图");
                                    }
                                    sendTextView.setText("发送图片");
                                }
                                v2.setChecked(false);
                            } else {
                                Drawable drawable = thumb.getDrawable();
                                if (drawable != null) {
                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                    thumb.setImageDrawable(drawable);
                                }
                                selectedImages.add(bean);
                                File file = new File(originalPath);
                                totalSize += file.length() / 1024;
                                if (isOriginal) {
                                    double totalSize2 = 0;
                                    String unit = "";
                                    if (totalSize < 1024) {
                                        totalSize2 = totalSize;
                                        unit = "KB";
                                    } else if (totalSize < 1024 * 1024) {
                                        totalSize2 = totalSize / 1024;
                                        unit = "M";
                                    }
                                    originalTextView.setText("原图(" + String.format("%.2f", totalSize2) + unit + ")");
                                }
                                sendTextView.setText("发送图片("
                                        + selectedImages.size() + ")");
                                v2.setChecked(true);
                            }

                        }
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return view;
        }

        class ImageHolder {
            private ImageView imageView;
            private CheckBoxEx checkBox;
            private TextView gifHint;
        }
    }

    /**
     * Adapter for the album dialog's list; selectedPosition marks the album whose images the grid
     * shows and starts at 0, the all-photos entry.
     */
    class PhotoBucketAdapter extends BaseAdapter {

        private List<PhotoBucketBean> bucketList;
        private int selectedPosition = 0;

        public PhotoBucketAdapter() {
            bucketList = new ArrayList<PhotoBucketBean>();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setBuckets(List<PhotoBucketBean> buckets) {
            this.bucketList = buckets;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bucketList.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            View view;
            BucketHolder holder;
            if (convertView == null) {
                holder = new BucketHolder();
                view = getLayoutInflater().inflate(
                        R.layout.wc_thumb_list_item_layout, null);
                holder.thumbImage = (ImageView) view.findViewById(R.id.thumb_list_item_iv);
                holder.nameText = (TextView) view
                        .findViewById(R.id.thumb_list_item_name);
                holder.countText = (TextView) view
                        .findViewById(R.id.thumb_list_item_count);
                holder.checkImage = (ImageView) view
                        .findViewById(R.id.thumb_list_item_check);
                if (isOrangeTheme) {
                    holder.countText
                            .setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    holder.checkImage.setImageResource(R.drawable.wc_bottombar_icon_confirm_pressed_orange);
                }
                view.setTag(holder);
            } else {
                holder = (BucketHolder) convertView.getTag();
                view = convertView;
            }
            PhotoBucketBean bucket = bucketList.get(position);
            // The cover is the album's first image, using its thumbnail path when that is
            // non-empty and the original otherwise, so every album given to the adapter must hold
            // at least one image.
            String imageUrl = TextUtils.isEmpty(bucket.getImageBeanList().get(0)
                    .getThumbtailsPath()) ? bucket.getImageBeanList().get(0)
                    .getOriginalPath() : bucket.getImageBeanList().get(0)
                    .getThumbtailsPath();
            // 加载显示图片
            x.image().bind(holder.thumbImage, imageUrl, imageOptions);
            holder.nameText.setText(bucket.getName());
            holder.countText.setText(bucket.getCount() + "张");
            // Only the selected album's row shows the check mark, and rows pick up a change the
            // next time they are bound.
            if (position == selectedPosition) {
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.GONE);
            }
            return view;
        }

    }

    /**
     * Per-row view cache for the album list, stored as the row's tag.
     */
    class BucketHolder {
        private ImageView thumbImage;
        private TextView nameText;
        private TextView countText;
        private ImageView checkImage;
    }

    /**
     * Callback with a single method that receives a path string.
     */
    public interface createBitmapCacheListener {
        public void getPath(String path);
    }

    /**
     * Bound to request code 1; once storage access is granted, the image scan starts.
     */
    @PermissionGrant(1)
    public void onStoragePermissionGranted() {
        scanImages();
    }

    /**
     * A denial for code 1 shows a dialog asking the user to open the settings.
     */
    @PermissionDenied(1)
    public void onStoragePermissionDenied() {
        showPermissionDineDialog("您已拒绝示例应用访问手机中的文件，设置权限后才能正常使用此功能，是否去设置？");
    }

    /**
     * 扫描所有图片
     */
    private void scanImages() {
        // Runs the phone-wide image scan: getResult supplies the flat image list for the grid and
        // getList the album map for the dialog, and each returns early once the activity is
        // destroyed.
        FileUtils.getAllImageFromPhone(new FileUtils.ScanImageLisenter() {
            @Override
            public void getResult(List<ImageBean> list) {
                if (!isAlive) {
                    return;
                }

                // A null or empty result hides the grid and shows the no-data text, and imageBeans
                // keeps its previous list.
                if (list != null && list.size() != 0) {
                    imageGridView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    imageBeans = list;
                    imageAdapter.setImages(imageBeans);
                } else {
                    imageGridView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void getList(HashMap<String, PhotoBucketBean> map) {
                if (!isAlive) {
                    return;
                }
                bucketMap = map;
                // When the dialog is closed, nothing more happens here; showThumbsDialog builds
                // the list from bucketMap the next time it opens.
                if (thumbsDialog != null && thumbsDialog.isShowing()) {
                    allBucket = new PhotoBucketBean();
                    allBucket.setName("所有照片");
                    allBucket.setImageBeanList(imageBeans);
                    allBucket.setCount(imageBeans.size());
                    List<PhotoBucketBean> bucketList = new ArrayList<PhotoBucketBean>();
                    bucketList.add(allBucket);
                    Set<String> keySet = bucketMap.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        bucketList.add(bucketMap.get(iterator.next()));
                    }
                    if (bucketList.size() == 0
                            || (bucketList.size() == 1 && bucketList.get(0)
                            .getName().equals("所有照片"))) {
                        loadLayout.setVisibility(View.GONE);
                        dialogNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        bucketAdapter.setBuckets(bucketList);
                        loadLayout.setVisibility(View.GONE);
                        dialogNoDataView.setVisibility(View.GONE);
                        thumbListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, MainApplication.getContext(), true);
    }

}
