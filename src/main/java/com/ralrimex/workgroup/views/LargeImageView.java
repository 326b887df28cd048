/*
 * Shows a very tall local image by cutting it into horizontal strips of at most MAX_HEIGHT pixels.
 * Each strip is decoded on its own with BitmapRegionDecoder, scaled to the screen width and
 * stacked in a vertical LinearLayout inside this ScrollView. A click on any strip is forwarded to
 * the listener from setOnclickLisenter. The decoder is recycled once all strips are built.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import java.io.File;
import java.io.IOException;

/**
 * 自定义超大图片View
 */
public class LargeImageView extends ScrollView {
    private Context mContext;

    public interface onClickLisenter {
        public void onClick(View v);
    }

    private onClickLisenter mOnClickLisenter;

    public LargeImageView(Context c) {
        super(c);
        mContext = c;
    }

    public LargeImageView(Context c, AttributeSet set) {
        super(c, set);
        mContext = c;
    }

    public LargeImageView(Context c, AttributeSet set, int defStyle) {
        super(c, set, defStyle);
        mContext = c;
    }

    /**
     * 设置超大图片的点击事件
     */
    public void setOnclickLisenter(onClickLisenter lisenter) {
        mOnClickLisenter = lisenter;
    }

    private static final int MAX_HEIGHT = 2048;// 超大图片 像素值
    private BitmapRegionDecoder decoder;

    /**
     * 设置超大图片
     *
     * @param path 本地路径
     */
    public void setImageLocalPath(String path) {
        // A null or missing path returns silently and leaves the view empty.
        if (path == null || !new File(path).exists()) {
            return;
        }

        try {
            decoder = BitmapRegionDecoder.newInstance(path, false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();

            int screenWidth = CustomViewUtil.getScreenWidth(mContext);
            // Ceiling division: height 5000 gives (5000 + 2047) / 2048 = 3 strips.
            int countHeight = (height + MAX_HEIGHT - 1) / MAX_HEIGHT;
            Rect rect = new Rect();

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            // ScrollView accepts only one direct child, so a second call on the same view makes
            // this addView throw IllegalStateException.
            addView(layout);
            for (int i = 0; i < countHeight; i++) {
                ImageView image = new ImageView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                image.setLayoutParams(params);
                int start = i * MAX_HEIGHT;
                // The last strip stops at the image bottom: for height 5000 the strips are 0-2048,
                // 2048-4096 and 4096-5000.
                int end = (i + 1) * MAX_HEIGHT >= height ? height : ((i + 1) * MAX_HEIGHT);
                // (left, top, right, bottom)
                rect.set(0, start, width, end);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = decoder.decodeRegion(rect, options);

                // The scale factor fits the strip to the screen width: a 2160-pixel-wide image on
                // a 1080-pixel screen gives 0.5, so a 2048-pixel strip becomes 1024 pixels tall.
                float kuan = screenWidth * 1.0f / bitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(kuan, kuan); // 长和宽放大缩小的比例
                // The filter flag smooths the scaled result; createBitmap returns a new bitmap
                // sized by the matrix.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                image.setImageBitmap(bitmap);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickLisenter != null) {
                            mOnClickLisenter.onClick(view);
                        }

                    }
                });
                layout.addView(image);
            }
            // Frees the decoder's native resources after the last strip; decodeRegion can't be
            // used on it after this.
            decoder.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
