/*
 * Shows a bottom sheet where the user picks or types a customer keyword, then returns it as the
 * activity result. onCreate builds the label list from the comma-separated keyword string in
 * SystemPreferences, or the pc_keywords resource when none is saved. It appends this store's
 * search history keys that are not already in that list. Confirm returns the chosen or typed
 * keyword under the "keyword" extra with RESULT_OK, and adds a typed keyword to the stored string.
 * Close, cancel, back and a successful confirm all slide and fade the window out, and the activity
 * finishes only when that animation ends.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.tuoke.beans.DutyTuijianCountBean;
import com.ralrimex.workgroup.tuoke.beans.LabelBaseChoiceBean;
import com.ralrimex.workgroup.tuoke.beans.SearchRecordBean;
import com.ralrimex.workgroup.tuoke.dao.SearchRecordDao;
import com.ralrimex.workgroup.views.SingleLabelFlowView;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeywordChoiceActivity extends Activity implements View.OnClickListener{

    private TextView cancelView,confirmView;
    private EditText keywordEdit;
    private String selectedKeyword;
    /**
     * Used by animateIn; animateOut builds a new set instead of adding to this one, so its
     * animators are not combined with the enter pair.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private View decorView;
    /**
     * Moves translationY from the decor view's measured height to 0 and alpha from 0 to 1 over 300
     * ms; it needs a measured view, which is why onCreate runs it through decorView.post.
     */
    private void animateIn() {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", decorView.getMeasuredHeight(), 0).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 0, 1).setDuration(300)
        );
        animatorSet.start();
    }
    /**
     * The reverse of animateIn: translationY from 0 to the measured height and alpha from 1 to 0
     * over 300 ms. finish() is called only in onAnimationEnd, so the activity stays open until the
     * slide completes.
     */
    private void animateOut() {
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", 0, decorView.getMeasuredHeight()).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 1, 0).setDuration(300)
        );
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pcchoice_keywords_layout);
        decorView = getWindow().getDecorView();
        // The intent must carry store_bean, because its sid is read below without a null check.
        StoreBean storeBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        ((ImageView)findViewById(com.zenralia.phone.R.id.close_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut();
            }
        });
        SingleLabelFlowView tuijianLabel = (SingleLabelFlowView) findViewById(R.id.tuijian_label);
        tuijianLabel.setVisibility(View.VISIBLE);
        List<LabelBaseChoiceBean> dataList = new ArrayList<>();
        // Stored keywords come first in the label list and history keys follow, in the order
        // getSearchRecords returns them.
        String pcKeyWords = SystemPreferences.getString("customerKeywords", ResourceUtil.getStringById(R.string.pc_keywords));
        List<SearchRecordBean> searchRecordBeans = SearchRecordDao.getInstance().getSearchRecords(storeBean.getSid());
        String[] samples = pcKeyWords.split(",");
        for(int i = 0; i < samples.length; i ++){
            DutyTuijianCountBean labelBaseChoiceBean = new DutyTuijianCountBean();
            labelBaseChoiceBean.setName(samples[i]);
            dataList.add(labelBaseChoiceBean);
        }
        // History rows are unique per key and detail, so one key saved with two different details
        // adds two labels with the same name.
        if(searchRecordBeans != null) {
            for (int i = 0; i < searchRecordBeans.size(); i++) {
                // A history key is skipped only when it equals a whole stored keyword.
                if (!Arrays.asList(samples).contains(searchRecordBeans.get(i).getKey())) {
                    DutyTuijianCountBean labelBaseChoiceBean = new DutyTuijianCountBean();
                    labelBaseChoiceBean.setName(searchRecordBeans.get(i).getKey());
                    dataList.add(labelBaseChoiceBean);
                }
            }
        }
        tuijianLabel.getTitleView().setText("选择关键词");
        tuijianLabel.setSingleChoice(true);
        tuijianLabel.setList(dataList);
        // Tapping a label only records its name; nothing is returned until confirm is pressed.
        tuijianLabel.setClickLisenter(new SingleLabelFlowView.IClickLisenter() {
            @Override
            public void click(LabelBaseChoiceBean labelBaseChoiceBean) {

                selectedKeyword = labelBaseChoiceBean.getName();

            }
        });
        tuijianLabel.reset();
        cancelView = (TextView) findViewById(com.quarefen.zerocode.R.id.cancel);
        confirmView = (TextView) findViewById(R.id.confirm);
        keywordEdit = (EditText) findViewById(R.id.keyword_edit);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The window spans the full width, sits at the bottom, and takes three fifths of the
        // screen height in integer maths: a 1920-pixel screen gives 1920 / 5 * 3 = 1152.
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = CustomViewUtil.getScreenHeight(getApplicationContext()) / 5 * 3; // 高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // Deferred with post so the decor view has been measured and getMeasuredHeight gives the
        // real starting offset.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.quarefen.zerocode.R.id.cancel:
                animateOut();
                break;
            // Typed text wins over a tapped label. It is appended and returned unless the stored
            // list already holds it. A tapped label is returned only when the edit box is
            // empty.
            case R.id.confirm:
                // With no tapped label and an empty edit box, a toast is shown and the sheet stays
                // open.
                if(TextUtils.isEmpty(selectedKeyword)){
                    if(TextUtils.isEmpty(keywordEdit.getText().toString())){
                        Toast.makeText(this, "请先选择或输入一个关键词", Toast.LENGTH_SHORT).show();
                    }else {
                        String customerKeyWords = keywordEdit.getText().toString();
                        String keyWordContents = SystemPreferences.getString("customerKeywords", ResourceUtil.getStringById(R.string.pc_keywords));
                        // The match is exact against each comma-separated entry, and the typed
                        // text is not trimmed, so " b" counts as new when "b" is stored.
                        if(Arrays.asList(keyWordContents.split(",")).contains(customerKeyWords)){
                            Toast.makeText(this, "关键词已存在", Toast.LENGTH_SHORT).show();
                        }else {
                            // With stored "a,b" and typed "c", the saved string becomes "a,b,c";
                            // typing "b" instead only shows the exists toast and keeps the sheet
                            // open.
                            String newKeyWordContents = keyWordContents + "," + customerKeyWords;
                            SystemPreferences.save("customerKeywords", newKeyWordContents);
                            // The result reuses the launching intent, so its extras, such as
                            // store_bean, go back to the caller together with keyword.
                            Intent intent = getIntent();
                            intent.putExtra("keyword", customerKeyWords);
                            setResult(RESULT_OK, intent);
                            animateOut();
                        }
                    }
                }else {
                    if(TextUtils.isEmpty(keywordEdit.getText().toString())){
                        Intent intent = getIntent();
                        intent.putExtra("keyword", selectedKeyword);
                        setResult(RESULT_OK, intent);
                        animateOut();
                    }else {
                        String customerKeyWords = keywordEdit.getText().toString();
                        String keyWordContents = SystemPreferences.getString("customerKeywords", ResourceUtil.getStringById(R.string.pc_keywords));
                        if(Arrays.asList(keyWordContents.split(",")).contains(customerKeyWords)){
                            Toast.makeText(this, "关键词已存在", Toast.LENGTH_SHORT).show();
                        }else {
                            String newKeyWordContents = keyWordContents + "," + customerKeyWords;
                            SystemPreferences.save("customerKeywords", newKeyWordContents);
                            Intent intent = getIntent();
                            intent.putExtra("keyword", customerKeyWords);
                            setResult(RESULT_OK, intent);
                            animateOut();
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the exit animation runs instead of an immediate finish; every other
        // key keeps the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            animateOut();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
