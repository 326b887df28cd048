/*
 * Shows a screen for writing a new training entry with a title and a body, or shows an existing
 * entry read-only. An optional serialized TrainContents argument picks the mode. When it is
 * present, onActivityCreated fills both fields and makes them non-focusable, and setupBottomBar
 * hides cancel so that confirm only closes the screen. When it is absent, confirm checks the title
 * and then the content, and passes the text to saveTrainContent. saveTrainContent builds a
 * TrainContents from the store bean's ids and sends it through RobotTrainHttpLogicImpl, closing
 * the activity on success.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.view.NoteEditText;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加训练数据界面
 */
public class AddTrainBookFragment extends BaseFragment implements IFragmentMenu {
    /**
     * Formats the header time as hour, minute, month and day; for example, 14:05 on 7 March
     * renders as "14:05 03月07日".
     */
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
            "HH:mm MM月dd日");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private View rootView;
    private String todayTime;
    private EditText titleEdit;
    private NoteEditText contentEdit;
    private CompanyBean companyBean;
    private MemberBean memberBean;
    private String companyId;
    private String username;
    private String content;
    private Bundle arguments;
    /**
     * Non-null means the screen shows an existing entry read-only; null means a new entry is being
     * added.
     */
    private TrainContents trainContents;
    private StoreBean storeBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must return a bundle here, because the next lines read from it without a
        // null check and would throw on a null bundle.
        arguments = getArguments();
        storeBean = PersonInfoManager.getInstance().getStoreBean();
        trainContents = (TrainContents) arguments.getSerializable("trainContents");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_add_trainbook_layout, container,
                false);
        // Pads the content by the bar heights so the top and bottom bars do not cover the fields.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view lookup, so the fields are left unset
        // and no bottom bar is installed.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadUserInfo();
        Date today = new Date();
        // The formatted time is only shown in the header and is not sent with the saved entry.
        todayTime = monthDayTimeFormat.format(today);
        TextView todayTimeText = (TextView) rootView
                .findViewById(R.id.today_time);
        todayTimeText.setText(todayTime);
        contentEdit = (NoteEditText) rootView
                .findViewById(R.id.new_file_content);
        titleEdit = (EditText) rootView.findViewById(R.id.title_edit);
        // In read-only mode, clearing focusability blocks typing, while setText still shows the
        // stored title and body.
        if (trainContents != null) {
            titleEdit.setFocusable(false);
            titleEdit.setFocusableInTouchMode(false);
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setText(trainContents.getContent());
            titleEdit.setText(trainContents.getTitle());
        }
        setupBottomBar();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem whenInFullscreen) {
        // Returning false means this fragment handles no menu items.
        return false;
    }

    private void loadUserInfo() {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // If either bean is missing, companyId and username are left as they were, which is null
        // on a fresh fragment.
        if (companyBean == null || memberBean == null) {
            return;
        }
        companyId = companyBean.getCid();
        username = memberBean.getUsername();
    }

    private void setupBottomBar() {
       final View customView = getActivity().getLayoutInflater().inflate(
                R.layout.wc_soft_bottom_layout, null);
        Button previewBtn = (Button) customView
                .findViewById(R.id.soft_realease_preview);
        previewBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) customView
                .findViewById(R.id.soft_realease_cancle);
         Button confirmBtn = (Button) customView
                .findViewById(R.id.soft_realease_confirm);
        // In read-only mode cancel is hidden, so confirm is the only way out.
        if (trainContents != null) {
            ViewUtil.hide(cancleBtn);
        }
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read-only mode saves nothing and confirm simply closes the activity.
                if (trainContents != null) {
                    getActivity().finish();
                } else {
                    content = contentEdit.getText().toString();
                    String title = titleEdit.getText().toString();
                    // The title is checked first, so when both fields are empty only the
                    // empty-title toast appears. TextUtils.isEmpty only rejects null or zero
                    // length, so text made only of spaces passes both checks.
                    if (TextUtils.isEmpty(title)) {
                        showToast("标题为空", false);
                    } else if (TextUtils.isEmpty(content)) {
                        showToast(
                                ResourceUtil.getStringById(R.string.upload_file_no_content_hint),
                                false);
                    } else {
                        saveTrainContent(title, content);
                    }
                }
            }
        });
        BottomBar bottomBar = getBottomBar();
        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        bottomBar.setBottomBarCustomView(customView);
        bottomBar.show();
    }

    /**
     * do save
     *
     * @param title
     * @param content
     */
    private void saveTrainContent(String title, String content) {

        // storeBean comes from initDataWhenOnCreate and must be non-null here, because its cid and
        // sid are read without a check.
        TrainContents contents = new TrainContents();
        contents.setCid(storeBean.getCid());
        contents.setSid(storeBean.getSid());
        contents.setTitle(title);
        contents.setIstrain("0");
        contents.setContent(content);
        // Stores the simple class name, which is "TrainContents".
        contents.setClassName(TrainContents.class.getSimpleName());
        RobotTrainHttpLogicImpl.getInstance(getActivity()).insertTrainContents(contents, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                // On failure the activity stays open with the typed text in place, so the user can
                // press confirm again.
                if (success) {
                    getActivity().finish();
                } else {
                    showToast(R.string.robot_add_new_train_content_fail, false);
                }
            }
        });
    }
}
