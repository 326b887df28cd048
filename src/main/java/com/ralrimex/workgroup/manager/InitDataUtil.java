/*
 * Process-wide singleton that holds the current company and the user's member, store and payment
 * state, and drives start-up loading. initdata copies the current company's cid and hosts into
 * InitMessageDatas and PersonInfoManager, logging in again when the cid has changed, then starts
 * async server queries whose callbacks fill DAOs or fields of this instance. initPersonInfo loads
 * member, authority and store data into PersonInfoManager and MemberCache. isCheckStore and
 * isCheckMember read that state back as 0/1/2 codes, which drive the banner, the expiry dialog,
 * the pay menu and isCheckPay. setCurrentCompanyBean has to run before initdata, initWeChatPubNo
 * and refreshStoreInfo for those methods to act on a company, and the constructor registers the
 * instance with EventBus so event id 105 repeats person-info loading.
 */
package com.ralrimex.workgroup.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.voip.VoipConfig;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.EmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.DialogPropDao;
import com.ralrimex.workgroup.baselibrary.message.dao.ExtendMessageTypeBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageService;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AppImKeyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.InfoBean;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.utils.XmppConnectionManager;
import com.ralrimex.workgroup.shoutu.beans.MemberPrentice;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.tuoke.dao.ProvinceDao;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NotifacationUtils;
import com.ralrimex.workgroup.views.SingleCheckView;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class InitDataUtil {
    /**
     * These constants hold the same values that isCheckStore and isCheckMember return as literals:
     * 1 when ispayed is "1" and allowusedays is positive, 2 when ispayed is "1" but allowusedays
     * is empty or not positive, and 0 otherwise.
     */
    public static final int CHECK_MEMBER = 1;
    public static final int CHECK_PROFILE = 0;
    public static final int CHECK_PROFILENOTPAY = 2;
    /**
     * Static emotion tables shared across the process; this class only declares them, so the code
     * that fills them decides their contents and ordering.
     */
    public static List<String> mEmotions_Zme = new ArrayList();
    public static List<String> mEmotions = new ArrayList();
    public static List<EmotionBean> mGifemotions = new ArrayList();
    public static List<String> mTypeGif = new ArrayList();
    public static List<String> mTypeGifZh = new ArrayList();
    public static Map<String, Integer> mEmotions_Id = new HashMap();
    public static Map<String, String> mEmotions_chinese = new HashMap();
    /**
     * Created lazily by either getInstance overload and then reused for the life of the process.
     */
    private static InitDataUtil sInstance;
    private CompanyBean companyBean;
    private int companySize;
    /**
     * Non-null while the expiry dialog is on screen; showGuoqiDialog treats non-null as already
     * showing, and the dialog's cancel and dismiss listeners set it back to null.
     */
    private Dialog mGuoqiDialog = null;
    /**
     * Soft references let the bitmaps be reclaimed under memory pressure, so a reader must allow
     * for get() returning null even when the key is present.
     */
    public Map<String, SoftReference<Bitmap>> mSendbarCache = new HashMap();
    private int initContactCacheDoneCount = 0;
    private MemberPrentice memberPrentice;
    private MemberWallet memberWallet;
    private StoreBean mSelectContactCurrentStoreBean;
    private StoreBean mYunContactCurrentStorBean;
    public Pattern mPattern;
    public Pattern mTextPattern;
    /**
     * These three counters are written only by the prentice callback in refreshMemberWallet and
     * stay 0 until that request first returns a non-empty list.
     */
    private int totalPre;
    private int fufeiPre;
    private int weifufeiPre;

    /**
     * Filled asynchronously by initWeChatPubNo or directly through setWeChatPubNos; null until one
     * of them runs.
     */
    private List<WeChatPubNo> weChatPubNos;


    /**
     * Reads the wallet cached by the last refreshMemberWallet answer; before any answer, or after
     * a callback that delivered null, the method returns "0".
     */
    public String getWalletMoney() {
        if (memberWallet != null)
            return memberWallet.getMoney();
        return "0";
    }

    /**
     * Ints are turned into decimal strings by concatenation, e.g. a totalPre of 5 becomes "5".
     */
    public String getTotalPre() {
        return totalPre + "";
    }

    public String getActiviPre() {
        return fufeiPre + "";
    }

    public String getNoActiviPre() {
        return weifufeiPre + "";
    }

    /**
     * Shows a two-option dialog whose check views act as a radio pair; confirm writes the chosen
     * stype onto PersonInfoManager's company, sends it with updateCompany, then re-reads the
     * company through updateCurrentCompany, and only when both steps report success dismisses the
     * dialog and posts "refresh_banben" on EventBus.
     */
    public void showChoiceBanbenDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.set_banben_dialog_layout);

        final SingleCheckView meiyeChecke = (SingleCheckView) dialog.findViewById(R.id.meiye_check);
        final SingleCheckView tongyongCheck = (SingleCheckView) dialog.findViewById(R.id.tongyong_check);
        // The close view's id comes from a different R class than the other views of this layout,
        // so both resource sets must define ids in it.
        ImageView close = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);

        meiyeChecke.getTitleTextView().setText("美容保健门店版");
        tongyongCheck.getTitleTextView().setText("通用版");
        // Both views are cleared first and then exactly one is checked, chosen from
        // PersonInfoManager.isCommon().
        meiyeChecke.setCheck(false);
        tongyongCheck.setCheck(false);
        if (PersonInfoManager.getInstance().isCommon()) {
            meiyeChecke.setCheck(false);
            tongyongCheck.setCheck(true);
        } else {
            meiyeChecke.setCheck(true);
            tongyongCheck.setCheck(false);
        }
        meiyeChecke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an option that is already checked returns early, so user clicks can
                // never leave both options unchecked.
                if (meiyeChecke.getCheckBoxEx().isChecked()) {
                    return;
                }
                meiyeChecke.setCheck(true);
                tongyongCheck.setCheck(false);
            }
        });
        tongyongCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tongyongCheck.getCheckBoxEx().isChecked()) {
                    return;
                }
                tongyongCheck.setCheck(true);
                meiyeChecke.setCheck(false);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, whether of updateCompany or of the re-query, only shows a toast and
                // keeps the dialog open for another try.
                if (meiyeChecke.getCheckBoxEx().isChecked()) {
                    // The stype is written into the shared CompanyBean in place before the request
                    // is sent, so the local bean holds the new value while the server call is
                    // still running.
                    CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                    companyBean.setStype("beauty_parlor");
                    LogicHttpImpl.create(activity).updateCompany(companyBean, true, new IInterFace.IExcuteResultLisenter() {
                        @Override
                        public void getResult(boolean onOrOff) {
                            if (onOrOff) {
                                InitDataUtil.getInstance().updateCurrentCompany(activity, new InitDataUtil.IUpdateLisenter() {
                                    @Override
                                    public void ondone(boolean ondone) {
                                        if (ondone) {
                                            dialog.dismiss();
                                            EventBus.getDefault().post("refresh_banben");
                                        } else
                                            Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (tongyongCheck.getCheckBoxEx().isChecked()) {
                    CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                    companyBean.setStype("currencyset");
                    LogicHttpImpl.create(activity).updateCompany(companyBean, true, new IInterFace.IExcuteResultLisenter() {
                        @Override
                        public void getResult(boolean onOrOff) {
                            if (onOrOff) {
                                InitDataUtil.getInstance().updateCurrentCompany(activity, new InitDataUtil.IUpdateLisenter() {
                                    @Override
                                    public void ondone(boolean ondone) {
                                        if (ondone) {
                                            dialog.dismiss();
                                            EventBus.getDefault().post("refresh_banben");
                                        } else
                                            Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Reached only when neither view is checked.
                    Toast.makeText(activity, "请先选择一个版本", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Back and outside taps are ignored, so the dialog ends only through the close view or a
        // fully successful confirm.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends two independent requests; their callbacks write different fields, so the order in
     * which answers arrive does not matter.
     */
    public void refreshMemberWallet() {
        ShoutuLogicHttp.getInstance(MainApplication.getContext()).getMemberWallet(PersonInfoManager.getInstance().getUserBean().getUsername(), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
            @Override
            public void getResult(MemberWallet memberWallet) {
                InitDataUtil.this.memberWallet = memberWallet;
            }
        });
        ShoutuLogicHttp.getInstance(MainApplication.getContext()).getMemberPrentices(PersonInfoManager.getInstance().getUserBean().getUsername(), null, false, new ShoutuLogicHttp.IGetMemberPrenticeLisenter() {
            @Override
            public void getResult(List<MemberPrentice> memberPrentices, String mPagerType) {
                if (memberPrentices != null && memberPrentices.size() > 0) {
                    // With an empty mPagerType the answer's first element carries the prentices in
                    // a nested list; otherwise the returned list itself holds them.
                    List<MemberPrentice> list = TextUtils.isEmpty(mPagerType) ? memberPrentices.get(0).getPrentices() : memberPrentices;
                    if (list == null)
                        list = new ArrayList<>();
                    int twice = 0;
                    int notValid = 0;
                    // The list is split by fee only when mPagerType is empty; for example fees
                    // "12.5", "0" and "" give twice 1, notValid 2 and totalPre 3. In the other
                    // case twice and notValid stay 0 while totalPre still takes the list size.
                    if (TextUtils.isEmpty(mPagerType)) {
                        for (final MemberPrentice prentice : list) {
                            // Float.valueOf throws NumberFormatException for a non-empty fee that
                            // is not numeric, and nothing here catches it.
                            if (!TextUtils.isEmpty(prentice.getTotalfee()) && Float.valueOf(prentice.getTotalfee()) > 0)
                                twice++;
                            else
                                notValid++;
                        }
                    }

                    // Written only when the server returned a non-empty list; a null or empty
                    // answer keeps the previous counts.
                    totalPre = list.size();
                    fufeiPre = twice;
                    weifufeiPre = notValid;
                }
            }
        });
    }

    /**
     * Both overloads lock the class monitor, so only one instance is ever built; the first call
     * fixes the context, and later calls ignore the Context argument.
     */
    public static synchronized InitDataUtil getInstance() {
        if (sInstance == null) {
            sInstance = new InitDataUtil(MainApplication.getContext());
        }
        return sInstance;
    }

    public static synchronized InitDataUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InitDataUtil(context);
        }
        return sInstance;
    }

    public InitDataUtil(Context context) {
        // Registration lets onEventMainThread receive EventBusBean posts on the main thread
        // through greenrobot's method-name convention; this class contains no unregister call.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        // Id 105 repeats person-info loading for the current company with isFristInit true, so
        // existing store flags are kept, and with no refresh and no listener.
        if (eventBusBean.getId() == 105) {
            initPersonInfo(getCurrentCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, null);
        }
    }

    public int getCompanySize() {
        return companySize;
    }

    public void setCompanySize(int companySize) {
        this.companySize = companySize;
    }

    public CompanyBean getCurrentCompanyBean() {
        return companyBean;
    }

    /**
     * A non-null bean saves its cid under "cid" in SystemPreferences and copies it into the XMPP
     * config's username field; a null bean clears the field but leaves the saved preference and
     * the XMPP username unchanged.
     */
    public void setCurrentCompanyBean(CompanyBean cBean) {
        if (cBean != null) {
            if (cBean.getCid().startsWith("CD")) {
            }
            SystemPreferences.save("cid", cBean.getCid());
        }
        companyBean = cBean;
        if (companyBean != null) {
            ImSession.getXmppConfig().username = companyBean.getCid();
        }
    }

    /**
     * The check uses String.contains, so any username that appears inside the responsible or
     * manager string matches, e.g. "123" matches "91234". A responsible user counts as a manager
     * too, and false is returned when no company is set or no user is logged in.
     */
    public boolean isManager() {
        if (companyBean == null) {
            return false;
        }
        UserBean user = MainApplication.getInstance().getCurrentUser();
        if (user != null
                && !TextUtils.isEmpty(companyBean.getResponsible())
                && companyBean.getResponsible().contains(user.getUsername())) {
            return true;
        }
        if (user != null
                && !TextUtils.isEmpty(companyBean.getManager())
                && companyBean.getManager().contains(user.getUsername())) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same contains rule as isManager, but only to the responsible field.
     */
    public boolean isResponsible() {
        if (companyBean == null) {
            return false;
        }
        UserBean user = MainApplication.getInstance().getCurrentUser();
        if (user != null
                && !TextUtils.isEmpty(companyBean.getResponsible())
                && companyBean.getResponsible().contains(user.getUsername())) {
            return true;
        }
        return false;
    }

    public StoreBean getmYunContactCurrentStorBean() {
        return mYunContactCurrentStorBean;
    }

    public void setmYunContactCurrentStorBean(StoreBean mYunContactCurrentStorBean) {
        this.mYunContactCurrentStorBean = mYunContactCurrentStorBean;
    }

    public StoreBean getmSelectContactCurrentStoreBean() {
        return mSelectContactCurrentStoreBean;
    }

    public void setmSelectContactCurrentStoreBean(StoreBean mSelectContactCurrentStoreBean) {
        this.mSelectContactCurrentStoreBean = mSelectContactCurrentStoreBean;
    }

    /**
     * 判断是否是超级管理员
     */
    public boolean isResponsible(String userName) {
        // Checks the name it is given, not the logged-in user; an empty or null name, or no
        // current company, gives false, and matching uses the same contains rule as the
        // no-argument overload.
        if (companyBean != null && !TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(companyBean.getResponsible())
                    && companyBean.getResponsible().contains(userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是管理员
     */
    public boolean isManager(String userName) {
        // Matches only the manager field, so unlike the no-argument isManager a responsible user
        // is not counted here unless the name also appears in the manager string.
        if (companyBean != null && !TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(companyBean.getManager())
                    && companyBean.getManager().contains(userName)) {
                return true;
            }
        }
        return false;
    }


    public void init() {
        Log.d("InitDataUtil", "workgroup init");
        // Company and message setup runs before the audio helper is initialised.
        initdata();
        AudioUtil.getInstance(BaseApplication.getContext()).init();
    }

    public void initdata() {
        Log.d("company", "cid" + InitMessageDatas.getInstance().getCid());
        // Runs only when companyBean is set and either no cid is stored yet or the stored cid
        // differs from the company's. For example, stored "A" with company "B" takes the re-login
        // branch, while stored null takes the first-time branch without logging in again.
        if ((InitMessageDatas.getInstance().getCid() == null ||
                (InitMessageDatas.getInstance().getCid() != null
                        && (companyBean != null && !InitMessageDatas.getInstance().getCid().equals(companyBean.getCid()))))
                && companyBean != null) {
            Log.d("company", "wchost=" + companyBean.getWchost());
            // A stored cid that differs from the current one means a company switch, so the XMPP
            // server is repointed and reLogin runs; on first set-up only the stored values are
            // written.
            if (InitMessageDatas.getInstance().getCid() != null) {
                InitMessageDatas.getInstance().setCid(companyBean.getCid());
                PersonInfoManager.getInstance().setCid(companyBean.getCid());
                InitMessageDatas.getInstance().setXmppHost(companyBean.getXmpphost(), companyBean.getXmppport());
                XmppConnectionManager.getInstance().setServer(companyBean.getXmpphost(), companyBean.getXmppport());
                LoginManager.getInstance(MainApplication.getContext()).reLogin(false);
            } else {
                InitMessageDatas.getInstance().setCid(companyBean.getCid());
                PersonInfoManager.getInstance().setCid(companyBean.getCid());
                InitMessageDatas.getInstance().setXmppHost(companyBean.getXmpphost(), companyBean.getXmppport());
            }
            // When wcsport is present it is used with needWss true; otherwise wcport is used with
            // needWss false.
            boolean needWss = true;
            String wcsport = companyBean.getWcsport();
            if (TextUtils.isEmpty(wcsport)) {
                needWss = false;
                wcsport = companyBean.getWcport();
            }
            InitMessageDatas.getInstance().setWorkCircleHost(companyBean.getWchost(), wcsport, needWss);
        }
        // These steps run on every call, whether or not the company branch above ran, and each
        // async loader reads companyBean when it starts.
        InitMessageDatas.getInstance().setPacketName(MainApplication.getContext().getPackageName());
        InitMessageDatas.getInstance().initMsgCache();
        initExtendMessageType();
        updateServerDialogPropData();
        initWeChatPubNo();

        // The company list is requested only while InitMessageDatas holds null; a callback that
        // delivers null leaves it null, so the next initdata call asks again.
        if (InitMessageDatas.getInstance().getAllCompanys() == null)
            LogicHttpImpl.create(MainApplication.getContext()).QueryUserWorkGroups(MainApplication.getInstance().getUsername(), false, new IInterFace.IQueryUserWorkGroupsLisenter() {
                @Override
                public void getResult(List<CompanyBean> company) {
                    InitMessageDatas.getInstance().setAllCompanys(company);
                }
            });
    }

    private void initExtendMessageType() {
        // Logs every type the server returns and then hands the whole list to the DAO's
        // SaveOrUpdateAll.
        LogicHttpImpl.create(MainApplication.getContext()).getAllExtendMessagtType(false, new IInterFace.IGetAllExtendMessageTypeResultLisenter() {
            @Override
            public void getResult(List<ExtendMessageType> messageTypeList) {
                Log.d("library", "服务器消息扩展类型个数=" + messageTypeList.size());
                for (ExtendMessageType type : messageTypeList) {
                    Log.d("library", "type=" + type.getType());
                    Log.d("library", "typeName=" + type.getTypeName());
                    Log.d("library", "activityName=" + type.getHandleActivityName());
                }
                ExtendMessageTypeBeanDao.getInstance().SaveOrUpdateAll(messageTypeList);
            }
        });
    }

    /**
     * 获取当前公司的微信公众号
     */
    public void initWeChatPubNo() {
        // With no current company nothing is requested and the cached list keeps its old value.
        if (companyBean == null)
            return;
        LogicHttpImpl.create(MainApplication.getContext()).selectWechatPubNo(companyBean.getCid(), null, null, false, new IInterFace.IGetWechatPubNoLisenter() {
            @Override
            public void getResult(List<WeChatPubNo> weChatPubNos) {
                InitDataUtil.this.weChatPubNos = weChatPubNos;
            }
        });
    }

    private String TotalUnread;

    /**
     * Only stores and returns the value; it is set and read by callers.
     */
    public void setTotalUnread(String totalUnread) {
        TotalUnread = totalUnread;
    }

    public String getTotalUnread() {
        return TotalUnread;
    }

    public List<WeChatPubNo> getAllWeChatPubNo() {
        return weChatPubNos;
    }

    public void setWeChatPubNos(List<WeChatPubNo> weChatPubNos) {
        this.weChatPubNos = weChatPubNos;
    }

    public void sendSenddingMessage() {
        // Re-sends every message the DAO returns for state 3, one by one through
        // SendMessageService.
        List<MessageBean> beans = MessageDao.getInstance().getAllMessageByState(3);
        if (beans != null && beans.size() > 0) {
            for (MessageBean b : beans) {
                Log.d("xxxx", b.getContent() + "SendAgain");
                // content type 4 is only resent once its upload has finished
                if (b.getContentType() == 4 && b.isUpload()) {
                    SendMessageService.getInstance().sendAgainMessage(b);
                } else if (b.getContentType() != 4) {
                    SendMessageService.getInstance().sendAgainMessage(b);
                }
            }
        }
    }

    /**
     * 更新服务端的弹框数据
     */
    private void updateServerDialogPropData() {
        // A non-null server list goes through saveAll when the local table is empty (findAllPliug
        // returns null) and through saveOrUpdateAll otherwise; a null answer leaves local data
        // unchanged.
        LogicHttpImpl.create(MainApplication.getContext()).qureyAllDialogPropInfo(false, new IInterFace.IQureyDialogPropsLisenter() {
            @Override
            public void getResult(List<DialogPropBean> dialogPropBeans) {
                if (dialogPropBeans != null) {
                    if (DialogPropDao.getInstance().findAllPliug() == null)
                        DialogPropDao.getInstance().saveAll(dialogPropBeans);
                    else
                        DialogPropDao.getInstance().saveOrUpdateAll(dialogPropBeans);
                }
            }
        });
    }

    /**
     * 更新本地的弹框数据
     */
    public void initLocalDialogPropData() {
        // Seeds the DAO from the bundled raw resource with saveAll, without checking what the
        // table already holds; an empty parse writes nothing.
        List<DialogPropBean> beans = getDialogPropFromText();
        if (beans != null && beans.size() > 0) {
            DialogPropDao.getInstance().saveAll(beans);
        }
    }

    /**
     * The patterns are public fields set from outside; mTextPattern has no setter here, so it
     * stays null unless something assigns the field directly.
     */
    public Pattern getTextPattern() {
        return mTextPattern;
    }

    public Pattern getPattern() {
        return mPattern;
    }

    public void setPattern(Pattern pattern) {
        this.mPattern = pattern;
    }

    /**
     * Both holder classes are inner (non-static), so every instance keeps a reference to its
     * enclosing InitDataUtil.
     */
    class LoaderParam {
        List<EmotionBean> List;

    }

    class LoaderResult {
        List<String> Listzh = new ArrayList<>();
        List<String> Listen = new ArrayList<>();
    }

    /**
     * Parses the raw resource line by line into records whose lines start with "id:", "name:",
     * "content:" and "buttonjsons:". The buttonjsons line closes a record, so a record without it
     * is dropped, and fields read before it carry into the next bean; lines with any other prefix
     * are skipped.
     */
    private List<DialogPropBean> getDialogPropFromText() {
        List<DialogPropBean> list = new ArrayList<>();
        InputStream inputStream = MainApplication.getContext().getResources().openRawResource(R.raw.dialogprop);

        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            reader = new BufferedReader(inputStreamReader);
            String line;
            DialogPropBean bean = new DialogPropBean();
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("id:")) {
                    // Integer.parseInt throws NumberFormatException on a malformed id; only
                    // IOException types are caught below, so that exception leaves the method.
                    bean.setId(Integer.parseInt(line.substring("id:".length())));
                } else if (line.startsWith("name:")) {
                    bean.setName(line.substring("name:".length()));
                } else if (line.startsWith("content:")) {
                    bean.setValue(line.substring("content:".length()));
                } else if (line.startsWith("buttonjsons:")) {
                    String buttons = line.substring("buttonjsons:".length());
                    // Each double quote is escaped with a backslash, e.g. {"a":1} is stored as
                    // {\"a\":1}; the bean is added to the list only at this point.
                    bean.setExtend(buttons.replaceAll("\"", "\\\\\""));
                    list.add(bean);
                    bean = new DialogPropBean();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close is attempted on its own, so an IOException from one does not skip the
            // others.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns whatever was parsed before any IO error, and an empty list when the resource has
        // no complete record.
        return list;
    }

    /**
     * Static, so the fragment is shared by every instance and kept until initPhraseFragment
     * replaces it.
     */
    private static Fragment mFragment;

    public void initPhraseFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getPhraseFragment() {
        return mFragment;
    }


    /**
     * Chains three requests, each started inside the previous callback: member info, then stores
     * by cid, then stores by username. Nothing happens when either bean is null, and a null or
     * empty member answer stops the chain.
     */
    public void initPersonInfo(final CompanyBean companyBean, final UserBean userBean) {
        if (companyBean == null || userBean == null) {
            return;
        }
        final PersonInfoManager infoManager = PersonInfoManager.getInstance();

        infoManager.setCompanyBean(companyBean);
        infoManager.setUserBean(userBean);
        // The responsible flag is only ever switched on here; a true value left from earlier is
        // never cleared by this overload.
        if (userBean.getUsername()
                .equals(companyBean.getResponsible())) {
            infoManager.setResponsible(true);
        }
        LogicHttpImpl.create(MainApplication.getContext()).QueryWorkGroupUserInfo(userBean.getUsername(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {

            @Override
            public void getResult(List<MemberBean> memberBean) {

                if (memberBean == null || memberBean.size() <= 0) {
                    return;
                }

                // 保存用户信息

                final MemberBean temp = memberBean.get(0);
                infoManager.setMemberBean(temp);


                List<AuthorityBean> authorityBeans = temp
                        .getAuthorityBeans();
                AuthorityManager.getInstance().setMyAuthorityListBeans(authorityBeans);

                // A member with rid "1" passes a null rid filter to QueryStoresByCid; any other
                // member passes its own username.
                String rid = null;
                if (!"1".equals(temp.getRid())) {
                    rid = temp.getUsername();
                }
                LogicHttpImpl.create(MainApplication.getContext())
                        .QueryStoresByCid(
                                companyBean.getCid(), null, null,
                                null, rid, "1", false,
                                new IInterFace.QueryStoresListener() {

                                    @Override
                                    public void getResult(
                                            List<StoreBean> mStoreBeans) {
                                        // The store list and the store-manager flag are set only
                                        // for a non-empty answer, but the username query below
                                        // runs either way.
                                        if (mStoreBeans != null
                                                && !mStoreBeans
                                                .isEmpty()) {
                                            infoManager
                                                    .setStoreBeans(mStoreBeans);
                                            infoManager.setStoreManager(true);
                                            MemberCache.getInstance().putStoreBeans(mStoreBeans);
                                        }
                                        // 店员先查询
                                        LogicHttpImpl.create(MainApplication.getContext())
                                                .QueryStoresByUsername(
                                                        companyBean.getCid(), userBean.getUsername(), false,
                                                        new IInterFace.QueryStoresListener() {

                                                            @Override
                                                            public void getResult(
                                                                    List<StoreBean> mStoreBeans) {
                                                                // Only the first store of the username answer
                                                                // becomes the current store.
                                                                if (mStoreBeans != null
                                                                        && !mStoreBeans
                                                                        .isEmpty()) {
                                                                    StoreBean sBean = mStoreBeans
                                                                            .get(0);
                                                                    infoManager
                                                                            .setStoreBean(sBean);
                                                                    MemberCache.getInstance().putStoreBean(sBean);
                                                                }
                                                            }

                                                        });
                                    }

                                });

            }

        });
    }

    public void refreshStoreInfo() {
        // Needs a current company and a logged-in user, since both are dereferenced before the
        // request is sent; an empty or failed answer leaves the stored member and stores
        // unchanged.
        final PersonInfoManager infoManager = PersonInfoManager.getInstance();
        LogicHttpImpl.create(MainApplication.getContext()).selectEMemberUser(MainApplication.getInstance().getCurrentUser().getUsername(), companyBean.getCid(), false, new IInterFace.IQueryMemberInfoLisenter() {
            @Override
            public void getResult(List<InfoBean> infoBeanList, boolean onOrOff) {
                if (onOrOff && infoBeanList != null && infoBeanList.size() > 0) {
                    InfoBean bean_big = infoBeanList.get(0);
                    // 保存用户信息
                    MemberBean temp_ = bean_big.getMember();
                    if (temp_ != null) {
                        infoManager.setMemberBean(temp_);
                        List<AuthorityBean> authorityBeans = temp_
                                .getAuthorityBeans();
                        AuthorityManager.getInstance().setMyAuthorityListBeans(authorityBeans);
                    }
                    List<StoreBean> mStoreBeans = bean_big.getStores();
                    if (mStoreBeans != null && !mStoreBeans.isEmpty()) {
                        infoManager.setStoreBeans(mStoreBeans);
                        infoManager.setStoreManager(true);
                        MemberCache.getInstance().putStoreBeans(mStoreBeans);
                    }
                    StoreBean sBean = bean_big.getStore();
                    if (sBean != null) {
                        infoManager.setStoreBean(sBean);
                        MemberCache.getInstance().putStoreBean(sBean);
                    }
                }
            }
        });
    }

    /**
     * Main person-info loader. isFristInit false clears the responsible and store state and sets
     * the company first, while true keeps them and does not set the company on PersonInfoManager.
     * isRefresh is passed to the request, and the listener, if given, receives true on success and
     * false on every failure path.
     */
    public void initPersonInfo(final CompanyBean companyBean, final UserBean userBean, final boolean isFristInit, boolean isRefresh, final IInterFace.IOkOrFailureLisenter lisenter) {
        if (companyBean == null || userBean == null) {
            return;
        }

        final PersonInfoManager infoManager = PersonInfoManager.getInstance();
        if (!isFristInit) {
            infoManager.setResponsible(false);
            infoManager.setStoreManager(false);
            infoManager.setStoreBeans(null);
            infoManager.setStoreBean(null);
            infoManager.setCompanyBean(companyBean);
        }
        if (userBean.getUsername().equals(companyBean.getResponsible())) {
            infoManager.setResponsible(true);
        }
        infoManager.setUserBean(userBean);
        //初始化城市
        ProvinceDao.getInstance().syncProvincesFromServer();
        // b reports whether the request succeeded; on failure only the listener is told.
        LogicHttpImpl.create(MainApplication.getContext()).selectEMemberUser(userBean.getUsername(), companyBean.getCid(), isRefresh, (memberBean, b) -> {
            if (b) {
                // The wallet refresh starts on every successful answer, even one that then turns
                // out to hold no member data.
                refreshMemberWallet();
                // An empty answer removes this company from CompanyBeanDao, shows the init-failure
                // toast and reports false.
                if (memberBean == null || memberBean.size() <= 0) {
                    CompanyBeanDao.getInstance().deleteCompanyByCid(companyBean.getCid());
                    ToastUtils.showLengthShort(MainApplication.getContext(), ResourceUtil.getStringById(R.string.init_failure));
                    if (lisenter != null)
                        lisenter.getResult(false);
                    return;
                }

                InfoBean bean_big = memberBean.get(0);
                // 保存用户信息
                final MemberBean temp = bean_big.getMember();
                if (temp != null) {
                    infoManager.setMemberBean(temp);
                    List<AuthorityBean> authorityBeans = temp
                            .getAuthorityBeans();
                    AuthorityManager.getInstance().setMyAuthorityListBeans(authorityBeans);
                    // only rid "1" gets the privileged flag
                    BaseApplication.privilegedUser = true;
                    if ("1".equals(temp.getRid())) {
                        BaseApplication.privilegedUser = true;
                    } else if (Arrays.asList("13800000001,13800000002,13800000003,13800000004,13800000005".split(",")).contains(temp.getUsername())) {
                        BaseApplication.privilegedUser = false;
                    } else {
                        BaseApplication.privilegedUser = false;
                    }
                } else {
                    CompanyBeanDao.getInstance().deleteCompanyByCid(companyBean.getCid());
                    ToastUtils.showLengthShort(MainApplication.getContext(), ResourceUtil.getStringById(R.string.init_failure));
                    if (lisenter != null)
                        lisenter.getResult(false);
                    return;
                }
                List<StoreBean> mStoreBeans = bean_big.getStores();
                // A null store list becomes an empty list so the member's single store can be
                // appended below.
                if (mStoreBeans == null)
                    mStoreBeans = new ArrayList<>();
                if (mStoreBeans.size() > 0) {
                    infoManager.setStoreBeans(mStoreBeans);
                    infoManager.setStoreManager(true);
                    // With one store that store is passed to initSaveUserData as the default; with
                    // several, the branch is picked by ActivityLauncher.getSelectBranchSid,
                    // falling back to the first store, and only its sid and name are saved, not
                    // set as the current store bean.
                    if (mStoreBeans.size() == 1) {
                        initSaveUserData(mStoreBeans, mStoreBeans.get(0), infoManager);
                    } else {
                        SystemPreferences.save("isBranchSid", true);
                        StoreBean currentStore = ActivityLauncher.getSelectBranchSid(mStoreBeans);
                        if (currentStore == null) {
                            SystemPreferences.save("selectBranchSid", mStoreBeans.get(0).getSid());
                            SystemPreferences.save("selectBranchName", mStoreBeans.get(0).getName());
                        } else {
                            SystemPreferences.save("selectBranchSid", currentStore.getSid());
                            SystemPreferences.save("selectBranchName", currentStore.getName());
                        }
                    }
                    MemberCache.getInstance().putStoreBeans(mStoreBeans);
                }
                StoreBean sBean = bean_big.getStore();
                // The member's own store is appended to the same list, which may already hold
                // stores from getStores, and initSaveUserData then keeps a previously saved branch
                // when it is in the list, or else makes this store current.
                if (sBean != null && !TextUtils.isEmpty(sBean.getSid())) {
                    mStoreBeans.add(sBean);
                    infoManager.setStoreBeans(mStoreBeans);
                    infoManager.setStoreManager(true);
                    MemberCache.getInstance().putStoreBeans(mStoreBeans);
                    initSaveUserData(mStoreBeans, sBean, infoManager);
                }
                if (lisenter != null)
                    lisenter.getResult(true);
            } else {
                if (lisenter != null)
                    lisenter.getResult(false);
            }

        });
    }

    /**
     * Saves isBranchSid as true on every path. With more than one store it looks for the saved
     * selectBranchSid in the list: stores [S1,S2] with saved "S2" make S2 current, while saved "X"
     * falls through so sBean becomes current and its sid and name are saved. With one store the
     * search is skipped and sBean is used.
     */
    private void initSaveUserData(List<StoreBean> stores, StoreBean sBean, PersonInfoManager mManager) {
        boolean flag = false;
        if (stores != null) {
            if (stores.size() > 1) {
                SystemPreferences.save("isBranchSid", true);
                for (int i = 0; i < stores.size(); i++) {
                    StoreBean bmpStoreBean = stores.get(i);
                    if (bmpStoreBean.getSid().equals(SystemPreferences.getString("selectBranchSid", ""))) {
                        mManager.setStoreBean(bmpStoreBean);
                        MemberCache.getInstance().putStoreBean(bmpStoreBean);
                        SystemPreferences.save("selectBranchSid", bmpStoreBean.getSid());
                        SystemPreferences.save("selectBranchName", bmpStoreBean.getName());
                        flag = true;
                        break;
                    }
                }
            } else {
                SystemPreferences.save("isBranchSid", true);
            }
        } else {
            SystemPreferences.save("isBranchSid", true);
        }
        if (!flag) {
            if (sBean != null) {
                SystemPreferences.save("selectBranchSid", sBean.getSid());
                SystemPreferences.save("selectBranchName", sBean.getName());
                mManager.setStoreBean(sBean);
                MemberCache.getInstance().putStoreBean(sBean);
            }

        }
    }

    public void initRongLianYun(CompanyBean companyBeaan) {
        // The key and token are written to VoipConfig, and VoipConfig.init runs, only when a key
        // bean comes back; otherwise the previous configuration stays.
        LogicHttpImpl.create(MainApplication.getContext()).selectAppImKey(companyBeaan.getCid(), false, new IInterFace.IAppImListener() {
            @Override
            public void getResult(AppImKeyBean appImKeyBean) {
                if (appImKeyBean != null) {
                    VoipConfig.appKey = appImKeyBean.getAppkey();
                    VoipConfig.token = appImKeyBean.getToken();
                    VoipConfig.init(MainApplication.getContext());
                }
            }
        });
    }

    public void updateCompany(CompanyBean companyBean) {
        // Re-reads the company by cid and, on a non-empty answer, updates this singleton,
        // PersonInfoManager and the DAO row keyed by the company's usname; an empty answer changes
        // nothing.
        LogicHttpImpl.create(MainApplication.getContext()).QueryWorkGroupByCid(companyBean.getCid(), false, new IInterFace.IQueryUserWorkGroupsLisenter() {
            @Override
            public void getResult(List<CompanyBean> company) {
                if (company != null && company.size() > 0) {

                    setCurrentCompanyBean(company.get(0));
                    PersonInfoManager.getInstance().setCompanyBean(company.get(0));

                    CompanyBeanDao.getInstance().updataCurrentCompany(company.get(0).getUsname(), company.get(0));

                }
            }
        }, true);
    }

    public void updateCurrentCompany(final Activity activity, final InitDataUtil.IUpdateLisenter mLisenter) {
        // Same refresh as updateCompany, but it takes the cid from PersonInfoManager's company,
        // which must be non-null, uses the activity as context, and reports the outcome through
        // mLisenter.
        CompanyBean currentCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl.create(activity).QueryWorkGroupByCid(currentCompanyBean.getCid(), true, new IInterFace.IQueryUserWorkGroupsLisenter() {
            @Override
            public void getResult(List<CompanyBean> company) {
                if (company != null && company.size() > 0) {

                    setCurrentCompanyBean(company.get(0));
                    PersonInfoManager.getInstance().setCompanyBean(company.get(0));

                    CompanyBeanDao.getInstance().updataCurrentCompany(company.get(0).getUsname(), company.get(0));

                    if (mLisenter != null)
                        mLisenter.ondone(true);
                } else {
                    if (mLisenter != null)
                        mLisenter.ondone(false);
                }
            }
        }, false);
    }

    /**
     * Receives true after a successful company refresh, and false when the server list is null or
     * empty.
     */
    public interface IUpdateLisenter {
        void ondone(boolean ondone);
    }

    public boolean isCheckBossPay() {
        // Returns true as soon as any store has ispayed "1" and positive allowusedays;
        // Integer.valueOf throws on non-numeric days, and a null list gives false.
        List<StoreBean> storeBeanlist = PersonInfoManager.getInstance().getStoreBeans();
        if (storeBeanlist != null) {
            for (StoreBean bean : storeBeanlist) {
                if (!TextUtils.isEmpty(bean.getIspayed()) && bean.getIspayed().equals("1") && !TextUtils.isEmpty(bean.getAllowusedays()) && Integer.valueOf(bean.getAllowusedays()) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //监测 全店老板
    public boolean isCheckBossPay1() {
        // Returns true only when every store qualifies, so a null or empty list gives true; for
        // example [paid 30 days, paid 30 days] gives true, and [paid 30 days, unpaid] gives false.
        List<StoreBean> storeBeanlist = PersonInfoManager.getInstance().getStoreBeans();
        if (storeBeanlist != null) {
            for (StoreBean bean : storeBeanlist) {
                if (!TextUtils.isEmpty(bean.getIspayed()) && bean.getIspayed().equals("1") && !TextUtils.isEmpty(bean.getAllowusedays()) && Integer.valueOf(bean.getAllowusedays()) > 0) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public int isCheckStore(String sid) {
        // A sid equal to the company's cid is answered with 0 and skips the store lookup; this
        // path needs PersonInfoManager's company and store list to be non-null.
        if (!TextUtils.isEmpty(sid) && sid.equals(PersonInfoManager.getInstance().getCompanyBean().getCid())) {
            List<StoreBean> storeBeanlist = PersonInfoManager.getInstance().getStoreBeans();
            for (StoreBean bean : storeBeanlist) {
                if (!TextUtils.isEmpty(bean.getIspayed()) && !bean.getIspayed().equals("1")) {
                    return 0;
                }
            }
            return 0;
        }
        StoreBean sBean = null;
        List<StoreBean> storeBeanlist = PersonInfoManager.getInstance().getStoreBeans();
        // With more than one store the sid is matched against the list, and an empty sid or no
        // match leaves sBean null, giving 0. With zero or one store, or a null list, the sid is
        // ignored and the current store is used. For example, a matched store with ispayed "1" and
        // days "30" gives 1, days "0" gives 2, and ispayed "0" gives 0.
        if (storeBeanlist != null && storeBeanlist.size() > 1) {
            if (!TextUtils.isEmpty(sid)) {
                for (StoreBean bean : storeBeanlist) {
                    if (bean.getSid().equals(sid)) {
                        sBean = bean;
                        break;
                    }
                }
            }
        } else
            sBean = PersonInfoManager.getInstance().getStoreBean();
        if (sBean != null && !TextUtils.isEmpty(sBean.getIspayed()) && sBean.getIspayed().equals("1")) {
            if (!TextUtils.isEmpty(sBean.getAllowusedays()) && Integer.valueOf(sBean.getAllowusedays()) > 0) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    public int isCheckMember(MemberBean memberBean) {
        // A null argument falls back to PersonInfoManager's member, whose rid must be non-null;
        // rid "1" returns 1 whatever the payment fields say.
        if (memberBean == null)
            memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean.getRid().equals("1"))
            return 1;
        if (!TextUtils.isEmpty(memberBean.getIspayed()) && memberBean.getIspayed().equals("1")) {
            if (!TextUtils.isEmpty(memberBean.getAllowusedays()) && Integer.valueOf(memberBean.getAllowusedays()) > 0)
                return 1;
            return 2;
        }
        return 0;
    }

    public boolean isShowBanner(Activity activity) {
        // Returns whether the banner should show and, as a side effect, may open the expiry
        // dialog. For rid "1", any store whose code is not 1 turns the banner on, and any code 2
        // also marks expiry.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean on = false;
        boolean isGuoqi = false;
        if (memberBean == null)
            on = false;
        else if (memberBean.getRid().equals("1")) {
            for (StoreBean bean : PersonInfoManager.getInstance().getStoreBeans()) {
                if (isCheckStore(bean.getSid()) == 1)
                    continue;
                else {
                    if (isCheckStore(bean.getSid()) == 2)
                        isGuoqi = true;
                    on = true;
                }
            }
        } else {
            // Needs a current store. The member code decides first: 1 uses the store result, so
            // member 1 with store 1 gives false and member 1 with store 0 gives true; 0 or 2 keeps
            // the banner on, and 2 also marks expiry.
            StoreBean sBean = PersonInfoManager.getInstance().getStoreBean();
            boolean storeOn;
            if (isCheckStore(sBean.getSid()) == 2) {
                storeOn = true;
                isGuoqi = true;
            } else if (isCheckStore(sBean.getSid()) == 1)
                storeOn = false;
            else
                storeOn = true;
            // the store state only decides when the member itself is valid
            on = true;
            if (isCheckMember(null) == 2) {
                isGuoqi = true;
            } else if (isCheckMember(null) == 1)
                on = storeOn;
        }
        // The dialog is opened before returning, so callers get both the result and the dialog.
        if (isGuoqi) {
            showGuoqiDialog(activity);
        }
        return on;
    }

    public void showGuoqiDialog(final Activity ac) {
        // At most one expiry dialog at a time; its button calls PayByBanner with isShowDialog
        // false.
        if (mGuoqiDialog != null) {
            return;
        }
        mGuoqiDialog = ViewUtil.showHintDialog(ac, "您的账号已到期，请及时续费喔~", "", "立即续费", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View view) {
                PayByBanner(ac, false);
            }
        }, null);
        mGuoqiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mGuoqiDialog = null;
            }
        });
        mGuoqiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGuoqiDialog = null;
            }
        });
    }

    public void PayByBanner(Activity ac, boolean isShowDialog) {
        // For rid "1" it counts stores whose code is not 1: one such store is paid directly,
        // several null out mPayStore so a store chooser opens, and none means no store payment and
        // no member payment. For other members the current store is payable unless its code is 1,
        // and the member is payable unless its code is 1.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        int storeSize = 0;
        boolean isPayMember = false;
        StoreBean mPayStore = null;
        if (memberBean.getRid().equals("1")) {
            for (StoreBean bean : PersonInfoManager.getInstance().getStoreBeans()) {
                if (isCheckStore(bean.getSid()) == 1)
                    continue;
                else {
                    mPayStore = bean;
                    ++storeSize;
                }
            }
            if (storeSize <= 1) {
                isPayMember = false;

            } else {
                mPayStore = null;

            }
        } else {
            mPayStore = PersonInfoManager.getInstance().getStoreBean();
            if (isCheckStore(mPayStore.getSid()) == 1) {
                storeSize = 0;
                mPayStore = null;
            } else
                storeSize = 1;
            if (isCheckMember(null) == 1)
                isPayMember = false;
            else
                isPayMember = true;
        }
        showChoiceMenu(ac, storeSize > 0 ? true : false, isPayMember, mPayStore, isShowDialog);
    }

    private void showChoiceMenu(Activity ac, final boolean isPayStore, final boolean isPayMe, final StoreBean mPayStore, final boolean isShowDialog) {
        // When both payments apply, a popup menu offers them, using the string resource ids as
        // item ids; when only one applies it navigates straight there, and when neither applies
        // nothing happens.
        if (isPayStore && isPayMe) {
            PopupMenu pzPopupMenu = new PopupMenu(ac);
            pzPopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                @Override
                public void registerMenu(Menu menu) {
                    super.registerMenu(menu);
                    if (isPayStore)
                        menu.add(0, R.string.pay_store, 0, R.string.pay_store);
                    if (isPayMe)
                        menu.add(0, R.string.pay_me, 0, R.string.pay_me);
                }

                @Override
                public boolean onMenuItemSelected(MenuItem item, MenuItem nonPersistentItem) {
                    switch (item.getItemId()) {
                        case R.string.pay_me:
                            NavigateUtil.startPayMember(ac, null);
                            break;
                        case R.string.pay_store:
                            // A null store means several stores need paying, so the multi-store
                            // chooser opens instead of a single-store payment.
                            if (mPayStore == null)
                                NavigateUtil.startChooseStoreListForMutilsActivity(ac, 46, isShowDialog);
                            else
                                NavigateUtil.startPayVip(ac, mPayStore.getSid(), isShowDialog);
                            break;
                    }
                    return true;
                }
            });
            pzPopupMenu.showAsDialogNoTitle();
        } else if (isPayStore) {
            if (mPayStore == null)
                NavigateUtil.startChooseStoreListForMutilsActivity(ac, 46, isShowDialog);
            else
                NavigateUtil.startPayVip(ac, mPayStore.getSid(), isShowDialog);
        } else if (isPayMe)
            NavigateUtil.startPayMember(ac, null);
    }

    /**
     * @param type 0表示门店续费  1表示会员续费  2表示过期 仅提示
     * @return 为true 表示没过期
     */
    public boolean isCheckPay(Activity ac, int type, String storeSid, MemberBean memberBean) {
        // Type 0 checks the store first and then the member, and type 1 checks the member first
        // (with the given bean, or the current one when null); each opens the matching pay screen
        // for the first code that is 0 or 2 and then returns false. Type 2 only answers, and true
        // always means both codes are 1.
        switch (type) {
            case 0:
                if (isCheckStore(storeSid) == 0) {
                    NavigateUtil.startPayVip(ac, storeSid, false);
                } else if (isCheckStore(storeSid) == 2) {
                    NavigateUtil.startPayVip(ac, storeSid, false);
                } else if (isCheckMember(null) == 0) {
                    NavigateUtil.startPayMember(ac, null);
                } else if (isCheckMember(null) == 2) {
                    NavigateUtil.startPayMember(ac, null);
                } else
                    return true;
                break;
            case 1:
                if (isCheckMember(memberBean) == 0) {
                    NavigateUtil.startPayMember(ac, memberBean);
                } else if (isCheckMember(memberBean) == 2) {
                    NavigateUtil.startPayMember(ac, memberBean);
                } else if (isCheckStore(storeSid) == 1) {
                    return true;
                } else {
                    NavigateUtil.startPayVip(ac, storeSid, true);
                }
                break;
            case 2:
                if (isCheckStore(storeSid) == 0) {
                    return false;
                } else if (isCheckStore(storeSid) == 2) {
                    return false;
                } else if (isCheckMember(null) == 0) {
                    return false;
                } else if (isCheckMember(null) == 2) {
                    return false;
                } else {
                    return true;
                }
            default:
                return false;
        }
        return false;
    }

    public void initHintDialog(final Activity ac) {
    }

    protected boolean checkSystemNotifacationPower() {
        // Delegates to NotifacationUtils with the application instance as context.
        return NotifacationUtils.isNotificationEnabled(MainApplication.getInstance());
    }


}
