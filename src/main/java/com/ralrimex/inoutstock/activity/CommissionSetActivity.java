/*
 * Shows a bottom-anchored, dialog-like screen where the commission split for one goods item or
 * card item is edited and submitted. onCreate reads the intent extras and initData queries the
 * server for the scheme. The query callback splits the returned rows between mBeans (rows of the
 * current commission type, shown and edited) and insertBeans (rows carried along unchanged), and
 * may add default rows through member lookups before setDataPost binds the list. The inner adapter
 * draws the rows plus total, add, effective-way and remark rows, and its dialogs keep
 * totalCommission and totalCommisionscale in step with each edit. Either bottom button submits
 * insertBeans plus mBeans, and a server result of 1 returns mBeans to the caller.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 提成设置弹出窗
 */
public class CommissionSetActivity extends Activity{
    /**
     * Query-state values sent to the scheme query: BASE_00 when isQueryGenerated is true and
     * BASE_01 otherwise (see initData).
     */
    private static final String BASE_01 = "1";
    private static final String BASE_00 = "0";
    /**
     * Request codes for the two member pickers. onActivityResult uses them to tell adding members
     * apart from replacing the member of one row.
     */
    private static final int ADD_PERSON_REQUESTCODE = 1011;
    private static final int CHANGE_PERSON_REQUESTCODE = 1012;
    /**
     * These scheme fields are overwritten by every row in initBasicData, so they hold the last
     * row's values. addDefaultItem stamps them onto each new row. When the query returns no rows
     * they keep their initial values (0, null or "").
     */
    private int id;
    private String cbsid;
    private String cstype;
    private String csetype;
    private String cid;
    /**
     * productid and productName hold goods fields when isQueryGoods is true and card-type fields
     * otherwise, and addDefaultItem writes them back to the matching setters.
     */
    private String productid;
    private String productName="";
    private String csname;
    /**
     * sid comes from the scheme rows and is used for default rows and as the store for both member
     * pickers. storeId comes from the intent and is only sent with the query.
     */
    private String sid="";
    /**
     * remarkvoice and remark are the shared note that is copied onto every submitted row. setData
     * seeds them from the first row; the memo watcher updates remark, and recording or deleting a
     * voice clip updates remarkvoice.
     */
    private String remarkvoice;
    private String storeId;
    private String remark;
    /**
     * effectiveway is stamped onto default rows. With a history query it is read from the first
     * returned row; otherwise it is "L" for goods and "H" for cards.
     */
    private String effectiveway;
    /**
     * Current selection of the effective-way row. Option id 1 maps to "L" and id 2 to "H", and a
     * click writes the value onto every mBeans row.
     */
    private String changeEffectiveway;//改变生效方式
    private String goodsId;
    private String cardsId;
    /**
     * Item price parsed from the goods or card bean. It is the base for converting between amount
     * and percentage, e.g. price 200 and 10% give an amount of 20.
     */
    private float price;
    /**
     * commission and commisionscale are scratch strings that addDefaultItem fills for the row it
     * is building. target is copied from the last row of the current type and set on every default
     * row.
     */
    private String commission="";
    private String commisionscale="";
    private String target="";
    /**
     * Running sums shown in the total row. The scale is in percent units (10 means 10%). Every
     * add, edit, reuse and delete changes them by subtracting the row's old values and adding its
     * new ones; they are never recomputed from the list.
     */
    private float totalCommission;
    private float totalCommisionscale;

    /**
     * Visible rows, in display order. The adapter keeps this same list reference after setData, so
     * changes here show up after the next notify.
     */
    private List<CommissionSchemeBean> mBeans;
    /**
     * The two effective-way options, ids 1 and 2, built in initData and rendered by
     * setSingleCheckView.
     */
    private List<SingleBean> mSingleBeans;
    /**
     * Members who already hold a row. Both pickers receive it as their exclusion list, and add,
     * change and delete keep it in step with mBeans.
     */
    private List<MemberBean> excludBeans;

    /**
     * Requests cancelled in onDestroy. Only the scheme query and the insert are registered here;
     * the member lookups are not.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();

    private LinearLayout mHeadLayout, mBottomLayout;
    private ListView mListView;
    private ListviewAdapter mAdapter;

    /**
     * Row whose person was tapped. It is set before the change picker is launched and read when
     * that picker's result arrives.
     */
    private CommissionSchemeBean mCurrentBean;
    /**
     * isQueryGenerated picks the query state and whether effectiveway is read from the server.
     * isQueryGoods picks goods fields over card fields throughout.
     */
    private boolean isQueryGenerated, isQueryGoods;
    private String mCommissionSchemeId;
    /**
     * Sent with the scheme query. It is the "one" string resource when commissionType equals the
     * commission_v resource, and the "zero" resource otherwise.
     */
    private String isVendition;
    private SaleCommissionIntentBean goodBean;
    private SaleCommissionIntentBean cardBean;
    private boolean isShowEffectiveway;
    /**
     * Compared both against string resources (onCreate) and against the literals "H" and "V"
     * (addDefaultItem and the query callback).
     */
    private String commissionType;//提成类型
    private String commissionTypeName;//提成类型名称
    /**
     * Member passed in the intent. When the query yields no visible row, this member becomes the
     * first default row.
     */
    private MemberBean salerBean;

    /**
     * Rows of other commission types kept from the query. Each button press submits them
     * together with the visible rows.
     */
    private List<CommissionSchemeBean> insertBeans = new ArrayList<>();
    private MemberBean storeMangerBean;
    /**
     * Kept so that a repeated denial does not stack a second dialog while one is showing.
     */
    private AlertDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_commission_set_dialog_layout);
        // Touches outside the window do not close this dialog-like activity; only the close button
        // or a successful submit does.
        this.setFinishOnTouchOutside(false);
        int sceenWidth = CustomViewUtil.getScreenWidth(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // The content is 90% of the screen width, e.g. 972 for a 1080-wide screen, with a bottom
        // margin of 80 converted by computeDimension and the window pinned to the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sceenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        // getExtras() is dereferenced directly, so the caller must always pass extras.
        Bundle mBundle = getIntent().getExtras();
        isQueryGenerated = mBundle.getBoolean("is_query_history_commission", false);
        isQueryGoods = mBundle.getBoolean("is_query_goods_commission", false);
        LogUtil.e("isQueryGenerated ==>", "" +  isQueryGenerated);
        LogUtil.e("isQueryGoods ==>", "" +  isQueryGoods);
        mCommissionSchemeId = mBundle.getString("multi_cbsid");
        goodBean = (SaleCommissionIntentBean) mBundle.getSerializable("multi_good_sale_commission_intent_bean");
        cardBean = (SaleCommissionIntentBean) mBundle.getSerializable("multi_card_sale_commission_intent_bean");
        isShowEffectiveway = mBundle.getBoolean("is_show_effectiveway");
        commissionType = mBundle.getString("is_vendition",ResourceUtil.getStringById(R.string.commission_v));
        // commissionType defaults to the commission_v resource when the extra is absent, and then
        // isVendition becomes the "one" resource.
        isVendition = ResourceUtil.getStringById(commissionType.equals(ResourceUtil.getStringById(R.string.commission_v)) ?  R.string.one : R.string.zero);
        /**设定 提成人头*/
        salerBean = (MemberBean)mBundle.getSerializable("memberbean");

        // The value read from the intent above is replaced here, so the extra has no effect.
        isShowEffectiveway = true;
        // Empty beans stand in when an extra is missing, so the getters below have an object to
        // call.
        if(goodBean == null){
            goodBean = new SaleCommissionIntentBean();
        }
        if(cardBean == null){
            cardBean = new SaleCommissionIntentBean();
        }
        // Only the chosen item's id is set; the other id stays null and is passed as null to the
        // query. The price must be a numeric string, because Float.valueOf throws
        // NumberFormatException otherwise.
        if(isQueryGoods){
            goodsId = goodBean.getId();
            price=Float.valueOf(goodBean.getPrice());
        }else {
            cardsId = cardBean.getId();
            price=Float.valueOf(cardBean.getPrice());
        }
        storeId = mBundle.getString("sid");

        // commissionTypeName is chosen by matching one of three resource strings. If none matches
        // it stays null, and so does cstype on every row.
        if(commissionType.equals(ResourceUtil.getStringById(R.string.commission_v))){
            commissionTypeName = ResourceUtil.getStringById(R.string.commission_v_name);
        }else if(commissionType.equals(ResourceUtil.getStringById(R.string.commission_u))){
            commissionTypeName = ResourceUtil.getStringById(R.string.commission_u_name);
        }else if(commissionType.equals(ResourceUtil.getStringById(R.string.commission_h))){
            commissionTypeName = ResourceUtil.getStringById(R.string.commission_h_name);
        }

        // initView must run before initData because the query callback uses mAdapter and
        // mListView. The header and bottom bar are added right after the query starts, and the
        // header needs price to be set already.
        initView();
        initData();//查询提成方案,并获取数据、设置对应控件view
        setHeadView();
        setBottomView();

    }

    /**
     * Null handlers are ignored, so callers may pass the possibly-null result of a request
     * straight in.
     */
    protected void addHttpHandler(Callback.Cancelable cancelable) {
        if (mHttpHandlers != null && cancelable != null) {
            mHttpHandlers.add(cancelable);
        }
    }

    /**
     * Cancels every registered request and then empties the set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop http task
        Set<Callback.Cancelable> handlers = mHttpHandlers;
        for (Callback.Cancelable handler : handlers) {
            handler.cancel();
        }
        mHttpHandlers.clear();
    }

    /**
     * The adapter is attached while it is still empty. Its count is then 3 (add, effective-way and
     * remark rows), so those rows are visible before the query returns.
     */
    private void initView() {
        // 头部
        mHeadLayout = (LinearLayout) findViewById(R.id.head_layout);

        // 中间listView
        mListView = (ListView) findViewById(R.id.listView);

        // 底部控件
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // The adapter starts with its own empty lists; setDataPost later hands it mBeans and
        // mSingleBeans.
        mAdapter = new ListviewAdapter(CommissionSetActivity.this);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sorts the server rows. The shared scheme fields are overwritten per row, so the last row
     * wins. Rows whose csetype equals csetype1 add to the totals and, only if they have a
     * username, become visible rows and exclusion entries; matching rows without a username count
     * in the totals but are not shown. All other rows go to insertBeans. Example with csetype1
     * "V": a V row for one member (10, 5) and a V row with no user (3, 2) give totals 13 and 7
     * with one visible row.
     */
    private void initBasicData(List<CommissionSchemeBean> basicSchemeBeans,String csetype1) {

        for(CommissionSchemeBean schemeBean:basicSchemeBeans){
            id = schemeBean.getId();
            cbsid = schemeBean.getCbsid();
            cid = schemeBean.getCid();
            csname = schemeBean.getCsname();
            if(isQueryGoods){
                productid = schemeBean.getGoodsid();
                productName = schemeBean.getGoodsname();
            }else{
                productid= schemeBean.getCtid();
                productName= schemeBean.getCtname();
            }
            sid = schemeBean.getSid();
            // csetype and cstype come from this screen's type, not from the row, so default rows
            // always carry the current type.
            csetype=commissionType;
            cstype=commissionTypeName;

            // csetype1.equals is called on the argument, so the argument must be non-null; the
            // row's csetype may be null and simply does not match.
            if(csetype1.equals(schemeBean.getCsetype())){
                if(!TextUtils.isEmpty(schemeBean.getCommision())){
                    totalCommission += Float.valueOf(schemeBean.getCommision());
                }
                if(!TextUtils.isEmpty(schemeBean.getCommisionscale())){
                    totalCommisionscale += Float.valueOf(schemeBean.getCommisionscale());
                }

                target = schemeBean.getTarget();
                if(!TextUtils.isEmpty(schemeBean.getUsername())){
                    MemberBean memberBean = new MemberBean();
                    memberBean.setUsername(schemeBean.getUsername());
                    memberBean.setName(schemeBean.getUname());
                    excludBeans.add(memberBean);
                    mBeans.add(schemeBean);
                }

            }else{
                insertBeans.add(schemeBean);
            }

        }

    }

    /**
     * Creates the three lists fresh, adds the two effective-way options (ids 1 and 2), and starts
     * the query for goods or card depending on isQueryGoods.
     */
    private void initData() {
        mBeans = new ArrayList<>();
        mSingleBeans = new ArrayList<>();
        excludBeans = new ArrayList<>();

        SingleBean stringSingleBean = new SingleBean();
        stringSingleBean.setId(1);
        stringSingleBean.setName(ResourceUtil.getStringById(R.string.take_effect_instantly));
        mSingleBeans.add(stringSingleBean);

        SingleBean stringSingleBean1 = new SingleBean();
        stringSingleBean1.setId(2);
        stringSingleBean1.setName(ResourceUtil.getStringById(R.string.take_effect_onsumption_card));
        mSingleBeans.add(stringSingleBean1);

        // History queries send "0" and all others send "1".
        String queryState = isQueryGenerated ?  BASE_00 :  BASE_01;
         if(isQueryGoods){
             queryCommisionSchemeFromSever(queryState,mCommissionSchemeId,goodsId,storeId,null);
         }else{
             queryCommisionSchemeFromSever(queryState,mCommissionSchemeId,null,storeId,cardsId);
         }


    }

    /**
     * The cbsid and sid parameters shadow the fields of the same names; the fields are only filled
     * later from the result. A null or empty result does nothing further, so setDataPost is never
     * called and the list keeps its three fixed rows.
     */
    private void queryCommisionSchemeFromSever(String queryState,String cbsid,String goodsid,String sid,String ids) {
        /**查询提成方案接口*/
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).queryCommisionScheme(isVendition, queryState, cbsid, sid, null,
                null,null, goodsid,ids, true, new IInOutStockImpl.IQueryCommisionSchemeListener() {
                    @Override
                    public void getResult(List<CommissionSchemeBean> commissionSchemeBeen) {
                        //在如下方法中处理服务器返回给客户端数据并显示
                        if(commissionSchemeBeen != null && commissionSchemeBeen.size() > 0){
                            // Splitting must come first, because the branch below decides on
                            // default rows by checking whether mBeans is still empty.
                            initBasicData(commissionSchemeBeen,commissionType);
                            // For history queries the effective way is read from the first
                            // returned row; otherwise it is fixed by item kind.
                            if(isQueryGenerated){
                                effectiveway = commissionSchemeBeen.get(0).getEffectiveway();
                                changeEffectiveway = effectiveway;
                            }else{
                                if(isQueryGoods){
                                    effectiveway = "L";
                                }else{
                                    effectiveway = "H";
                                }
                            }
                            // With no visible rows, a default is built. If salerBean is present it
                            // becomes a row priced with resetPrice true. It is then done for type
                            // "H" or for members with rid "1" or "2"; otherwise a superior lookup
                            // runs and the method returns, so that callback calls setDataPost
                            // instead.
                            if (mBeans.size() == 0) {
                                if(salerBean != null){
                                    addDefaultItem(salerBean,true);
                                    if(!TextUtils.isEmpty(commissionType)&&"H".equals(commissionType)){
                                        changeEffectiveway = effectiveway;
                                    }else{
                                        if("2".equals(salerBean.getRid())||"1".equals(salerBean.getRid())){
                                            changeEffectiveway = effectiveway;
                                        }else{
                                            //需要查最近的管理人员
                                            selectEnterpriseMemberSuperior(salerBean.getUsername());
                                            // Returning here skips setDataPost below;
                                            // selectEnterpriseMemberSuperior binds the list when
                                            // its lookup finishes.
                                            return;
                                        }
                                    }

                                }else{
                                  //需要查店长
                                    selectEnterpriseMemberByRid();
                                    changeEffectiveway = effectiveway;
                                 }
                                }

                                // Only reached when at least one row was returned. It runs both
                                // when mBeans already held rows and after the default-row branches
                                // that did not return.
                                setDataPost();
                            }

                    }

                });
        if (cancelable != null) {
            addHttpHandler(cancelable);
        }
    }

    /**
     * Binds the rows and, after the next layout pass, caps the list height at half the screen;
     * e.g. on a 1920-high screen a list measured at 1100 is set to 960. The height has to be read
     * inside post() because it is only measured after layout.
     */
    private void setDataPost(){
        mAdapter.setData(mBeans, mSingleBeans);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(CommissionSetActivity.this.getApplicationContext());
                int listViewHeight = mListView.getMeasuredHeight();
                if (listViewHeight > screenHeight / 2) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                    linearParams.height = screenHeight / 2;
                    mListView.setLayoutParams(linearParams);
                } else {
                    // Below the cap, the list gets fresh wrap-content params, undoing any earlier
                    // cap, for example after rows were deleted.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mListView.setLayoutParams(linearParams);
                }

            }
        });

    }

    /**
     *  查询店长
     */
    private void selectEnterpriseMemberByRid() {

        /**查询店长接口*/
        IInOutStockImpl.getInstance(this).selectEnterpriseMemberByRid(cid,sid, "2",true,new IInOutStockImpl.ISelectEnterpriseMemberByRidListener() {

            // The first member found becomes a default row with resetPrice true. The effective way
            // is synced and the list rebinds even when nothing is found.
            @Override
            public void getResult(List<MemberBean> memberBeans) {
                if (memberBeans != null && memberBeans.size() > 0) {
                    addDefaultItem(memberBeans.get(0),true);
                }
                changeEffectiveway = effectiveway;
                setDataPost();

            }
        });
    }

    /**
     *  查询直接上级，上级不是店长时再查店长
     */
    private void selectEnterpriseMemberSuperior(String username) {

        /**查询上级接口*/
        IInOutStockImpl.getInstance(this).selectEnterpriseMemberSuperior(cid,username,true,new IInOutStockImpl.IQueryMemberBeanLisenter() {
            // The first superior becomes a default row. If its rid is not "2", the rid lookup runs
            // as well and adds one more row, so the saler, a superior and one more member can all
            // end up as rows. Otherwise the list is bound here.
            @Override
            public void getResult(List<MemberBean> memberBeans) {
                if(memberBeans != null && memberBeans.size() > 0){
                    addDefaultItem(memberBeans.get(0),true);
                    if(!"2".equals(memberBeans.get(0).getRid())){
                        selectEnterpriseMemberByRid();
                    }else{
                        changeEffectiveway = effectiveway;
                        setDataPost();
                    }

                }else{
                    // No superior found: the list is bound with just the saler row.
                    changeEffectiveway = effectiveway;
                    setDataPost();
                }

            }
        });

    }

    /**
     * 设置head view
     */
    private void setHeadView() {
        // Header column labels are hard-coded, and the hint shows the price formatted by
        // numBerUnit.
        View headView = CommissionSetViewUtil.addHeadView(mHeadLayout);

        TextView people = (TextView) headView.findViewById(R.id.people);
        TextView perhour = (TextView) headView.findViewById(R.id.commisionscale);
        TextView commission = (TextView) headView.findViewById(R.id.commision);
        TextView textView_head_content = (TextView) headView.findViewById(R.id.commisionscale_value);
        TextView head_hint_textView = (TextView) findViewById(R.id.head_hint_textview);
        head_hint_textView.setText(ResourceUtil.getStringById(R.string.commision_set_hint, NumberUtil.numBerUnit(price)));

        ViewUtil.hide(textView_head_content);

        people.setText("人员");
        perhour.setText("比例");
        commission.setText("金额");
    }

    /**
     * 设置bottom view
     */
    private void setBottomView() {
        // Adds the two-button bar. The left button submits every row with zero amounts; the right
        // button submits the rows as edited.
        View view = CommissionSetViewUtil.addBottomView(mBottomLayout);
        TextView mLeftTextView = (TextView) view.findViewById(R.id.bottom_left_btn);
        final TextView mRightTextView = (TextView) view.findViewById(R.id.bottom_right_btn);

        mLeftTextView.setText(ResourceUtil.getStringById(R.string.have_no_commission));
        mRightTextView.setText(ResourceUtil.getStringById(R.string.yes));

        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no visible rows, a row with no member and the type's default values is
                // added, and those defaults are also added to the totals.
                if (mBeans.size() == 0) { //没有提成人员时添加一个默认条目
                    addDefaultItem(null,false);
                }
                // insertBeans come first, then the visible rows, so rows of other types are saved
                // with every submit.
                List<CommissionSchemeBean> submitBeans = new ArrayList<>(insertBeans);
                submitBeans.addAll(mBeans);
                /**添加备注共有**/
                for(CommissionSchemeBean commissionSchemeBean:submitBeans){
                    commissionSchemeBean.setRemark(remark);
                    commissionSchemeBean.setRemarkvoice(remarkvoice);
                }
                /**提成方案改成无提成*/
                if (submitBeans.size() > 0) {
                    // All four amount fields are zeroed on each row, including insertBeans. These
                    // are the same objects held in mBeans and insertBeans, so the change persists
                    // on screen if the insert fails; the totals are not touched.
                    for(CommissionSchemeBean commissionSchemeBean:submitBeans){
                        commissionSchemeBean.setCommisionscale("0");
                        commissionSchemeBean.setCommision("0");
                        commissionSchemeBean.setrCommision("0");
                        commissionSchemeBean.setrCommisionscale("0");
                    }
                 // Only called when at least one row exists, which always holds after the default
                 // row above.
                 insertCommisionSchemeToSever(submitBeans);
                }
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against a second tap while the submit is in flight.
                ViewUtil.avoidViewDoubleClick(mRightTextView);

                if (mBeans.size() == 0) {//没有提成人员时添加一个默认条目
                    addDefaultItem(null,false);
                }
                List<CommissionSchemeBean> submitBeans = new ArrayList<>(insertBeans);
                submitBeans.addAll(mBeans);
                for(CommissionSchemeBean commissionSchemeBean:submitBeans){
                    commissionSchemeBean.setRemark(remark);
                    commissionSchemeBean.setRemarkvoice(remarkvoice);
                }
                if (submitBeans.size() > 0) {
                    insertCommisionSchemeToSever(submitBeans);
                }
            }
        });
    }

    /**提交确定*/
    private void insertCommisionSchemeToSever(List<CommissionSchemeBean> dataBeans) {
        /**插入/更新提成方案*/
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).insertCommisionScheme(dataBeans,true, new IInOutStockImpl.IInsertCommisionSchemeListener() {
            @Override
            public void getResult(int result) {
                if(result == 1){
                    Intent intent = new Intent();
                    // The cast works because mBeans is always created as an ArrayList in initData.
                    intent.putExtra("multi_commission_bean", (Serializable) mBeans);
                    intent.putExtra("is_modify_commision",true);
                    setResult(RESULT_OK, intent);
                    finish();


                }else{
                    Toast.makeText(CommissionSetActivity.this, ResourceUtil.getStringById(R.string.new_add_failue), Toast.LENGTH_SHORT).show();
                }

            }
        });
        if (cancelable != null) {
            addHttpHandler(cancelable);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rows from the add picker use resetPrice false, so they get the type's default values and
        // add them to the totals.
        if (requestCode == ADD_PERSON_REQUESTCODE && resultCode == RESULT_OK) {
            //指定提成人员（底部添加按钮）
            ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
            // choiceMemberBean is dereferenced directly, so an OK result must carry
            // "list_memberbean". Each chosen member is appended through addDefaultItem, and the
            // list rebinds once at the end.
            List<MemberBean> memberBeen = choiceMemberBean.getChoiceBeans();
            if (memberBeen != null && memberBeen.size() > 0) {
                for(MemberBean memberBean:memberBeen){
                    addDefaultItem(memberBean,false);
                }
                setDataPost();
            }

        } else if (requestCode == CHANGE_PERSON_REQUESTCODE && resultCode == RESULT_OK) {
            //改变提成人员
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            // Removes only the first exclusion entry whose username matches the replaced member,
            // then adds the new member. The row keeps its amounts, so the totals do not change.
            for (int i = 0; i < excludBeans.size(); i++) {
                if (TextUtils.equals(excludBeans.get(i).getUsername(), mCurrentBean.getUsername())) {
                    excludBeans.remove(i);
                    break;
                }
            }
            excludBeans.add(memberBean);
            mCurrentBean.setUname(memberBean.getName());
            mCurrentBean.setUsername(memberBean.getUsername());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one row from the type's defaults and appends it to mBeans; the caller must rebind.
     * Type "H" uses a fixed amount of 10 with scale 10/price*100, type "V" uses 10% and any other
     * type uses 5%. Example with price 200: H gives ("10", "5.0"), V gives ("20.0", "10"), others
     * give ("10.0", "5"). With price 0, type H gives the scale "Infinity".
     */
    private void addDefaultItem(MemberBean bean,boolean resetPrice) {
        if("H".equals(commissionType)){
            commission ="10";
            // The string concatenation keeps the float form, so amounts and scales look like
            // "20.0" rather than "20".
            commisionscale = 10f / price * 100 + "";
        }else if("V".equals(commissionType)){
            commisionscale ="10";
            commission = price * 10 / 100 + "";
        }else{
            commisionscale ="5";
            commission = price * 5 / 100 + "";
        }
         // Scheme fields copied from the last row seen by initBasicData; the amounts are set at
         // the end.
         CommissionSchemeBean commissionSchemeBean = new CommissionSchemeBean();
        commissionSchemeBean.setId(id);
        commissionSchemeBean.setCbsid(cbsid);
        commissionSchemeBean.setCid(cid);
        commissionSchemeBean.setCsname(csname);
          if(isQueryGoods){
              commissionSchemeBean.setGoodsid(productid);
              commissionSchemeBean.setGoodsname(productName);
              // Only with resetPrice and type "H": a positive H commission on the stock overrides
              // the defaults, and the row is added to the totals. Other rows are added to the
              // totals below.
              if(resetPrice&&"H".equals(commissionType)){
                  // The stock H commission must be non-empty and greater than 0 to replace both
                  // defaults; a non-numeric value throws in Float.valueOf.
                  if(!TextUtils.isEmpty(goodBean.getStockBean().getHcommission())&&Float.valueOf(goodBean.getStockBean().getHcommission())>0){
                      commission =goodBean.getStockBean().getHcommission();
                      commisionscale  = goodBean.getStockBean().getHcommissionscale();
                  }
                  if(!TextUtils.isEmpty(commission)){
                      totalCommission +=Float.valueOf(commission);
                  }
                  if(!TextUtils.isEmpty(commisionscale)){
                      totalCommisionscale += Float.valueOf(commisionscale);
                  }
              }
          }else{
              commissionSchemeBean.setCtid(productid);
              commissionSchemeBean.setCtname(productName);
              if(resetPrice&&"H".equals(commissionType)){
                  // Same override for cards, taken from the card item's H values.
                  if(!TextUtils.isEmpty(cardBean.getCardItemBean().getHcommissions())&&Float.valueOf(cardBean.getCardItemBean().getHcommissions())>0){
                      commission =cardBean.getCardItemBean().getHcommissions();
                      commisionscale  = cardBean.getCardItemBean().getHcommissionscale();
                  }
                  if(!TextUtils.isEmpty(commission)){
                      totalCommission +=Float.valueOf(commission);
                  }
                  if(!TextUtils.isEmpty(commisionscale)){
                      totalCommisionscale += Float.valueOf(commisionscale);
                  }
              }
          }
        commissionSchemeBean.setSid(sid);
        commissionSchemeBean.setCstype(cstype);
        commissionSchemeBean.setCsetype(csetype);
        commissionSchemeBean.setEffectiveway(effectiveway);

        // A null member leaves the row's username empty, as with the buttons' fallback row;
        // otherwise the member is also excluded from later picks.
        if(bean != null){
            excludBeans.add(bean);
            commissionSchemeBean.setUsername(bean.getUsername());
            commissionSchemeBean.setUname(bean.getName());
        }

        // The branch above has already counted these rows, so skipping them here keeps each row in
        // the totals exactly once.
        if(!(resetPrice&&"H".equals(commissionType))){
            totalCommission += Float.valueOf(commission);
            totalCommisionscale += Float.valueOf(commisionscale);
        }
        commissionSchemeBean.setCommision(commission);
        commissionSchemeBean.setCommisionscale(commisionscale);
        commissionSchemeBean.setTarget(target);
        mBeans.add(commissionSchemeBean);
    }

    /**
     * Positions 0..n-1 are the rows of mBeans. After them come a total row (only when n > 0), then
     * the add, effective-way and remark rows. Example n=2: count 6, with positions 2, 3, 4 and 5
     * being total, add, effective-way and remark. With n=0 the count is 3: add, effective-way and
     * remark.
     */
    private class ListviewAdapter extends BaseAdapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_BOTTOM = 1;
        private static final int TYPE_ADD = 2;
        private static final int TYPE_TAIL = 3;
        private static final int TYPE_REMARK = 4;
        /**
         * Five view types, so recycled views are only handed back to rows of the same type.
         */
        private static final int TYPE_COUNT = 5;
        private List<CommissionSchemeBean> schemeBeans;
        private List<SingleBean> singleBeans;
        private Context mContext;
        /**
         * Every option view ever built. A click clears all of them before checking one. New ones
         * are only added when the effective-way container is empty, so recycling does not
         * duplicate them.
         */
        private List<SingleCheckView> mSingleCheckList;
        private List<TextView> mAgainTextViews;
        /**
         * Only one edit or delete dialog is kept; opening another dismisses the current one.
         */
        private Dialog mDialog;

        public ListviewAdapter(Context context) {

            mContext = context;
            schemeBeans = new ArrayList<>();
            singleBeans = new ArrayList<>();
            mSingleCheckList = new ArrayList<>();
            mAgainTextViews = new ArrayList<>();
        }

        /**
         * Keeps the caller's list itself, not a copy. Each call also re-reads remark and
         * remarkvoice from the first row, so these values track whatever that row holds at the
         * time of the rebind.
         */
        public void setData(List<CommissionSchemeBean> schemeBeans, List<SingleBean> singleBeans) {
            this.schemeBeans = schemeBeans;
            this.singleBeans = singleBeans;
            if(this.schemeBeans != null && this.schemeBeans.size() > 0){
                remark = this.schemeBeans.get(0).getRemark();
                remarkvoice = this.schemeBeans.get(0).getRemarkvoice();
            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // One extra position for the total row appears only when there are data rows, matching
            // getItemViewType and getContact.
            int size = 0 ;
            if(schemeBeans.size() > 0){
                size =  schemeBeans.size() + 4;
            }else{
                size =  schemeBeans.size() + 3;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Rows are not selectable as list items; all interaction goes through listeners on child
         * views.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            if (schemeBeans.size() > 0) {
                if (position == schemeBeans.size()) {
                    return TYPE_TAIL;
                } else if (position == (schemeBeans.size() + 1)) {
                    return TYPE_ADD;
                } else if (position == (schemeBeans.size() + 2)){
                    return TYPE_BOTTOM;
                } else if (position == (schemeBeans.size() + 3)) {
                    return TYPE_REMARK;
                }else{
                    return TYPE_ITEM;
                }
            } else {
                if (position == schemeBeans.size()) {
                    return TYPE_ADD;
                } else if (position == (schemeBeans.size() + 1)) {
                    return TYPE_BOTTOM;
                } else if (position == (schemeBeans.size() + 2)){
                    return TYPE_REMARK;
                }else{
                    return TYPE_ITEM;
                }
            }
        }

        /**
         * Returns the data row, or null for the total, add, effective-way and remark positions.
         */
        private CommissionSchemeBean getContact(int position) {
            if (schemeBeans.size() > 0) {
                if (position == schemeBeans.size()) {
                    return null;
                } else if (position == (schemeBeans.size() + 1)) {
                    return null;
                } else if (position == (schemeBeans.size() + 2)){
                    return null;
                } else if (position == (schemeBeans.size() + 3)) {
                    return null;
                }else{
                    return schemeBeans.get(position);
                }
            } else {
                if (position == schemeBeans.size()) {
                    return null;
                } else if (position == (schemeBeans.size() + 1)) {
                    return null;
                } else if (position == (schemeBeans.size() + 2)){
                    return null;
                }else{
                    return schemeBeans.get(position);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each branch inflates its own layout on first use and reuses the holder from the tag
            // afterwards.
            int viewType = getItemViewType(position);
            ViewHolder viewHolder = null;

            if (viewType == TYPE_ITEM) {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_item_layout, null);
                    viewHolder.peopleTextView = (TextView) convertView.findViewById(R.id.people);
                    viewHolder.dutyTextView = (TextView) convertView.findViewById(R.id.duty);
                    viewHolder.commisionscaleTextView = (TextView) convertView.findViewById(R.id.commisionscale);
                    viewHolder.commisionTextView = (TextView) convertView.findViewById(R.id.commision);
                    viewHolder.againTextView = (TextView) convertView.findViewById(R.id.again);
                    viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete);
                    mAgainTextViews.add(viewHolder.againTextView);

                    // The reuse label starts hidden and is shown below only for rows flagged with
                    // showAgain.
                    ViewUtil.hide(viewHolder.againTextView);

                    viewHolder.peopleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    convertView.setTag(viewHolder);
                } else {
                    Object object = convertView.getTag();
                    if (object instanceof ViewHolder) {
                        viewHolder = (ViewHolder) object;
                    }
                }
                final CommissionSchemeBean bean = getContact(position);
                if (bean == null) {
                    return convertView;
                }
                viewHolder.peopleTextView.setText(bean.getUname());
                viewHolder.peopleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                // Empty amounts are written back to the bean as "0", so the parse below and later
                // arithmetic always see a number.
                if(TextUtils.isEmpty(bean.getCommision())){
                    bean.setCommision("0");
                }
                if(TextUtils.isEmpty(bean.getCommisionscale())){
                    bean.setCommisionscale("0");
                }
                // Values captured at bind time. The reuse handler subtracts these, and every
                // change calls setData, so they match the bean when tapped.
                final float commission = Float.valueOf(bean.getCommision());
                final float commisionscale = Float.valueOf(bean.getCommisionscale());
                // The scale is stored in percent units, so dividing by 100 gives the fraction
                // getPercent expects, e.g. "12.5" becomes 0.125.
                viewHolder.commisionscaleTextView.setText(NumberUtil.getPercent(commisionscale / 100));
                viewHolder.commisionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery, NumberUtil.numBerUnit(commission)));
                final TextView commisionTextView = viewHolder.commisionTextView;
                final TextView commisionscaleTextView = viewHolder.commisionscaleTextView;
                viewHolder.againTextView.setText(ResourceUtil.getStringById(R.string.again));
                if (!bean.isShowAgain()) {
                    ViewUtil.hide(viewHolder.againTextView);
                } else {
                    ViewUtil.show(viewHolder.againTextView);
                }
                // Remembers this row and opens the single picker for the row's store, excluding
                // members who already hold a row; the result replaces this row's member.
                viewHolder.peopleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean currentStoreBean = new StoreBean();
                        currentStoreBean.setSid(sid);
                        mCurrentBean = bean;
                        NavigateUtil.startSingleChoiceMember(CommissionSetActivity.this, CHANGE_PERSON_REQUESTCODE, null, currentStoreBean, false, excludBeans);
                    }
                });
                // Copies the previous row's amount and scale onto this row, moves the reuse flag
                // to the next row, and adjusts the totals. Example: rows (20, 10) and (10, 5) with
                // totals 30 and 15; tapping the second row gives totals 40 and 20 and changes it
                // to (20, 10). The handlers here only flag position+1, so the row at position - 1
                // is a data row.
                viewHolder.againTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ViewUtil.avoidViewDoubleClick(v);

                        for(CommissionSchemeBean commissionSchemeBean:mBeans){
                            commissionSchemeBean.setShowAgain(false);
                        }
                        // The flag moves to the next row only if one exists, so the chain can be
                        // applied down the list one row at a time.
                        if (position < mBeans.size() - 1) {
                            CommissionSchemeBean nextBean = mBeans.get(position + 1);
                            nextBean.setShowAgain(true);
                        }

                        CommissionSchemeBean preBean = getContact(position - 1);
                        float preComm =0;
                        float prePercent=0;
                        if(!TextUtils.isEmpty(preBean.getCommision())){
                            preComm =Float.valueOf(preBean.getCommision());
                        }
                        if(!TextUtils.isEmpty(preBean.getCommisionscale())){
                            prePercent=Float.valueOf(preBean.getCommisionscale());
                        }
                        totalCommission = totalCommission -commission + preComm;
                        totalCommisionscale = totalCommisionscale- commisionscale + prePercent;
                        //沿用上一条的提成
                        bean.setCommisionscale(preBean.getCommisionscale());
                        bean.setCommision(preBean.getCommision());
                        setData(mBeans, mSingleBeans);
                    }
                });
                // Tapping the scale opens the dialog in scale mode and tapping the amount opens it
                // in amount mode; the mode is chosen by the first TextView's id.
                viewHolder.commisionscaleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangeDialogView(bean, commisionscaleTextView, commisionTextView, position);
                    }
                });
                viewHolder.commisionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangeDialogView(bean, commisionTextView, commisionscaleTextView, position);
                    }
                });
                viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDeleteDialogView(bean, position);

                    }
                });
            } else if (getItemViewType(position) == TYPE_ADD) {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_add_layout, null);
                    viewHolder.addLayout = (RelativeLayout) convertView.findViewById(R.id.add);
                    convertView.setTag(viewHolder);
                } else {
                    Object object = convertView.getTag();
                    if (object instanceof ViewHolder) {
                        viewHolder = (ViewHolder) object;
                    }
                }
                // Opens the multi-member picker for the row's store, excluding members who already
                // hold a row; the chosen members arrive in onActivityResult.
                viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean bean = new StoreBean();
                        bean.setSid(sid);
                        NavigateUtil.startMultiChoiceMember(CommissionSetActivity.this, ADD_PERSON_REQUESTCODE, null, bean, excludBeans, false);

                    }
                });
            } else if (getItemViewType(position) == TYPE_TAIL) {
                // The total row reuses the item layout with the reuse label and delete icon
                // hidden, and shows the running totals rather than a sum over the list.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_item_layout, null);
                    viewHolder.peopleTextView = (TextView) convertView.findViewById(R.id.people);
                    viewHolder.commisionscaleTextView = (TextView) convertView.findViewById(R.id.commisionscale);
                    viewHolder.commisionTextView = (TextView) convertView.findViewById(R.id.commision);
                    viewHolder.againTextView = (TextView) convertView.findViewById(R.id.again);
                    viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete);
                    viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_img);
                    convertView.setTag(viewHolder);
                } else {
                    Object object = convertView.getTag();
                    if (object instanceof ViewHolder) {
                        viewHolder = (ViewHolder) object;
                    }
                }

                ViewUtil.hide(viewHolder.againTextView);
                ViewUtil.hide(viewHolder.deleteImageView);
                viewHolder.peopleTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
                viewHolder.commisionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery, NumberUtil.numBerUnit(totalCommission)));
                viewHolder.commisionscaleTextView.setText(NumberUtil.getPercent(totalCommisionscale / 100));
            } else if(getItemViewType(position) == TYPE_BOTTOM){
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_tail_layout, null);
                    viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.denamicLayout = (LinearLayout) convertView.findViewById(R.id.detail_dynamic);
                    convertView.setTag(viewHolder);
                } else {
                    Object object = convertView.getTag();
                    if (object instanceof ViewHolder) {
                        viewHolder = (ViewHolder) object;
                    }
                }
                // The title is only set and the options are only built when empty, so a recycled
                // effective-way row keeps its views and check state.
                if (TextUtils.isEmpty(viewHolder.titleTextView.getText())) {
                    viewHolder.titleTextView.setText(ResourceUtil.getStringById(R.string.effective_date));
                }

                if(viewHolder.denamicLayout.getChildCount() == 0){
                    for (SingleBean singleBean : singleBeans) {
                        setSingleCheckView(viewHolder.denamicLayout, singleBean);
                    }
                }

            }else if(getItemViewType(position) == TYPE_REMARK){
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_bottom_layout, null);
                    viewHolder.memoEdit = (EditText) convertView.findViewById(R.id.memo);
                    viewHolder.playVoiceView = (PlayVoiceView) convertView.findViewById(R.id.remark_voice);
                    convertView.setTag(viewHolder);
                } else {
                    Object object = convertView.getTag();
                    if (object instanceof ViewHolder) {
                        viewHolder = (ViewHolder) object;
                    }
                }
                // An empty remark leaves the field as it is.
                if(!TextUtils.isEmpty(remark)){
                    viewHolder.memoEdit.setText(remark);
                }
                // A new watcher is added on every bind, so a recycled field can carry several
                // watchers; each of them writes the text to remark.
                viewHolder.memoEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        remark = s.toString();

                    }
                });

                final PlayVoiceView playVoiceView = viewHolder.playVoiceView;
                // Tapping plays the stored clip if there is one; otherwise it records a new clip
                // for the current user and shows it once the server path comes back.
                playVoiceView.init(CommissionSetActivity.this, remarkvoice);
                playVoiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(remarkvoice)){
                            playVoiceView.play();
                        }else{
                            RecordVoiceUtil.StartRecord(CommissionSetActivity.this,
                                    PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                        @Override
                                        public void getServerPath(String serverPath) {
                                            remarkvoice = serverPath ;
                                            playVoiceView.init(CommissionSetActivity.this, remarkvoice);
                                        }
                                    });
                        }

                    }
                });
                // A long press opens the replace/delete menu for the voice note.
                playVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                    @Override
                    public void onLongClick(View view) {
                        showPopUpMenu(view, playVoiceView);
                    }
                });

            }

            return convertView;

        }


        /**
         * Each menu item uses its string resource id as its item id, and the handler matches on
         * the id of headMenu.
         */
        protected void showPopUpMenu(View view, final PlayVoiceView playVoiceView) {
            PopupMenu popMenu = new PopupMenu(CommissionSetActivity.this);
            popMenu.setView(view);

            PopupMenu.PopupMenuListener popupMenuLisenter = new PopupMenu.PopupMenuListener() {
                @Override
                public void registerMenu(Menu popupMenu) {
                    super.registerMenu(popupMenu);

                    popupMenu.add(Menu.FIRST, R.string.replace, 1, R.string.replace);
                    popupMenu.add(Menu.FIRST + 1, R.string.delete, 2, R.string.delete);

                }

                @Override
                public boolean onMenuItemSelected(MenuItem headMenu, MenuItem selectedMenu) {

                    int id = headMenu.getItemId();
                    if (id == R.string.replace) {
                        RecordVoiceUtil.StartRecord(CommissionSetActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(),
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String serverPath) {
                                        remarkvoice = serverPath ;
                                        playVoiceView.init(CommissionSetActivity.this, remarkvoice);
                                    }
                                });
                    } else if (id == R.string.delete) {
                        // Deleting clears the clip and installs the same play-or-record click
                        // behaviour again on the now-empty view.
                        remarkvoice = null ;
                        playVoiceView.init(CommissionSetActivity.this, remarkvoice);
                        playVoiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!TextUtils.isEmpty(remarkvoice)){
                                    playVoiceView.play();
                                }else{
                                    RecordVoiceUtil.StartRecord(CommissionSetActivity.this,
                                            PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                                @Override
                                                public void getServerPath(String serverPath) {
                                                    remarkvoice = serverPath ;
                                                    playVoiceView.init(CommissionSetActivity.this, remarkvoice);
                                                }
                                            });
                                }

                            }
                        });

                    }
                    return true;
                }
            };
            popMenu.setPopupMenuListener(popupMenuLisenter);
            popMenu.setOrangeTheme(false);
            popMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);

            // 设置显示样式
            popMenu.showAsDialogNoTitle();
        }

        /**
         * Opens the edit dialog for one row. lastTextView decides whether the input is an amount
         * or a scale, and the other value is derived from price. Any dialog already open is
         * dismissed first.
         */
        private void showChangeDialogView(final CommissionSchemeBean bean, final TextView lastTextView, final TextView nextTextView, final int position) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new Dialog(mContext, R.style.MapShowDialog);
            mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
            LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
            int sceenWidth = CustomViewUtil.getScreenWidth(CommissionSetActivity.this.getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sceenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(CommissionSetActivity.this.getApplicationContext(), 80));
            layout.setLayoutParams(layoutParams);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);

            final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
            TextView mLeftTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
            TextView mRightTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);

            mLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An input of a lone "." is cleared, so Float.valueOf is never handed just a
                    // decimal point.
                    if(".".equals(s.toString())){
                        mEditText.setText("");

                    }
                }
            });

            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input shows an error on the field and keeps the dialog open.
                    if (TextUtils.isEmpty(mEditText.getText().toString())) {
                        mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    } else if (lastTextView.getId() == R.id.commision) {
                        //金额 更改
                        if(!mEditText.getText().toString().equals(bean.getCommision())){
                            float changedCommission = Float.valueOf(mEditText.getText().toString());
                            // The fraction is multiplied by 100 before storing. Example with price
                            // 200 and input 50: 0.25 is stored as "25.0", and the totals drop the
                            // old values and add 50 and 25.
                            float changedCommissionScale = changedCommission / price;
                                    // Only amounts strictly below price are accepted; an input
                                    // equal to price is refused with a toast and the dialog stays
                                    // open.
                                    if(changedCommission < price ){
                                        if(!TextUtils.isEmpty(bean.getCommision())){
                                            totalCommission -= Float.valueOf(bean.getCommision());
                                        }
                                        if(!TextUtils.isEmpty(bean.getCommisionscale())){
                                            totalCommisionscale -= Float.valueOf(bean.getCommisionscale());
                                        }
                                        totalCommisionscale += changedCommissionScale *100;
                                        totalCommission += changedCommission;
                                        bean.setCommision(mEditText.getText().toString());
                                        bean.setCommisionscale(changedCommissionScale * 100 + "");
                                        //先把 showAgain 都置为false
                                        for (CommissionSchemeBean commissionSchemeBean : mBeans) {
                                            commissionSchemeBean.setShowAgain(false);
                                        }
                                        // The row after the edited one gets the reuse label so the
                                        // new values can be copied down; all other flags are
                                        // cleared first.
                                        if (position < mBeans.size() - 1) { //集合中的最后一个数据不需要显示
                                            CommissionSchemeBean currentBean = mBeans.get(position + 1);
                                            currentBean.setShowAgain(true);
                                        }
                                        // The bean is the same object already stored at this
                                        // position; setData then rebinds the whole list.
                                        mBeans.set(position, bean);
                                        setData(mBeans, mSingleBeans);

                                        mDialog.dismiss();
                                    }else{
                                        Toast.makeText(CommissionSetActivity.this, "输入金额不能大于"+ NumberUtil.numBerUnit(price), Toast.LENGTH_SHORT).show();
                                    }

                        }else{
                            mDialog.dismiss();
                        }


                    } else if (lastTextView.getId() == R.id.commisionscale) {
                        //比例 更改
                        if(!mEditText.getText().toString().equals(bean.getCommisionscale())){
                            float changedCommissionScale = Float.valueOf(mEditText.getText().toString());
                            // The amount is derived from the percentage. Example with price 80 and
                            // input 12.5: the amount is 10.0. The check below accepts only results
                            // under price, which means percentages under 100.
                            float changedcommission = (changedCommissionScale / 100) * price;
                            if(changedcommission < price){
                                if(!TextUtils.isEmpty(bean.getCommision())){
                                    totalCommission -= Float.valueOf(bean.getCommision());
                                }
                                if(!TextUtils.isEmpty(bean.getCommisionscale())){
                                    totalCommisionscale -= Float.valueOf(bean.getCommisionscale());
                                }
                                totalCommisionscale += changedCommissionScale ;
                                totalCommission += changedcommission;
                                bean.setCommisionscale(changedCommissionScale + "");
                                bean.setCommision(changedcommission + "");
                                //先把 showAgain 都置为false
                                for (CommissionSchemeBean commissionSchemeBean : mBeans) {
                                    commissionSchemeBean.setShowAgain(false);
                                }
                                if (position < mBeans.size() - 1) { //集合中的最后一个数据不需要显示
                                    CommissionSchemeBean currentBean = mBeans.get(position + 1);
                                    currentBean.setShowAgain(true);
                                }
                                mBeans.set(position, bean);
                                setData(mBeans, mSingleBeans);

                                mDialog.dismiss();
                            }else{
                                Toast.makeText(CommissionSetActivity.this, "输入比例不能大于100%", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            mDialog.dismiss();
                        }
                    }

                }
            });

            // The keyboard is shown when the dialog opens and hidden when it closes, however it is
            // closed.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ViewUtil.hideInputMethod(CommissionSetActivity.this, mEditText);
                }
            });

            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ViewUtil.showInputMethod(CommissionSetActivity.this, mEditText);
                }
            });


            mDialog.show();

        }

        /**
         * Asks for confirmation before removing one row. On confirm, the row's values leave the
         * totals, its member leaves the exclusion list, the reuse flags are cleared, and the list
         * is rebound and its height capped again as in setDataPost.
         */
        private void showDeleteDialogView(final CommissionSchemeBean bean, final int position) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Log.d("showDeleteDialogView", "bean-->" + bean.getUsername());
            mDialog = new Dialog(mContext, R.style.MapShowDialog);
            mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);
            LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
            int sceenWidth = CustomViewUtil.getScreenWidth(CommissionSetActivity.this.getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sceenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(CommissionSetActivity.this.getApplicationContext(), 80));
            layout.setLayoutParams(layoutParams);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);

            TextView mLeftTextView = (TextView) mDialog.findViewById(R.id.grn_dialog_left);
            final TextView mRightTextView = (TextView) mDialog.findViewById(R.id.grn_dialog_right);

            mLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(bean.getCommision())){
                        totalCommission -= Float.valueOf(bean.getCommision());
                    }
                    if(!TextUtils.isEmpty(bean.getCommisionscale())){
                        totalCommisionscale -= Float.valueOf(bean.getCommisionscale());
                    }
                    // The loop leaves index equal to the list size when no member matches, and in
                    // that case nothing is removed.
                    if(excludBeans.size() > 0){
                        int index = 0;
                        for(MemberBean memberBean:excludBeans){
                            if(bean.getUsername().equals(memberBean.getUsername())){
                                Log.d("showDeleteDialogView", "memberBean-->" + memberBean.getUsername());
                               break;
                            }
                            index++;

                        }
                        if (index < excludBeans.size()) {
                            excludBeans.remove(index);
                        }

                    }

                    //先把 showAgain 都置为false
                    for (CommissionSchemeBean commissionSchemeBean : mBeans) {
                        commissionSchemeBean.setShowAgain(false);
                    }
                    // Removal is by position, so the row captured at bind time must still sit at
                    // that position; every change rebinds through setData, which keeps the two in
                    // step.
                    mBeans.remove(position);
                    setData(mBeans, mSingleBeans);

                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            int screenHeight = CustomViewUtil.getScreenHeight(CommissionSetActivity.this.getApplicationContext());
                            int listViewHeight = mListView.getMeasuredHeight();
                            if (listViewHeight > screenHeight / 2) {
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                                linearParams.height = screenHeight / 2;
                                mListView.setLayoutParams(linearParams);
                            } else {
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mListView.setLayoutParams(linearParams);
                            }

                        }
                    });


                mDialog.dismiss();

                }
            });

            mDialog.show();
            
        }

        /**
         * Builds one option view and pre-checks it when changeEffectiveway is "L" and the id is 1,
         * or "H" and the id is 2. The margins are 25 raw pixels.
         */
        private void setSingleCheckView(ViewGroup viewGroup, final SingleBean singleBean) { //不能根据position添加view，因为会有复用
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 25;
            layoutParams.rightMargin = 25;
            final SingleCheckView singleCheckView = new SingleCheckView(mContext);
            singleCheckView.getTitleTextView().setText(singleBean.getName());
            singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            if("L".equals(changeEffectiveway) && singleBean.getId() == 1){
                singleCheckView.getCheckBoxEx().setChecked(true);
                singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            }else if("H".equals(changeEffectiveway) && singleBean.getId() == 2){
                singleCheckView.getCheckBoxEx().setChecked(true);
                singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            }
            viewGroup.addView(singleCheckView, layoutParams);
            mSingleCheckList.add(singleCheckView);

            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Radio behaviour: every option view built so far is unchecked and greyed
                    // before this one is checked.
                    for (SingleCheckView mSingleCheckView : mSingleCheckList) {
                        mSingleCheckView.getCheckBoxEx().setChecked(false);
                        mSingleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    }
                    singleCheckView.getCheckBoxEx().setChecked(true);
                    singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    //提成生效方式
                    if(singleBean.getId() == 1){
                        changeEffectiveway = "L";
                    }else if(singleBean.getId() == 2){
                        changeEffectiveway = "H";
                    }
                    // Rows always take the chosen effective way.
                    for(CommissionSchemeBean schemeBean:mBeans){
                        schemeBean.setEffectiveway(changeEffectiveway);
                    }
                }
            });
        }

        /**
         * One holder class serves every row type, and each type fills only the fields its layout
         * has.
         */
        class ViewHolder {
            TextView peopleTextView,againTextView,dutyTextView,commisionscaleTextView,commisionTextView,titleTextView;
            EditText memoEdit ;
            RelativeLayout addLayout, deleteLayout;
            ImageView deleteImageView;
            LinearLayout mLayout, denamicLayout;
            PlayVoiceView playVoiceView;
        }
    }

    /**
     * 本类用于将view与XML文件解析
     */
    private static class CommissionSetViewUtil {

        /**
         * Both helpers inflate a layout, append it to the given container and return it so the
         * caller can look up its views.
         */
        public static View addHeadView(ViewGroup mHeadLayout) {
            ViewGroup mHeadView = (ViewGroup) LayoutInflater.from(mHeadLayout.getContext()).inflate(R.layout.wc_commission_set_head_item_layout, null);
            mHeadLayout.addView(mHeadView);
            return mHeadView;
        }

        public static View addBottomView(ViewGroup mBottomLayout) {
            ViewGroup mBottomView = (ViewGroup) LayoutInflater.from(mBottomLayout.getContext()).inflate(R.layout.wc_instockout_bottom_button_dialog_layout, null);
            mBottomLayout.addView(mBottomView);
            return mBottomView;
        }

    }

    /**
     * The value 3 matches the request code handled in CommissionSetActivity$$PermissionProxy,
     * which calls this on a grant and forwards it to the recorder.
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess(){
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * Called through the proxy when request code 3 is denied; it explains the denial and offers
     * the settings page.
     */
    @PermissionDenied(3)
    public void requestRecordAudioFailed(){
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }
    /**
     * Returns early while a dialog is already showing. The positive button opens this app's
     * details page in system settings, and the negative button just closes the dialog.
     */
    public void showPermissionDineDialog(String message){

        if(permissionDialog != null&&permissionDialog.isShowing()){
            return;
        }
        permissionDialog =  new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("no" , null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到应用设置页
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                }).create();
        permissionDialog.show();
    }
}
