/*
 * Shows a read-only detail screen for one booking, looked up by the "bicode" fragment argument.
 * onActivityCreated binds the views and a header row, then requests the booking items. Each
 * returned item refills the shared order number, memo and originator fields and appends one row to
 * the dynamic layout. The first item's consumer is then looked up, and its answer sets up the
 * voice-remark view and the customer line, either for that customer or disabled with a prompt.
 * setHintView reads mRemarkUrl when it runs, and the item loop rewrites that field, so which URL
 * it sees depends on when the customer lookup answers relative to the loop.
 */
package com.ralrimex.inoutstock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BespokeDetailFragment
 * @Description: 预约详情fragment
 */
public class BespokeDetailFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Root view inflated in onCreateView; initView finds every child through it, so initView must
     * run after onCreateView.
     */
    private View mView;
    private LinearLayout mDynamicLayout;
    private RelativeLayout mAddLayout;

    private TextView mOriginatorTextView;
    private TextView mCustomerView;
    private EditText mMemoEditText;
    private PlayVoiceView mRemarkVoice;
    /**
     * Voice remark URL; each booking item overwrites it, so the last item's value wins, and a
     * finished recording replaces it with the server path.
     */
    private String mRemarkUrl;

    private TextView mOrderNumTextView;

    /**
     * Read from the arguments and replaced by a fresh StoreBean when absent, so it is non-null
     * whenever arguments exist.
     */
    private StoreBean mStoreBean;

    /**
     * Its cid scopes the customer lookup; selectConsumer dereferences it, so it must be non-null
     * by then.
     */
    private CompanyBean mCompanyBean;

    /**
     * Stays null unless the customer lookup returns at least one entry; it gates both the voice
     * view and the customer-line click.
     */
    private CustomerBean mCustomerBean;

    /**
     * Every booking item that received a row, in the order the rows were added.
     */
    private List<BespokingBean> bespokingBeans;

    /**
     * Booking code used as the lookup key; stays null when the fragment has no arguments.
     */
    private String bicode;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Read before the arguments check, so the company is set even without a bundle.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        bespokingBeans = new ArrayList<>();

        Bundle bundle = getArguments();

        // Without a bundle, mStoreBean and bicode stay null and the booking lookup is sent a null
        // code.
        if (bundle != null) {
            mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
            bicode = bundle.getString("bicode");

            if (mStoreBean == null) {
                mStoreBean = new StoreBean();
            }

            // No customer until the lookup finds one, so the voice view stays disabled
            // when it finds nothing.
            mCustomerBean = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_bespoke_detail_fragment_layout, container, false);
        // Top padding equals the top bar height, so the content starts below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is bound and no request is made, so the screen stays as
        // inflated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Views must be bound before the request, because its callback writes straight into them.
        initView();
        selectBespokeItemById();
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 查询该预约信息
     */
    private void selectBespokeItemById() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode, true, new IInOutStockImpl.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> beans) {
                // A null or empty result leaves only the header row and skips the customer lookup,
                // so setHintView never runs and the voice view stays uninitialised.
                if (beans != null && beans.size() > 0) {
                    //查询顾客信息
                    selectConsumer(beans.get(0).getConsumer());

                    // Single-value fields are overwritten per item, so for items A then B they
                    // show B's values, while A and B each get their own row.
                    for (BespokingBean bespokingBean : beans) {
                        mRemarkUrl = bespokingBean.getRemarkvoice();
                        mOrderNumTextView.setText(bespokingBean.getBicode());
                        mMemoEditText.setText(bespokingBean.getRemark());
                        // Not focusable, so the memo works as display only.
                        mMemoEditText.setFocusable(false);
                        // The operator name is preferred; an empty name falls back to the raw
                        // operator value.
                        if (!TextUtils.isEmpty(bespokingBean.getOperatorname())) {
                            mOriginatorTextView.setText(bespokingBean.getOperatorname());
                        } else {
                            mOriginatorTextView.setText(bespokingBean.getOperator());
                        }
                        setItemView(bespokingBean);
                    }
                }
            }
        }));
    }

    /**
     * 查询用户信息
     *
     * @param username
     */
    private void selectConsumer(String username) {
        // The consumer is matched by username within the current company's cid.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumer(username, mCompanyBean.getCid(), true, new IInOutStockImpl.ISelectConsumerListener() {
            public void getResult(List<CustomerBean> beans) {
                // An empty lookup leaves mCustomerBean null; setHintView runs either way.
                if ((beans != null) && (beans.size() > 0)) {
                    mCustomerBean = beans.get(0);
                }
                setHintView();
            }
        }));
    }

    @Override
    public void onSuccess(int type_code) {
        // Only type code 3 is forwarded to RecordVoiceUtil; other codes are ignored.
        if (type_code == 3) {
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);

        mOriginatorTextView = (TextView) mView.findViewById(R.id.originator_name);
        mCustomerView = (TextView) mView.findViewById(R.id.customer);
        mMemoEditText = (EditText) mView.findViewById(R.id.memo);
        mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);
        mOrderNumTextView = (TextView) mView.findViewById(R.id.order_number);

        // The add control is hidden, so rows come only from the lookup result.
        ViewUtil.hide(mAddLayout);

        setHeadView();
    }

    /**
     * 添加头部视图
     */
    private void setHeadView() {
        // Inflated once before any item rows, so the header is the first child of the dynamic
        // layout.
        View headView = ReservationViewUtil.addHeadView(mDynamicLayout);

        TextView tv_1 = (TextView) headView.findViewById(R.id.data1);
        TextView tv_2 = (TextView) headView.findViewById(R.id.data2);
        TextView tv_3 = (TextView) headView.findViewById(R.id.data3);
        TextView tv_4 = (TextView) headView.findViewById(R.id.data4);
        TextView tv_5 = (TextView) headView.findViewById(R.id.data5);

        //设置标题名称
        tv_1.setText(ResourceUtil.getStringById(R.string.reservation_card));
        tv_2.setText(ResourceUtil.getStringById(R.string.reservation_num));
        tv_3.setText(ResourceUtil.getStringById(R.string.reservation_time));
        tv_4.setText(ResourceUtil.getStringById(R.string.reservation_room));
        tv_5.setText(ResourceUtil.getStringById(R.string.reservation_beautician));
    }

    /**
     * 添加预约内容综合视图
     */
    private void setItemView(BespokingBean bespokingBean) {
        // Each call appends after the header and earlier rows, so rows follow the result order.
        View itemView = ReservationViewUtil.addItemView(mDynamicLayout);

        TextView tv_item1 = (TextView) itemView.findViewById(R.id.data1);
        TextView tv_item2 = (TextView) itemView.findViewById(R.id.data2);
        TextView tv_item3 = (TextView) itemView.findViewById(R.id.data3);
        RelativeLayout layout_3 = (RelativeLayout) itemView.findViewById(R.id.data3_layout);
        ImageView iv_item3 = (ImageView) itemView.findViewById(R.id.data3_img);
        TextView tv_item4 = (TextView) itemView.findViewById(R.id.data4);
        RelativeLayout layout_4 = (RelativeLayout) itemView.findViewById(R.id.data4_layout);
        ImageView iv_item4 = (ImageView) itemView.findViewById(R.id.data4_img);
        TextView tv_item5 = (TextView) itemView.findViewById(R.id.data5);
        RelativeLayout layout_5 = (RelativeLayout) itemView.findViewById(R.id.data5_layout);
        ImageView iv_item5 = (ImageView) itemView.findViewById(R.id.data5_img);
        ImageView iv_item6 = (ImageView) itemView.findViewById(R.id.delete);
        // Same id as iv_item5, so both variables refer to one view and both lines hide it.
        ImageView iv_item7 = (ImageView) itemView.findViewById(R.id.data5_img);
        iv_item7.setVisibility(View.GONE);

        ViewUtil.hide(iv_item6);
        ViewUtil.hide(iv_item5);

        // The "-" hint shows in any of these columns left without text.
        tv_item3.setHint("-");
        tv_item4.setHint("-");
        tv_item5.setHint("-");

        //设置标题填写框样式
        tv_item1.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        tv_item2.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        tv_item3.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        tv_item4.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        tv_item5.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));

        if (!TextUtils.isEmpty(bespokingBean.getItemsname())) {
            tv_item1.setText(bespokingBean.getItemsname());
        }
        if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
            // The visit count goes through the reservation_frequency format string.
            tv_item2.setText(ResourceUtil.getStringById(R.string.reservation_frequency, bespokingBean.getTimes()));
        }
        // The beautician name is preferred, then the raw beautician value; if both are empty the
        // column keeps its "-" hint.
        if (!TextUtils.isEmpty(bespokingBean.getBeauticianname())) {
            tv_item5.setText(bespokingBean.getBeauticianname());
        } else if (!TextUtils.isEmpty(bespokingBean.getBeautician())) {
            tv_item5.setText(bespokingBean.getBeautician());
        }
        // Room text needs both room and bed names; room "A" with an empty bed name hides the text
        // and shows the image instead.
        if (!TextUtils.isEmpty(bespokingBean.getRoomname()) && !TextUtils.isEmpty(bespokingBean.getRoombedname())) {
            //房间+房床
            ViewUtil.show(tv_item4);
            ViewUtil.hide(iv_item4);
            tv_item4.setText(bespokingBean.getRoomname() + "\n" + bespokingBean.getRoombedname());
        } else {
            ViewUtil.hide(tv_item4);
            ViewUtil.show(iv_item4);
        }
        // All three parts are required; date D, start 10:00 and end 11:00 give "D\n10:00-11:00",
        // while any empty part swaps the text for the image.
        if (!TextUtils.isEmpty(bespokingBean.getDate()) && !TextUtils.isEmpty(bespokingBean.getStime()) && !TextUtils.isEmpty(bespokingBean.getEtime())) {
            //日期+时间
            ViewUtil.show(tv_item3);
            ViewUtil.hide(iv_item3);
            tv_item3.setText(bespokingBean.getDate() + "\n" + bespokingBean.getStime() + "-" + bespokingBean.getEtime());
        } else {
            ViewUtil.hide(tv_item3);
            ViewUtil.show(iv_item3);
        }
        // Added only after its row is built, so list index matches row order after the header.
        bespokingBeans.add(bespokingBean);
    }

    /**
     * 设置view
     */
    private void setHintView() {
        // With a customer, a tap plays the existing recording, or, when the URL is empty, records
        // under the customer's username; the returned server path becomes the URL, so the next tap
        // plays it.
        if (mCustomerBean != null) {
            mRemarkVoice.init(getActivity(), mRemarkUrl);
            mRemarkVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mRemarkUrl)) {
                        mRemarkVoice.play();
                    } else {
                        RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            public void getServerPath(String serverPath) {
                                mRemarkUrl = serverPath;
                                mRemarkVoice.init(getActivity(), serverPath);
                            }
                        });
                    }
                }
            });
        } else {
            // Without a customer, the voice view is greyed out and a toast asks the user to pick
            // one.
            mRemarkVoice.setUnEnableBackGroud();
            showToast("请先选择客户！", false);
        }

        // The hint is visible only when htmlString below stays empty.
        mCustomerView.setHint(R.string.click_add_customer);
        mCustomerView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        String htmlString = "";
        if (mCustomerBean != null) {
            // 名称与等级按文本转义后再嵌入 HTML
            String levelName = mCustomerBean.getLevelname() == null ? "null" : TextUtils.htmlEncode(mCustomerBean.getLevelname());
            if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                // The name is preferred over the username; if both are empty, htmlString stays
                // empty and only the hint shows.
                htmlString = ResourceUtil.getStringById(R.string.reservation_fragment_hint, "<font color='" + Color.parseColor("#39b4de") + "'>" + TextUtils.htmlEncode(mCustomerBean.getName()) + "(" + levelName + ")</font>");
            } else if (!TextUtils.isEmpty(mCustomerBean.getUsername())) {
                htmlString = ResourceUtil.getStringById(R.string.reservation_fragment_hint, "<font color='" + Color.parseColor("#39b4de") + "'>" + TextUtils.htmlEncode(mCustomerBean.getUsername()) + "(" + levelName + ")</font>");
            }
        }
        // Name and level were escaped, so characters like < in them show as text instead of being
        // parsed as markup.
        mCustomerView.setText(Html.fromHtml(htmlString));
        mCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer detail screen is opened by username; with no customer, the tap only
                // repeats the toast.
                if (mCustomerBean != null) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), mCustomerBean.getUsername());
                } else {
                    showToast("请先选择客户！", false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both helpers inflate with a null parent and then add the view to vg, so the layout_
     * attributes on the XML root are ignored and vg's default layout params apply.
     */
    private static class ReservationViewUtil {
        public static View addHeadView(ViewGroup vg) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(vg.getContext()).inflate(R.layout.wc_reservation_fragment_head_layout, null);
            vg.addView(view);
            return view;
        }

        public static View addItemView(ViewGroup vg) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(vg.getContext()).inflate(R.layout.wc_reservation_fragment_item_layout, null);
            vg.addView(view);
            return view;
        }
    }
}
