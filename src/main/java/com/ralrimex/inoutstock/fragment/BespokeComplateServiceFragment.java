/*
 * Shows one store's service items for the current day in a list, with a store summary row and a
 * column header above them. onActivityCreated builds the list and menu button, then initData
 * requests service accounts for the store's sid and today's date. The result is flattened into
 * ListviewAdapter, which places the items between fixed rows. An EventBus event with id 0x3ef
 * reloads the same query. This works only after initView has run, since the handler checks for the
 * adapter first. The menu button opens a popup whose single entry starts customer selection for
 * this store.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的预约Fragment
 */
public class BespokeComplateServiceFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView later finds the list and the menu button inside
     * it, so it must not run before onCreateView.
     */
    private View mView;
    private ListviewAdapter mAdapter;
    /**
     * Store taken from the "store_bean" argument. Its sid filters the service query and is passed
     * to customer selection. Its name and daily counts fill the hint row.
     */
    private StoreBean mStoreBean;
    private List<BespokingBean> mBespokingBeans;
    private ImageView mFunctionMenu;
    private ListView mListView;
    private String mSid;
    /**
     * Request code passed to NavigateUtil.startSingleChoiceCardCustomer when the popup entry is
     * chosen.
     */
    private static final int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so events can arrive before
        // the views exist; onEventMainThread guards against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_store_brokeservice_layout, null, false);
        // The arguments must be non-null and hold a StoreBean under "store_bean", otherwise the
        // next two lines throw.
        Bundle mBundle = getArguments();
        mStoreBean = (StoreBean) mBundle.getSerializable("store_bean");
        mSid = mStoreBean.getSid();
        return mView;
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean; any id other than 0x3ef
     * is ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        switch (event.getId()) {
            case 0x3ef:
                // mAdapter is null until initView runs, as on first launch, and reloading then
                // would dereference a null adapter in the callback.
                if (mAdapter != null) {
                    initData(true);
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before initView, so the list and menu button are
        // never wired and mAdapter stays null for the fragment's lifetime.
        if(BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
        initView();
        initData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The adapter starts with an empty list, so the list shows only its three fixed rows until
        // data arrives.
        mAdapter = new ListviewAdapter(getActivity());
        mListView = (ListView) mView.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is shown first, then the icon switches to the open state; the dismiss
                // listener set in showAddMenu switches it back to closed.
                showAddMenu(v);
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }

        });
    }

    private void initData(boolean isRefresh) {
        // Only today's date, formatted yyyy-MM-dd, is used as the date filter, so each load covers
        // the current day.
        String tiem = DateUtil.getCurrentDateTime("yyyy-MM-dd");
        // Only the store sid and the date are given; the other filters are passed as null.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectServiceAccountByAny(null, null, mStoreBean.getSid(), null, null, tiem, false, new IInOutStockImpl.ServiceAccountLisenter() {
                    @Override
                    public void getResult(List<ServiceAccountBean> bean) {
                        // A null or empty result leaves the adapter's current list untouched, so a
                        // refresh that returns nothing keeps the rows shown earlier.
                        if (bean != null && bean.size() > 0) {
                            List<ServiceItemBean> serviceItems = new ArrayList<ServiceItemBean>();
                            // Items of every account are concatenated in account order, skipping
                            // accounts whose item list is null; accounts holding 2 and 3 items
                            // give a 5-item list.
                            for (ServiceAccountBean i : bean) {
                                if (i.getServiceItems() != null) {
                                    serviceItems.addAll(i.getServiceItems());
                                }
                            }
                            mAdapter.setData(serviceItems);
                        }
                    }
                }));
    }

    /**
     * Builds a popup anchored to the clicked view, registers one entry, shows it, and only then
     * attaches the dismiss listener.
     */
    protected void showAddMenu(final View v) {
        PopupMenu mMenulDialog = new PopupMenu(getActivity());
        mMenulDialog.setView(v);
        mMenulDialog.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);

                // The string resource id serves as both item id and title, and the switch in
                // onMenuItemSelected matches on that id.
                MenuItem addSubMenuDone = menu.add(0, R.string.new_arrangement, 0, R.string.new_arrangement);

                addSubMenuDone.setIcon(R.drawable.wc_yuyue);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem selectedItem,
                    MenuItem belongsMenuItem) {
                switch (selectedItem.getItemId()) {
                    case R.string.new_arrangement:
                        // The sid limits the customer choice to this store, and the request code
                        // identifies the result to the receiving activity.
                        NavigateUtil.startSingleChoiceCardCustomer(getActivity(),
                                CHOOSE_CUSTOMER_FOR_OPEN_CARD, mStoreBean.getSid());
                        break;
                }
                // Returns true for any selected item, including ids the switch does not match.
                return true;
            }
        });
        mMenulDialog.setOrangeTheme(false);
        mMenulDialog.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        mMenulDialog.show();
        mMenulDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the closed icon however the popup is dismissed, by selection or by
                // touching outside.
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }

    /**
     * Lays out rows as position 0 hint, 1 column header, 2 through size+1 service items, and
     * size+2 summary row.
     */
    private class ListviewAdapter extends BaseAdapter {
        private Context mContext;
        private List<ServiceItemBean> mBeans;

        public ListviewAdapter(Context context) {
            this.mContext = context;
            mBeans = new ArrayList<ServiceItemBean>();
        }

        /**
         * Stores the given list itself rather than a copy, so it must not be null: getCount and
         * getItemViewType call size on it.
         */
        public void setData(List<ServiceItemBean> data) {
            this.mBeans = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Three fixed rows surround the items; with 2 items getCount returns 5.
            return mBeans.size() + 3;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the three fixed rows and the ServiceItemBean for item rows.
            return getContact(position);
        }

        /**
         * 一共有 4 种类型的条目,为了优化 listView,让其中对于特定类型的条目给与指定的标识
         * 
         * @see android.widget.Adapter#getViewTypeCount()
         */
        private static final int TYPE_COUNT = 4;
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_BOTTOM = 3;

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 items, positions 0 and 1 are hint and header, 2 and 3 are items, and 4 is the
            // bottom row. With an empty list, position 2 equals size+2, so the bottom row follows
            // the header directly.
            if (position == 0) {
                return TYPE_HEAD_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else if (position == mBeans.size() + 2) {
                return TYPE_BOTTOM;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Item rows map to list index position minus 2, so position 2 is the first item.
         */
        private ServiceItemBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {
                return null;
            } else if (getItemViewType(position) == TYPE_HEAD) {
                return null;
            } else if (getItemViewType(position) == TYPE_BOTTOM) {
                return null;
            } else {
                return mBeans.get(position - 2);
            }
        }

        /**
         * Values written into the bottom row's sale and profit fields each time that row is bound.
         */
        int saleCount, profitCount;

        /**
         * Each branch reads its ViewHolder back from the view's tag. Because getItemViewType
         * separates the four layouts, a recycled convertView normally comes from a row of the same
         * type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {
                // 头部提示栏
                ViewHolder holder = null;
                // The first view of this type is inflated once, and its text view is cached in the
                // tag for reuse.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_bespoke_head_hint_layout,
                                                                        null);
                    holder.mHeadHinTextView = (TextView) convertView.findViewById(R.id.head_hint_textview);
                    convertView.setTag(holder);
                } else {
                    final Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    }
                }

                // The store name and three daily counts from getDailyBean fill the format string.
                // Each count is wrapped in a font tag built from #FF3824, so Html.fromHtml renders
                // it highlighted. getDailyBean must not return null.
                String bespokeShow = ResourceUtil.getStringById(R.string.bespoke_store_show, mStoreBean.getName(),
                                                                "<font color='" + Color.parseColor("#FF3824")
                                                                        + "'>" + mStoreBean.getDailyBean().getBespokeamount() + "</font>",
                                                                "<font color='" + Color.parseColor("#FF3824")
                                                                        + "'>" + mStoreBean.getDailyBean().getServeringamount() + "</font>",
                                                                "<font color='" + Color.parseColor("#FF3824")
                                                                        + "'>" + mStoreBean.getDailyBean().getServered() + "</font>");

                holder.mHeadHinTextView.setText(Html.fromHtml(bespokeShow));

                return convertView;

            } else if (getItemViewType(position) == TYPE_HEAD) {
                // 头部项目栏
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_head_bespoke_service_item_layout,
                                                                        null);
                    holder.mHeadCustomerTextView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.mHeadProjectTextView = (TextView) convertView.findViewById(R.id.item_sales);
                    holder.mHeadTimeTextView = (TextView) convertView.findViewById(R.id.item_time);
                    // Header columns not needed here are hidden only when the layout is inflated;
                    // recycled header views keep that state.
                    convertView.findViewById(R.id.item_already_service).setVisibility(View.GONE);
                    convertView.findViewById(R.id.item_room_line).setVisibility(View.GONE);
                    holder.mHeadButificanTextView = (TextView) convertView.findViewById(R.id.item_beautician);
                    convertView.setTag(holder);
                } else {
                    final Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    }
                }
                holder.mHeadCustomerTextView.setText(ResourceUtil.getStringById(R.string.customer));
                holder.mHeadProjectTextView.setText(ResourceUtil.getStringById(R.string.project));
                holder.mHeadTimeTextView.setText(ResourceUtil.getStringById(R.string.time));
                holder.mHeadButificanTextView.setText(ResourceUtil.getStringById(R.string.beautician_name));
                return convertView;
            } else if (getItemViewType(position) == TYPE_BOTTOM) {
                // 尾部汇总栏
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_tail_bespoke_item_layout,
                                                                        null);
                    holder.mTotalTextView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.mBottomSaleTextView = (TextView) convertView.findViewById(R.id.item_sales);
                    holder.mBottomProfiTextView = (TextView) convertView.findViewById(R.id.item_profit);
                    convertView.setTag(holder);
                } else {
                    final Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    }
                }
                // The total row is still filled with text and numbers even though it is hidden
                // just after.
                holder.mTotalTextView.setText(R.string.csm_total);
                holder.mBottomSaleTextView.setText(String.valueOf(saleCount));
                holder.mBottomProfiTextView.setText(String.valueOf(profitCount));
                // The summary row is inflated and filled but set to GONE, so it takes no visible
                // space while still counted by getCount.
                convertView.setVisibility(View.GONE);
                return convertView;
            } else if (getItemViewType(position) == TYPE_ITEM) {
                ViewHolder holder = null;
                // A recycled view without a ViewHolder tag is dropped, and a fresh item layout is
                // inflated below.
                if (convertView != null) {
                    final Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    } else {
                        // 复用的视图不是本类型的条目时重新创建
                        convertView = null;
                    }
                }
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_bespoke_service_item_layout,
                                                                        null);
                    holder.mConsumerTextView = (TextView) convertView.findViewById(R.id.item_id);

                    holder.mConsumerTextView.setGravity(Gravity.CENTER);
                    // Marquee control is enabled only when the layout actually supplies a
                    // MarqueeControllableTextView.
                    if (holder.mConsumerTextView instanceof MarqueeControllableTextView) {
                        ((MarqueeControllableTextView) holder.mConsumerTextView).setControllable(true);
                    }
                    holder.mProjectTextView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.mTimeView = (TextView) convertView.findViewById(R.id.item_sales);
                    holder.mSatusView = (TextView) convertView.findViewById(R.id.item_satus);
                    // The profit column and the beautician container are hidden only at inflation,
                    // so reused item views keep them hidden.
                    convertView.findViewById(R.id.item_profit).setVisibility(View.GONE);
                    convertView.findViewById(R.id.item_beautician_view).setVisibility(View.GONE);
                    holder.mBeauticianView = (TextView) convertView.findViewById(R.id.item_beautician);
                    convertView.setTag(holder);
                }
                // getContact returns null only for fixed rows, so on an item row a null means the
                // list holds a null element, and the view is returned unbound.
                ServiceItemBean contact = getContact(position);

                if (contact == null) {
                    return convertView;
                }
                // 标识颜色
                holder.mConsumerTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Each text column shows a dash when its field is null or empty.
                if (!TextUtils.isEmpty(contact.getConsumername())) {
                    holder.mConsumerTextView.setText(contact.getConsumername().toString());
                } else {
                    holder.mConsumerTextView.setText("—");
                }
                holder.mConsumerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

                if (!TextUtils.isEmpty(contact.getItemname())) {
                    holder.mProjectTextView.setText(contact.getItemname());
                } else {
                    holder.mProjectTextView.setText("—");
                }
                holder.mProjectTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

                holder.mTimeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                holder.mBeauticianView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                if (!TextUtils.isEmpty(contact.getTime())) {
                    holder.mTimeView.setText(contact.getTime());
                } else {
                    holder.mTimeView.setText("—");
                }

                // A null or empty status hides the status column. It is made visible again when a
                // recycled view binds an item that has a status.
                if (!TextUtils.isEmpty(contact.getStatus())) {
                    holder.mSatusView.setVisibility(View.VISIBLE);
                    // getStatus must hold an integer string, or Integer.valueOf throws
                    // NumberFormatException. Values other than -1, 0 and 1 show a dash.
                    int status = Integer.valueOf(contact.getStatus());
                    if (status == -1) {
                        holder.mSatusView.setText(ResourceUtil.getStringById(R.string.audit));
                    } else if (status == 0) {
                        holder.mSatusView.setText(ResourceUtil.getStringById(R.string.audit_not_pass));
                    } else if (status == 1) {
                        holder.mSatusView.setText(ResourceUtil.getStringById(R.string.audit_pass));
                    } else {
                        holder.mSatusView.setText("—");
                    }
                } else {
                    holder.mSatusView.setVisibility(View.GONE);
                }
                

                if (!TextUtils.isEmpty(contact.getPname())) {
                    holder.mBeauticianView.setText(contact.getPname());
                } else {
                    holder.mBeauticianView.setText("—");
                }
               
            }
            return convertView;
        }

        /**
         * The row id is the position itself, so ids shift whenever the list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One holder type serves all four layouts; each layout fills only its own fields and
         * leaves the others null.
         */
        class ViewHolder {
            /** 头部项目栏 */
            TextView mHeadCustomerTextView, mHeadProjectTextView, mHeadTimeTextView,
                    mHeadButificanTextView;
            /** 增加头部提示 */
            TextView mHeadHinTextView;

            /**
             * Fields for a service item row: customer, item name, time, status and staff name.
             */
            TextView mConsumerTextView, mProjectTextView, mTimeView, mSatusView, mBeauticianView;

            /** 底部的控件 */
            TextView mTotalTextView, mBottomSaleTextView, mBottomProfiTextView;

        }
    }
}
