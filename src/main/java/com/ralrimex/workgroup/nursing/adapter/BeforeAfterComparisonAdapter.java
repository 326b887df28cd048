/*
 * Binds each item of a list to one grid cell that shows a picture for an image or a preview for a
 * video. convert casts every item to NursingListBean and passes it to bindImage, which loads the
 * item's URL into the cell. The play button is shown or hidden according to the media type.
 */
package com.ralrimex.workgroup.nursing.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.zeroDetails.entity.NursingListBean;
import com.ralrimex.workgroup.zeroDetails.utrls.ImageLoaderUtil;

import java.util.List;

/**
 * The adapter has no type parameter, so its data list must hold only NursingListBean objects, or
 * the cast in convert fails.
 */
public class BeforeAfterComparisonAdapter extends BaseQuickAdapter {

    /**
     * These fields are filled only by BeforeAfterComparisonAdapter_ViewBinding; bindImage looks up
     * its views through the holder instead.
     */
    @BindView(com.ralrimex.wq.message.R.id.show_img_item)
    ImageView showImgItem;
    @BindView(R.id.play_button_view)
    ImageView playButtonView;
    @BindView(com.ralrimex.wq.message.R.id.soft_delete_img)
    ImageView softDeleteImg;


    public BeforeAfterComparisonAdapter(@Nullable List data) {
        super(com.ralrimex.wq.message.R.layout.item_before_and_after_comparison_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object o) {
        NursingListBean nursingListBean = (NursingListBean) o;
        bindImage(helper, nursingListBean);

    }

    /**
     * A type of 1 means an image, and any other value is treated as a video. Both cases load the
     * same URL into showImgItem, so a video cell shows that preview with the play button on top.
     */
    protected void bindImage(@NonNull BaseViewHolder helper, NursingListBean nursingListBean) {
        ImageView showImgItem = helper.getView(com.ralrimex.wq.message.R.id.show_img_item);
        ImageView playButtonView = helper.getView(R.id.play_button_view);
        if (nursingListBean.getType() == 1) {
            //image
            ImageLoaderUtil.getInstance().loadNormalImage(mContext, nursingListBean.getUrl(), showImgItem);
            playButtonView.setVisibility(View.GONE);
        } else {
            //Video
            ImageLoaderUtil.getInstance().loadNormalImage(mContext, nursingListBean.getUrl(), showImgItem);
            playButtonView.setVisibility(View.VISIBLE);
        }

    }
}
