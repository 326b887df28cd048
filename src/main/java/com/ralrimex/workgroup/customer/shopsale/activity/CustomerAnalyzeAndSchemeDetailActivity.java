/*
 * Shows the details of one marketing scheme passed in by the launching Intent. onCreate reads the
 * serializable bean, and the bind methods copy its text and voice fields into the layout.
 * loadUnusedCards then asks the server for the consumer's unused cards and writes them into the
 * current-consumption view when the reply arrives. Empty text fields keep whatever the layout
 * shows, while the two money fields fall back to "0".
 */
package com.ralrimex.workgroup.customer.shopsale.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 *首次营销和复购营销详情页面
 */
public class CustomerAnalyzeAndSchemeDetailActivity extends BaseActivity {


    private View contentView;
    private MaketingSchemeDetailBean schemeDetail;
    private TextView currentConsumptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = setBodyLayout(R.layout.wc_scheme_frist_and_second_detail_layout);
        // Pads the body by the top bar height so the content starts below the bar rather than
        // under it.
        contentView.setPadding(0,getTopBarHeight(),0,0);
        // A missing key yields null, which is replaced by an empty bean so the getters called by
        // every bind method still have an object to read from.
        schemeDetail = (MaketingSchemeDetailBean) getIntent().getExtras().getSerializable("Maketing_Scheme_Detail_Bean");
        if(schemeDetail == null)
            schemeDetail = new MaketingSchemeDetailBean();
        initViews();
    }

    private void initViews() {
        // Must stay first: it assigns currentConsumptionView, which the asynchronous callback in
        // loadUnusedCards writes to.
        bindCurrentConsumption();
        bindReminder();
        bindBestWant();
        bindRemark();
        bindConsumptionScheme();
        bindSchemeRemark();
        bindPromotionScheme();
        bindDealMethod();
        loadUnusedCards();
    }

    private void loadUnusedCards() {
        // The request is keyed by the bean's cid, sid and consumer, and the returned handler is
        // registered with the activity through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(this).selectConsumerUnusedCard(schemeDetail.getCid(), schemeDetail.getSid(),
                schemeDetail.getConsumer(), false, new IInterFace.IGetUnusedCardItemBeanLisenter() {
                    @Override
                    public void getResult(List<ConsumerUnusedCardItemBean> list) {
                        // A null or empty list leaves the current-consumption view unchanged.
                        if(list != null && list.size() > 0) {
                            StringBuffer sbKey = new StringBuffer();
                            StringBuffer sbName = new StringBuffer();
                            StringBuffer sbValue = new StringBuffer();
                            // A comma is appended before every item after the first, even when
                            // that item has neither a card name nor a stock name. For example, a
                            // card "A" with remainder "2", an item with no names, then a stock "C"
                            // with an empty remainder renders as A(+2 unit),,C(+0 unit).
                            boolean isFirst  = true;
                            for (ConsumerUnusedCardItemBean bean : list) {
                                if(isFirst) {
                                    isFirst = false;
                                } else {
                                    sbKey.append(",");
                                    sbName.append(",");
                                    sbValue.append(",");
                                }
                                // A card item's name takes precedence, and the stock name is used
                                // only when the card item is missing or unnamed.
                                if (bean.getCardItemBean() != null && !TextUtils.isEmpty(bean.getCardItemBean().getName())) {
                                    // The empty remainder is replaced on the bean itself, so the
                                    // list element is changed as well as the text.
                                    if(TextUtils.isEmpty(bean.getRemainder())) {
                                        bean.setRemainder("0");
                                    }
                                    // The name is HTML-escaped so that characters in it are not
                                    // read as markup by Html.fromHtml, while the font tag wrapping
                                    // the count unit is left as real markup.
                                    sbKey.append(TextUtils.htmlEncode(bean.getCardItemBean().getName()));
                                    sbKey.append("<font color='"+ Color.parseColor("#FFb3a6a0")+"'>(+"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getRemainder())+")</font>");
                                    sbName.append(bean.getCardItemBean().getName());
                                    sbValue.append(bean.getRemainder());
                                } else if(bean.getStockBean() != null && !TextUtils.isEmpty(bean.getStockBean().getName())) {
                                    if(TextUtils.isEmpty(bean.getRemainder())) {
                                        bean.setRemainder("0");
                                    }
                                    sbKey.append(TextUtils.htmlEncode(bean.getStockBean().getName()));
                                    sbKey.append("<font color='"+ Color.parseColor("#FFb3a6a0")+"'>(+"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getRemainder())+")</font>");
                                    sbName.append(bean.getStockBean().getName());
                                    sbValue.append(bean.getRemainder());
                                }
                            }

                            // Only the HTML key string is shown; the name and value buffers are
                            // built but not displayed.
                            currentConsumptionView.setText(Html.fromHtml(sbKey.toString()));
                        }
                    }
                }));
    }

    /**
     *绑定当前消费
     */
    private void bindCurrentConsumption() {
        currentConsumptionView = (TextView) contentView.findViewById(R.id.current_consumption);
    }

    /**
     * 绑定余额
     */
    private void bindReminder() {
        TextView tv = (TextView) contentView.findViewById(R.id.reminder);
        // An empty remainder shows "0" in the same currency format; otherwise the value goes
        // through NumberUtil.numBerUnit first.
        tv.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, TextUtils.isEmpty(schemeDetail.getRemainder()) ? "0" : NumberUtil.numBerUnit(schemeDetail.getRemainder())));
    }

    /**
     * 绑定他最想解决的问题
     */
    private void bindBestWant() {
        TextView tv = (TextView) contentView.findViewById(R.id.best_want);
        // When the question is empty, the layout's own text stays.
        if(!TextUtils.isEmpty(schemeDetail.getSolvequestion())){
            tv.setText(schemeDetail.getSolvequestion());
        }
    }

    /**
     * 绑定备注的文字以及语音
     */
    private void bindRemark() {
        TextView tv = (TextView) contentView.findViewById(R.id.remake_edit);
        final PlayVoiceView voiceView = (PlayVoiceView) contentView.findViewById(R.id.remake_voice);

        if(!TextUtils.isEmpty(schemeDetail.getRemark())){
            tv.setText(schemeDetail.getRemark());
        }
        // The voice view gets the remark voice, and tapping the remark text, not the voice view,
        // starts playback.
        voiceView.init(this, schemeDetail.getRemarkvoice());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    voiceView.play();
            }
        });
    }

    /**
     * 绑定消费计划
     */
    private void bindConsumptionScheme() {
        TextView tv = (TextView) contentView.findViewById(R.id.consumption_scheme);
        schemeDetail.getMarkingGoods();
        // The total uses the same currency format and "0" fallback as the balance.
        tv.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, TextUtils.isEmpty(schemeDetail.getTotal()) ? "0" : NumberUtil.numBerUnit(schemeDetail.getTotal())));
    }

    /**
     * 绑定分类方案备注
     */
    private void bindSchemeRemark() {
        TextView tv = (TextView) contentView.findViewById(R.id.scheme_remake_edit);
        final PlayVoiceView voiceView = (PlayVoiceView) contentView.findViewById(R.id.scheme_remake_voice);

        if(!TextUtils.isEmpty(schemeDetail.getFlremark())){
            tv.setText(schemeDetail.getFlremark());
        }
        // Here the click listener sits on the voice view itself, so tapping it plays the
        // category-scheme voice.
        voiceView.init(this, schemeDetail.getFlremarkvoice());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    voiceView.play();
            }
        });
    }

    /**
     * 绑定促销方案的文本和语音
     */
    private void bindPromotionScheme() {
        TextView tv = (TextView) contentView.findViewById(R.id.promotion_scheme_edit);
        final PlayVoiceView voiceView = (PlayVoiceView) contentView.findViewById(R.id.promotion_scheme_voice);

        if(!TextUtils.isEmpty(schemeDetail.getPromotion())){
            tv.setText(schemeDetail.getPromotion());
        }
        // Same pattern as the category remark: the text is set only when non-empty, and the voice
        // view plays its own recording when tapped.
        voiceView.init(this, schemeDetail.getPromotionvoice());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    voiceView.play();
            }
        });
    }

    /**
     * 绑定处理方法
     */
    private void bindDealMethod() {
        TextView tv = (TextView) contentView.findViewById(R.id.deal_method);
        // An empty handling method leaves the layout's default text.
        if(!TextUtils.isEmpty(schemeDetail.getCjmeans())){
            tv.setText(schemeDetail.getCjmeans());
        }
    }

}
