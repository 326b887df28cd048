/*
 * Updates the contacts and message tab titles, the member, consumer and fan counts, and three
 * pending-count bubbles. The data comes from cached company data and saved preference strings. One
 * lazily created shared instance holds the TextView references, and refreshBadges may be called
 * from any thread because all of its work is posted to the main looper. Pending counts are derived
 * from comma-joined strings stored per user and store, summed over every store for members with
 * rid "1" and taken from the current store otherwise.
 */
package com.ralrimex.workgroup.badge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.CompanyContactCacheBean;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.im.beans.UserBean;

import java.util.List;

/**
 * 刷新联系人、消息标签的标题以及各项数量与气泡
 */
public class BadgeUpdater {
    /**
     * Created on the first getInstance call; the method is synchronized so two threads cannot each
     * create an instance.
     */
    private static BadgeUpdater instance;

    public static synchronized BadgeUpdater getInstance() {
        if (instance == null) {
            instance = new BadgeUpdater();
        }
        return instance;
    }

    //粉丝数量
    private TextView wechatFunsCountView;
    //消费者数量
    private TextView consumerCountView;
    //成员数量
    private TextView memberCountView;

    // 气泡显示 分配的消费者数量
    private TextView assignedBadgeView;

    // 气泡显示 新增的微信消费者数量
    private TextView insertedBadgeView;

    // 气泡显示 领取红包的消费者数量
    private TextView redBagBadgeView;

    /**
     * Plain count of new consumers, shown in place of redBagBadgeView when the red-bag count is
     * zero.
     */
    private TextView newConsumerCountView;

    //联系人标签标题
    private TextView contactsTabLabel;

    //消息标签标题
    private TextView messageTabLabel;


    /**
     * 在主线程刷新标签标题与气泡数量
     */
    public void refreshBadges() {
        // Reads and view updates run on the main thread through a new Handler on the main looper,
        // so the method can be called from background threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserBean userBean = PersonInfoManager.getInstance().getUserBean();
                // The current company is looked up by the logged-in username; when none is found,
                // the tabs get generic titles and no counts or bubbles are touched.
                CompanyBean companyBean = CompanyBeanDao.getInstance().getCurrentCompany(userBean.getUsername());
                if (companyBean == null) {
                    if (contactsTabLabel != null) {
                        contactsTabLabel.setText("手机办公联系人");
                    }
                    if (messageTabLabel != null) {
                        messageTabLabel.setText("手机办公消息");
                    }
                    return;
                }
                if (contactsTabLabel != null) {
                    // Titles are the company name followed by the tab suffix.
                    contactsTabLabel.setText(companyBean.getName() + "联系人");
                }
                if (messageTabLabel != null) {
                    messageTabLabel.setText(companyBean.getName() + "消息");
                }


                //设置联系人数据
                String cid = companyBean.getCid();  //公司id
                String username = userBean.getUsername();
                // Counts come from the per-company, per-user contact cache; without a cache entry
                // the count views keep their previous text.
                CompanyContactCacheBean contactCompanyCache =
                        CompanyBeanDao.getInstance().getCompanyContactCache(cid, username);
                if (contactCompanyCache != null) {
                    if (memberCountView != null) {
                        memberCountView.setText(contactCompanyCache.getMembercount() + "");

                    }
                    if (consumerCountView != null) {
                        consumerCountView.setText(contactCompanyCache.getConsumercount() +
                                "");
                    }
                    if (wechatFunsCountView != null) {
                        wechatFunsCountView.setText(contactCompanyCache.getWechatfunscount() + "");

                    }
                    if (newConsumerCountView != null) {
                        newConsumerCountView.setText(contactCompanyCache.getNewconsumercount() + "");
                    }
                }


                // The three pending counts start at zero and stay there when the store list or
                // store is missing, which hides the bubbles below.
                int sumConsumerCount = 0;
                int sumNewConsumerCount = 0;
                int insertedCount_Session = 0;

                //汇总门店的待处理数量
                CompanyBean masterCompany = PersonInfoManager.getInstance().getCompanyBean();
                MemberBean currentMember = PersonInfoManager.getInstance().getMemberBean();

                // Without the master company or the current member the bubble section is skipped
                // entirely and the bubbles keep their last state.
                if (masterCompany != null && currentMember != null) {

                    // Members with rid "1" get sums over every store in the list; everyone else
                    // gets only their current store.
                    if (currentMember.getRid().equals("1")) {
                        List<StoreBean> storeBeanList = PersonInfoManager.getInstance().getStoreBeans();
                        if (storeBeanList != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            StringBuffer assignConsumer = new StringBuffer();
                            StringBuffer insertedConsumer_Session = new StringBuffer();
                            for (StoreBean storeBean : storeBeanList) {
                                // Preference keys combine the member's username, a fixed marker
                                // and the store id; the red-bag and assign keys put the sid last,
                                // while the inserted key puts it before the marker.
                                String redBagConsumer = SystemPreferences.getString(currentMember.getUsername() + "RedBagReceive" + storeBean.getSid());
                                String insertedSS = SystemPreferences.getString(currentMember.getUsername() + storeBean.getSid() + "InsertWCConsumer");
                                //一般消费者和红包消费者
                                String assignSSTwo = SystemPreferences.getString(currentMember.getUsername() + "AssignRedBagConsumer" + storeBean.getSid());
                                String assignSSOne = SystemPreferences.getString(currentMember.getUsername() + "AssignNormalConsumer" + storeBean.getSid());
                                // Each non-empty value is appended after a leading comma, so a
                                // category's combined text looks like ",A,B".
                                if (!TextUtils.isEmpty(assignSSTwo)) {
                                    assignConsumer.append(",");
                                    assignConsumer.append(assignSSTwo);
                                }
                                if (!TextUtils.isEmpty(assignSSOne)) {
                                    assignConsumer.append(",");
                                    assignConsumer.append(assignSSOne);
                                }

                                if (!TextUtils.isEmpty(insertedSS)) {
                                    insertedConsumer_Session.append(",");
                                    insertedConsumer_Session.append(insertedSS);
                                }
                                if (!TextUtils.isEmpty(redBagConsumer)) {
                                    stringBuffer.append(",");
                                    stringBuffer.append(redBagConsumer);
                                }
                            }

                            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                                // Counts come from length, not from splitting: commas are removed
                                // and the remaining character count is divided by 11 with integer
                                // division. Two stored values of 11 characters each give 22
                                // characters, so a count of 2; 15 characters would give 1.
                                sumNewConsumerCount = stringBuffer.toString().replaceAll(",", "").length() / 11;
                            }
                            if (!TextUtils.isEmpty(insertedConsumer_Session.toString())) {
                                insertedCount_Session = insertedConsumer_Session.toString().replaceAll(",", "").length() / 11;
                            }
                            if (!TextUtils.isEmpty(assignConsumer.toString())) {
                                sumConsumerCount = assignConsumer.toString().replaceAll(",", "").length() / 11;
                            }
                        }

                    } else {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            String redBagConsumer = SystemPreferences.getString(currentMember.getUsername() + "RedBagReceive" + storeBean.getSid());
                            String insertedSS = SystemPreferences.getString(currentMember.getUsername() + storeBean.getSid() + "InsertWCConsumer");
                            // Both assign values go into one buffer, so which key is read into
                            // which variable does not change the count.
                            String assignSSOne = SystemPreferences.getString(currentMember.getUsername() + "AssignRedBagConsumer" + storeBean.getSid());
                            String assignSSTwo = SystemPreferences.getString(currentMember.getUsername() + "AssignNormalConsumer" + storeBean.getSid());

                            if (!TextUtils.isEmpty(assignSSOne)) {
                                stringBuffer.append(",");
                                stringBuffer.append(assignSSOne);
                            }
                            if (!TextUtils.isEmpty(assignSSTwo)) {
                                stringBuffer.append(",");
                                stringBuffer.append(assignSSTwo);
                            }

                            if (!TextUtils.isEmpty(redBagConsumer)) {
                                // In the single-store case the red-bag and inserted strings are
                                // counted directly, with the same comma removal and division by 11
                                // as above.
                                sumNewConsumerCount = redBagConsumer.replaceAll(",", "").length() / 11;
                            }

                            if (!TextUtils.isEmpty(insertedSS)) {
                                insertedCount_Session = insertedSS.replaceAll(",", "").length() / 11;
                            }

                            if (!TextUtils.isEmpty(stringBuffer)) {
                                sumConsumerCount = stringBuffer.toString().replaceAll(",", "").length() / 11;
                            }
                        }

                    }

                    // For each pending count above zero, its bubble is shown with the number and
                    // the plain count view beside it is hidden; at zero the plain count view comes
                    // back. Nothing changes when the bubble view itself is null.
                    if (sumConsumerCount > 0) {
                        if (assignedBadgeView != null) {
                            assignedBadgeView.setVisibility(View.VISIBLE);
                            consumerCountView.setVisibility(View.GONE);
                            assignedBadgeView.setText(sumConsumerCount + "");
                        }
                    } else {
                        if (assignedBadgeView != null) {
                            consumerCountView.setVisibility(View.VISIBLE);
                            assignedBadgeView.setVisibility(View.GONE);
                        }
                    }


                    // The red-bag count swaps redBagBadgeView with newConsumerCountView in the
                    // same way.
                    if (sumNewConsumerCount > 0) {
                        if (redBagBadgeView != null) {
                            redBagBadgeView.setVisibility(View.VISIBLE);
                            newConsumerCountView.setVisibility(View.GONE);
                            redBagBadgeView.setText(sumNewConsumerCount + "");
                        }
                    } else {
                        if (redBagBadgeView != null) {
                            redBagBadgeView.setVisibility(View.GONE);
                            newConsumerCountView.setVisibility(View.VISIBLE);
                        }
                    }

                    //刷新新增的微信消费者
                    if (insertedCount_Session > 0) {
                        // Inserted WeChat consumers swap insertedBadgeView with
                        // wechatFunsCountView, the fan count.
                        if (insertedBadgeView != null) {
                            insertedBadgeView.setVisibility(View.VISIBLE);
                            wechatFunsCountView.setVisibility(View.GONE);
                            insertedBadgeView.setText(insertedCount_Session + "");
                        }
                    } else {
                        if (insertedBadgeView != null) {
                            insertedBadgeView.setVisibility(View.GONE);
                            wechatFunsCountView.setVisibility(View.VISIBLE);
                        }
                    }


                }

            }
        });

    }


}
