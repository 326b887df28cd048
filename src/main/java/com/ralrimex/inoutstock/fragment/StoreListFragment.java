/*
 * Shows the stores the signed-in person may pick from, and on a tap either opens a follow-up
 * screen for that store or returns it to the calling activity. The list source depends on the
 * person's info: an ordinary member sees only their own store, a store manager sees their assigned
 * stores, and a member whose rid is "1" loads the company's stores through an asynchronous
 * request. initDataWhenOnCreate reads the choice type from the arguments, and onActivityCreated
 * builds the views before querying. The click handler branches on that type, and the inner adapter
 * draws each store's name, address and first photo.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 门店列表
 */
public class StoreListFragment extends BaseFragment {
    private ListView mListView;
    private TextView mHintTextView;
    private View mView;
    private StoreListAdapter mStoreListAdapter;
    private List<StoreBean>mStoreBeans;
    /**
     * Stays -1 when there are no arguments or no "choice_store_type" key; -1 matches no click
     * branch, so a tap then just returns the store as the result.
     */
    private int type = -1;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mStoreBeans=new ArrayList<>();
        Bundle bundle=getArguments();
        if (bundle!=null){
            type=bundle.getInt("choice_store_type",-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_store_list_layout, container,false);
        // Top padding equal to the top bar height keeps the list from starting under the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before initView, so no views are bound and no query runs.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // initView must come first because queryStoreFromServer calls setData on the adapter and
        // toggles the views that initView creates.
        initView();
        queryStoreFromServer();
    }

    private void queryStoreFromServer() {
        CompanyBean company= PersonInfoManager.getInstance().getCompanyBean();
        boolean isBoss="1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        boolean isManager=PersonInfoManager.getInstance().isStoreManager();
        boolean isOrdinary=PersonInfoManager.getInstance().isOrdinary();
        StoreBean myStoreBean=PersonInfoManager.getInstance().getStoreBean();
        // Checked in order: ordinary member with a store, then manager, then rid "1". An ordinary
        // member without a store falls through to the later checks. If none matches, the adapter
        // stays empty and the views keep their layout state.
        if (isOrdinary&&myStoreBean!=null) {
            StoreBean myStore = PersonInfoManager.getInstance().getStoreBean();
            List<StoreBean>stores=new ArrayList<>();
            stores.add(myStore);
            ViewUtil.hide(mHintTextView);
            ViewUtil.show(mListView);
            mStoreListAdapter.setData(stores);
        } else if (isManager) {
            List<StoreBean>stores= PersonInfoManager.getInstance().getStoreBeans();
            if (stores != null && stores.size() > 0) {
                ViewUtil.hide(mHintTextView);
                ViewUtil.show(mListView);
                mStoreListAdapter.setData(stores);
            }else{
                ViewUtil.show(mHintTextView);
                ViewUtil.hide(mListView);
            }
        }else if (isBoss){
            // The cid comes from the company bean. A null result shows the hint. A non-null but
            // empty list still hides the hint and shows an empty list, unlike the manager branch,
            // which also checks the size.
            Callback.Cancelable cancelable= IInOutStockImpl.getInstance(getActivity()).selectStore(company.getCid(), null, null, null, null, "1", true, new IInOutStockImpl.QueryStoresListener() {
                @Override
                public void getResult(List<StoreBean> storeBeans) {
                    if (storeBeans!=null){
                        mStoreBeans=storeBeans;
                        ViewUtil.hide(mHintTextView);
                        ViewUtil.show(mListView);
                        mStoreListAdapter.setData(mStoreBeans);
                    }else{
                        ViewUtil.show(mHintTextView);
                        ViewUtil.hide(mListView);
                    }
                }
            });
            // The pending request is handed to addHttpHandler from BaseFragment.
            addHttpHandler(cancelable);
        }
    }

    private void initView() {
        mListView=(ListView)mView.findViewById(R.id.list_view);
        mHintTextView=(TextView)mView.findViewById(R.id.hint_textview);
        mListView.setDivider(null);
        mStoreListAdapter=new StoreListAdapter(getActivity());
        mListView.setAdapter(mStoreListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns the StoreBean at this position in its current
                // list.
                StoreBean storeBean=(StoreBean)parent.getAdapter().getItem(position);
                //商品管理
                if (type== 5){
                    NavigateUtil.startGoodsManagerActivity(getActivity(),storeBean,1);
                    getActivity().finish();
                    return;
                }else if (type==6){
                    NavigateUtil.startCardItemsSettingActivity(getActivity(),storeBean,1);
                    getActivity().finish();
                    return;
                }
                else if (type==7){
                    NavigateUtil.startChooseVIPCardActivity(getActivity(),storeBean,1);
                    getActivity().finish();
                    return;
                }else if (type==9){
                    NavigateUtil.startStoreProductFragmentActivity(getActivity(),storeBean.getSid(),storeBean.getName(),storeBean.getCid(),false,0);
                    getActivity().finish();
                    return;
                }
                //查询库存汇总后进入入库界面
                else if (type==8){
                    // Type 8 fetches stock totals for the store and opens the next screen with
                    // only the first entry. The activity finishes inside the callback whether or
                    // not any entries came back. The return after the request keeps the handler
                    // from finishing early with a result.
                    CompanyBean company= PersonInfoManager.getInstance().getCompanyBean();
                    Callback.Cancelable cancelable=IInOutStockImpl.getInstance(getActivity()).selectStockTotal(company.getCid(), storeBean.getSid(), null, null, true, new IInOutStockImpl.ISelectStockTotalListener() {
                        @Override
                        public void getResult(List<StockTotalBean> list) {
                            if (list!=null&&list.size()>0){
                                NavigateUtil.startGrnActivity(getActivity(),list.get(0));
                            }
                            getActivity().finish();
                        }
                    });
                    addHttpHandler(cancelable);
                    return;
                }
                //添加商品
                else if (type==10){
                    NavigateUtil.startGoodsAddActivity(getActivity(),storeBean.getSid());
                }
                //添加充值卡
                else if (type==11){
                    NavigateUtil.startAddCardItemsActivity(getActivity(),storeBean.getSid());
                }
                //添加红包商品
                else if (type==12){
                    NavigateUtil.startRedBagGoodsAddActivity(getActivity(),storeBean.getSid());
                }
                //查询会员卡类型后添加会员卡
                else if (type==13){
                    // The activity is captured in a final local because the callback runs after
                    // this handler has already finished the activity below.
                    final Activity activity = getActivity();
                    IInOutStockImpl.getInstance(activity).SelectVips(storeBean.getCid(),storeBean.getSid(),null, false, new IInOutStockImpl.ISelectVipsLisenter() {
                        @Override
                        public void getResult(List<VIPCardDetailBean> vipCards) {
                            // The dialog opens only for a non-empty list. It gets one viptype
                            // string per card, in order, and duplicates are kept.
                            if (vipCards!=null&&vipCards.size()>0){
                                ArrayList<String> types = new ArrayList<>();
                                for (VIPCardDetailBean vipCard : vipCards) {
                                    types.add(vipCard.getViptype());
                                }
                                NavigateUtil.startAddVIPCradDialogActivity(activity, storeBean, types);
                            }
                        }
                    });
                }
                // The default path for -1, any unmatched type, and types 10 to 13 returns the
                // tapped store under "store_bean".
                Intent intent=new Intent();
                intent.putExtra("store_bean",storeBean);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

    public class StoreListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * This list is separate from the fragment's field of the same name. It starts empty so
         * getCount is 0 before any setData call.
         */
        private List<StoreBean> mStoreBeans;
        public StoreListAdapter(Context context) {
            mContext = context;
            mStoreBeans=new ArrayList<>();
        }

        /**
         * Keeps the passed reference rather than a copy. Callers must pass a non-null list because
         * getCount calls size on it.
         */
        public void setData(List<StoreBean> storeBeans) {
            mStoreBeans=storeBeans;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mStoreBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mStoreBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                holder=new ViewHolder();
                // The cast to Activity holds because initView constructs the adapter with
                // getActivity(). Rows are inflated once and reused through the ViewHolder stored
                // in the tag.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.wc_store_item_layout1,null);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.address=(TextView)convertView.findViewById(R.id.adress);
                holder.distance=(ImageView)convertView.findViewById(R.id.distance);
                holder.photoImageView=(RoundCornerImageView) convertView.findViewById(R.id.photo_image);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Rebinding on every call is needed because a reused row still shows the previous
            // store's data.
            if (mStoreBeans != null) {
                bindView(holder,mStoreBeans.get(position));
            }
            return convertView;
        }
        class ViewHolder {
            TextView name, address;
            ImageView distance;
            RoundCornerImageView photoImageView;
        }
        private void bindView(ViewHolder holder,StoreBean storeBean) {
            holder.name.setText(storeBean.getName());
            // An empty address clears the text view.
            if (!TextUtils.isEmpty(storeBean.getAddress())) {
                holder.address.setText(storeBean.getAddress());
            } else {
                holder.address.setText("");
            }
            // Photos is a comma-separated string, and only the first part is shown; for example
            // "a.jpg,b.jpg" binds a.jpg. A value of "," splits to an empty array, so like a
            // missing value it binds the empty url, which still rebinds a reused row's image view.
            String url = "";
            String photoUrls = storeBean.getPhotos();
            String[] strs = null;
            if (!TextUtils.isEmpty(photoUrls)) {
                strs = photoUrls.split(",");
            }
            if (strs != null && strs.length > 0) {
                x.image().bind(holder.photoImageView, strs[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                x.image().bind(holder.photoImageView, url, SingleBitmapUtils.getSingleOptions(getActivity()));
            }
        }

    }
}
