/*
 * Shows a company's details in a bottom-anchored dialog and lets the current user ask to join it.
 * Call bindCompany before showing it. bindCompany stores the CompanyBean, inflates and sizes the
 * content, and fills or hides each detail row. Only then does it wire the two bottom buttons,
 * which exist only after setContentView. The responsible person's name comes from the local
 * contacts or, if none is saved, from a user lookup. Pressing apply sends an APPLY_JOIN notify
 * message to one of the company's phone numbers and closes the dialog.
 */
package com.ralrimex.workgroup.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.MainApplication;

/**
 * 公司详情
 */

public class AddCompanyDialog extends Dialog implements View.OnClickListener {

    // 上下文对象
    private Context context = null;
    // 布局对象
    private LayoutInflater inflater = null;


    // 公司名称布局对象
    private LinearLayout companyNameLayout = null;
    // 负责人布局对象
    private LinearLayout responsibleLayout = null;
    // 公司位置布局对象
    private LinearLayout addressLayout = null;
    // 公司简介布局对象
    private LinearLayout descriptionLayout = null;
    // 公司名称
    private TextView companyNameView = null;
    // 负责人名称
    private TextView responsibleView = null;
    // 公司简介
    private TextView descriptionView = null;
    // 公司位置
    private TextView addressView = null;

    /**
     * Each divider line is shown or hidden together with the row above it, so an empty row leaves
     * no stray line.
     */
    private View companyNameDivider;
    private View addressDivider;
    private View descriptionDivider;

    // 公司详情实体对象
    private CompanyBean company;
    // 左侧按钮
    private Button bottomLeftButton;
    // 右侧按钮
    private Button bottomRightButton;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AddCompanyDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * 设置公司详情对象
     *
     * @param company 公司详情
     */
    public void bindCompany(CompanyBean company) {
        this.company = company;
        // setupViews must run first because it sets the content view that bindButtons searches for
        // the bottom buttons; calling bindCompany again inflates the whole layout again.
        setupViews();
        bindButtons();
    }

    /**
     * 绑定底部按钮
     */
    private void bindButtons() {
        bottomLeftButton = (Button) findViewById(R.id.bottom_left_btn);
        bottomRightButton = (Button) findViewById(R.id.bottom_right_btn);
        bottomLeftButton.setText(R.string.cancel);
        bottomRightButton.setText(com.ralrimex.wq.message.R.string.company_apply);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);
    }

    /**
     * 设置各个控件的显示样式
     */
    private void setupViews() {
        inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(
                com.ralrimex.wq.message.R.layout.wc_add_company_detail_layout, null);
        // requestWindowFeature must come before setContentView, which Android enforces; it removes
        // the dialog's own title area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside no longer dismisses the dialog; the cancel button or the back key still
        // do.
        setCanceledOnTouchOutside(false);
        setContentView(root);

        int screenWidth = CustomViewUtil.getScreenWidth(context
                .getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // Content width is 90 percent of the screen, e.g. a 1080-pixel-wide screen gives 1080 * 9
        // / 10 = 972; height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        Window window = getWindow();
        // Anchors the dialog window to the bottom of the screen instead of the centre.
        window.setGravity(Gravity.BOTTOM);

        companyNameLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.company_name_layout);
        companyNameView = (TextView) findViewById(com.ralrimex.wq.message.R.id.company_name);
        companyNameDivider = findViewById(com.ralrimex.wq.message.R.id.company_name_line);

        responsibleLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.responsible_layout);
        responsibleView = (TextView) findViewById(com.ralrimex.wq.message.R.id.responsible);

        descriptionLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.description_layout);
        descriptionView = (TextView) findViewById(com.ralrimex.wq.message.R.id.description);
        descriptionDivider = findViewById(com.ralrimex.wq.message.R.id.description_divider_view);

        addressLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.adress_layout);
        addressView = (TextView) findViewById(com.ralrimex.wq.message.R.id.adress);
        addressDivider = findViewById(com.ralrimex.wq.message.R.id.address_divider_view);
        // The responsible field is looked up and masked as a phone number; the name row is filled
        // only when that value is present.
        if (company != null && !TextUtils.isEmpty(company.getResponsible())) {

            // A local contact saved for this number takes priority; only when none is found does
            // the code fall back to the user check below.
            String name = ContactDao.getIntance(context).getContactNameByPhone(
                    company.getResponsible());
            if (!TextUtils.isEmpty(name)) {
                responsibleView.setText(name);
            } else {
                // The callback sets the text itself: a found user shows its name, or its byname
                // when the name is empty.
                XxtxUserCheckManager.checkUser(company.getResponsible(), new XxtxUserCheckManager.XxtxUserCheckLisetener() {
                    @Override
                    public void checkResult(UserBean bean) {
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getName())) {
                                responsibleView.setText(bean.getName());
                            } else {
                                responsibleView.setText(bean.getByname());
                            }
                        } else {
                            // 未查到用户时显示打码后的号码
                            String name = company.getResponsible();
                            // Masks the middle digits: 13812345678 becomes 138****5678, i.e. the
                            // first three characters, four stars, then everything from index 7.
                            name = name.substring(0, 3) + "****" + name.substring(7);
                            responsibleView.setText(name);
                        }
                    }
                });
            }

        }
        // Each remaining row and its divider are shown only when the value is non-empty; a null
        // company hides all three.
        if (company != null && !TextUtils.isEmpty(company.getName())) {
            companyNameView.setText(company.getName());
            ViewUtil.show(companyNameLayout);
            ViewUtil.show(companyNameDivider);
        } else {
            ViewUtil.hide(companyNameLayout);
            ViewUtil.hide(companyNameDivider);
        }
        if (company != null && !TextUtils.isEmpty(company.getAddress())) {
            addressView.setText(company.getAddress());
            ViewUtil.show(addressLayout);
            ViewUtil.show(addressDivider);
        } else {
            ViewUtil.hide(addressLayout);
            ViewUtil.hide(addressDivider);
        }
        if (company != null && !TextUtils.isEmpty(company.getDescription())) {
            ViewUtil.show(descriptionLayout);
            ViewUtil.show(descriptionDivider);
            descriptionView.setText(company.getDescription());
        } else {
            ViewUtil.hide(descriptionLayout);
            ViewUtil.hide(descriptionDivider);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_left_btn) {
            dismiss();
        } else if (id == R.id.bottom_right_btn) {
            // Nothing is sent when the company has neither a manager nor a responsible number.
            if (TextUtils.isEmpty(company.getManager()) && TextUtils.isEmpty(company.getResponsible())) {
                return;
            }
            String telphone = "";
            if (!TextUtils.isEmpty(company.getManager())) {
                // The manager field may list several numbers separated by commas, and only the
                // first gets the request, e.g. "a,b" sends to a; without a manager the responsible
                // number is used.
                telphone = company.getManager().split(",")[0];
            } else {
                telphone = company.getResponsible();
            }
            UserBean user = MainApplication.getInstance().getCurrentUser();
            // The notify payload carries the company ID plus the current user's byname and
            // username, serialised to JSON as the message's extra data.
            NotifyBean bean = new NotifyBean();
            bean.setCid(company.getCid());
            bean.setName(user.getByname());
            bean.setUsername(user.getUsername());
            String content = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.apply_join_workcircle);
            bean.setContent(content);
            String jsonExtra = JsonBuilder.valueToJson(bean);
            // The same localized text is both the bean content and the visible message body, and
            // the company ID is passed again alongside it.
            SendMessageUtil.getInstance().sendButtonNotifyMessage(telphone,
                    "APPLY_JOIN", 0, jsonExtra, content, company.getCid());
            dismiss();
        }
    }
}
