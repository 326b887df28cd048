/*
 * A multi-select tag view: setList fills a flow layout with one check view per SingleBean, and
 * clicks toggle entries in mSelectItems, which is keyed by bean id. Beans that arrive already
 * checked can be locked in mHisItems. A fixed "other" entry opens a bottom dialog where the user
 * types a new name. That name is saved through IInOutStockImpl.insertGoodType and, on success,
 * announced on EventBus. setCheck re-applies a comma-separated selection by title, and
 * getSelectAll returns the chosen names joined by commas. setCanEditHis must be called before
 * setList, and setList must run before the other dialog is confirmed; the Context must be an
 * Activity because the dialog, keyboard and data calls cast it.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MultiCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class FlowMultiSelectionView extends LinearLayout
{
    private FlowLayout mFlowLayout;
    private MultiCheckView mOtherCheckView;
    private TextView mOtherEdit;
    private TextView mTitleView;
    private LinearLayout mHiddenLayout;
    private LinearLayout mFlowLinearLayout;
    private Context mContext;
    /**
     * Currently chosen beans keyed by id; LongSparseArray keeps its keys sorted, so iteration
     * follows ascending id rather than click order.
     */
    private LongSparseArray<SingleBean> mSelectItems;
    /**
     * Beans that were already checked when setList ran with isCanEditHis false; clicks on them
     * only show a toast, so they cannot be unchecked from the view.
     */
    private LongSparseArray<SingleBean> mHisItems;
    private View mMidLine;
    private View mBottomLine;
    /**
     * Set by a click check, by the other entry being checked or by a setCheck match, and never
     * reset to false by unchecking, so it means something was checked at some point.
     */
    private boolean isChecked = false;
    private boolean hiddenLayoutVisible = false;
    /**
     * When false, clicks on list items and on the other entry are ignored; setCheck still applies
     * its selection.
     */
    private boolean isChooseable = true;// 设置是否可选择


    public void setChooseable(boolean isCher) {
        isChooseable = isCher;
    }

    public LongSparseArray<SingleBean> getSelectItems()
    {
        return mSelectItems;
    }
    public View getMidLine()
    {
        return mMidLine;
    }

    public View getBottomLine()
    {
        return mBottomLine;
    }
    public LinearLayout getFlowLinearLayout()
    {
        return mFlowLinearLayout;
    }

    public interface OnItemClickLisenter {
        void SelectonClickOnItemClick(SingleBean singlebean, boolean checkOrUcheck);
    }

    private OnItemClickLisenter itemClickLisenter;

    public void setItemClickLisenter(OnItemClickLisenter itemClickLisenter) {
        this.itemClickLisenter = itemClickLisenter;
    }

    /**
     * Joins the names in mSelectItems in ascending id order with commas and no trailing comma: for
     * names A then B it returns "A,B", and with nothing selected it returns an empty string. After
     * the other dialog is confirmed, that entry carries the typed text as its name.
     */
    public String getSelectAll() {
        LongSparseArray<SingleBean> items = mSelectItems;
        StringBuffer strB = new StringBuffer();
        for (int i=0; i<items.size(); i++) { //遍历勾选项，依次拼接成以","分割的字符串
            SingleBean entity = items.valueAt(i);
            if (i==items.size()-1) {
                strB.append(entity.getName());
            } else {
                strB.append( entity.getName() +",");
            }

        }
        return strB.toString();
    }

    /**
     * Appends one MultiCheckView per bean to the flow layout without removing earlier children. A
     * null list is ignored, but an empty one fails at get(0), and each bean's getObject must be a
     * GoodsFunctionTypeBean for the cast.
     */
    public void setList(List<SingleBean> beanList)
    {
        if (beanList==null) return;
        mFunctionTypeBean = new GoodsFunctionTypeBean();
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Spacing comes from computeDimension applied to 4 (left and right) and 8 (top and
        // bottom), and this one params object is shared by every added child.
        int marginWidth = CustomViewUtil.computeDimension(mContext, 4);
        int marginHeight = CustomViewUtil.computeDimension(mContext, 8);
        marginLayoutParams.topMargin = marginLayoutParams.bottomMargin = marginHeight;
        marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = marginWidth;
        // The first bean's spannable value later decides which EventBus code insertGoodType posts
        // after a successful save.
        index = beanList.get(0).getSpannable();
        for (final SingleBean bean : beanList)
        {
            GoodsFunctionTypeBean object = (GoodsFunctionTypeBean) bean.getObject();
            // Only a bean with both ids non-empty overwrites mCid and mSid, so the last such bean
            // wins; mPartid and type always end up from the last bean in the list.
            if (!TextUtils.isEmpty(object.getCid()) && !TextUtils.isEmpty(object.getSid())){
                mCid = object.getCid();
                mSid = object.getSid();
            }
            mPartid = bean.getRemake();//添加时保存的Remake字段中
            type = bean.getHighlightStr();

            final MultiCheckView mulitCheckView = new MultiCheckView(mContext);
            mulitCheckView.getTitleTextView().setText(bean.getName());
            // The bean is kept as the tag so setCheck can read it back from the view.
            mulitCheckView.setTag(bean);

            // 重置“其他”项的勾选状态
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mOtherCheckView.getCheckBoxEx().setChecked(false);
            mOtherEdit.setVisibility(GONE);

            mFlowLayout.addView(mulitCheckView, marginLayoutParams);
            // A bean that arrives checked is selected, and it is also locked in mHisItems unless
            // setCanEditHis(true) was called earlier.
            if (bean.isCheck()) {

                if (!isCanEditHis)
                    this.mHisItems.put(bean.getId(), bean);

                //默认勾选功能
                this.mSelectItems.put(bean.getId(), bean);
                mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                mulitCheckView.getCheckBoxEx().setChecked(true);
            } else {

                mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                mulitCheckView.getCheckBoxEx().setChecked(false);
            }

            mulitCheckView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 设置是否可选择
                    if (!isChooseable) return;// 可选择的
                    // Locked history items reject the click with a toast before any state changes.
                    if (mHisItems.get(bean.getId())!=null){
                        Toast.makeText(BaseApplication.getContext(),"内容不可编辑",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any item click hides the other text field, while the other entry itself
                    // stays in mSelectItems.
                    mOtherEdit.setVisibility(GONE);
                    // Toggle: an id already present is removed, the item turns grey and the
                    // listener gets false; an absent id is added, turns orange, sets isChecked and
                    // the listener gets true.
                    if (mSelectItems.get(bean.getId()) != null)
                    {
                        mSelectItems.remove(bean.getId());
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                        mulitCheckView.getCheckBoxEx().setChecked(false);
                        if(itemClickLisenter!= null)
                            itemClickLisenter.SelectonClickOnItemClick(bean, false);
                    } else
                    {
                        mSelectItems.put(bean.getId(), bean);
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        mulitCheckView.getCheckBoxEx().setChecked(true);

                        isChecked = true;
                        if(itemClickLisenter!= null)
                            itemClickLisenter.SelectonClickOnItemClick(bean, true);
                    }

                }
            });
        }
    }
    // 是否可编辑历史
    private boolean isCanEditHis;
    /**
     * Only read while setList records beans that arrive checked, so it must be set before setList
     * to have any effect.
     */
    public void setCanEditHis(boolean isHis){
        isCanEditHis = isHis;

    }

    public FlowMultiSelectionView(Context context)
    {
        super(context);
        mContext = context;
        initView();
    }

    public FlowMultiSelectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FlowMultiSelectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view, then binds the flow layout, the lines, the title, the
     * hidden section and the fixed other entry with its text field.
     */
    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_flowlayout_mulit_selection_item_layout, this);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_mulit_selection);
        mMidLine = view.findViewById(R.id.line);
        mBottomLine = view.findViewById(R.id.bottome_line);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mSelectItems = new LongSparseArray<>();
        mHisItems = new LongSparseArray<>();
        mHiddenLayout = (LinearLayout) view.findViewById(R.id.hidden_layout);
        mFlowLinearLayout = (LinearLayout)view.findViewById(R.id.flow_layout);
        mOtherCheckView = (MultiCheckView)view.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = (TextView)view.findViewById(R.id.other_edit);

        // The other entry uses this private bean with id 10000 as its key in mSelectItems; its
        // name stays unset until the dialog is confirmed.
        final SingleBean singleBean = new SingleBean();
        singleBean.setId(10000L);

        mOtherCheckView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 设置是否可选择
                if (!isChooseable) return;// 可选择的

                // The box's current state picks the branch: unchecking clears and hides the text
                // field, drops the other bean from mSelectItems and restores the grey title.
                if (mOtherCheckView.getCheckBoxEx().isChecked()) {

                    mOtherEdit.setVisibility(View.GONE);

                    mSelectItems.remove(singleBean.getId());
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);

                    mOtherEdit.setText("");
                    editTextDialogs(mOtherEdit,singleBean).dismiss();
                    mOtherEdit.setFocusable(false);

                }else{

                    mOtherEdit.setVisibility(View.VISIBLE);

                    // "Other" is selected before the dialog opens. Cancelling the dialog
                    // deselects it again.
                    mSelectItems.put(singleBean.getId(), singleBean);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    isChecked=true;
                    editTextDialogs(mOtherEdit,singleBean).show();
                    mOtherEdit.setFocusable(true);
                }

            }
        });

    }

    public TextView getTitleTextView()
    {
        return mTitleView;
    }

    public void setTilte(int title)
    {
        mTitleView.setText(title);
    }

    public void setTilte(String title)
    {
        mTitleView.setText(title);
    }

    /**
     * Stores the flag and shows the hidden section, or sets it to GONE.
     */
    public void setHiddenLayoutVisible(boolean visable)
    {
        hiddenLayoutVisible = visable;
        mHiddenLayout.setVisibility(hiddenLayoutVisible ? VISIBLE : GONE);
    }

    /**
     * The null test on mSelectItems always passes after construction, so this reports whether
     * anything was ever checked.
     */
    public boolean isChecked()
    {
        return isChecked && null != mSelectItems;
    }

    /**
     * Captured by setList from the list's beans and copied into the function bean when the other
     * dialog is confirmed.
     */
    private String mCid, mSid,mPartid;
    private String type;
   /**
    * param must be non-null. Each comma-separated word checks the first child whose title matches
    * exactly. Matched items are also added to mSelectItems; unmatched words are only shown in
    * the other field.
    */
   public void setCheck(String param)
    {
        String[] parms;
        // A param without commas becomes a single word; otherwise split drops trailing empty
        // strings, so "A,B," yields A and B.
        int index = param.indexOf(",");

        if (index==-1){
            parms = new String[]{param};
        }else{
            parms = param.split(",");
        }

        List<String> otherWordList = new ArrayList<>();

        for (String str :parms) {
            boolean matched = false;
            //循环MultiCheckView
            int size = mFlowLayout.getChildCount();
            // Scans every child and stops at the first exact title match; history locks and
            // isChooseable are not consulted here.
            for (int i = 0 ;i<size;i++)
            {
                View view = mFlowLayout.getChildAt(i);
                if (view instanceof MultiCheckView)
                {
                    MultiCheckView checkView = (MultiCheckView) view;
                    if (checkView.getTitleTextView().getText().toString().equals(str))
                    {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        SingleBean checkedBean = (SingleBean) checkView.getTag();
                        mSelectItems.put(checkedBean.getId(), checkedBean);
                        matched = true;
                        isChecked = true;
                        break;
                    }
                }
            }

            // 拼接除自定义选项以外的词
            if (!matched){
                otherWordList.add(str);
            }
        }

        // Unmatched words are joined back with commas, e.g. X and Y show as "X,Y". Only the other
        // check box is set; its title colour and mSelectItems are left unchanged.
        if (otherWordList.size()>0){// 显示其他单词用
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherEdit.setVisibility(View.VISIBLE);
            mOtherEdit.setTextColor(getResources().getColor(R.color.font_color_orange));
            mOtherEdit.setText("");
            for (int i = 0; i< otherWordList.size(); i++) {
                if (otherWordList.size() > 1 && otherWordList.size() -1 !=i) {
                    mOtherEdit.append(otherWordList.get(i)+",");
                }else {
                    mOtherEdit.append(otherWordList.get(i));
                }
            }

        }

    }


    private GoodsFunctionTypeBean mFunctionTypeBean;
    private String index;//在哪个页面添加的跳转
    // 自定义输入dialog
    private Dialog editTextDialogs(final TextView mOtherEdit, final SingleBean sing) {
        // A new dialog is built on each call, and the cast requires mContext to be an Activity.
        final Dialog dialogs = new Dialog((Activity) mContext, R.style.MapShowDialog);

        dialogs.setCanceledOnTouchOutside(false);
        // 设置 宽高
        dialogs.setContentView(R.layout.wc_add_function_other_dialog_layout);
        LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(mContext.getApplicationContext());
        // Width is 90% of the screen (e.g. 972 px on a 1080 px screen) and the height wraps the
        // content. The bottom margin comes from computeDimension(80), and the window sits at the
        // bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0,CustomViewUtil.computeDimension(mContext.getApplicationContext(),80));
        layout.setLayoutParams(lp);

        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        dialogs.findViewById(R.id.title).setVisibility(View.GONE);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView leftView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        mEditText.setHint(ResourceUtil.getStringById(R.string.input_function));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        // Cancel deselects the other entry, hides its field and closes the dialog.
        leftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                mOtherCheckView.getCheckBoxEx().setChecked(false);
                mOtherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mSelectItems.remove(sing.getId());
                mOtherEdit.setVisibility(View.GONE);
                dialogs.dismiss();
            }
        });
        // Confirm with empty text shows an error and keeps the dialog open. Otherwise the text
        // fills the function bean with the ids captured by setList and an empty function id,
        // renames the other bean, shows the text in the field and saves it.
        rightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String reasonstr = mEditText.getText().toString();
                if (TextUtils.isEmpty(reasonstr)) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                mFunctionTypeBean.setCid(mCid);
                mFunctionTypeBean.setSid(mSid);
                mFunctionTypeBean.setFunctionname(reasonstr);
                mFunctionTypeBean.setPartid(mPartid);
                mFunctionTypeBean.setFunctionid("");
                mFunctionTypeBean.setType(type);
                sing.setName(reasonstr);
                mOtherEdit.setText(reasonstr);

                // The dialog stays open until the save reports success, so a failed save can be
                // retried.
                insertGoodType(mFunctionTypeBean,dialogs);
            }
        });
        // The keyboard is requested 500 ms after the dialog shows, and it is hidden again whenever
        // the dialog is dismissed.
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface d) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod((Activity) mContext, mEditText);
                    }
                }, 500);
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod((Activity) mContext, mEditText);
            }
        });
        return dialogs;
    }

    // 数据库添加对应的描述
    private void insertGoodType(GoodsFunctionTypeBean goodsFunctionTypeBean, final Dialog dialog) {
        // On success this closes the dialog and posts an EventBusBean chosen by index: "01" posts
        // 106, "02" posts 108 and "04" posts 107, while "03" or any other value posts nothing. On
        // failure a toast appears and the dialog stays open. index must be non-null, so setList
        // has to have run first.
        IInOutStockImpl.getInstance((Activity) mContext).insertGoodType(goodsFunctionTypeBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOK) {
                if (isOK) {
                    dialog.dismiss();


                    // 数据库发生变化时刷新列表 事件总线
                    if (index.equals("01")){
                        EventBus.getDefault().post(new EventBusBean(106));
                    }else if (index.equals("02")){
                        EventBus.getDefault().post(new EventBusBean(108));// 清点返修
                    }else if (index.equals("03")) {
                        // 返修
                    }else if (index.equals("04")) {
                        EventBus.getDefault().post(new EventBusBean(107));// 普通入库故障描述
                    }

                } else {
                    Toast.makeText(mContext, ResourceUtil.getStringById(R.string.add_failure), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

}
