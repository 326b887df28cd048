/*
 * For every page returned by the server, one item view is inflated, showing the name, the
 * description, a lock icon when the page has a non-empty cid, and its display image. An item's
 * edit button opens CreateGroupsActivity with modifytype 2 and the page attached. Each reload
 * replaces the adapter's whole view list. DepthPageTransformer dims and shrinks pages that are off
 * centre. The pager is narrowed to two thirds of the screen width and centred. When the username
 * equals the fixed string, the request is sent with an empty company id.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.activity.FullScreenLookPageActivity;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Shows pages as a ViewPager carousel, with one freshly inflated view per page. Pages are loaded
 * through lazyLoad and reloaded on "refresh_pages_items". Every load callback uses pagesAdapter
 * and viewPager, and does nothing while onActivityCreated has not set them.
 */
public class MyPagesFragment extends BaseFragment {
    private View rootView;
    private ViewPager viewPager;
    private ImageOptions imageOptions;
    private PagesAdapter pagesAdapter;
    private View loadingView;

    @Override
    protected boolean lazyLoad() {
        loadPages();
        return true;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        // The pager is looked up here rather than in onCreateView, so it stays null when setup is
        // skipped on a first launch. The load callback checks for that.
        viewPager=(ViewPager)rootView.findViewById(R.id.viewpager);
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFadeIn(true)
                .build();
        pagesAdapter=new PagesAdapter();
        viewPager.setAdapter(pagesAdapter);
        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false,new DepthPageTransformer());
        // The gap between pages is 15, passed through CustomViewUtil.computeDimension.
        viewPager.setPageMargin(CustomViewUtil.computeDimension(getActivity(),15));
        // The width is the screen width minus a third of it, using integer division. For example,
        // 1080 gives 1080 - 360 = 720, and 1000 gives 1000 - 333 = 667. The height fills the
        // parent.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(CustomViewUtil.getScreenWidth(getActivity())-CustomViewUtil.getScreenWidth(getActivity())/3,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        viewPager.setLayoutParams(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.mypages_layout,null);
        loadingView=rootView.findViewById(R.id.loading_layout);
        return rootView;
    }


    /**
     * There is no null check here. loadPages' callback returns early while the pager or adapter is
     * missing.
     */
    public void onEventMainThread(Object obj){
        if(obj instanceof EventBusBean){
            EventBusBean eventBusBean=(EventBusBean)obj;
            if(eventBusBean.getId().equals("refresh_pages_items")){
                loadPages();
            }
        }
    }

    /**
     * The company id comes from PersonInfoManager. It is replaced with an empty string only when
     * the username exactly equals the fixed string.
     */
    private void loadPages() {
        String companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        if (PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000001")) {
            companyId = "";
        }

        addHttpHandler(ZeroCodeManagers.getPageManager().loadAllViewPages(getActivity(), false, companyId, new HttpConstant.ILoadViewPagesLisenter() {
            @Override
            public void getResult(List<ViewPage> pageList) {
                if(pagesAdapter==null||viewPager==null){
                    return;
                }
                if(pageList==null){
                    pageList=new ArrayList<ViewPage>();
                }
                // Views are built fresh on every load, one for each page, with the same index as
                // pageList. The views from the previous load are dropped when setData replaces the
                // list.
                List<View> mviews=new ArrayList<View>();
                View view=null;
                for(int i=0;i<pageList.size();i++){
                    view= LayoutInflater.from(getActivity()).inflate(R.layout.zc_page_item_layout,null);
                    ImageView itemLock=(ImageView)view.findViewById(R.id.item_lock);
                    TextView itemLook=(TextView)view.findViewById(R.id.item_look);
                    ImageView itemImage=(ImageView)view.findViewById(R.id.item_image);
                    TextView itemName=(TextView)view.findViewById(R.id.name_view);
                    TextView itemDes=(TextView)view.findViewById(R.id.des_view);
                    TextView itemEdit=(TextView)view.findViewById(R.id.item_edit);
                    itemName.setText(pageList.get(i).getName());
                    itemDes.setText(pageList.get(i).getDes());
                    // The lock icon shows only for pages whose cid is non-empty. A null or empty
                    // cid hides it.
                    if(!TextUtils.isEmpty(pageList.get(i).getCid())){
                        itemLock.setVisibility(View.VISIBLE);
                    }else{
                        itemLock.setVisibility(View.GONE);
                    }

                    x.image().bind(itemImage,pageList.get(i).getDisplayimg(),imageOptions);

                    // Final copies let the click listeners reach the list and this item's index
                    // after the loop variable has moved on.
                    final List<ViewPage> finalPageList = pageList;
                    final int index=i;
                    itemLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FullScreenLookPageActivity.class);
                            // The page is passed as a Serializable extra under "viewpage", so the
                            // cast requires the ViewPage instance to be Serializable at run time.
                            intent.putExtra("viewpage", (Serializable) finalPageList.get(index));
                            startActivity(intent);
                        }
                    });
                    itemEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CreateGroupsActivity.class);
                            // The edit screen receives modifytype 2 together with the same
                            // "viewpage" extra.
                            intent.putExtra("modifytype",2);
                            intent.putExtra("viewpage", (Serializable) finalPageList.get(index));
                            startActivity(intent);
                        }
                    });
                    itemLook.setVisibility(View.GONE);
                    mviews.add(view);
                }
                final List<ViewPage> finalPageList1 = pageList;
                pagesAdapter.setData(mviews, finalPageList1);
                // setData already notifies once. This second notify is queued on the pager's
                // message queue, so it runs after the current callback has returned.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        pagesAdapter.notifyDataSetChanged();
                    }
                });
                loadingView.setVisibility(View.GONE);
            }
        }));
    }


    /**
     * Holds two lists kept at the same indices, the prebuilt item views and their pages. The count
     * comes from views alone.
     */
    private class PagesAdapter extends PagerAdapter {
        private List<View> views=new ArrayList<>();
        private List<ViewPage> pages=new ArrayList<>();

        public  void setData(List<View> items,List<ViewPage> pageList){
            views=items;
            pages=pageList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares by identity, because instantiateItem returns the view itself as the item's
            // key.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            // Only detaches the view. It stays in the views list and can be added again later.
            View view=(View)object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the view that loadPages built for this position instead of inflating a new
            // one. The same instance is returned so that isViewFromObject matches it.
            container.addView(views.get(position));
            return views.get(position);
        }

    }


    private class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from the centre. Inside [-1, 1], both branches work
            // out to alpha 1 - 0.5*|position|. For example, 0 gives 1, -0.4 gives 0.8, and ±1
            // gives 0.5, which matches the outside branch, so opacity does not jump at the
            // boundary.
            if (!(position < -1) && !(position > 1)) {
                if (position <= 0){
                    view.setAlpha(0.5f + (1 + position) * 0.5f);
                } else {
                    view.setAlpha(0.5f + (1 - position) * 0.5f);
                }
                // The scale falls from 1 to 0.8 over the first 0.2 of offset and then stays at
                // 0.8. For example, 0.1 gives 0.9, while 0.5 gives max(0.8, 0.5) = 0.8.
                float scale = Math.max(0.8f, 1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                // pages outside [-1, 1] stay dimmed and shrunk
                view.setAlpha(0.5f);
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
            }
        }
    }

}
