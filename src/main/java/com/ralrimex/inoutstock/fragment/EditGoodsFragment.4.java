package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

// 编辑或添加商品界面
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private TextView mFunctionTypeViewIm;
    private HeadImageManagerView mPhotoManagerView;
    private TextView mFunctionTypeView;
    private LinearLayout mFunctionTypeLayout;
    private TextView mPictureName;
    /**
     * These are the paths behind the photo view. In single mode the list holds at most one entry.
     */
    private List<String> mPhotos;
    private Dialog mDialog;
    private TextView mTypeViewIm;
    private TextView mTypeView;
    private LinearLayout mTypeNameLayout;
    /**
     * This stays 0 until a type is picked in the dialog or taken from type.
     */
    private int typeId = 0;
    private List<GoodsTypeBean> mTypeBeans;
    private GoodsBean mGoodsBean;
    private CompanyBean mCompanyBean;
    private String mSid;
    private String typename;
    private String type;
    private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;
    private boolean isWechat;
    private String wctype;
    private String wctpname;
    /**
     * This is replaced with a new empty list each time setTypeView runs.
     */
    private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();

    /**
     * 设置图片显示
     */
    private void setGoodsPicturesView() {
        // Wechat goods allow one image, and the other goods use the multi-image grid.
        if (isWechat) {
            String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + "图片";
            mPictureName.setText(Html.fromHtml(str));
            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setSingleMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePhoto(EditGoodsFragment.this.getActivity());
                }
            });
            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePickture(EditGoodsFragment.this.getActivity());
                }
            });
            mPhotoManagerView.getSingleImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startMsgDetailImageActivity(EditGoodsFragment.this.getActivity(), mPhotos, 0, false);
                }
            });
            mPhotoManagerView.getSingleDeleteView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the list and the view together keeps the previewed photos and the
                    // shown image the same.
                    mPhotos.clear();
                    mPhotoManagerView.setSinglePath(null);
                }
            });


            // In single mode only the first stored photo is kept. For "a.jpg,b.jpg", mPhotos
            // becomes [a.jpg] and b.jpg is dropped from the list.
            String photos = mGoodsBean.getPhotos();
            String photsStrs[] = null;
            if (!TextUtils.isEmpty(photos)) {
                photsStrs = photos.split(",");
            }

            // mPhotos is replaced after the click listeners above are set. They read the field at
            // click time, so they see this new list.
            mPhotos = new ArrayList<>();
            if (photsStrs != null && photsStrs.length > 0) {
                mPhotos.add(photsStrs[0]);
                mPhotoManagerView.setSinglePath(photsStrs[0]);
            }


        } else {
            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setPicktureMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePhoto(EditGoodsFragment.this.getActivity());
                }
            });
            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePickture(EditGoodsFragment.this.getActivity());
                }
            });

            final ArrayList<ItemBean> data = new ArrayList<>();
            mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter arrayAdapter, int position, ItemBean item) {
                    if (item != null) {
                        arrayAdapter.remove(position);
                        // Removal is by value, so only the first matching path goes. For
                        // "a.jpg,a.jpg", removing either tile leaves one "a.jpg" in mPhotos.
                        String object = (String) item.object;
                        mPhotos.remove(object);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter position is used as an index into mPhotos. This works only
                    // because data and mPhotos are filled in the same loop with the same
                    // empty-entry skip, so keep them in step.
                    NavigateUtil.startMsgDetailImageActivity(EditGoodsFragment.this.getActivity(), mPhotos, position, false);
                }

                @Override
                public void addItemClick() {
                    ChoiceImageUtil.getInstance().init(EditGoodsFragment.this.getActivity());
                }
            });

            String photos = mGoodsBean.getPhotos();
            String photsStrs[] = null;
            if (!TextUtils.isEmpty(photos)) {
                photsStrs = photos.split(",");
            }


            mPhotos = new ArrayList<>();
            if (photsStrs != null && photsStrs.length > 0) {
                // Empty segments are skipped. For "a.jpg,,b.jpg", mPhotos and data both get
                // [a.jpg, b.jpg].
                for (String s : photsStrs) {
                    if (!TextUtils.isEmpty(s)) {
                        mPhotos.add(s);
                        ItemBean bean = new ItemBean();
                        bean.url = s;
                        bean.object = s;
                        data.add(bean);
                    }
                }
            }

            mPhotoManagerView.setData(data, 4, true);
        }


    }

    /**
     * 功能菜单显示
     */
    private void setFunctionTypeView() {
        String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.function_star);
        mFunctionTypeViewIm.setText(Html.fromHtml(str));
        if (isWechat) {
            if (!TextUtils.isEmpty(mGoodsBean.getFunctions())) {
                // The count comes from splitting the comma string. "x,y,z" gives 3, and
                // String.split drops trailing empties, so "x,y," gives 2.
                int length = mGoodsBean.getFunctions().split(",").length;
                String content = ResourceUtil.getStringById(R.string.function_hints, length) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + mGoodsBean.getFunctions() + "</font>";
                mFunctionTypeView.setText(Html.fromHtml(content));
                mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                ViewUtil.show(mFunctionTypeView);
                ViewUtil.hide(mFunctionTypeLayout);
            }
        } else {
            // This first shows the cached list size with the goods' function text. The request
            // below then replaces both with the server's list.
            if (mFunctionDetailsBeans != null && mFunctionDetailsBeans.size() > 0) {
                String content = ResourceUtil.getStringById(R.string.function_hints, mFunctionDetailsBeans.size()) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + mGoodsBean.getFunctions() + "</font>";
                mFunctionTypeView.setText(Html.fromHtml(content));
                mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                ViewUtil.show(mFunctionTypeView);
                ViewUtil.hide(mFunctionTypeLayout);
            }
            if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
                IInOutStockImpl.getInstance(EditGoodsFragment.this.getActivity()).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid, mGoodsBean.getGoodsid(), false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
                    @Override
                    public void getResult(final List<GoodsFunctionDetailsBean> goodsFunctionDetails) {
                        // The names are joined as "【a】,【b】". A comma goes only between entries,
                        // never before the first one.
                        if (goodsFunctionDetails != null && goodsFunctionDetails.size() > 0) {
                            boolean isFirst = true;
                            StringBuffer sb = new StringBuffer();
                            for (GoodsFunctionDetailsBean bean : goodsFunctionDetails) {
                                if (isFirst) {
                                    isFirst = false;
                                } else {
                                    sb.append(",");

                                }
                                sb.append("【" + bean.getFunctiontypename() + "】");
                            }
                            // The server result replaces the cached list, so later counts use it.
                            mFunctionDetailsBeans = goodsFunctionDetails;
                            String content = ResourceUtil.getStringById(R.string.function_hints, goodsFunctionDetails.size()) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + sb.toString() + "</font>";
                            mFunctionTypeView.setText(Html.fromHtml(content));
                            mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            ViewUtil.show(mFunctionTypeView);
                            ViewUtil.hide(mFunctionTypeLayout);
                        } else {
                            mFunctionTypeView.setText("+");
                            mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            ViewUtil.hide(mFunctionTypeView);
                            ViewUtil.show(mFunctionTypeLayout);
                        }
                    }
                });
            }
        }
        mFunctionTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entry points start the same screen with request code 1004, so the result is
                // handled the same way whichever one was tapped.
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, mCompanyBean.getCid(), mSid);
            }
        });
        mFunctionTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSid)) {

                }
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, mCompanyBean.getCid(), mSid);
            }
        });
    }

    /**
     * 分类显示
     */
    private void setTypeView() {
        String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>" + "*" + "</font>" + "商品分类";
        mTypeViewIm.setText(Html.fromHtml(str));
        // Both lists start empty here. The click handlers therefore call the query with true until
        // the lists are filled, and only then open the dialog directly.
        mTypeBeans = new ArrayList<>();
        mWcTypeBeans = new ArrayList<>();

        if (isWechat) {
            if (!TextUtils.isEmpty(mGoodsBean.getWctpname())) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                // The wechat id and name are copied from the goods so they stay set even if no new
                // type is picked.
                wctype = mGoodsBean.getWctypeid();
                wctpname = mGoodsBean.getWctpname();
                mTypeView.setText(mGoodsBean.getWctpname());
            } else {
                ViewUtil.hide(mTypeView);
                ViewUtil.show(mTypeNameLayout);
                mTypeNameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                            queryWcGoodsType(true);
                        } else {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                });
            }

            mTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                        queryWcGoodsType(true);
                    } else {
                        setWctypeDialogView(mWcTypeBeans);
                    }
                }
            });
            // The initial load passes false, while the click paths pass true.
            queryWcGoodsType(false);
        } else {
            if (!TextUtils.isEmpty(mGoodsBean.getTypename())) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                mTypeView.setText(mGoodsBean.getTypename());
            } else {
                ViewUtil.hide(mTypeView);
                ViewUtil.show(mTypeNameLayout);
                mTypeNameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTypeBeans == null || mTypeBeans.size() == 0) {
                            queryGoodsType(true);
                        } else {
                            setTypeDialogView(mTypeBeans);
                        }
                    }
                });
            }

            mTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTypeBeans == null || mTypeBeans.size() == 0) {
                        queryGoodsType(true);
                    } else {
                        setTypeDialogView(mTypeBeans);
                    }
                }
            });
            queryGoodsType(false);
            // A preset type is applied after the goods' own type name, so it wins. Integer.valueOf
            // throws NumberFormatException if type is not a plain integer.
            if (!TextUtils.isEmpty(type)) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                typeId = Integer.valueOf(type);
                mTypeView.setText(typename);
                mTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }
        }


    }

    /**
     * 分类选择框
     *
     * @param goodsTypeBeens
     */
    private void setTypeDialogView(List<GoodsTypeBean> goodsTypeBeens) {
        // The old dialog is dismissed before the field is overwritten. Otherwise it would stay on
        // screen with no reference left to close it.
        if (mDialog != null) {
            mDialog.dismiss();

        }

        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int widthPixel = CustomViewUtil.getScreenWidth(getActivity());

        // The dialog is 90% of the screen width. A 1080-pixel screen gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixel * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);

        int padding = CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80);
        layoutParams.setMargins(0, 0, 0, padding);
        layout.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int dimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        margin.topMargin = dimension;
        margin.bottomMargin = dimension;
        margin.leftMargin = dimension;
        margin.rightMargin = dimension;


        // With a null list the dialog is built but never shown. mDialog still refers to it, so the
        // next call dismisses it.
        if (goodsTypeBeens == null) {
            return;
        }

        for (final GoodsTypeBean bean : goodsTypeBeens) {
            final SingleCheckView outOther = new SingleCheckView(getActivity());
            outOther.getTitleTextView().setText(bean.getName());
            outOther.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            // One margin object is shared by every chip, so changing it affects all of them.
            flowLayout.addView(outOther, margin);
            outOther.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip is reset before one is checked, so at most one stays selected.
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView view = (SingleCheckView) childAt;
                            view.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            view.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The "other" entry opens a second dialog instead. typeId, the label and this
                    // dialog are left unchanged.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        showTypeOthersDialogView(0);
                    } else {
                        outOther.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        outOther.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        mTypeView.setText(outOther.getTitleTextView().getText());
                        // typeId changes only here and from a preset type.
                        typeId = bean.getId();
                        ViewUtil.show(mTypeView);
                        ViewUtil.hide(mTypeNameLayout);
                    }

                }
            });
        }
        mDialog.show();
    }

}
