/*
 * Shows a cash-earning record screen filled with four RewardPerson entries built in code rather
 * than fetched, listed through ArticlesMakeCashAdapter in a vertical RecyclerView. initView does
 * all the work: it sets the headline, builds the records, attaches the adapter and writes the
 * summary labels, while bindEvent and loadData change nothing. The view fields come from the
 * @BindView ids and must be bound before initView runs, or the setText and setLayoutManager calls
 * throw NullPointerException.
 */
package com.ralrimex.workgroup.shoutu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralrimex.workgroup.shoutu.adapter.ArticlesMakeCashAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.workgroup.zeroDetails.utrls.TimeUtils;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Date;

public class ArticlesMakeCashActivity extends FromBaseActivity {


    @BindView(R.id.head_hint_text_view)
    TextView headHintTextView;
    @BindView(R.id.number_tributes_view)
    TextView numberTributesView;
    @BindView(R.id.cumulative_tribute_view)
    TextView cumulativeTributeView;
    @BindView(R.id.apprentice_view)
    TextView apprenticeView;
    @BindView(R.id.tribute_view)
    TextView tributeView;
    @BindView(R.id.make_cash_recycle_view)
    RecyclerView makeCashRecycleView;
    @BindView(R.id.number_tributes_txt_view)
    TextView numberTributesTxtView;
    @BindView(R.id.cumulative_tribute_txt_view)
    TextView cumulativeTributeTxtView;

    /**
     * Holds the records in insertion order; the adapter is built on this list, so rows appear in
     * the order the entries are added below.
     */
    private ArrayList<RewardPerson> records;
    private ArticlesMakeCashAdapter adapter;

    @Override
    protected int layoutResID() {
        return R.layout.activity_articles_make_cash_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        setTitleLeftViewTxt("赚现金");
        // The title color comes from com.zenralia.phone.R, not from this module's R.
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);
        // The clock is read once, and this one formatted timestamp is shared by all four records,
        // so every row carries the same creation time.
        String createTime = TimeUtils.date2String(new Date(System.currentTimeMillis()));
        records = new ArrayList<>();
        RewardPerson rp = new RewardPerson();
        rp.setMoney("10");
        rp.setSecondary("2");
        rp.setPersonId(4);
        rp.setCreateTime(createTime);
        rp.setName("张三");
        records.add(rp);
        RewardPerson rp2 = new RewardPerson();
        rp2.setMoney("100");rp2.setSecondary("7");rp2.setCreateTime(createTime);
        rp2.setPersonId(3);
        rp2.setName("李四");
        records.add(rp2);
        RewardPerson rp3 = new RewardPerson();
        rp3.setMoney("12.00");rp3.setSecondary("6");
        rp3.setCreateTime(createTime);
        rp3.setPersonId(2);
        rp3.setName("王五");
        records.add(rp3);
        RewardPerson rp4 = new RewardPerson();
        rp4.setMoney("10.01");rp4.setCreateTime(createTime);
        rp4.setSecondary("3");
        rp4.setPersonId(1);
        rp4.setName("赵六");
        records.add(rp4);

        adapter = new ArticlesMakeCashAdapter(records);
        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager stacks
        // them in a vertical list.
        makeCashRecycleView.setLayoutManager(new LinearLayoutManager(this));
        makeCashRecycleView.setAdapter(adapter);

        // These labels are literal values, not computed from records, so editing the records
        // leaves them unchanged.
        headHintTextView.setText("徒弟贡金统计");
        numberTributesTxtView.setText("1人");
        cumulativeTributeTxtView.setText("58.12");
    }


    @Override
    public void bindEvent() {

    }

    @Override
    public void loadData() {

    }

}
