/*
 * Shows a screen-wide picker at the bottom of the screen where the user first picks a province and
 * then a city, and reports both names through OnFinishLisenter. initView builds the views and
 * calls initDatas. initDatas asks LogicHttpImpl for provinces while mProvince is empty, and for
 * that province's cities once one is picked. One adapter class fills both lists. mProvince and
 * mCity hold the selection and are shared by the adapters, the title and the confirm check.
 * start() slides the dialog in when it is shown, and the cancel, confirm and key-down paths all
 * close it through exit().
 */
package com.ralrimex.workgroup.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.beans.Provinces;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityChoiceDialog extends OnKeyDownDialog {
    private Context mContext;
    private View mMainView;
    private TextView mTitleView;
    private TextView mCacelView;
    private TextView mConfirmView;
    private RecyclerView mProvinceRecycle;
    private RecyclerView mCityRecycle;
    private myRecycleAdapter mProviceAdapter;
    private myRecycleAdapter mCityAdapter;
    private LinearLayout mProgressProvince;
    private LinearLayout mProgressCity;
    /**
     * mCity starts as "" and goes back to "" on each new province, so confirm treats it as
     * unchosen. mProvince starts null, which TextUtils.isEmpty also counts as empty, so the first
     * load fetches provinces.
     */
    private String mCity="";
    private String mProvince;
    private LayoutInflater inflater;
    private List<BottomMenuBean> beans;
    private OnFinishLisenter onFinishLisenter;

    /**
     * exit() builds a new set instead of adding its animators to this one, which start() has
     * already filled.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public void setOnFinishLisenter(OnFinishLisenter onFinishLisenter) {
        this.onFinishLisenter = onFinishLisenter;
    }

    public ProvinceCityChoiceDialog(Context context) {
        super(context, R.style.DialogFullScreenStyle1);
        this.mContext = context;
        initView();
    }

    public ProvinceCityChoiceDialog(Context mContext, int style) {
        super(mContext, R.style.DialogFullScreenStyle1);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        mMainView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_choice_province_layout, null);
        mTitleView = (TextView) mMainView.findViewById(com.ralrimex.wq.message.R.id.choice_province_title);
        mCacelView = (TextView) mMainView.findViewById(com.zenralia.phone.R.id.dialog_left);
        mConfirmView = (TextView) mMainView.findViewById(com.zenralia.phone.R.id.dialog_right);
        mProvinceRecycle = (RecyclerView) mMainView.findViewById(com.ralrimex.wq.message.R.id.province_recycle);
        mCityRecycle = (RecyclerView) mMainView.findViewById(com.ralrimex.wq.message.R.id.city_recycle);
        mProgressProvince = (LinearLayout) mMainView.findViewById(com.ralrimex.wq.message.R.id.loading_layout1);
        mProgressCity = (LinearLayout) mMainView.findViewById(com.ralrimex.wq.message.R.id.loading_layout2);

        // Both lists use this one adapter class. The int given to setDatas (0 for provinces, 1 for
        // cities) picks which name a row shows and which field a tap writes.
        mProviceAdapter=new myRecycleAdapter();
        mCityAdapter=new myRecycleAdapter();

        mProvinceRecycle.setAdapter(mProviceAdapter);
        mProvinceRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        mCityRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mCityRecycle.setAdapter(mCityAdapter);

        mCacelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The province check comes first, so with nothing chosen the user is asked for a
                // province ("please choose province/region"). The listener may be null, but the
                // dialog still closes.
                if(TextUtils.isEmpty(mProvince)){
                    Toast.makeText(getContext(),"请选择省份/地区",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mCity)){
                    Toast.makeText(getContext(),"请选择城市/区县",Toast.LENGTH_SHORT).show();
                }else {
                    if (onFinishLisenter != null) {
                        onFinishLisenter.getResult(mProvince, mCity);
                    }
                    exit();
                }
            }
        });

        // Android requires the title feature to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, so every close here goes through exit() and its slide-out.
        setCanceledOnTouchOutside(false);
        setContentView(mMainView);
        // Full screen width by 390 converted through computeDimension; with bottom gravity this
        // becomes a bottom sheet.
        this.getWindow().setLayout(CustomViewUtil.getScreenWidth(mContext),
                CustomViewUtil.computeDimension(mContext, 390));
        setOnkeyDownLisenter(new onKeyDownLisenter() {
            @Override
            public void onkeyDown() {
                exit();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        // Starting on show means start() reads the decor view's measured height after the window
        // has been laid out.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ProvinceCityChoiceDialog.this.start();
            }
        });
        initDatas();
    }

    /**
     * The callback picks its target from mProvince at the moment the result arrives: empty sends
     * it to the province list (type 0), otherwise to the city list (type 1). A null list leaves
     * the loading layout showing. Example: a province tap hides the city list behind
     * mProgressCity, and the reply then reveals it, filled with that province's cities.
     */
    private void initDatas() {
        if(!TextUtils.isEmpty(mProvince)){
            mProgressCity.setVisibility(View.VISIBLE);
            mCityRecycle.setVisibility(View.GONE);
        }
        LogicHttpImpl.create(getContext()).selectProvinces(mProvince, false, new IInterFace.IGetProvinceLisenter() {
            @Override
            public void getResult(List<Provinces> list) {
                if (list != null) {
                    if (TextUtils.isEmpty(mProvince)) {
                        mProgressProvince.setVisibility(View.GONE);
                        mProvinceRecycle.setVisibility(View.VISIBLE);
                        mProviceAdapter.setDatas(list, 0);
                    } else {
                        mProgressCity.setVisibility(View.GONE);
                        mCityRecycle.setVisibility(View.VISIBLE);
                        mCityAdapter.setDatas(list, 1);
                    }
                }
            }
        });
    }

    /**
     * Moves the decor view from its own measured height below its resting place up to 0 while
     * fading from 0 to 1 over 300 ms. For example, a 780 px window starts 780 px lower and fully
     * transparent.
     */
    private void start() {
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(getWindow().getDecorView(), "translationY",
                getWindow().getDecorView().getMeasuredHeight(), 0).setDuration(300),
                ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0, 1).setDuration(300));
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
    }


    /**
     * Plays the reverse slide and fade, then dismisses after 300 ms, the animators' length, so
     * removal happens as the view leaves the screen.
     */
    private void exit() {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(getWindow().getDecorView(), "translationY", 0,
                getWindow().getDecorView().getMeasuredHeight()).setDuration(300),
                ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1, 0).setDuration(300));
        mAnimatorSet.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProvinceCityChoiceDialog.this.dismiss();
            }
        }, 300);
    }

    class myRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Provinces> list =new ArrayList<>();
        private int type=0;

        /**
         * Keeps the given list reference without copying it and rebinds every row.
         */
        private void setDatas(List<Provinces> datas,int t) {
            list=datas;
            type=t;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v=getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.wc_chocie_province_item_layout,null);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Provinces bean=list.get(position);
            ItemViewHolder itemViewHolder1=(ItemViewHolder)holder;
            if(type==0){
                itemViewHolder1.itemText.setText(bean.getProvince());
            }else {
                itemViewHolder1.itemText.setText(bean.getCity());
            }
            itemViewHolder1.itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a province clears the city and starts the city load. Choosing a
                    // city only records it.
                    if(type==0){
                        mProvince=bean.getProvince();
                        mCity="";
                        initDatas();
                    }else{
                        mCity=bean.getCity();
                    }
                    // The title is rebuilt from both fields on every tap. Right after a province
                    // tap mCity is "", so only the province follows the prefix.
                    mTitleView.setText("已选择 "+mProvince+" "+mCity);
                    // Rebinding this adapter moves the highlight to the tapped row. The other list
                    // is not refreshed here.
                    notifyDataSetChanged();
                }
            });
            // Each branch sets both colors because holders are reused, and a recycled selected row
            // would otherwise stay orange. Matching is by name, so every row with the same name is
            // highlighted.
            if(type==0) {
                if (bean.getProvince().equals(mProvince)) {
                    itemViewHolder1.itemText.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    itemViewHolder1.itemText.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                } else {
                    itemViewHolder1.itemText.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                    itemViewHolder1.itemText.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

                }
            }else {
                if (bean.getCity().equals(mCity)) {
                    itemViewHolder1.itemText.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    itemViewHolder1.itemText.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                } else {
                    itemViewHolder1.itemText.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                    itemViewHolder1.itemText.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

                }
            }
        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView itemText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.choice_province_text);

        }
    }

    /**
     * Called only on confirm, with non-empty province and city.
     */
    public interface OnFinishLisenter{
        public void getResult(String province,String city);
    }

}
