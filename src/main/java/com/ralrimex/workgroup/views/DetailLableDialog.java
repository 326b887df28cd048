/*
 * Shows a dialog where the user picks a tag from one of two swipeable tag-cloud pages, or types a
 * custom tag, and reports the result through an ItemClick callback. After construction, initView
 * must run: it builds one TagCloudLayout page and one LabelGridAdapter per inner list, and keeps
 * the BottomTabBar and ViewPager in step, with each selecting the other. A tag click and the
 * button click both append to the shared mProtraitBeans list. Each then passes that list, the
 * typed text and the current page index to the callback, and dismisses the dialog when a callback
 * is set.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.adapter.ViewListPagerAdapter;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class DetailLableDialog extends Dialog implements android.view.View.OnClickListener
{
    
    /**
     * Also used by the inner adapter to inflate rows and resolve colors, and cast to Activity in
     * initView.
     */
    private Context mContext;
    
    private ViewPager mViewpager;
    
    private List<View> viewPagerItems;
    
    private ViewListPagerAdapter vPagerAdapter;
    
    private EditText et;
    
    private Button bt;
    
    private BottomTabBar mBottomBar;
    
    /**
     * Read only by the text watcher: while it is false, clearing the input hides the button again.
     */
    private boolean isShow = false;
    
    /**
     * One adapter per page, in page order, filled by initView and handed out by getaAdapters so
     * callers can reach each page's beans.
     */
    private List<LabelGridAdapter> adapters = new ArrayList<>();
    
    /**
     * Both click paths only append here, so beans picked earlier stay in the list passed to later
     * callbacks.
     */
    private List<LableProtraitBean> mProtraitBeans = new ArrayList<>();
    
    /**
     * When null, picks are still recorded, but the callback is skipped and the dialog stays open.
     */
    public ItemClick mItemClick;
    
    /**
     * 默认
     */
    public DetailLableDialog(Context context)
    {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_people_detail_lable_dialog_layout, null);
        setContentView(view);
        findViewById(view);
    }
    
    /**
     * Unlike the one-argument constructor, this one removes the title and sets the fullscreen
     * flag; requestWindowFeature must come before setContentView, or Android throws.
     */
    public DetailLableDialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_people_detail_lable_dialog_layout, null);
        // 去掉标题头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);
        findViewById(view);
    }
    
    /**
     * Looks up views in the inflated layout rather than the dialog window and wires the input
     * watcher and the button; both constructors call it right after setContentView, so these
     * fields are set before initView runs.
     */
    private void findViewById(View view)
    {
        mViewpager = (ViewPager)view.findViewById(R.id.detail_lable_dialog_viewpager);
        et = (EditText)view.findViewById(R.id.detial_lable_dialog_et);
        bt = (Button)view.findViewById(R.id.detial_lable_dialog_bt);
        mBottomBar = (BottomTabBar)view.findViewById(R.id.detail_lable_dialog_tab_bar);
        et.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Whitespace-only text counts as empty: "  " leaves the button hidden, while " a"
                // shows it.
                if (s != null && !"".equals(s.toString().trim()))
                {
                    
                    bt.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (!isShow)
                    {
                        
                        bt.setVisibility(View.INVISIBLE);
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        bt.setOnClickListener(this);
    }
    
    /**
     * data must be non-null, with its lists in tab order, women first and then men; data.get(0)
     * fills the first page.
     */
    public void initView(List<List<LableProtraitBean>> data)
    {
        viewPagerItems = new ArrayList<>();
        // Tab titles in page order; onTabSelected reuses this array to restore each tab's title,
        // so index i names page i.
        final int[] textRes = new int[] {R.string.people_detail_lable_dialog_women, R.string.people_detail_lable_dialog_men};
        
        mBottomBar.addTabItem(textRes[0]);
        mBottomBar.addTabItem(textRes[1]);
        mBottomBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < data.size(); i++)
        {
            // One tag cloud page per inner list, each with its own adapter; an empty list gets an
            // empty page, so pages stay in step with the tabs.
            TagCloudLayout cloudLayout = new TagCloudLayout(mContext);
            cloudLayout.setmLineSpacing(10);
            cloudLayout.setmTagSpacing(10);
            LabelGridAdapter gridAdapter = new LabelGridAdapter(data.get(i));
            cloudLayout.setAdapter(gridAdapter);
            adapters.add(gridAdapter);
            viewPagerItems.add(cloudLayout);
        }
        mBottomBar.setTabBarListener(new BottomTabBar.TabBarListener()
        {
            
            @Override
            public void onTabUnselected(int position)
            {
            }
            
            @Override
            public void onTabSelected(int position)
            {
                // Resets every tab to its unselected look, marks only the chosen one and then
                // moves the pager there; onPageSelected calls back into setTabSelected, so tapping
                // a tab and swiping end in the same state.
                int size = mBottomBar.getTabItemCount();
                for (int i = 0; i < size; i++)
                {
                    mBottomBar.setTabSelectedItem(0, textRes[i], i, false);
                }
                mBottomBar.setTabSelectedItem(0, 0, position, true);
                mViewpager.setCurrentItem(position);
                
            }
            
            @Override
            public void onTabReselected(int position)
            {
            }
        });
        // The dialog must be built with an Activity context, or this cast throws
        // ClassCastException.
        vPagerAdapter = new ViewListPagerAdapter((Activity)mContext);
        mViewpager.setAdapter(vPagerAdapter);
        vPagerAdapter.setViews(viewPagerItems);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int position)
            {
                mBottomBar.setTabSelected(position);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (mBottomBar != null)
                {
                    // Passes the fractional swipe offset so the bar can follow a swipe in
                    // progress: position 0 with offset 0.5 is halfway to the second tab.
                    mBottomBar.scrollBottomBar(position, positionOffset);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        // The pager starts on page 0, so the first tab starts selected and the second unselected.
        mBottomBar.setTabSelectedItem(0, 0, 0, true);
        mBottomBar.setTabSelectedItem(0, 0, 1, false);
    }
    
    public void setItemClick(ItemClick item)
    {
        mItemClick = item;
    }
    
    /**
     * des is the raw input text, possibly empty; sex is the page index, 0 for the first tab and 1
     * for the second.
     */
    public interface ItemClick
    {
        void onMyClick(List<LableProtraitBean> proBeans, String des, int sex);
    }
    
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder
    {
        ImageView image;
        
        TextView name;
        
        RelativeLayout mMianLayout;
        
        TextView timesTv;
        
        RelativeLayout layout;
    }
    
    /**
     * Serves one page's beans to a TagCloudLayout; each row shows a check image when selected, a
     * use count when the bean has one, or neither.
     */
    public class LabelGridAdapter extends BaseAdapter
    {
        
        private List<LableProtraitBean> data;
        
        public LabelGridAdapter(List<LableProtraitBean> list)
        {
            data = list;
        }
        
        public List<LableProtraitBean> getData()
        {
            return data;
        }
        
        @Override
        public int getCount()
        {
            return data.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return data.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        public List<LableProtraitBean> getDate()
        {
            return data;
        }
        
        /**
         * Nine background shapes and four text colors; getView picks a random index into each.
         */
        int[] color = new int[] {R.drawable.wc_lable_dialog_feise_shape, R.drawable.wc_lable_dialog_danju_shape, R.drawable.wc_lable_dialog_danlv_shape, R.drawable.wc_lable_dialog_danfei_shape, R.drawable.wc_lable_dialog_danhuang_shape,
                R.drawable.wc_lable_dialog_lvse_shape, R.drawable.wc_lable_dialog_juse_shape, R.drawable.wc_lable_dialog_caolv_shape, R.drawable.wc_lable_dialog_lanse_shape};
        
        int[] textcolor = new int[] {R.color.mark_color_blue, R.color.mark_color_purple, R.color.mark_color_red, R.color.mark_color_yellow};
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (null == convertView)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_detail_dialog_lable_gridview_item, null);
                holder.mMianLayout = (RelativeLayout)convertView.findViewById(R.id.mian_layout);
                holder.name = (TextView)convertView.findViewById(R.id.detail_lable_gridview_tv);
                
                holder.layout = (RelativeLayout)convertView.findViewById(R.id.detail_lable_gridview_rlayout);
                holder.timesTv = (TextView)convertView.findViewById(R.id.detail_lable_gridview_tv_times);
                holder.image = (ImageView)convertView.findViewById(R.id.detail_lable_gridview_iv);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            // Selected beans show the overlay with its image; otherwise a positive count shows the
            // overlay with the number and no image.
            if (data.get(position).isSelect())
            {
                
                holder.layout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
            }
            else
            {
                if (data.get(position).getTimes() > 0)
                {
                    
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    holder.timesTv.setText(data.get(position).getTimes() + "");
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the overlay's space, so tags keep the same
                    // size whether or not they show a count.
                    holder.layout.setVisibility(View.INVISIBLE);
                    
                }
            }
            String lableText = data.get(position).getDescrition();
            holder.name.setText(lableText);
            // Math.random() * 4 truncates to 0..3 and Math.random() * 9 to 0..8, matching the
            // array lengths; because this runs on every bind, a tag's colors can change whenever
            // its view is rebound.
            int textColorPosition = (int)(Math.random() * 4);
            int bgPosition = (int)(Math.random() * 9);
            holder.name.setTextColor(mContext.getResources().getColor(textcolor[textColorPosition]));
            holder.name.setBackgroundResource(color[bgPosition]);
            holder.name.setPadding(25, 16, 25, 16);
            // A new listener on each bind captures the current position, so a recycled view
            // reports the bean it now shows.
            holder.mMianLayout.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    LableProtraitBean bean = data.get(position);
                    mProtraitBeans.add(bean);
                    bt.setVisibility(View.GONE);
                    if (mItemClick != null)
                    {
                        mItemClick.onMyClick(mProtraitBeans, et.getText().toString(), mViewpager.getCurrentItem());
                        dismiss();
                    }
                    
                }
            });
            return convertView;
        }
    }
    
    /**
     * Example: with "abc" typed on the second page, a bean with sex "1" and description "abc" is
     * appended; with empty text nothing is appended, but the callback still fires with the
     * existing list.
     */
    @Override
    public void onClick(View v)
    {
        if (!StringUtil.isEmpty(et.getText().toString()))
        {
            LableProtraitBean proBean = new LableProtraitBean();
            int sex = mViewpager.getCurrentItem();
            proBean.setSex(sex + "");
            proBean.setDescrition(et.getText().toString());
            mProtraitBeans.add(proBean);
        }
        
        // The callback also gets the raw text, so typed text arrives both inside the new bean and
        // as des.
        int sex = mViewpager.getCurrentItem();
        if (mItemClick != null)
        {
            mItemClick.onMyClick(mProtraitBeans, et.getText().toString(), sex);
            dismiss();
        }
        
    }
    
    public List<LabelGridAdapter> getaAdapters()
    {
        return adapters;
    }
    
}
