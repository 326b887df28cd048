/*
 * Lets the user edit the text of one robot product introduction and submit it to the server. The
 * introduction comes in through the fragment arguments. initDataWhenOnCreate reads the bean.
 * onActivityCreated then builds the views and click listeners, unless the application reports a
 * first launch. The submit button sends the changed text through LogicHttpImpl, and the hosting
 * activity finishes when the server reports success. The button fields and listeners are only set
 * in initViews, so clicks depend on that call having run.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.view.NoteEditText;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ProductCommentaryDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView previewButton;
    private NoteEditText contentEditText;

    private RobotProductIntroduceBean introduceBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // initViews reads introduceBean without a null check, so callers must put the bean under
        // "robot_product_introduce".
        Bundle bundle = getArguments();
        if (bundle != null) {
            introduceBean = (RobotProductIntroduceBean) bundle.getSerializable("robot_product_introduce");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_product_commentary_detail, null);
        // The top padding equals the base class's top bar height, so the content starts below the
        // bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch initViews is skipped, so the view fields stay null and no click
        // listener is attached.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initViews();
    }

    private void initViews() {
        cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        previewButton = (TextView) rootView.findViewById(R.id.preview);
        contentEditText = (NoteEditText) rootView.findViewById(R.id.new_file_content);
        // When the stored content is still the placeholder string, it is shown as a hint, so the
        // field starts empty. Submitting that empty field hits the empty-text toast instead of
        // saving the placeholder.
        if (getString(R.string.robot_content_init_str).equals(introduceBean.getContent())) {
            contentEditText.setHint(introduceBean.getContent());
        } else {
            contentEditText.setText(introduceBean.getContent());
            // Puts the cursor after the last character of the existing text.
            contentEditText.setSelection(introduceBean.getContent().length());
        }
        // The preview button is hidden and never gets a click listener.
        ViewUtil.hide(previewButton);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The cancel id comes from a different R class than the other ids.
        if (id == com.quarefen.zerocode.R.id.cancel) {
            closeActivity();
        }
        // 保存内容
        else if (id == R.id.submit) {
            saveContent();
        }
    }

    private void closeActivity() {
        getActivity().finish();
    }

    private void saveContent() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // only shows the can-not-be-empty toast.
        String curStr = contentEditText.getText().toString().trim();
        if (!StringUtil.isNotEmpty(curStr)) {
            showToast(R.string.robot_text_can_not_empty, false);
        } else {
            // Only the trimmed text is compared. For example, stored "abc" and typed "abc  " count
            // as unchanged, so no request is sent.
            if (!introduceBean.getContent().equals(curStr)) {
                // The bean takes the new text before the request is sent. The previous value is
                // put back if the request fails, so a later submit sends the text again.
                final String oldContent = introduceBean.getContent();
                introduceBean.setContent(curStr);
                LogicHttpImpl.create(getActivity()).updateRobotProductIntroduce(introduceBean, false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    showToast(R.string.robot_text_modify_success, false);
                                    // Finishing only on success keeps the editor open for another
                                    // try after a failure.
                                    getActivity().finish();
                                } else {
                                    introduceBean.setContent(oldContent);
                                    showToast(com.zenralia.phone.R.string.http_exception, false);
                                }
                            }
                        });
            } else {
                showToast(R.string.robot_text_not_modify, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
