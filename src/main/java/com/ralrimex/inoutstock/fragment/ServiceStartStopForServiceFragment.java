/*
 * Shows a booking passed in the arguments and, on confirm, either opens a comment result screen or
 * opens the store experience screen pre-filled with the booked item, then closes itself.
 * onActivityCreated runs initView, setView and selectCustomer in that order, and initView picks
 * the right button's label and action from the "isOpenComment" flag. The service path asks the
 * server for the consumer's card remainder, builds a ChooseBean through getChooseBean and passes
 * it on with the customer and time range. The comment path re-fetches the booking by code, then
 * its comment, before navigating. The left button just closes the screen.
 */
package com.ralrimex.inoutstock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceStartStopForServiceFragment extends BaseFragment {
    /**
     * Matches the whole string as exactly two uppercase ASCII letters followed by one or more
     * digits: "AB12" matches, while "ab12", "AB" and "AB12x" do not. Matching ids are treated as
     * card items.
     */
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";
    private StoreBean mStoreBean;

    /**
     * Null or empty input returns false before matching; the pattern is compiled again on each
     * call.
     */
    public static boolean isCardItemID(String itemCodeID) {
        if (TextUtils.isEmpty(itemCodeID))
            return false;
        Pattern p = Pattern.compile(CARDITEM_ID_REGEX);
        Matcher m = p.matcher(itemCodeID);
        return m.matches();
    }

    private List<ChooseBean> mChooseBeans;
    private TextView mCustomerView;
    private View mView;
    private BespokingBean mBespokingBean;
    /**
     * Read once from the arguments; it selects both the label and the action of the right button.
     */
    private boolean isOpenComment;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mBespokingBean = (BespokingBean) bundle.getSerializable("bespoking_bean");
        // getBoolean defaults to false, so a missing flag selects the service path.
        isOpenComment = bundle.getBoolean("isOpenComment");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");

        // A missing bean is replaced by an empty one so the getters called later have an object;
        // its fields then stay unset.
        if (mBespokingBean == null) {
            mBespokingBean = new BespokingBean();
        }

        // Collects the items handed to the store experience screen; each service request adds at
        // most one.
        mChooseBeans = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_service_start_stop_for_service_layout, container, false);
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // initView must run first because setView and the selectCustomer callback write to
        // mCustomerView, which initView looks up.
        initView();
        setView();
        selectCustomer();
    }

    private void initView() {
        mCustomerView = (TextView) mView.findViewById(R.id.customer);


        mView.findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView buttonRight = (TextView) mView.findViewById(R.id.button_right);
        if (isOpenComment) {
            buttonRight.setText(ResourceUtil.getStringById(R.string.confirm_and_open_comment_bills));
        } else {
            buttonRight.setText(ResourceUtil.getStringById(R.string.confirm_and_open_service_bills));
        }
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenComment) {
                    // The comment path uses only the booking's code and cid, while the service
                    // path passes the whole bean.
                    selectComment(mBespokingBean.getBicode(), mBespokingBean.getCid());
                } else {
                    selectConsumerAndCardRemainder(mBespokingBean);
                }
            }
        });
    }

    private void setView() {
        int color = Color.parseColor("#39b4de");
        // The consumer name is wrapped in a font tag, inserted into the hint resource and rendered
        // as HTML; selectCustomer may replace this heading later.
        String temp = "<font color='" + color + "'>" + mBespokingBean.getConsumername() + "</font>";
        String text = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
        mCustomerView.setText(Html.fromHtml(text));

        TextView project = (TextView) mView.findViewById(R.id.project);
        TextView beautician = (TextView) mView.findViewById(R.id.beautician);
        TextView startClock = (TextView) mView.findViewById(R.id.start_clock);
        TextView endClock = (TextView) mView.findViewById(R.id.end_clock);

        project.setText(mBespokingBean.getItemsname());
        beautician.setText(mBespokingBean.getBeauticianname());
        // Both labels show the booking's single date, each followed by its own time.
        startClock.setText(mBespokingBean.getDate() + " " + mBespokingBean.getStime());
        endClock.setText(mBespokingBean.getDate() + " " + mBespokingBean.getEtime());
    }


    private void selectConsumerAndCardRemainder(final BespokingBean mChoiceBean) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumerAndCardRemainder(mStoreBean.getSid(), mChoiceBean.getItems(), mChoiceBean.getConsumer(), false, new IInOutStockImpl.ISelectConsumerAndCardRemainderListener() {
            @Override
            public void getResult(ConsumerAndCardBean mConsumerAndCardBean) {
                // A null result skips the item, but navigation still happens, so the next screen
                // can receive an empty list.
                if (mConsumerAndCardBean != null) {
                    ChooseBean chooseBean = getChooseBean(mConsumerAndCardBean, mChoiceBean);
                    mChooseBeans.add(chooseBean);
                }

                CustomerBean mCustomerBean = new CustomerBean();
                // Only name and username are filled, and the username carries the consumer value
                // from the booking.
                mCustomerBean.setName(mChoiceBean.getConsumername());
                mCustomerBean.setUsername(mChoiceBean.getConsumer());


                // The time range is start and end joined by a dash, so "10:00" and "11:00" give
                // "10:00-11:00"; this screen closes right after starting the next one.
                NavigateUtil.startStoreExperienceActivity(getActivity(), mStoreBean, mCustomerBean, mChooseBeans, mChoiceBean.getBicode(),
                        mChoiceBean.getStime() + "-" + mChoiceBean.getEtime());

                getActivity().finish();
            }
        }));
    }

    private void selectComment(final String bicode, final String cid) {
        // Two requests run in sequence: the booking is re-fetched by code, and only if that
        // returns something is its comment fetched by code and cid.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode, false, new IInOutStockImpl.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> mBespokingBeanList) {
                if (mBespokingBeanList == null || mBespokingBeanList.size() <= 0) {
                    return;
                }
                // This local shadows the field, so the dialog receives the freshly fetched booking
                // rather than the one from the arguments.
                final BespokingBean mBespokingBean = mBespokingBeanList.get(0);
                addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectComment(null, bicode, cid, null, null, false, new IInOutStockImpl.ISelectCommentListener() {
                    @Override
                    public void getResult(List<CommentBean> mCommentList) {
                        // With no booking or no comment the screen stays open and no message is
                        // shown.
                        if (mCommentList == null || mCommentList.size() <= 0) {
                            return;
                        }
                        CommentBean mCommentBean = mCommentList.get(0);
                        NavigateUtil.startServiceitemSuccessDialogActivity(getActivity(), mBespokingBean, mCommentBean);

                        getActivity().finish();

                    }
                }));
            }
        }));
    }

    @NonNull
    private ChooseBean getChooseBean(ConsumerAndCardBean mConsumerAndCardBean, BespokingBean mChoiceBean) {
        ChooseBean bean = new ChooseBean();
        boolean isCard = isCardItemID(mChoiceBean.getItems());
        bean.setIsStockBean(!isCard);
        bean.setBespokeNumber(mChoiceBean.getBeautician());
        bean.setBicode(mChoiceBean.getBicode());
        if (isCard) {
            CardItemBean cardBean = new CardItemBean();
            cardBean.setName(mChoiceBean.getItemsname());
            cardBean.setCtid(mChoiceBean.getItems());
            // The times field becomes the count, so "3" gives 3 and an empty or null value gives
            // 1; a non-numeric value makes Integer.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(mChoiceBean.getTimes())) {
                cardBean.setChooseCount(Integer.valueOf(mChoiceBean.getTimes()));
            } else {
                cardBean.setChooseCount(1);
            }
            // Service time and remainder come from the server response, and every other field
            // comes from the booking. Only card items also get a duration from getItemtimes.
            cardBean.setServertime(mConsumerAndCardBean.getServertime());
            cardBean.setReminder(mConsumerAndCardBean.getRemainder());
            cardBean.setDuration(mChoiceBean.getItemtimes());
            cardBean.setUnitprice(mChoiceBean.getUnitprice());
            cardBean.setDate(mChoiceBean.getDate());
            cardBean.setsTime(mChoiceBean.getStime());
            cardBean.seteTime(mChoiceBean.getEtime());
            cardBean.setBeautician(mChoiceBean.getBeautician());
            cardBean.setBeauticianname(mChoiceBean.getBeauticianname());
            bean.setCardItemBean(cardBean);
        } else {
            StockBean stockBean = new StockBean();
            stockBean.setName(mChoiceBean.getItemsname());
            // The item name fills both the name and the goods name, and the item id becomes the
            // goods id.
            stockBean.setGoodsname(mChoiceBean.getItemsname());
            stockBean.setGoodsid(mChoiceBean.getItems());
            stockBean.setsTime(mChoiceBean.getStime());
            stockBean.seteTime(mChoiceBean.getEtime());
            stockBean.setDate(mChoiceBean.getDate());

            stockBean.setBeautician(mChoiceBean.getBeautician());
            stockBean.setBeauticianname(mChoiceBean.getBeauticianname());
            if (!TextUtils.isEmpty(mChoiceBean.getTimes())) {
                stockBean.setChooseCount(Integer.valueOf(mChoiceBean.getTimes()));
            } else {
                stockBean.setChooseCount(1);
            }
            // These are the same server values as in the card branch, stored here under
            // servicetimes and reminder.
            stockBean.setServicetimes(mConsumerAndCardBean.getServertime());
            stockBean.setReminder(mConsumerAndCardBean.getRemainder());
            stockBean.setUnitprice(mChoiceBean.getUnitprice());
            bean.setStockBean(stockBean);
        }
        return bean;
    }

    private void selectCustomer() {
        // Looks up the customer by the booking's consumer and the company id from
        // PersonInfoManager; the callback may replace the heading from setView.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumer(mBespokingBean.getConsumer(), PersonInfoManager.getInstance().getCompanyBean().getCid(), false, new IInOutStockImpl.ISelectConsumerListener() {
            @Override
            public void getResult(List<CustomerBean> mCustomerList) {
                if (mCustomerList == null || mCustomerList.size() <= 0) {
                    return;
                }
                CustomerBean customerBean = mCustomerList.get(0);
                // Without a level name the heading from setView stays unchanged.
                if (TextUtils.isEmpty(customerBean.getLevelname())) {
                    return;
                }

                String name = "";

                // The name is preferred and a blank name falls back to the username; an empty name
                // with username "c01" and level "VIP" shows "c01(VIP)".
                if (!TextUtils.isEmpty(customerBean.getName())) {
                    int color = Color.parseColor("#39b4de");
                    String temp = "<font color='" + color + "'>" + customerBean.getName() + "(" + customerBean.getLevelname() + ")</font>";
                    name = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
                } else {
                    int color = Color.parseColor("#39b4de");
                    String temp = "<font color='" + color + "'>" + customerBean.getUsername() + "(" + customerBean.getLevelname() + ")</font>";
                    name = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
                }

                mCustomerView.setText(Html.fromHtml(name));
            }
        }));

    }
}
