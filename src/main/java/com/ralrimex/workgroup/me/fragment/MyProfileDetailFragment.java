/*
 * Builds a read-only profile screen. onCreateView inflates a scrolling layout, fills a dynamic
 * LinearLayout with one label/value row for each non-empty field of the held UserBean, and slides
 * the root in from the right edge. Each row passes through three steps: addRowIfNotEmpty inflates
 * it into the container, bindRow picks its label, icon, line mode and any value rewriting, and
 * populateRow styles and fills its views. addedIconIds is shared by every row of one fill so that
 * a repeated icon is hidden, and clearViews must run before a refill to empty both the container
 * and that list. onResume refills from the application's current user, and onPrepareMenu adds an
 * edit item only when that user's username matches the shown user's.
 */
package com.ralrimex.workgroup.me.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.lisenter.IFragmentAnimationViewGroupObtainer;
import com.ralrimex.workgroup.me.activity.MyProfileDetailMainActivity;
import com.ralrimex.workgroup.me.activity.MyProfileEditActivity;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的资料主界面。  
 */
@SuppressLint("ValidFragment")
public class MyProfileDetailFragment extends BaseFragment implements IFragmentBottomMenu, IFragmentMenu, IFragmentAnimationViewGroupObtainer,
        PartialScrollView.IPartialScrollViewAdapter
{

    /**
     * Scrolling root looked up in onCreateView; isReadyForPull reads its scroll offset, so it is
     * null until the view exists.
     */
    ViewGroup    scrollRoot;
    private View rootView;

    /**
     * Field kinds a row can show; fillUserInfo never requests ZODIAC, LEVEL, POSITION or NONE, and
     * getTypeLabel gives them no label.
     */
    enum UserInfoType
    {
        BIRTHDAY, SEX, INTEREST,NAME,CONSTELLATION,ZODIAC,LEVEL,ADDRESS,EMAIL,PHONENUMBER,QQ,WECHAT,ORGANIZATION,POSITION,NONE
    }

    /**
     * Parent of every generated row; clearViews empties it and getAnimationViewGroup exposes it to
     * the host.
     */
    private LinearLayout dynamicContainer;

    public MyProfileDetailFragment()
    {
    }

    /**
     * A fragment built with the no-argument constructor has no user, so initViews returns early
     * and nothing is shown until refreshUser or onResume supplies one.
     */
    public MyProfileDetailFragment(Activity activity, UserBean userBean, boolean self)
    {
        this.userBean = userBean;
        this.self = self;
    }

    private static class RowInflater
    {
        /**
         * Inflates either the phone layout, with its operation area made visible, or the plain
         * item layout, then appends it as the last child of parent; because it is inflated with a
         * null root, the row gets the container's default layout params from addView rather than
         * those of the XML root.
         */
        public static View inflateRow(ViewGroup parent, boolean inflateTelRow)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int resId = inflateTelRow ? R.layout.wc_people_contact_detail_phone : R.layout.wc_people_contact_detail_item;
            ViewGroup v = (ViewGroup) inflater.inflate(resId, null);
            if (resId == R.layout.wc_people_contact_detail_phone)
                v.findViewById(R.id.contact_operation_layout).setVisibility(View.VISIBLE);
            parent.addView(v);
            return v;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.wc_people_contact_detail_information, container, false);
        scrollRoot = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);

        // Rows are built before the slide starts, so the content is already in place while it
        // moves in.
        initViews();
        playEntryAnimation();
        return rootView;
    }

    /**
     * Rows and the icon record are cleared before the user is replaced, so a refill does not
     * append to old rows; a null user leaves the list empty.
     */
    public void refreshUser(UserBean user)
    {
        clearViews(false);
        userBean = user;
        if (userBean != null)
        {
            this.initViews();
        }
    }

    /**
     * 进入动画效果
     */
    private void playEntryAnimation()
    {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // Places the root one screen width to the right, e.g. x = 1080 on a 1080-pixel-wide
        // screen, then animates translationX back to 0 over 400 ms with deceleration.
        rootView.setX(CustomViewUtil.getScreenWidth(mApplicationContext));
        ViewPropertyAnimator oAnimator = rootView.animate();

        oAnimator.translationX(0.0f);
        oAnimator.setDuration(400);
        oAnimator.setInterpolator(interpolator);
        oAnimator.setListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only a MyProfileDetailMainActivity host is told that the slide has finished;
                // other hosts get no signal.
                if (getActivity() instanceof MyProfileDetailMainActivity)
                    ((MyProfileDetailMainActivity) getActivity()).releaseLoadLatch();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
        });
        oAnimator.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before the background colour and the bar refresh are
        // applied.
        if (BaseApplication.getInstance().isFirstLaunch())
        {
            return;
        }
        // 使用宿主包中的列表背景色
        int listBg = mApplicationContext.getResources().getIdentifier("listview_background_color", "color", "com.ralrimex.android");
        // getIdentifier returns 0 when no such colour exists in that package, so the layout's own
        // background is kept in that case.
        if (listBg > 0)
        {
            rootView.setBackgroundColor(mApplicationContext.getResources().getColor(listBg));
        }
        getBaseActivity().invalidateBottomBar();
        getBaseActivity().invalidateTopBar();
    }

    @Override
    public ViewGroup getAnimationViewGroup()
    {
        return dynamicContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume shows the application's current user rather than the one passed to the
        // constructor and rebuilds all rows; a null current user leaves the existing rows in
        // place.
        UserBean user = MainApplication.getInstance().getCurrentUser();
        if (user != null)
            refreshUser(user);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Rows and the icon record are released before the base class tears down.
        clearViews(true);
        super.onDestroy();
    }

    private void initViews()
    {
        if (null == userBean)
        {
            return;
        }
        fillUserInfo();
        LogUtil.d("initialize views end");
    }

    /**
     * The container is emptied only once views exist, but the icon record is always cleared, so
     * the first row of the next fill shows its icon again.
     */
    private void clearViews(boolean resetRowInflater)
    {
        if (dynamicContainer != null)
        {
            dynamicContainer.removeAllViews();
        }
        addedIconIds.clear();
    }

    /**
     * Rows appear top to bottom in this call order. The username is shown as the phone-number row,
     * and position has no row of its own because bindRow appends it to the organization value.
     */
    private void fillUserInfo()
    {
        addRowIfNotEmpty(userBean.getBirthday(), UserInfoType.BIRTHDAY);
        addRowIfNotEmpty(userBean.getSex(), UserInfoType.SEX);
        addRowIfNotEmpty(userBean.getHabbit(), UserInfoType.INTEREST);
        addRowIfNotEmpty(userBean.getConstellation(), UserInfoType.CONSTELLATION);
        addRowIfNotEmpty(userBean.getUsername(), UserInfoType.PHONENUMBER);
        addRowIfNotEmpty(userBean.getName(), UserInfoType.NAME);
        addRowIfNotEmpty(userBean.getQq(), UserInfoType.QQ);
        addRowIfNotEmpty(userBean.getWechat(), UserInfoType.WECHAT);
        addRowIfNotEmpty(userBean.getOrganization(), UserInfoType.ORGANIZATION);
        addRowIfNotEmpty(userBean.getAddress(), UserInfoType.ADDRESS);
        addRowIfNotEmpty(userBean.getEmail(), UserInfoType.EMAIL);
        
    }

    private void addRowIfNotEmpty(String value, UserInfoType userInfoType)
    {
        // A field that is null or empty according to StringUtil.isEmpty gets no row at all, so no
        // blank rows are produced.
        if (null != value && !StringUtil.isEmpty(value))
        {
            View view = RowInflater.inflateRow(dynamicContainer, false);
            bindRow(value, userInfoType, view);
        }
    }

    private void bindRow(String value, UserInfoType userInfoType, View view)
    {
        // DetailItem defaults to single line, so SEX, PHONENUMBER, QQ and WECHAT rows stay on one
        // line without setting it here.
        DetailItem detailItem = new DetailItem();
        detailItem.value = value;
        detailItem.label = getTypeLabel(userInfoType);
        switch (userInfoType)
        {
            case NAME:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_name;
                detailItem.singleLine = true;
                break;
            case BIRTHDAY:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_alarm;
                detailItem.singleLine = false;
                // With at least three dash-separated parts, anything after the third is dropped,
                // e.g. "1990-01-02-x" shows as "1990-01-02"; other values show as stored.
                String[] strs = value.split("-");
                if (strs.length > 2)
                {
                    detailItem.value = strs[0]+"-"+ strs[1]+"-"+strs[2];
                }
                break;
            case SEX:
                // Only the exact value 男 selects the male icon; any other non-empty value,
                // including other spellings, gets the female icon.
                if (value.equals("男"))
                {
                    detailItem.iconRes = R.drawable.wc_people_prompt_img_male;
                }
                else
                {
                    detailItem.iconRes = R.drawable.wc_people_prompt_img_female;
                }
                break;
            case PHONENUMBER:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_phone;
                String locationPri = NumberAdsUtils.getInstance().getAdscription(value);
                // If the attribution lookup for the number comes back empty, the plain type label
                // stays; otherwise the label becomes 话机- followed by the lookup result.
                detailItem.label = StringUtil.isEmpty(locationPri) ? getTypeLabel(userInfoType) : "话机-" + locationPri;
                break;
            case INTEREST:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_interest;
                detailItem.singleLine = false;
                break;
            case CONSTELLATION:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_note;
                detailItem.singleLine = false;
                break;
            // These kinds keep iconRes at -1 and get a null label, which populateRow turns into a
            // hidden type text.
            case ZODIAC:
                break;
            case LEVEL:
                break;
            case ADDRESS:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_map;
                detailItem.singleLine = false;
                break;
            case EMAIL:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_email;
                detailItem.singleLine = false;
                break;
            case QQ:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_qq;
                break;
            case WECHAT:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_wechat;
                break;
            case POSITION:
                break;
            case ORGANIZATION:
                detailItem.iconRes = R.drawable.wc_people_prompt_img_company;
                detailItem.singleLine = false;
                // Position is appended after a single space, e.g. organization "A" and position
                // "B" display as "A B".
                detailItem.value = value + " " + StringUtil.trimToEmpty(userBean.getPosition());
                break;
            case NONE:
                break;
        }
        populateRow(view, detailItem);
    }

    /**
     * Icon resources already shown in the current fill; populateRow checks it so that each icon
     * shows only on its first row, and clearViews resets it.
     */
    private List<Integer> addedIconIds = new ArrayList<Integer>();

    private void populateRow(View view, DetailItem detailItem)
    {
        TextView typeTextView = (TextView) view.findViewById(R.id.contact_detail_item_type);
        TextView valueTextView = (TextView) view.findViewById(R.id.contact_detail_item_text);
        ImageView promptImgView = (ImageView) view.findViewById(R.id.contact_detail_prompt_img);
        promptImgView.setImageResource(detailItem.iconRes);
        // 同一图标只显示一次
        if (!addedIconIds.contains(detailItem.iconRes))
        {
            addedIconIds.add(detailItem.iconRes);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the icon's space, so this row's text stays aligned
            // with the rows above it.
            promptImgView.setVisibility(View.INVISIBLE);
        }
        styleTypeLabel(typeTextView);
        styleValueView(valueTextView, detailItem.highlighted, detailItem.singleLine);
        if (detailItem.selectable)
        {
            valueTextView.setTextIsSelectable(true);
        }
        // A null label hides the type text with GONE, so the row takes no space for it.
        if (detailItem.label != null)
        {
            typeTextView.setText(detailItem.label);
            typeTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            typeTextView.setVisibility(View.GONE);
        }
        valueTextView.setText(detailItem.value);
        view.setBackgroundDrawable(ViewUtil.getCommonSelector(mApplicationContext));
        // The same dimension is used for left and right padding, with no vertical padding, so row
        // height comes from the layout alone.
        int padding = this.getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        view.setPadding(padding, 0, padding, 0);
        // 设置底部分隔线样式
        Drawable divider = ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_background_list_devider);
        view.findViewById(com.zenralia.phone.R.id.bottom_line).setBackgroundDrawable(divider);
        // The row itself takes focus, while styleValueView makes the value text non-focusable, so
        // focus and the selector background apply to the whole row.
        view.setFocusable(true);
    }

    private void styleTypeLabel(TextView view)
    {
        view.setSingleLine(true);
        ViewUtil.setListNumberStyle(view);
    }

    /**
     * Left-aligns the value and turns off long-click and focus on it, so touches and focus go to
     * the row; singleLine comes from bindRow's choice for the field.
     */
    private void styleValueView(TextView view, boolean isHighlighted, boolean singleLine)
    {
        view.setGravity(Gravity.LEFT);
        view.setSingleLine(singleLine);
        view.setLongClickable(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        ViewUtil.setListNameStyle(view);
        if (isHighlighted)
        {
            ViewUtil.setTextColor(view, ViewUtil.DEFAULT_COLOR, -1);
        }
    }

    /**
     * Per-row values collected by bindRow and read once by populateRow; defaults are no label,
     * icon -1, single line, not highlighted and not selectable.
     */
    private static class DetailItem
    {
        String label         = null;
        String value         = null;
        boolean highlighted  = false;
        int iconRes          = -1;
        boolean singleLine   = true;
        boolean selectable   = false;

        public DetailItem()
        {
        }
    }

    /**
     * Returns null for ZODIAC, LEVEL, POSITION and NONE, which populateRow treats as no label;
     * PHONENUMBER's label can be replaced later in bindRow.
     */
    private String getTypeLabel(UserInfoType type)
    {
        String typeStr = null;
        switch (type)
        {
            case NAME:
                typeStr = "姓名";
                break;
            case BIRTHDAY:
                typeStr = "生日";
                break;
            case SEX:
                typeStr = "性别";
                break;
            case PHONENUMBER:
                typeStr = "号码";
                break;
            case INTEREST:
                typeStr = "兴趣";
                break;
            case CONSTELLATION:
                typeStr = "星座";
                break;
            case ADDRESS:
                typeStr = "地址";
                break;
            case EMAIL:
                typeStr = "邮箱地址";
                break;
            case QQ:
                typeStr = "QQ";
                break;
            case WECHAT:
                typeStr = "微信";
                break;
            case ORGANIZATION:
                typeStr = "单位/职位";
                break;
            default:
                break;
        }
        return typeStr;
    }

    @Override
    public boolean isReadyForPull()
    {
        // Reports readiness only once the view exists and the scroll root is at its top; before
        // onCreateView it returns false.
        return scrollRoot != null && scrollRoot.getScrollY() <= 0;
    }

    @Override
    public void onCreateMenu(Menu menu)
    {
    }

    @Override
    public void onPrepareMenu(Menu menu)
    {
        // The edit item is added only when the current user and the shown user have the same
        // username; its string resource id also serves as the item id that onMenuItemSelected
        // matches.
        UserBean myProfile = MainApplication.getInstance().getCurrentUser();
        // 如果是自己，使用“编辑”菜单
        if (null != myProfile && userBean != null && myProfile.getUsername().equals(userBean.getUsername()))
        {
            MenuItem editMenuItem = menu.add(0, R.string.people_detail_information_edit, 0, R.string.people_detail_information_edit).setIcon(
                    getResources().getDrawable(R.drawable.wc_people_editing));
            editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return;
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem item1)
    {
        // The second item is used when it is present, otherwise the first; only the edit id starts
        // anything, and the method returns true for any item.
        int id = 0;
        MenuItem result = null;
        if (item1 != null)
            result = item1;
        else
            result = item;
        id = result.getItemId();
        if (id == R.string.people_detail_menu_by_msg)
        {

        }
        else if (id == R.string.people_detail_menu_copy_text)
        {

        }
        else if (id == R.string.people_detail_menu_by_mms)
        {

        }
        else if (id == R.string.people_detail_menu_by_email)
        {

        }
        else if (id == R.string.people_detail_menu_by_bluetooth)
        {

        }
        else if (id == R.string.people_detail_menu_send_via_coolwin)
        {

        }
        else if (id == R.string.people_detail_menu_save_as_file)
        {

        }
        else if (id == R.string.people_detail_menu_vcard)
        {

        }
        else if (id == R.string.people_detail_information_edit)
        {
            Intent intent = new Intent(getActivity(), MyProfileEditActivity.class);
            // The shown user is passed under the key user_bean; if the start throws, the trace is
            // printed and the screen stays open instead of crashing.
            intent.putExtra("user_bean", userBean);
            try
            {
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState)
    {
    }

    @Override
    public void onCreateBottomMenu(Menu menu)
    {
    }

    @Override
    public void onPrepareBottomMenu(Menu menu)
    {
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem item1)
    {
        // Bottom-menu selections are always reported as not handled.
        return false;
    }

    /**
     * User whose fields are rendered; set by the constructor or refreshUser and read by row
     * building and menu handling.
     */
    private UserBean userBean;
    private boolean  self;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
    }
}
