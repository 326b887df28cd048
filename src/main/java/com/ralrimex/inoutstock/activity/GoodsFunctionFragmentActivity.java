/*
 * Hosts a five-tab pager of function-category pages and passes the pages' shared list back to the
 * caller. The intent extras supply sid and cid and are also used as the arguments of every page. A
 * single list, functionTypeBeans, is given to each page when it is created, and the confirm button
 * returns it under goods_functions_bean. Tab taps and swipes both go through the pager adapter to
 * the listener set in initViewPager, which updates the tab highlight, the top bar and the page's
 * bottom area. The top-bar add action opens a dialog that builds a new category, optionally with a
 * recorded voice note, posts it to the server, and then refreshes the visible page.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.base.IFragmentFunctionType;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.inoutstock.fragment.FunctionDiseaseFragment;
import com.ralrimex.inoutstock.fragment.FunctionFaceFragment;
import com.ralrimex.inoutstock.fragment.FunctionMeridiansFragment;
import com.ralrimex.inoutstock.fragment.FunctionOthersFragment;
import com.ralrimex.inoutstock.fragment.FunctionSubHealthyFragment;
import com.ralrimex.inoutstock.fragment.IFragmentRefreshData;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GoodsFunctionFragmentActivity extends BaseActivity implements IFragmentMenu{
    /**
     * Built in initViewPager; getCurrentFragment returns null until then.
     */
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    private ViewPager mViewPager;
    private BottomTabBar mTopTabbar;
    private View mView;
    /**
     * Intent extras, read for sid and cid and also set as the arguments of every page fragment.
     */
    private Bundle bundle;
    private String mSid, mCid;
    /**
     * The single list given to all page fragments and returned as the activity result on confirm;
     * onCreate starts it empty.
     */
    private List<GoodsFunctionTypeBean> functionTypeBeans;
    private View mBottomView, mLineView;
    private Button mLeftBottomView, mRightBottomView;

    /**
     * The order here must match the position cases in getItemFragment (0 face, 1 meridians, 2
     * sub-healthy, 3 disease, 4 other). The array length sets both the tab count and
     * getFragmentCount.
     */
    private int[] mTabTitles = {R.string.face_item, R.string.meridians, R.string.subhealthy,
            R.string.disease, R.string.other,};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes at once, before any extras or views are touched.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Extras must be present, because bundle is read for sid and cid below.
        bundle = getIntent().getExtras();
        functionTypeBeans = new ArrayList<>();
        mView = setBodyLayout(R.layout.inout_product_fragment_layout);
        // Pads the body by the top and bottom bar heights so neither bar covers the pager.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        mSid = bundle.getString("sid");
        mCid = bundle.getString("cid");
        getTopBar().setTopBarTitle("选择功能分类");
        // The pager is built before the bottom view; initViewPager ends by marking the first tab
        // selected.
        initViewPager();
        initBottomView();
        // Stops the window from resizing when the keyboard opens, for example while a field in the
        // add dialog has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public View getmLineView() {
        return mLineView;
    }

    public void setmLineView(View mLineView) {
        this.mLineView = mLineView;
    }

    public Button getLeftBottomView() {
        return mLeftBottomView;
    }

    public void setLeftBottomView(Button mLeftBottomView) {
        this.mLeftBottomView = mLeftBottomView;
    }

    public Button getRightBottomView() {
        return mRightBottomView;
    }

    public void setRightBottomView(Button mRightBottomView) {
        this.mRightBottomView = mRightBottomView;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The add action is always shown and is added before the current page's own items, so it
        // comes first in the menu.
        menu.add(Menu.NONE, R.string.add, Menu.NONE, R.string.add).setIcon(
                R.drawable.plugcommon_actionbar_ic_add).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu){
            ((IFragmentMenu)fragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem submenuItem) {
        // The add item opens the dialog, but every item, add included, is still passed on to the
        // current page, and true is returned in all cases.
        if (item.getItemId() == R.string.add){
            addNewFunctionTypeDialog();
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu){
            ((IFragmentMenu)fragment).onMenuItemSelected(item,submenuItem);
        }
        return true;
    }

    private void initBottomView() {
        // Inflated without a parent, then installed below as the bottom bar's custom view.
        mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout,
                null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        mLineView = mBottomView.findViewById(R.id.line);
        mRightBottomView.setText(R.string.confirm);
        mLeftBottomView.setText(R.string.cancel);
        mRightBottomView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm returns the shared list, cast to Serializable, under
                        // goods_functions_bean with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("goods_functions_bean", (Serializable) functionTypeBeans);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        mLeftBottomView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel sets no result, so the caller receives the default canceled
                        // result.
                        finish();
                    }
                });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected int getFragmentCount() {
        return mTabTitles.length;
    }

    private void initViewPager() {
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // With five pages, a limit of 5 keeps every page that has been created alive while the
        // user swipes, so each keeps its state and its reference to the shared list.
        mViewPager.setOffscreenPageLimit(5);
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < mTabTitles.length; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }
        viewPagerAdapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), mTopTabbar,GoodsFunctionFragmentActivity.class.getName());
        viewPagerAdapter
                .setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

                    @Override
                    public void onTabSelected(int index) {
                        // The tap path: marks the tab, moves the pager, refreshes the top bar,
                        // lets the page set up its bottom area if it implements
                        // IFragmentFunctionType, and marks the page visible.
                        setTabStatus(index);
                        mViewPager.setCurrentItem(index);
                        invalidateTopBar();
                        Fragment f = getItemFragment(index,viewPagerAdapter.getSparseFragmentArray());
                        if (f instanceof IFragmentFunctionType){
                            ((IFragmentFunctionType) f).initBottom();
                        }
                        f.setUserVisibleHint(true);
                    }

                    @Override
                    public void onPageSelected(int index) {
                        // The swipe path ends here. It differs from the tap path only in how the
                        // highlight is set: setTabSelected on the tab bar instead of setTabStatus.
                        if (mTopTabbar != null) {
                            mTopTabbar.setTabSelected(index);
                        }
                        invalidateTopBar();
                        Fragment f = getItemFragment(index,viewPagerAdapter.getSparseFragmentArray());
                        if (f instanceof IFragmentFunctionType){
                            ((IFragmentFunctionType) f).initBottom();
                        }
                        f.setUserVisibleHint(true);
                    }

                    @Override
                    public Fragment getItemFragment(int position,
                                                    SparseArray<Fragment> fragments) {
                        // Delegates to the activity's own lookup, so the adapter and the activity
                        // resolve pages the same way.
                        return GoodsFunctionFragmentActivity.this.getItemFragment(position, fragments);
                    }
                });
        // One adapter listens to both the tab bar and the pager, so taps and swipes both reach the
        // listener above.
        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // Marks tab 0 selected at start, matching the pager's first page.
        setTabStatus(0);
    }

    public Fragment getItemFragment(int position,
                                    SparseArray<Fragment> fragments) {
        Fragment result = null;
        // A null array gives null. Otherwise an existing entry at position is returned unchanged.
        if (fragments != null) {
            result = fragments.get(position);
            // With no entry, the page for that position is built and given the shared list. For
            // example, position 3 gives a new FunctionDiseaseFragment holding functionTypeBeans.
            // The new page is not put into the array here.
            if (result == null) {
                switch (position) {
                    case 0:
                        result = new FunctionFaceFragment();
                        ((FunctionFaceFragment)result).setFunctionBeans(functionTypeBeans);
                        break;
                    case 1:
                        result = new FunctionMeridiansFragment();
                        ((FunctionMeridiansFragment)result).setFunctionBeans(functionTypeBeans);
                        break;
                    case 2:
                        result = new FunctionSubHealthyFragment();
                        ((FunctionSubHealthyFragment)result).setFunctionBeans(functionTypeBeans);
                        break;
                    case 3:
                        result = new FunctionDiseaseFragment();
                        ((FunctionDiseaseFragment)result).setFunctionBeans(functionTypeBeans);
                        break;
                    case 4:
                        result = new FunctionOthersFragment();
                        ((FunctionOthersFragment)result).setFunctionBeans(functionTypeBeans);
                        break;
                    default:
                        break;
                }
                // Every new page gets the same bundle instance as its arguments, so each can read
                // sid and cid.
                result.setArguments(bundle);
            }
        }
        return result;
    }

    public void setTabStatus(int position) {
        // With five tabs and position 2, item 2 is set selected and items 0, 1, 3 and 4
        // unselected. A position outside 0..count-1 leaves every tab unselected.
        int count = mTopTabbar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTopTabbar.setTabSelectedItem(0, 0, i, true);
            } else {
                mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Null until initViewPager has built the adapter.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (viewPagerAdapter != null) {
            fragment = viewPagerAdapter.getCurrentFragment();
        }
        return fragment;
    }

    private void addNewFunctionTypeDialog(){
        // The new record starts with the activity's sid and cid. Name, description and voice URL
        // are filled in later as the user acts in the dialog.
        final OtherFuntionTypeBean bean = new OtherFuntionTypeBean();
        bean.setSid(mSid);
        bean.setCid(mCid);
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_function_type_item_dialog_layout);
        int width = CustomViewUtil.getScreenWidth(this);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.add_new_function_dialog_layout);
        // The panel is nine tenths of the screen width using integer arithmetic (972 px on a 1080
        // px screen). It sits at the bottom with a bottom margin of computeDimension(80).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width*9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, CustomViewUtil.computeDimension(this,80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText name = (EditText) dialog.findViewById(R.id.function_type_name);
        final EditText detail = (EditText) dialog.findViewById(R.id.function_type_detail);
        final PlayVoiceView voiceView = (PlayVoiceView) dialog.findViewById(R.id.function_type_detail_voice);
        Button add = (Button) dialog.findViewById(R.id.left_btn);
        Button cancel = (Button) dialog.findViewById(R.id.right_btn);
        name.setFocusable (true);
        name.setFocusableInTouchMode(true);
        // The detail field starts unfocusable so the name field takes focus first; tapping detail
        // makes it focusable and requests focus.
        detail.setFocusable(false);
        detail.setFocusableInTouchMode(false);
        detail.clearFocus();
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setFocusable(true);
                detail.setFocusableInTouchMode(true);
                detail.requestFocus();
            }
        });
        // A null URL sets the voice view up with no recording yet.
        voiceView.init(GoodsFunctionFragmentActivity.this,null);
        voiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(GoodsFunctionFragmentActivity.this,
                        mSid, new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String url) {
                                // Only a non-empty server path is kept. It is stored as the bean's
                                // desurl and the voice view is reloaded with it.
                                if (!TextUtils.isEmpty(url)) {
                                    bean.setDesurl(url);
                                    voiceView.init(GoodsFunctionFragmentActivity.this,url);
                                }
                            }
                        });
            }
        });
        voiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                // The long-press menu works on both the bean and the view together: delete clears
                // the URL from both, and re-record replaces both with the new URL.
                showPopupMenu(voiceView, new FunctionOthersFragment.IPlayMenuListener() {
                    @Override
                    public void getRecall(String url, boolean isDelete) {
                        if (!isDelete){
                            bean.setDesurl(url);
                            voiceView.init(GoodsFunctionFragmentActivity.this,url);
                        }else {
                            voiceView.init(GoodsFunctionFragmentActivity.this,null);
                            bean.setDesurl(null);
                        }
                    }
                });
            }
        });
        // The left button closes the dialog without saving; the dismiss listener still hides the
        // keyboard.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button saves. An empty name sets an error on the field and keeps the
                // dialog open. Otherwise name and detail go into the bean and it is posted, and
                // the dialog stays open until the server answers.
                String type = name.getText().toString();
                String des = detail.getText().toString();
                if (TextUtils.isEmpty(type)){
                    name.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                bean.setFunctionname(type);
                bean.setDescription(des);
                insertGoodOtherDetail(bean,dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Keyboard hiding runs on every dismiss, whether it comes from the left button, a
                // successful save or the back key.
                ViewUtil.hideInputMethod(dialog.getContext(),name);
                ViewUtil.hideInputMethod(dialog.getContext(),detail);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Requests the keyboard for both fields once the dialog is shown.
                ViewUtil.showInputMethod(dialog.getContext(),name);
                ViewUtil.showInputMethod(dialog.getContext(),detail);
            }
        });
        dialog.show();
    }

    private void insertGoodOtherDetail(OtherFuntionTypeBean bean, final Dialog dialog) {
        // The request handle is registered through addHttpHandler. On success the dialog closes
        // and the visible page reloads if it implements IFragmentRefreshData. On failure a toast
        // is shown and the dialog stays open, so the user can edit and submit again.
        addHttpHandler( IInOutStockImpl.getInstance(this).insertGoodOtherDetail(
                bean, true,
                new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isOk) {
                        if (isOk) {
                            dialog.dismiss();
                            Fragment fragment = getCurrentFragment();
                            if (fragment instanceof IFragmentRefreshData){
                                ((IFragmentRefreshData)fragment).onRefresh();
                            }
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.add_failure), false);
                        }
                    }
                }));
    }

    private void showPopupMenu(PlayVoiceView voiceView, final FunctionOthersFragment.IPlayMenuListener menuListener) {
        // The popup is tied to the voice view, and its listener reports back to the dialog through
        // menuListener.
        final PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(voiceView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
                int resId = menuItem.getItemId();
                // Delete reports a null URL with isDelete true; re-record starts a new recording
                // under mSid.
                if (resId == R.string.delete) {
                    if (menuListener != null){
                        menuListener.getRecall(null,true);
                    }
                } else if (resId == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(GoodsFunctionFragmentActivity.this,
                            mSid, new RecordDiallog.RecordAudioLisenter() {
                                @Override
                                public void getServerPath(String url) {
                                    // Only a null path is dropped here, whereas the first
                                    // recording in the dialog also drops an empty one.
                                    if (url != null) {
                                        if (menuListener != null){
                                            menuListener.getRecall(url,false);
                                        }
                                    }
                                }
                            });
                }
                // Both branches go on to the base handler, and its return value is passed on.
                return super.onMenuItemSelected(menuItem, subMenuItem);
            }

            @Override
            public void registerMenu(Menu menu) {
                // Delete and rerecord are added after the base items, and their string ids double
                // as item ids.
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
                menu.add(Menu.NONE, R.string.rerecord, Menu.NONE, R.string.rerecord);
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        // Shown as a dialog with no title and no arrow.
        popupMenu.showAsDialogNoTitle();
    }

    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        // Called through the permission proxy when request code 3 is granted; it tells
        // RecordVoiceUtil the record permission succeeded.
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        // A denial of code 3 shows the permission-denied hint with the given access label filled
        // in.
        showPermissionDineDialog(ResourceUtil.getStringById(
                R.string.permission_denied_hint, "访问麦克风"));
    }
}
