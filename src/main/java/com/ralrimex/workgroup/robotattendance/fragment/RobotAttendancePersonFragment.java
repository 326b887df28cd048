/*
 * Shows one member's robot attendance records for a store over a period chosen elsewhere, and lets
 * users file, review and resolve appeals against penalty records. initDataWhenOnCreate reads the
 * store and username arguments and registers for EventBus events. onActivityCreated builds the
 * list and calls loadData, which fetches the records and the appeal options, totals the counts and
 * money, and hands them to RecordAdapter. The adapter puts a summary row and a column header ahead
 * of one row per record. Each penalty cell routes clicks to a filing, lookup or resolve dialog,
 * chosen by record status, by whether the viewer is the shown member, and by the viewer's
 * authority; resolving clears a preference-backed cache entry and posts event 241 so loaded
 * instances reload.
 */
package com.ralrimex.workgroup.robotattendance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:机器人考勤(个人)
 */
public class RobotAttendancePersonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener
{
    private View rootView;

    private RecordAdapter adapter;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout loadingLayout;

    /**
     * Set only after the views exist in onActivityCreated. selectTime checks it, so a time chosen
     * earlier is only stored for the first load instead of starting a load against views that are
     * not built yet.
     */
    private boolean isLoaded = false;

    /**
     * Last picker position copied in selectTime, passed back unchanged to the host activity when
     * the first summary line is tapped.
     */
    private int year, month, week, day, index;

    /**
     * startTime and endTime bound the attendance query; currentTime appears in the summary row;
     * selectedType is the active menu type, also changed by isSelectMenuItem.
     */
    private String startTime, endTime, currentTime, selectedType;

    private TimePickerBean timePicker = new TimePickerBean();

    private StoreBean store;

    /**
     * member is the person whose records are shown, looked up from the username argument;
     * currentMember is the signed-in user, whose username prefixes the appeal cache preference
     * key.
     */
    private MemberBean member, currentMember;

    /**
     * Looked up with code 1047. When non-null it widens the query and makes the member's own filed
     * appeals open the resolve dialog instead of the lookup.
     */
    private AuthorityBean authority;

    private String username;

    /**
     * True when the shown username equals the signed-in user's; it is fixed at creation, and only
     * then can a new appeal be filed from a row.
     */
    private boolean isSelf;

    /**
     * Set by the option click in the appeal dialog and read by its submit button, so it holds the
     * most recent pick.
     */
    private RobotAppealSetBean selectedAppealSet;

    /**
     * Appeal options from the last non-null selectRobotAppealSet response. It stays null until
     * that arrives, which keeps showAppealDialog from opening and leaves reasons blank in the
     * resolve dialog.
     */
    private List<RobotAppealSetBean> appealSets;

    /**
     * Maps record id to cached value and is rebuilt from preferences on every attendance response;
     * a non-empty value shows the badge "1" on that record's penalty cell.
     */
    private HashMap<String, String> appealCache = new HashMap<>();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState)
    {
        // Both the store_bean and username arguments must be present: username is dereferenced
        // when computing isSelf, and the store is used by every request without a null check
        // outside event 240.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        username = bundle.getString("username");
        member = MemberCache.getInstance().getMemberBean(username);
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        authority = AuthorityManager.getInstance().getMyAuthorityBean(1047);
        isSelf = username.equals(currentMember.getUsername());
        // Paired with unregistering in onDestroy, so events 240 and 241 reach this fragment for
        // its whole lifetime, including before its views exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each posted EventBusBean; ids other than 240 and 241 are
     * ignored.
     */
    public void onEventMainThread(EventBusBean eventBean)
    {
        if (eventBean.getId() == 240)
        {
            String json = (String) eventBean.getObject();
            // The payload's first two characters are dropped and the rest is sent as the target
            // user id. A payload shorter than two characters throws here, before the store check
            // below.
            String userId = json.substring(2);
            final MemberBean selfMember = PersonInfoManager.getInstance().getMemberBean();
            if (store == null)
            {
                return;
            }
            // Sent with the signed-in user's username rather than the shown member's, the constant
            // "0" and the parsed id; both outcomes show the server's message as a toast.
            LogicHttpImpl.create(getActivity()).insertRobotAttendance(store.getCid(), store.getSid(), selfMember.getUsername(), "0", userId, false, new IInterFace.IOkOrFailureMsgLisenter()
            {
                @Override
                public void getResult(boolean success, String message)
                {
                    if (success)
                    {
                        ToastUtils.showLengthShort(getActivity(), message);
                    }
                    else
                    {
                        ToastUtils.showLengthShort(getActivity(), message);
                    }
                }
            });
        }
        else if (eventBean.getId() == 241)
        {
            // Event 241 is posted after an appeal is accepted or refused. It refetches the rows,
            // which also reloads the appeal cache.
            if (adapter != null)
            {
                loadData(false);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initDataWhenOnCreate; without it EventBus would keep a
        // reference to the destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, then padded at the top by the bar height so the list starts
        // below the top bar.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On first launch this returns before initViews, so adapter, refreshLayout and
        // loadingLayout stay null, isLoaded stays false and nothing loads. selectTime and the
        // event 241 handler both check for this state.
        if (BaseApplication.getInstance().isFirstLaunch())
        {
            return;
        }

        initViews();

        // Set before the first load so that any later selectTime reloads at once.
        isLoaded = true;

        loadData(true);
    }

    /**
     * Rebuilds appealCache from a preference string keyed by the signed-in username, the store sid
     * and "RobotAppeal". The string holds comma-joined entries, each split on "_" with part 0 as
     * key and part 1 as value; entries with fewer than two parts are skipped and extra parts are
     * dropped. Example: "12_a,15_b_c,x" gives {12:a, 15:b}. The map is cleared first, so an absent
     * or empty preference leaves it empty.
     */
    private void loadAppealCache()
    {
        appealCache.clear();
        String appealStr = SystemPreferences.getString(currentMember.getUsername() + store.getSid() + "RobotAppeal");
        Log.d(RobotAttendancePersonFragment.class.getSimpleName(), appealStr);
        List<String> appealList = new ArrayList<>();
        if (!TextUtils.isEmpty(appealStr))
        {
            appealList = StringUtil.splitToStringArray(appealStr, ",");
        }

        if (appealList != null && appealList.size() > 0)
        {
            for (String s : appealList)
            {
                String[] appealStrings = s.split("_");
                if (appealStrings != null && appealStrings.length >= 2)
                {
                    appealCache.put(appealStrings[0], appealStrings[1]);
                }
            }
        }
    }

    /**
     * Removes the first stored entry whose key equals id from the same preference string and
     * writes the rest back joined with ",". If none remain, the key is deleted; if the preference
     * is empty or absent, nothing is written. appealCache is not touched here and is rebuilt on
     * the next attendance response, which event 241 triggers.
     */
    private void removeAppealCache(String id)
    {
        String appealStr = SystemPreferences.getString(currentMember.getUsername() + store.getSid() + "RobotAppeal");
        List<String> appealList = new ArrayList<>();
        if (!TextUtils.isEmpty(appealStr))
        {
            appealList = StringUtil.splitToStringArray(appealStr, ",");
        }

        if (appealList != null && appealList.size() > 0)
        {
            for (String s : appealList)
            {
                String[] appealStrings = s.split("_");
                if (appealStrings != null && appealStrings.length >= 2 && appealStrings[0].equals(id))
                {
                    appealList.remove(s);
                    // Stops at the first match, so only one entry per id is removed and iteration
                    // never continues over the list it just changed.
                    break;
                }
            }
            // Also runs when no entry matched, writing the same entries back.
            if (appealList.size() > 0)
            {
                String saveStr = StringUtil.join(",", appealList);
                SystemPreferences.save(currentMember.getUsername() + store.getSid() + "RobotAppeal", saveStr);
            }
            else
            {
                SystemPreferences.remove(currentMember.getUsername() + store.getSid() + "RobotAppeal");
            }
        }
    }

    /**
     * Must run before loadData: the callbacks there use adapter, refreshLayout and loadingLayout,
     * and all three are created here.
     */
    private void initViews()
    {
        adapter = new RecordAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(R.color.font_color_orange));
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    /**
     * Starts two independent requests: the attendance rows for the period, and the store's appeal
     * options. isShow shows the full loading overlay; pull-to-refresh and reloads after an action
     * pass false. The attendance callback always stops refreshing and hides the overlay, whether
     * or not a list arrived.
     */
    private void loadData(boolean isShow)
    {
        if (isShow)
        {
            ViewUtil.show(loadingLayout);
        }

        // byAboutHimself stays null only when the viewer is the shown member and has no authority.
        // Viewing someone else or holding the authority both send "1".
        String byAboutHimself = null;
        if (!isSelf)
        {
            byAboutHimself = "1";
        }
        // 如果具有查看权限
        if (authority != null)
        {
            byAboutHimself = "1";
        }

        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotAttendance(store.getCid(), store.getSid(), username, byAboutHimself, startTime, endTime, false, new IInterFace.IGetRobotAttendanceLisenter()
        {
            @Override
            public void getResult(List<RobotAttendanceBean> attendanceBeanList)
            {
                // The cache is reloaded before updateData so rebound rows see current badge data,
                // including entries just removed by removeAppealCache.
                loadAppealCache();
                if (attendanceBeanList != null)
                {
                    // Each field is parsed with StringUtil.parseInt and summed over all rows.
                    // Example: rows with punishmoney "5" and "10", one of them punctual "1", give
                    // punish 15 and punctual 1. Totals are passed as strings in the adapter's
                    // order: punctual, late, early, stay, punish, reward.
                    int punctual = 0, stay = 0, early = 0, late = 0, punish = 0, reward = 0;
                    for (RobotAttendanceBean bean : attendanceBeanList)
                    {
                        punctual += StringUtil.parseInt(bean.getPunctual());
                        stay += StringUtil.parseInt(bean.getStay());
                        early += StringUtil.parseInt(bean.getEarly());
                        late += StringUtil.parseInt(bean.getLate());
                        punish += StringUtil.parseInt(bean.getPunishmoney());
                        reward += StringUtil.parseInt(bean.getRewardmoney());
                    }

                    adapter.updateData(attendanceBeanList, String.valueOf(punctual), String.valueOf(late), String.valueOf(early), String.valueOf(stay), String.valueOf(punish), String.valueOf(reward));
                }
                else
                {
                    // A null list is shown as no rows and zero totals; the summary and header rows
                    // still appear.
                    List<RobotAttendanceBean> list = new ArrayList<>();
                    adapter.updateData(list, String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0));
                }
                refreshLayout.setRefreshing(false);
                ViewUtil.hide(loadingLayout);
            }
        }));

        // The options arrive independently of the rows; until they do, filing is blocked and
        // option names cannot be resolved.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotAppealSet(store.getCid(), store.getSid(), false, new IInterFace.IGetRobotAppealSetLisenter()
        {
            @Override
            public void getResult(List<RobotAppealSetBean> appealSetBeanList)
            {
                // A null response keeps the previous options rather than clearing them.
                if (appealSetBeanList != null)
                {
                    appealSets = appealSetBeanList;
                }
            }
        }));

    }

    /**
     * Called with the picker's choice. Every field is copied so that the query bounds and summary
     * text follow it; before the views load, the values are only stored and are used by the first
     * loadData.
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean)
    {
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        selectedType = timePickerBean.type;
        if (isLoaded)
        {
            loadData(true);
        }
    }

    /**
     * Returns false when type is already the selected one, so the caller can skip it; otherwise
     * records the new type and returns true.
     */
    @Override
    public boolean isSelectMenuItem(String type)
    {
        if (type.equals(selectedType))
        {
            return false;
        }
        selectedType = type;
        return true;
    }

    @Override
    public void onRefresh()
    {
        loadData(false);
    }

    /**
     * Looks up the filed appeal for a record by its cid, sid, noons, username, date (sent as time)
     * and type code, and opens the reason dialog only for a non-null result.
     */
    private void queryAppeal(RobotAttendanceBean bean)
    {
        RobotAppealBean appeal = new RobotAppealBean();
        appeal.setCid(bean.getCid());
        appeal.setSid(bean.getSid());
        appeal.setNoons(bean.getNoons());
        appeal.setUsername(bean.getUsername());
        appeal.setTime(bean.getDate());
        appeal.setTypes(bean.getTypes());
        LogicHttpImpl.create(getActivity()).selectRobotAppeal(appeal, true, new IInterFace.IGetRobotAppealLisenter()
        {
            @Override
            public void getResult(RobotAppealBean appeal)
            {
                if (appeal != null)
                {
                    showAppealReason(appeal);
                }
            }
        });
    }

    /**
     * Maps a record's type code to its label; any other code gives an empty string in the dialog
     * titles.
     */
    private String getTypeName(RobotAttendanceBean bean)
    {
        if (bean.getTypes().equals("000"))
        {
            return ResourceUtil.getStringById(R.string.morning_date);
        }
        else if (bean.getTypes().equals("001"))
        {
            return ResourceUtil.getStringById(R.string.robot_late);
        }
        else if (bean.getTypes().equals("002"))
        {
            return ResourceUtil.getStringById(R.string.robot_early);
        }
        else if (bean.getTypes().equals("003"))
        {
            return ResourceUtil.getStringById(R.string.robot_stay);
        }
        return "";
    }

    /**
     * Lets the shown member file an appeal against a penalty record, and does nothing until appeal
     * options have loaded. The dialog cannot be cancelled by touch, so it closes only through
     * cancel or a successful submit; a failed submit shows a toast and stays open for another try.
     */
    private void showAppealDialog(final RobotAttendanceBean bean)
    {
        if (appealSets == null)
        {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_robot_appeal_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout payDialogLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        // Width is nine tenths of the screen by integer math, so a 1080 px screen gives 972.
        // Height wraps the content, and the panel sits above the bottom edge by a margin computed
        // from 80.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        payDialogLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        // The title is filled with the record's type label and its penalty amount.
        title.setText(ResourceUtil.getStringById(R.string.robot_appeal_hint, getTypeName(bean), bean.getPunishmoney()));
        FlowSingleSelectionView singleSelectionView = (FlowSingleSelectionView) dialog.findViewById(R.id.appeal_singleview);
        singleSelectionView.setTitleVisible(false);
        // 显示其他
        singleSelectionView.getOtherCheckView().setVisibility(View.VISIBLE);
        singleSelectionView.setHiddenLayoutVisible(false);
        List<SingleBean> singleBeanList = new ArrayList<>();
        for (RobotAppealSetBean setBean : appealSets)
        {
            SingleBean singleBean = new SingleBean();
            // Option ids must be integer strings, because Integer.valueOf throws on anything else.
            // The full option bean is stored as the item's object so the click listener can
            // recover it.
            singleBean.setId(Integer.valueOf(setBean.getId()));
            singleBean.setName(setBean.getSetname());
            singleBean.setObject(setBean);
            singleBeanList.add(singleBean);
        }
        singleSelectionView.setList(singleBeanList);
        singleSelectionView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick()
        {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean)
            {
                selectedAppealSet = (RobotAppealSetBean) singleBean.getObject();
            }
        });

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no option chosen, submit shows a prompt and the dialog stays open.
                if (selectedAppealSet == null)
                {
                    ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.please_chioce_appeal_reson));
                    return;
                }
                RobotAppealBean bean1 = new RobotAppealBean();
                bean1.setSid(store.getSid());
                bean1.setCid(store.getCid());
                // Content carries the chosen option's setid, not its name; showAppealDealDialog
                // maps it back to a name by matching setid.
                bean1.setContent(selectedAppealSet.getSetid());
                bean1.setTypes(bean.getTypes());
                // Filed under the shown member's username, with the record's date as appeal time
                // and its noons, so it can be matched to the row later.
                bean1.setUsername(member.getUsername());
                bean1.setAppealtime(bean.getDate());
                bean1.setNoons(bean.getNoons());
                LogicHttpImpl.create(getActivity()).insertRobotAppeal(bean1, false, new IInterFace.IOkOrFailureLisenter()
                {
                    @Override
                    public void getResult(boolean isGetOrOk)
                    {
                        if (isGetOrOk)
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_appeal_success));
                            // Reloads without the overlay so the row picks up its new status, then
                            // closes the dialog.
                            loadData(false);
                            dialog.dismiss();
                        }
                        else
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_appeal_failuer));
                        }
                    }
                });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Lets a reviewer resolve a filed appeal; it needs the appeal attached to the record and does
     * nothing without it. The buttons are relabeled: submit becomes refuse and sends status "0",
     * and cancel becomes the confirm label and sends status "1", matching the legend in
     * bindAppealStatus.
     */
    private void showAppealDealDialog(final RobotAttendanceBean bean)
    {
        final RobotAppealBean appeal = bean.getAppeal();
        if (appeal == null)
        {
            return;
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_robot_appeal_deal_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout payDialogLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        payDialogLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        submit.setText(ResourceUtil.getStringById(R.string.refuse));
        cancel.setText(ResourceUtil.getStringById(R.string.situation_is_ture));

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        // The title names the shown member and the record's type label.
        title.setText(ResourceUtil.getStringById(R.string.robot_appeal_hint_text, member.getName(), getTypeName(bean)));
        // 申诉内容
        TextView reson = (TextView) dialog.findViewById(R.id.appeal_reson_textview);
        String appealContent = appeal.getContent();
        String appealReason = "";
        // The stored content is a setid. It is shown as the matching option's name, or left blank
        // if options have not loaded or none matches.
        if (appealSets != null)
        {
            for (RobotAppealSetBean bean1 : appealSets)
            {
                if (appealContent.equals(bean1.getSetid()))
                {
                    appealReason = bean1.getSetname();
                    break;
                }
            }
        }
        reson.setText(appealReason);

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The appeal bean taken from the record is changed in place with the outcome and
                // the record's noons before being sent.
                appeal.setStatus("1");
                appeal.setNoons(bean.getNoons());
                LogicHttpImpl.create(getActivity()).updateRobotAppeal(appeal, false, new IInterFace.IOkOrFailureLisenter()
                {
                    @Override
                    public void getResult(boolean isAppealSuccess)
                    {
                        if (isAppealSuccess)
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_examine_success));
                        }
                        else
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_examine_failuer));
                        }
                        // Runs whether or not the update succeeded: the record's cache entry is
                        // dropped, every registered fragment including this one reloads on 241,
                        // and the dialog closes.
                        removeAppealCache(bean.getId());
                        EventBusBean eventBean = new EventBusBean(241);
                        EventBus.getDefault().post(eventBean);
                        dialog.dismiss();
                    }
                });
            }
        });

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Refusal path, with the same follow-up as the confirm button but status "0".
                appeal.setStatus("0");
                appeal.setNoons(bean.getNoons());
                LogicHttpImpl.create(getActivity()).updateRobotAppeal(appeal, false, new IInterFace.IOkOrFailureLisenter()
                {
                    @Override
                    public void getResult(boolean isAppealSuccess)
                    {
                        if (isAppealSuccess)
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_examine_success));
                        }
                        else
                        {
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.robot_examine_failuer));
                        }
                        removeAppealCache(bean.getId());
                        EventBusBean eventBean = new EventBusBean(241);
                        EventBus.getDefault().post(eventBean);
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Shows a filed appeal's content read-only in the resolve layout with its send hint hidden,
     * and both buttons only dismiss. The content is shown exactly as returned by the lookup.
     */
    private void showAppealReason(final RobotAppealBean appeal)
    {
        if (appeal == null)
        {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_robot_appeal_deal_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout payDialogLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        payDialogLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send_hint);
        send.setVisibility(View.GONE);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(ResourceUtil.getStringById(R.string.robot_appeal_reson));

        // 申诉内容
        TextView reson = (TextView) dialog.findViewById(R.id.appeal_reson_textview);
        reson.setText(appeal.getContent());

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * @Description 信息列表adapter
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Starts empty, so getItemCount is 2 before the first response; updateData replaces it
         * with the passed list itself.
         */
        private List<RobotAttendanceBean> records = new ArrayList<>();

        /**
         * Totals as display strings, shown only in the summary row.
         */
        private String punctualCount, lateCount, earlyCount, stayCount, punishMoney, rewardMoney;

        public RecordAdapter(Context context)
        {
        }

        /**
         * Replaces the rows and totals together and redraws every position, including both fixed
         * rows.
         */
        public void updateData(List<RobotAttendanceBean> list, String punctualCount, String lateCount, String earlyCount, String stayCount, String punishMoney, String rewardMoney)
        {
            this.records = list;
            this.punctualCount = punctualCount;
            this.lateCount = lateCount;
            this.earlyCount = earlyCount;
            this.stayCount = stayCount;
            this.punishMoney = punishMoney;
            this.rewardMoney = rewardMoney;
            notifyDataSetChanged();
        }

        /**
         * viewType 0 is the summary row, 1 the column header, and any other value a record row, as
         * produced by getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == 0)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_fragment_head_hint_layout, null);
                return new HintViewHolder(view);
            }
            else if (viewType == 1)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            }
            else
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_person_item_layout, null);
                return new PersonViewHolder(view);
            }
        }

        /**
         * Maps an adapter position to a record, skipping the two fixed rows. Example: with 3
         * records, positions 2, 3 and 4 give records 0, 1 and 2, while positions 0 and 1 give
         * null.
         */
        private RobotAttendanceBean getRecordAt(int position)
        {
            // 提示View、列表头部View没有数据，先返回null
            if (getItemViewType(position) == 0)
            {
                return null;
            }
            if (getItemViewType(position) == 1)
            {
                return null;
            }
            return records.get(position - 2);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Summary row: the first line combines the member's name and currentTime; the next two
            // wrap each count or amount in a font tag and render it with Html.fromHtml.
            if (holder instanceof HintViewHolder)
            {
                HintViewHolder vh = (HintViewHolder) holder;
                String text = ResourceUtil.getStringById(R.string.tow_string_joining_together, member.getName(), currentTime);
                vh.hintText1.setText(Html.fromHtml(text));
                String text2 = ResourceUtil.getStringById(R.string.robot_attendance_person_head, "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.person_num, punctualCount) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.times_until_s, lateCount) + "</font>", "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.times_until_s, earlyCount) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.times_until_s, stayCount) + "</font>");
                String text3 = ResourceUtil.getStringById(R.string.robot_attendance_person_head_sub, "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.red_bag_money_type, punishMoney) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.red_bag_money_type, rewardMoney) + "</font>");
                vh.hintText2.setText(Html.fromHtml(text2));
                vh.hintText3.setText(Html.fromHtml(text3));
            }
            else if (holder instanceof HeadViewHolder)
            {
                // The header labels are static, so rebinding only resets the same texts.
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headData1.setText(ResourceUtil.getStringById(R.string.morning_date));
                headViewHolder.headData2.setText(ResourceUtil.getStringById(R.string.robot_punctual));
                headViewHolder.headData3.setText(ResourceUtil.getStringById(R.string.robot_late));
                headViewHolder.headData4.setText(ResourceUtil.getStringById(R.string.robot_early));
                headViewHolder.headData5.setText(ResourceUtil.getStringById(R.string.robot_stay));
            }
            else if (holder instanceof PersonViewHolder)
            {
                final PersonViewHolder viewHolder = (PersonViewHolder) holder;
                // Only record positions create a PersonViewHolder, so bean is non-null here.
                final RobotAttendanceBean bean = getRecordAt(position);
                String noon;
                // Any noons value other than "AM" is shown as PM.
                if (bean.getNoons().equals("AM"))
                {
                    noon = ResourceUtil.getStringById(R.string.AM);
                }
                else
                {
                    noon = ResourceUtil.getStringById(R.string.PM);
                }
                try
                {
                    // The date is shown as the day plus the half-day label, and the time as
                    // HH:mm:ss. If parsing throws, the trace is printed and the type columns below
                    // are still bound.
                    viewHolder.data1.setText(DateUtil.getDateString(bean.getDate(), "dd日", "yyyy-MM-dd") + " " + noon);
                    viewHolder.subData1.setText(DateUtil.getDateString(bean.getTime(), "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // Each type code fills exactly one column: "000" punctual, "001" late, "002"
                // early, "003" stay. Only the three penalty columns get an appeal status and
                // badge. A reused row first drops what another record left in the other columns.
                for (TextView column : new TextView[]{viewHolder.data2, viewHolder.data3, viewHolder.subData3, viewHolder.subData3Btn, viewHolder.data4, viewHolder.subData4, viewHolder.subData4Btn, viewHolder.data5, viewHolder.subData5, viewHolder.subData5Btn})
                {
                    column.setText("");
                    column.setOnClickListener(null);
                }
                // Badges are hidden up front, and only the matching penalty branch may show one
                // again.
                viewHolder.data3Count.setVisibility(View.GONE);
                viewHolder.data4Count.setVisibility(View.GONE);
                viewHolder.data5Count.setVisibility(View.GONE);
                if (bean.getTypes().equals("000"))
                {
                    viewHolder.data2.setText("√");
                }
                else if (bean.getTypes().equals("001"))
                {
                    viewHolder.data3.setText("×");
                    viewHolder.subData3.setText(ResourceUtil.getStringById(R.string.robot_penalty, bean.getPunishmoney()));

                    bindAppealStatus(viewHolder.subData3Btn, bean);

                    // The badge appears when the cache holds a non-empty value for this record's
                    // id.
                    if (StringUtil.isNotEmpty(appealCache.get(bean.getId())))
                    {
                        viewHolder.data3Count.setVisibility(View.VISIBLE);
                        viewHolder.data3Count.setText("1");
                    }
                    else
                    {
                        viewHolder.data3Count.setVisibility(View.GONE);
                    }
                }
                else if (bean.getTypes().equals("002"))
                {
                    viewHolder.data4.setText("×");
                    viewHolder.subData4.setText(ResourceUtil.getStringById(R.string.robot_penalty, bean.getPunishmoney()));

                    bindAppealStatus(viewHolder.subData4Btn, bean);

                    if (StringUtil.isNotEmpty(appealCache.get(bean.getId())))
                    {
                        viewHolder.data4Count.setVisibility(View.VISIBLE);
                        viewHolder.data4Count.setText("1");
                    }
                    else
                    {
                        viewHolder.data4Count.setVisibility(View.GONE);
                    }
                }
                else if (bean.getTypes().equals("003"))
                {
                    viewHolder.data5.setText("×");
                    viewHolder.subData5.setText(ResourceUtil.getStringById(R.string.robot_penalty, bean.getPunishmoney()));

                    bindAppealStatus(viewHolder.subData5Btn, bean);

                    if (StringUtil.isNotEmpty(appealCache.get(bean.getId())))
                    {
                        viewHolder.data5Count.setVisibility(View.VISIBLE);
                        viewHolder.data5Count.setText("1");
                    }
                    else
                    {
                        viewHolder.data5Count.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Sets a penalty cell's text, color and click action from the record status, isSelf and
         * authority. Branches are tried in order: "0" rejected and "1" approved open the reason
         * lookup. "2" for the member without authority shows the filed text and opens the lookup.
         * "2" for the member with authority opens the resolve dialog. An empty status for the
         * member opens the filing dialog. Any other case leaves the cell as onBindViewHolder
         * cleared it.
         */
        private void bindAppealStatus(TextView resultView, final RobotAttendanceBean bean)
        {
            RobotAppealBean appeal = bean.getAppeal();
            //  0：申诉不符  1：申诉符合  2：已申诉
            if (bean.getStatus().equals("0"))
            {
                resultView.setText(ResourceUtil.getStringById(R.string.robot_appeal_rejected));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.font_color_red), ResourceUtil.getColorById(R.color.font_color_red));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        queryAppeal(bean);
                    }
                });
            }
            else if (bean.getStatus().equals("1"))
            {
                resultView.setText(ResourceUtil.getStringById(R.string.robot_appeal_approved));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.xxtx_header_color), ResourceUtil.getColorById(R.color.xxtx_header_color));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        queryAppeal(bean);
                    }
                });
            }
            else if (bean.getStatus().equals("2") && isSelf && authority == null)
            {
                resultView.setText(ResourceUtil.getStringById(R.string.robot_appeal_already));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.font_color_M), ResourceUtil.getColorById(R.color.font_color_M));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        queryAppeal(bean);
                    }
                });
            }
            else if (bean.getStatus().equals("2") && isSelf && authority != null)
            {
                resultView.setText(ResourceUtil.getStringById(R.string.robot_has_appeal));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.font_color_M), ResourceUtil.getColorById(R.color.font_color_M));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showAppealDealDialog(bean);
                    }
                });
            }
            else if (StringUtil.isEmpty(bean.getStatus()) && isSelf)
            {
                resultView.setText(ResourceUtil.getStringById(R.string.robot_need_appeal));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.font_color_M), ResourceUtil.getColorById(R.color.font_color_M));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showAppealDialog(bean);
                    }
                });
            }
            else if (appeal != null && bean.getStatus().equals("2"))
            {
                // Reached for a status "2" record viewed by someone other than the member, and
                // only when the record carries its appeal, which the resolve dialog needs.
                resultView.setText(ResourceUtil.getStringById(R.string.robot_has_appeal));
                ViewUtil.setTextColor(resultView, ResourceUtil.getColorById(R.color.font_color_M), ResourceUtil.getColorById(R.color.font_color_M));
                resultView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showAppealDealDialog(bean);
                    }
                });
            }
        }

        /**
         * Always two more than the record count, for the summary and header rows; for example, 3
         * records give 5 items.
         */
        @Override
        public int getItemCount()
        {
            return records.size() + 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Only positions 0 and 1 are fixed rows; every later position is a record row.
            if (position == 0)
            {
                return 0;
            }
            else if (position == 1)
            {
                return 1;
            }
            else
            {
                return 2;
            }
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

    }

    /**
     * Holds one record row's cells: column 1 is date and time, column 2 is punctual, and columns 3
     * to 5 are late, early and stay, each with a penalty text, an appeal status button and a
     * badge.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder
    {
        TextView data1, data2, data3, data4, data5;

        TextView subData1, subData2Btn, subData3, subData3Btn, subData4, subData5, subData4Btn, subData5Btn, subData2;

        TextView data2Count, data3Count, data4Count, data5Count;

        public PersonViewHolder(View view)
        {
            super(view);
            data1 = (TextView) view.findViewById(R.id.item_data1);
            // Marquee control is enabled only when the layout supplies that subclass.
            if (data1 instanceof MarqueeControllableTextView)
            {
                ((MarqueeControllableTextView) data1).setControllable(true);
            }
            subData1 = (TextView) view.findViewById(R.id.item_sub_data1);

            data2 = (TextView) view.findViewById(R.id.item_data2);
            subData2 = (TextView) view.findViewById(R.id.item_sub_data2);
            subData2Btn = (TextView) view.findViewById(R.id.item_sub_data2_btn);
            data2Count = (TextView) view.findViewById(R.id.item_data2_count);

            data3 = (TextView) view.findViewById(R.id.item_data3);
            subData3 = (TextView) view.findViewById(R.id.item_sub_data3);
            subData3Btn = (TextView) view.findViewById(R.id.item_sub_data3_btn);
            data3Count = (TextView) view.findViewById(R.id.item_data3_count);

            data4 = (TextView) view.findViewById(R.id.item_data4);
            subData4 = (TextView) view.findViewById(R.id.item_sub_data4);
            subData4Btn = (TextView) view.findViewById(R.id.item_sub_data4_btn);
            data4Count = (TextView) view.findViewById(R.id.item_data4_count);

            data5 = (TextView) view.findViewById(R.id.item_data5);
            subData5 = (TextView) view.findViewById(R.id.item_sub_data5);
            subData5Btn = (TextView) view.findViewById(R.id.item_sub_data5_btn);
            data5Count = (TextView) view.findViewById(R.id.item_data5_count);
        }
    }

    /**
     * Header cells for the record columns; the line3 and line4 views are forced visible.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        TextView headData1, headData2, headData3, headData4, headData5;

        public HeadViewHolder(View view)
        {
            super(view);
            headData1 = (TextView) view.findViewById(R.id.head_data1);
            headData2 = (TextView) view.findViewById(R.id.head_data2);
            headData3 = (TextView) view.findViewById(R.id.head_data3);
            headData4 = (TextView) view.findViewById(R.id.head_data4);
            headData5 = (TextView) view.findViewById(R.id.head_data5);

            view.findViewById(R.id.line3).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Summary row views; hintText3 is forced visible to carry the money totals.
     */
    class HintViewHolder extends RecyclerView.ViewHolder
    {
        TextView hintText1, hintText2, hintText3;

        public HintViewHolder(View view)
        {
            super(view);
            hintText1 = (TextView) view.findViewById(R.id.head_hint_textview1);
            hintText2 = (TextView) view.findViewById(R.id.head_hint_textview2);
            hintText3 = (TextView) view.findViewById(R.id.head_hint_textview3);
            hintText3.setVisibility(View.VISIBLE);
            // Tapping the first line hands the stored picker state back to the host activity,
            // which acts on it only if it implements IHintTextOnClick.
            hintText1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (getActivity() instanceof IHintTextOnClick)
                    {
                        IHintTextOnClick textOnClick = (IHintTextOnClick) getActivity();
                        textOnClick.onClick(selectedType, year, month, week, day, index);
                    }
                }
            });
        }
    }
}
