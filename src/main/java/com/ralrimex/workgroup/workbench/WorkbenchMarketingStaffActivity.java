/*
 * Shows a vertical list of marketing robot entries in a RecyclerView, and tapping any entry opens
 * the pay-member screen. One list object is created in initView and shared with the adapter.
 * loadData fills it with one clickable entry per title, attaches descriptions to the leading
 * entries by position, and then hands the same list back to the adapter. The RecyclerView field is
 * assigned by ButterKnife.bind in onCreate.
 */
package com.ralrimex.workgroup.workbench;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.adapter.WorkbenchMarketingStaffAdapter;
import com.ralrimex.workgroup.workbench.dummy.WorkbenchMarketing;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchMarketingStaffActivity extends FromBaseActivity {
    @BindView(R.id.marketing_list)
    RecyclerView marketingList;
    private WorkbenchMarketingStaffAdapter staffAdapter;
    /**
     * Backing list for the adapter; the same instance is given to the adapter's constructor and
     * again to setNewData.
     */
    private List<WorkbenchMarketing> workbenchMarketings;

    @Override
    protected int layoutResID() {
        return R.layout.activity_workbench_marketing_staff;
    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        workbenchMarketings = new ArrayList<>();
        baseTitleView.setTitleViewColor(com.zenralia.phone.R.color.color_00c6c3);
        baseTitleView.setTitleLeftViewTxt("营销数字员工");
        // The adapter is built over the still-empty list, so entries added later in loadData land
        // in the object it already holds.
        staffAdapter = new WorkbenchMarketingStaffAdapter(workbenchMarketings);
        marketingList.setLayoutManager(new LinearLayoutManager(this));
        marketingList.setAdapter(staffAdapter);

    }

    @Override
    public void bindEvent() {
        // Each row leads to the same screen, because the listener ignores adapter, view and
        // position.
        staffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null is passed as the second argument, so no row-specific data travels with the
                // navigation.
                NavigateUtil.startPayMember(WorkbenchMarketingStaffActivity.this,null);
            }
        });
    }

    @Override
    public void loadData() {
        // The array order sets the display order and also the index that content entries are
        // matched against.
        String[] title = {"搜客机器人", "机器人营销总监", "对话机器人", "促销码机器人", "BOSS数字分身", "内容营销机器人", "商品码机器人", "CDP机器人",
                "机器人店长", "客服机器人", "自动监控员工联系客户的机器人", "自动插入小程序的短信机器人","自动用刑法保护客户的机器人",
                "自动插入广告的内容营销机器人", "自动促销机器人", "自动内容营销机器人", "全员促销管理机器人", "自动新建客户通讯录机器人",
                "自动补全更新客户通讯录机器人", "陌生来电全网信息识别机器人", "客户自动归类保存机器人", "AI商城数据分析机器人","AI网站数据分析机器人",
                "AI名片数据分析机器人","销售线索管理机器人", "商机管理机器人", "营销任务进度管理机器人", "销售跟进机器人", "外勤管理机器人", "服务预约机器人",
                "促销报名管理机器人", "自动发礼品机器人", "自动回访客户机器人", "节假日客服机器人", "客户生日服务机器人", "会员管理机器人", "销售对话分析机器人",
                "自动撰写日报周报月报机器人", "营销考核机器人", "培训机器人", "考试机器人", "会销管理机器人", "自动邀约机器人", "会销签到管理机器人", "会议主持机器人",
                "满意度调研机器人", "新品调研机器人", "促销调研机器人", "网赚机器人", "文件自动归类管理机器人", "自动发收发文件机器人", "自动撰写文书机器人",
                "项目管理机器人","营销HR机器人","新员工背调机器人","入职自动管理机器人","离职自动管理机器人","网站数据分析机器人","自动找人脉的机器人","自动找供应商的机器人",
                "报表自动生成机器人","自动开发票机器人","自动收发电邮机器人","自动获取微信好友机器人","自动获取桌面销售订单并匹配给销售人员的机器人",
                "智能报销机器人","自动审批机器人","软件使用管理机器人","账号管理机器人","懒人输入机器人","自动找联系人的机器人",
                "自动找文件机器人","自动开单通知机器人","销售管理机器人","自动获取微信客户订单的机器人","自动获取进销存软件数据的机器人",
                "自动获取电商数据的机器人","自动获取通话录音的机器人","自动获取微信用户姓名的机器人","自动获取微信用户手机号的机器人",

        };

        // content[i] describes title[i], paired only by index; content must not be longer than
        // title, or get(i) below throws IndexOutOfBoundsException.
        String[] content = {"能1分钟自动找周边的5千个新客","模拟、替代真人CMO自动化管理流程、员工、客户、销售、营销、培训", "个性化自动生成要回复和发起的消息",
                "机器人帮门店自动促销、获客、数据分析", "全场景全环节监控督导管理员工，无人化管理60+业务", "发图文素材给客户，机器人自动获客、定位追踪访客、分析客户",
                "机器人帮企业自动促销卖货、获客、数据分析", "自动定位追踪全渠道访客全链路信息并智能分析","实体机器人替代人工管理58+项企业事务"};

        for (String aTitle : title) {
            WorkbenchMarketing workbenchMarketing = new WorkbenchMarketing();
            // Every entry is marked clickable, whether or not it later gets a description.
            workbenchMarketing.setOnclick(true);
            workbenchMarketing.setTitle(aTitle);
            workbenchMarketings.add(workbenchMarketing);
        }
        // Only the first entries carry a description
        for (int i = 0; i < content.length; i++) {
            // With nine descriptions, entries 0 to 8 get text and every later entry keeps whatever
            // content WorkbenchMarketing starts with.
            workbenchMarketings.get(i).setContent(content[i]);
        }
        // The list passed here is the one the adapter already holds, so this call mainly makes the
        // adapter take up the entries added above.
        staffAdapter.setNewData(workbenchMarketings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding runs after super.onCreate and fills marketingList through
        // WorkbenchMarketingStaffActivity_ViewBinding.
        ButterKnife.bind(this);
    }

}
