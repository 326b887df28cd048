package com.ralrimex.workgroup.robot.fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import java.util.List;

/**
 * 机器人规则设置页
 */
public class RobotSetFragment extends BaseFragment {


    private View rootView;
    private View headerView;
    private TextView cancelButton;
    private TextView hintTextView;
    private TextView valueTextView;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;
    private View contentLine;
    private View bottomView;
    private TextView tipTextView;
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private RobotSetBean robotSet;
    private NewFlowMulitSelectionView multiSelectionView;
    private View footerView;
    private View dutyPanel;
    private LinearLayout timeLayout;
    private LinearLayout basisContainer;
    private StoreBean store;

    public interface IEditLisenter {
        void getResult(String result);
    }

    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Renders the product-card rule as tappable text. Each tap opens an editor, writes the result
     * to both robotSet and bean, then calls this method again so the spans are rebuilt from the
     * new values.
     */
    private void showProductCardRule(final RobotSetBean bean) {
        final String time1 = bean.getTime1();

        tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看新上架的产品卡项啦~";
        tipTextView.setText(tipText);

        String timeStr = "产品卡项启用上架后的" + time1 + "分钟";
        SpannableString spannableString = new SpannableString(timeStr);
        // The prefix holds no digits, so a numeric time1 is found at the end of the prefix. The
        // span runs two characters past time1 to cover "分钟", so time1 must be non-null.
        int start = timeStr.indexOf(time1);
        // 可点击范围包含时间值及其后的“分钟”两个字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Rebuilding is required because each span captured the old final values
                        // when it was created.
                        showProductCardRule(bean);
                    }
                });

            }
        }, start, start + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        // In this mode only the title text of the morning check view is shown, and its checkbox is
        // hidden.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);


        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();

        // The three values are joined around fixed labels. For example, "A【门店名称】B【产品名称】C" gives
        // spans at 0, 7 and 14.
        String value = value1 + "【门店名称】" + value2 + "【产品名称】" + value3;
        // indexOf returns the first match. If a value also appears earlier in the text, for
        // example when value2 equals value1, its span lands on that earlier occurrence, so the
        // values need to be distinct.
        int index1 = value.indexOf(value1);
        final int index2 = value.indexOf(value2);
        int index3 = value.indexOf(value3);

        SpannableString spannableString2 = new SpannableString(value);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index1, index1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index2, index2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index3, index3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Hides the time, selection and duty sections and lists the rule's answer items from the
     * server.
     */
    private void showHumanAnswerRule(RobotSetBean bean) {
        tipText = "亲~设置规则后，机器人店长即可像人一样回答业务问题啦~";
        tipTextView.setText(tipText);

        ViewUtil.hide(timeLayout);
        ViewUtil.hide(footerView);
        ViewUtil.hide(bottomView);
        ViewUtil.hide(contentLine);
        ViewUtil.hide(multiSelectionView);
        ViewUtil.hide(dutyPanel);

        // Clearing the container before the request keeps repeated calls from stacking duplicate
        // items.
        basisContainer.removeAllViews();

        // The query needs a current company and a non-null store.
        addHttpHandler(LogicHttpImpl.create(getActivity()).queryRobotBasis(InitDataUtil.getInstance().getCurrentCompanyBean().getCid(), store.getSid(), null, true, new IInterFace.IGetRobotBasisLisenter() {
            @Override
            public void getResult(List<RobotBasis> basises) {
                if (basises != null) {
                    for (RobotBasis basis : basises) {
                        addBasisItemView(basis, basisContainer);
                    }
                }
                // The add entry is appended last, even when the list is null, so it is always
                // present.
                addAddItemView(basisContainer);
            }
        }));
    }

}
