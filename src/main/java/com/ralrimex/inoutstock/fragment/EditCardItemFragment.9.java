package com.ralrimex.inoutstock.fragment;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Edits a card item in new, modify or copy mode, with a separate WeChat photo mode. Each query
 * registers its request in mHttpHandlers and fills the views from its callback.
 */
public class EditCardItemFragment extends BaseFragment implements
        IFragmentRequestPermission {
    /**
     * Holds the cancelable requests that each query registers through addHttpHandler.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();
    private boolean isWechat;
    private boolean isCopy;
    private boolean isModify = false;
    private CompanyBean mCompanyBean;
    private HeadImageManagerView mPhotoManagerView;
    private List<String> mPhotos;
    private String mSid;
    private CardItemBean mCardItemBean;
    private List<CardItemAssortmentBean> mAssortmentBeans;
    private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();
    private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<>();
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
    private StoreBean mStoreBean;
    private List<CardItemDurationBean> mDurationBeans;

    private RoundCornerImageView photoImgView;
    private TextView mStoreTextView;
    private LinearLayout mTypeLayout;
    private TextView mTypeTextView;
    private SingleCheckView mTimeCheckView1;
    private SingleCheckView mTimeCheckView2;
    private SingleCheckView mTimeCheckView3;
    private SingleCheckView mTimeCheckView4;
    private String wctype;

    protected void initPhotosView(final String singlePath) {
        ServerInterfaceUtil.uploadImage(getActivity(), singlePath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
            @Override
            public void getServerPath(String serverPath) {
                // A null serverPath leaves mPhotos, the image and the local file untouched. The
                // local file is deleted only after a successful upload, so a failed upload keeps
                // it.
                if (serverPath != null) {
                    if (mPhotos == null) {
                        mPhotos = new ArrayList<>();
                    } else {
                        // Clearing before adding keeps a single photo path, so a new upload
                        // replaces the old one.
                        mPhotos.clear();
                    }
                    mPhotos.add(serverPath);
                    x.image().bind(photoImgView, serverPath, SingleBitmapUtils.getSingleOptions(getActivity()));
                    File file = new File(singlePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }, true, 50);
    }

    protected void initPhotos() {
        if (isWechat) {
            // In WeChat mode only the first path is shown, so mPhotos must hold at least one entry
            // here.
            mPhotoManagerView.setSinglePath(mPhotos.get(0));
        } else {
            ArrayList<ItemBean> tempArrays = new ArrayList<>();
            for (String s : mPhotos) {
                // Empty paths are skipped so they do not become blank items.
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                ItemBean itemBean = new ItemBean();
                // The server path serves as both the item object and its url.
                itemBean.object = s;
                itemBean.url = s;
                tempArrays.add(itemBean);
            }
            mPhotoManagerView.setData(tempArrays, 4, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addHttpHandler(Callback.Cancelable handler) {
        // Null handlers are ignored. Because this is a set, adding the same handler twice keeps
        // one entry.
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    private void queryStore() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(mCompanyBean.getCid(), mSid, null,
                null, null, null, false,
                new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> result) {
                        // Only the first store is used. An empty or null result keeps the earlier
                        // name and mStoreBean.
                        if (result != null && !result.isEmpty()) {
                            mStoreTextView.setText(result.get(0).getName());
                            mStoreBean = result.get(0);
                        }
                    }
                }));
    }

    private void queryCardTime(final int type) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemDurationBean(mCompanyBean.getCid(), mSid,
                false,
                new IInOutStockImpl.IGetCardItemDurationBeanLisenter() {

                    @Override
                    public void getResult(List<CardItemDurationBean> result) {
                        if (result != null) {
                            mDurationBeans = result;
                            // Modify and copy restore the box for the saved cidid and ignore type.
                            // Only new items use type to pick a default.
                            if (isModify || isCopy) {
                                //修改或复制时，按已选时长勾选
                                for (CardItemDurationBean durationBean : result) {
                                    // The saved cidid is matched against the id's string form, so
                                    // "12" matches id 12 but "012" does not. In modify or copy
                                    // mode mCardItemBean and its cidid must already be set before
                                    // this result arrives.
                                    if (mCardItemBean.getCidid().equals(durationBean.getId() + "")) {
                                        // Exact float equality works here because 0.5, 0.75 and 1
                                        // are exactly representable, so strings such as "0.5",
                                        // "0.50" or "1.0" all match. getDuration() must parse as a
                                        // float. Any other value, such as "2", falls through to
                                        // the fourth box.
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.5) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else if (Float.valueOf(durationBean.getDuration()) == (float) 0.75) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else if (Float.valueOf(durationBean.getDuration()) == (float) 1) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            // The fourth box's label is rewritten to show the real
                                            // value, e.g. a duration of "2" gives "其他：2小时". The
                                            // other branches never reset this label.
                                            mTimeCheckView4.getTitleTextView().setText("其他：" + durationBean.getDuration() + "小时");
                                        }
                                    }
                                }


                            } else {
                                //新增情况下 默认选中选项
                                if (type == 3) {
                                    // Type 3 does not check a box. It opens the duration list
                                    // screen with the loaded beans instead.
                                    NavigateUtil.startCardTimeaddItemActivity(getActivity(), mDurationBeans, 1);
                                } else if (type == 0) {
                                    // In the new-item path, type 0, 1 and 2 select the 0.5, 0.75
                                    // and 1 hour boxes. If several durations match, the last one's
                                    // id ends up in cidid. If none match, no box changes and cidid
                                    // keeps its previous value.
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.5) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            // The chosen duration's id is stored in string form,
                                            // matching how cidid is compared in modify mode.
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                } else if (type == 1) {
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.75) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                } else if (type == 2) {
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 1) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                }


                            }
                        }
                    }
                }));
    }

    private void queryWcGoodsType(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid, null,
                false, true,
                new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTypes> result) {
                        // Clearing first lets repeated queries rebuild the list without
                        // duplicates. The trailing "other" entry is added even when the result is
                        // null, so the list always has at least one item. That entry has no id.
                        mWcTypeBeans.clear();
                        if (result != null) {
                            mWcTypeBeans.addAll(result);
                            if (!TextUtils.isEmpty(wctype)) {
                                for (WeChatGoodsTypes weChatGoodsTypes : result) {
                                    // mWechatAttributesList is replaced only when an entry's id
                                    // equals wctype. If nothing matches, or the result is null,
                                    // the attributes from an earlier query stay.
                                    if (weChatGoodsTypes.getId().equals(wctype)) {
                                        mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
                                        if (weChatGoodsTypes.getWechatgoodsattributes() != null) {
                                            mWechatAttributesList.addAll(weChatGoodsTypes.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }

                        WeChatGoodsTypes weChatGoodsTypes = new WeChatGoodsTypes();
                        weChatGoodsTypes.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTypeBeans.add(weChatGoodsTypes);
                        // The dialog opens only when asked for; otherwise the list is just
                        // refreshed for later use.
                        if (isShowDate) {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                }));
    }


    private void queryWcGoodsTags(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTags(mCompanyBean.getCid(), mSid, false,
                new IInOutStockImpl.IGetWechatGoodsTagsLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTags> result) {
                        // As with the goods types, the list is rebuilt on each query and always
                        // ends with an id-less "other" entry.
                        mWcTagsBeans.clear();
                        if (result != null) {
                            for (WeChatGoodsTags weChatGoodsTags : result) {
                                if (weChatGoodsTags.getName().equals("积分兑换")) {
                                    // Removing from the list inside the for-each is only safe
                                    // because the break follows at once; continuing the loop after
                                    // remove would throw ConcurrentModificationException. Only the
                                    // first tag with this name is dropped, and the list passed in
                                    // by the caller is changed as well.
                                    result.remove(weChatGoodsTags);
                                    break;
                                }
                            }
                            mWcTagsBeans.addAll(result);
                        }

                        WeChatGoodsTags weChatGoodsTags = new WeChatGoodsTags();
                        weChatGoodsTags.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTagsBeans.add(weChatGoodsTags);
                        // The tag dialog likewise opens only when asked for.
                        if (isShowDate) {
                            setWctagDialogView(mWcTagsBeans);
                        }
                    }
                }));

    }

    private void queryCardType(final boolean isShowData) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortMentBean(mSid, null, null, false,
                new IInOutStockImpl.IGetCardItemAssorMentBeanLisenter() {
                    @Override
                    public void getResult(List<CardItemAssortmentBean> result) {
                        // A null result keeps the previous mAssortmentBeans and leaves the type
                        // views unchanged.
                        if (result != null) {
                            mAssortmentBeans = result;
                            if (isShowData) {
                                // The type list screen is opened before the saved type is matched,
                                // so both can happen in one callback.
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            }
                            if (isModify || isCopy) {
                                for (CardItemAssortmentBean assortmentBean : result) {
                                    // The saved ciaid is compared with the id's string form, and
                                    // the first match wins. With no match the type layout stays
                                    // visible.
                                    if (mCardItemBean.getCiaid().equals(assortmentBean.getId() + "")) {
                                        mTypeTextView.setText(assortmentBean.getName());
                                        ViewUtil.show(mTypeTextView);
                                        ViewUtil.hide(mTypeLayout);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }));
    }

}
