/*
 * Edits a store's relay reward settings: a head row of three day thresholds with a cumulation
 * toggle, and one row per reward tier (keyed by kid) showing its comnum and the latest record of
 * each of three types. On creation it reads the store from the intent, builds the views and the
 * bottom bar, and then calls loadRewards. loadRewards fetches the reward tiers and, in a nested
 * request, the relay rewards, which it groups by kid into relayRewardsByKid before bindRelayRow
 * renders each group. Edits go through bottom dialogs: day edits only change fields and set
 * modified, while adding or renaming a tier calls the server at once. Confirming sends the head
 * settings as one update, and an EventBus event with id 206 reloads everything.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsRewardBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * Uses setBodyLayout, getTopBar, getTopBarHeight and addHttpHandler from BaseActivity. Its fields
 * are filled by network callbacks and read by the dialogs, so they are created in onCreate before
 * the first request is sent.
 */
public class TransmitRewardActivity extends BaseActivity {

    private LinearLayout headLayout;
    /**
     * Holds one item row per kid. It is cleared and rebuilt from relayRewardsByKid after each load
     * or insert, not updated row by row.
     */
    private LinearLayout dynamicLayout;
    private LinearLayout bottomLayout;
    /**
     * Shown while relay data is pending and hidden once the rows have been rebuilt.
     */
    private LinearLayout loadingLayout;
    /**
     * Hidden in initViews and shown only from the load callbacks.
     */
    private LinearLayout addLayout;
    private TextView headHintView;
    /**
     * Relay reward beans grouped by kid, where each key becomes one row. It starts as a HashMap
     * with unspecified order. After an insert it is replaced by the LinkedHashMap from
     * sortByCreateTime, which keeps the rows in createtime order, largest first.
     */
    private HashMap<String, List<RedbagRelayRewardBean>> relayRewardsByKid;
    /**
     * Read from the store_bean extra. An empty StoreBean replaces a missing one, so getSid and
     * getCid are always called on an object.
     */
    private StoreBean store;
    /**
     * Reward tiers from the last load plus any inserted since. bindRelayRow and its rename dialog
     * look up a tier here by kid, and confirm takes the id of element 0.
     */
    private List<RedBagsRewardBean> rewardBeans;
    /**
     * redDays, taDays and coDays are the head thresholds as decimal strings. The edit checks keep
     * redDays <= taDays <= coDays, and the defaults are 3, 15 and 30 when the server gives none.
     */
    private String redDays;
    private String taDays;
    private String coDays;
    /**
     * Either "1" or "0", set by the toggle or by the first tier. It is sent with inserts and with
     * the confirm update.
     */
    private String cumulation = "1";
    /**
     * Kid of each loaded tier that has a nonempty comnum, in server order; it is cleared on each
     * load.
     */
    private List<String> kids;
    /**
     * Comnum strings already used by tiers. A new or renamed value equal to any entry is rejected
     * as a duplicate.
     */
    private List<String> comnums;
    /**
     * Set by day edits and by toggle taps. Confirm calls the server only when this is true.
     */
    private boolean modified = false;
    private ImageView addImage;
    private TextView overlayBonus;
    private TextView notOverlayBonus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = setBodyLayout(R.layout.wc_transmit_reward_layout);
        getTopBar().setTopBarTitle(R.string.transmit_reward);
        // ADJUST_NOTHING keeps the window from resizing when the keyboard opens for the bottom
        // dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Created before loadRewards, since its callbacks clear and fill these collections.
        kids = new ArrayList<>();
        comnums = new ArrayList<>();
        relayRewardsByKid = new HashMap<>();
        store = (StoreBean) getIntent().getSerializableExtra("store_bean");
        // With no extra, an empty bean is used, so the requests below run with whatever sid and
        // cid it returns.
        if (store == null) {
            store = new StoreBean();
        }
        // Offsets the body by the top bar's height so the content starts below the bar.
        inflate.setPadding(0, getTopBarHeight(), 0, 0);
        // Must run before loadRewards, because the load callbacks write into the views that
        // initViews looks up.
        initViews();
        setupBottomBar();
        loadRewards();
        // Registered last and unregistered in onDestroy, so events are only delivered while the
        // screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventBusBean. Only id 206
     * is handled, by a full reload; all other ids are ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        switch (event.getId()) {
            case 206:
                loadRewards();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering reload events to, or keeping a
        // reference to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the views, hides the add area until data loads, and wires the add button and the
     * two cumulation labels.
     */
    private void initViews() {
        headHintView = (TextView) findViewById(R.id.head_hint_textview);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);
        addLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.add_layout);
        addImage = (ImageView) findViewById(R.id.add);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        overlayBonus = (TextView) findViewById(R.id.overlay_bonus);
        notOverlayBonus = (TextView) findViewById(R.id.not_overlay_bonus);
        headHintView.setText(ResourceUtil.getStringById(R.string.transmit_reward));
        // Stays hidden until a load callback shows it.
        ViewUtil.hide(addLayout);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null target view with index 3 opens the dialog in add-tier mode instead of
                // day-edit mode.
                showEditDialog(null, 3);
            }
        });
        overlayBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle tap recolours both labels so that exactly one is orange, then sets
                // cumulation and modified; the value reaches the server only on confirm or with an
                // insert.
                overlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                notOverlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                cumulation = "1";
                modified = true;
            }
        });
        notOverlayBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notOverlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                overlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                cumulation = "0";
                modified = true;
            }
        });
    }

    /**
     * Runs in two stages. selectRedBagsReward returns the tiers, and only when that list is
     * nonempty is selectRedbagRelayRewards called for the store's cid, adding its beans to the
     * groups. The collections are cleared at the start of the first callback, so a reload from
     * event 206 starts from empty state.
     */
    private void loadRewards() {
        Cancelable cancelable = LogicHttpImpl.create(this)
                .selectRedBagsReward(store.getSid(), null, null,
                        false, new IInterFace.IRewardLisenter() {
                            @Override
                            public void getResult(List<RedBagsRewardBean> list) {
                                comnums.clear();
                                kids.clear();
                                relayRewardsByKid.clear();
                                if (list != null && list.size() > 0) {
                                    for (RedBagsRewardBean r : list) {
                                        // Only tiers with a nonempty comnum get a group and a kids
                                        // entry, so a tier without a comnum gets no row even
                                        // though it is still in rewardBeans.
                                        if (!TextUtils.isEmpty(r.getComnum())) {
                                            ViewUtil.show(loadingLayout);
                                            comnums.add(r.getComnum());
                                            // An empty list is stored for each kid, so a tier with
                                            // no relay beans still produces a row with three empty
                                            // slots.
                                            List<RedbagRelayRewardBean> beans = new ArrayList<>();
                                            relayRewardsByKid.put(r.getKid(), beans);
                                            kids.add(r.getKid());
                                        }
                                        rewardBeans = list;
                                    }
                                    // Clearing headLayout first stops a reload from stacking a
                                    // second head row. The head row reflects the first tier's
                                    // settings only.
                                    headLayout.removeAllViews();
                                    bindHeadRow(list.get(0));
                                    Cancelable cancelable = LogicHttpImpl.create(TransmitRewardActivity.this)
                                            .selectRedbagRelayRewards(store.getSid(), null, null,
                                                    store.getCid(), true, new IInterFace.IRelayRewardsLisenter() {
                                                        @Override
                                                        public void getResult(List<RedbagRelayRewardBean> list) {
                                                            if (list != null && list.size() > 0) {
                                                                for (RedbagRelayRewardBean r : list) {
                                                                    // Beans that are null or have an empty kid are
                                                                    // skipped. A kid that no tier announced gets a new
                                                                    // group, and so a row of its own.
                                                                    if (r != null && !TextUtils.isEmpty(r.getKid())) {
                                                                        if (relayRewardsByKid.get(r.getKid()) == null) {
                                                                            relayRewardsByKid.put(r.getKid(),
                                                                                    new ArrayList<RedbagRelayRewardBean>());
                                                                            relayRewardsByKid.get(r.getKid()).add(r);
                                                                        } else {
                                                                            relayRewardsByKid.get(r.getKid()).add(r);
                                                                        }
                                                                    }
                                                                }
                                                                // Rows are added in relayRewardsByKid's iteration
                                                                // order. After loading, that order comes from the
                                                                // map instance in use, not from any sort.
                                                                Iterator<String> iterator = relayRewardsByKid.keySet().iterator();
                                                                dynamicLayout.removeAllViews();
                                                                ViewUtil.hide(loadingLayout);
                                                                ViewUtil.show(addLayout);
                                                                while (iterator.hasNext()) {
                                                                    String kidStr = iterator.next();
                                                                    List<RedbagRelayRewardBean> beans =
                                                                            relayRewardsByKid.get(kidStr);
                                                                    bindRelayRow(kidStr, beans);
                                                                }
                                                            } else {
                                                                // With no relay beans, each tier's empty group still
                                                                // yields a row whose three slots show the add
                                                                // placeholder.
                                                                dynamicLayout.removeAllViews();
                                                                Iterator<String> iterator = relayRewardsByKid.keySet().iterator();
                                                                ViewUtil.hide(loadingLayout);
                                                                ViewUtil.show(addLayout);
                                                                while (iterator.hasNext()) {
                                                                    String kidStr = iterator.next();
                                                                    List<RedbagRelayRewardBean> beans =
                                                                            relayRewardsByKid.get(kidStr);
                                                                    bindRelayRow(kidStr, beans);
                                                                }
                                                            }
                                                        }
                                                    });
                                    addHttpHandler(cancelable);
                                } else {
                                    // With no tiers, only the head row is shown, using defaults.
                                    // rewardBeans becomes an empty list so that an insert can
                                    // append to it, and confirm then skips the update and just
                                    // closes.
                                    headLayout.removeAllViews();
                                    dynamicLayout.removeAllViews();
                                    ViewUtil.show(addLayout);
                                    rewardBeans = new ArrayList<>();
                                    RedBagsRewardBean beans = new RedBagsRewardBean();
                                    bindHeadRow(beans);
                                }
                            }
                        });
        addHttpHandler(cancelable);

    }

    private void setupBottomBar() {
        // The bottom bar is built once in onCreate; reloads do not rebuild it.
        bindBottomButtons();
    }

    /**
     * Applies the tier's cumulation flag to the toggle, fills blank thresholds with defaults and
     * copies them into redDays, taDays and coDays. It then renders the head row, whose three day
     * labels open the edit dialog with indexes 0, 1 and 2.
     */
    private void bindHeadRow(RedBagsRewardBean redBagsRewardBean) {
        // A flag other than "1" or "0", including a missing one, leaves the toggle colours and
        // cumulation unchanged.
        if ("1".equals(redBagsRewardBean.getIscumulation())) {
            notOverlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            overlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            cumulation = "1";
        } else if ("0".equals(redBagsRewardBean.getIscumulation())) {
            notOverlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            overlayBonus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            cumulation = "0";
        }
        View headRow = ViewInflater.inflateHeadRow(headLayout);

        TextView itemData1 = (TextView) headRow.findViewById(R.id.item_data1);
        final TextView itemData2 = (TextView) headRow.findViewById(R.id.item_data2);
        final TextView itemData3 = (TextView) headRow.findViewById(R.id.item_data3);
        final TextView itemData4 = (TextView) headRow.findViewById(R.id.item_data4);
        itemData1.setText(ResourceUtil.getStringById(R.string.transmit_reward_head_data1));
        if (redBagsRewardBean == null) {
            redBagsRewardBean = new RedBagsRewardBean();
            redBagsRewardBean.setRedays("3");
            redBagsRewardBean.setTadays("15");
            redBagsRewardBean.setCodays("30");
        }
        // Each blank value is filled on its own. For example, a tier with redays "5" and empty
        // tadays and codays ends with 5, 15 and 30.
        if (TextUtils.isEmpty(redBagsRewardBean.getRedays())) {
            redBagsRewardBean.setRedays("3");
        }
        if (TextUtils.isEmpty(redBagsRewardBean.getTadays())) {
            redBagsRewardBean.setTadays("15");
        }
        if (TextUtils.isEmpty(redBagsRewardBean.getCodays())) {
            redBagsRewardBean.setCodays("30");
        }
        redDays = redBagsRewardBean.getRedays();
        taDays = redBagsRewardBean.getTadays();
        coDays = redBagsRewardBean.getCodays();
        // Each value is wrapped in an HTML font tag whose colour is the int from Color.parseColor
        // written in decimal. Html.fromHtml then renders it inside the localized sentence.
        String data2 = ResourceUtil.getStringById(R.string.transmit_reward_head_data2,
                "<font color='" + (Color.parseColor("#39b4de")) + "'>" + redDays + "</font>");
        String data3 = ResourceUtil.getStringById(R.string.transmit_reward_head_data3,
                "<font color='" + (Color.parseColor("#39b4de")) + "'>" + taDays + "</font>");
        String data4 = ResourceUtil.getStringById(R.string.transmit_reward_head_data4,
                "<font color='" + (Color.parseColor("#39b4de")) + "'>" + coDays + "</font>");
        itemData2.setText(Html.fromHtml(data2));
        itemData3.setText(Html.fromHtml(data3));
        itemData4.setText(Html.fromHtml(data4));

        itemData2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the label so that a valid edit can rewrite it in place.
                showEditDialog(itemData2, 0);
            }
        });
        itemData3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(itemData3, 1);
            }
        });
        itemData4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(itemData4, 2);
            }
        });
    }

    /**
     * Opens a bottom dialog for one value. Indexes 0, 1 and 2 edit redDays, taDays and coDays and
     * rewrite textView. Index 3 ignores textView and adds a new tier with the entered comnum. Day
     * edits only change fields, while the add path calls insertRedBagsReward immediately.
     */
    private void showEditDialog(final TextView textView, final int index) {
        final Dialog dialog = new Dialog(TransmitRewardActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView dialog_left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView dialog_right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        title.setText(ResourceUtil.getStringById(R.string.day_until_s));
        // Index 3 swaps the day title and hint for the people ones; every other index keeps the
        // day texts.
        if (index == 3) {
            title.setText(ResourceUtil.getStringById(R.string.people_until_s));
            editText.setHint(ResourceUtil.getStringById(R.string.input_people));
            editText.setHintTextColor(
                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        } else {
            editText.setHint(ResourceUtil.getStringById(R.string.input_day));
            editText.setHintTextColor(
                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        dialog_left.setText(ResourceUtil.getStringById(R.string.negative));
        dialog_right.setText(ResourceUtil.getStringById(R.string.positive));
        dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String choiceStr;
                // An empty field counts as "0". The day checks reject it as not positive, and the
                // add path accepts it as a comnum unless "0" is already in use.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    choiceStr = "0";
                } else {
                    choiceStr = editText.getText().toString();
                }
                // Day values must parse as int. Text such as "abc", or a number beyond int range,
                // throws here, shows toast1 and leaves the dialog open.
                if (index != 3) {
                    try {
                        Integer.valueOf(choiceStr);
                    } catch (NumberFormatException e) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // redDays must be positive and no greater than taDays. With taDays 15, entering 20
                // gives toast2 and keeps the old value, while entering 15 is accepted.
                if (index == 0) {
                    String data2 = ResourceUtil.getStringById(R.string.transmit_reward_head_data2,
                            "<font color='" + (Color.parseColor("#39b4de")) + "'>" + choiceStr
                                    + "</font>");
                    modified = true;
                    // A negative entry such as "-4" parses, fails here and shows the same toast1
                    // as unparsable text.
                    if (Integer.valueOf(choiceStr) <= 0) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    } else if (Integer.valueOf(choiceStr) > Integer.valueOf(taDays)) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast2), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        redDays = choiceStr;
                        textView.setText(Html.fromHtml(data2));
                    }

                } else if (index == 1) {
                    // taDays must be positive, no greater than coDays (toast3) and no less than
                    // redDays (toast5). With 3 and 30, entering 10 is accepted and entering 2 is
                    // rejected.
                    String data3 = ResourceUtil.getStringById(R.string.transmit_reward_head_data3,
                            "<font color='" + (Color.parseColor("#39b4de")) + "'>" + choiceStr
                                    + "</font>");
                    modified = true;
                    if (Integer.valueOf(choiceStr) <= 0) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    } else if (Integer.valueOf(choiceStr) > Integer.valueOf(coDays)) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast3), Toast.LENGTH_LONG).show();
                        return;
                    } else if (Integer.valueOf(choiceStr) < Integer.valueOf(redDays)) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast5), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        taDays = choiceStr;
                        textView.setText(Html.fromHtml(data3));
                    }
                } else if (index == 2) {
                    // coDays must be positive and no less than taDays (toast4); there is no upper
                    // limit.
                    String data4 = ResourceUtil.getStringById(R.string.transmit_reward_head_data4,
                            "<font color='" + (Color.parseColor("#39b4de")) + "'>" + choiceStr
                                    + "</font>");
                    modified = true;
                    if (Integer.valueOf(choiceStr) <= 0) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    } else if (Integer.valueOf(choiceStr) < Integer.valueOf(taDays)) {
                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil.getStringById(R
                                .string.transmit_reward_toast4), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        coDays = choiceStr;
                        textView.setText(Html.fromHtml(data4));
                    }
                } else if (index == 3) {
                    // The new comnum is checked only by exact string equality against comnums. It
                    // is not parsed, so any text that is not already in the list passes.
                    boolean have = false;
                    for (String comNum : comnums) {
                        if (choiceStr.equals(comNum)) {
                            have = true;
                            Toast.makeText(TransmitRewardActivity.this, ResourceUtil
                                    .getStringById(R.string.red_bag_toast_err), Toast
                                    .LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (have) {
                        return;
                    }
                    // The new tier carries the current head thresholds and cumulation, so it
                    // matches what the head row shows when it is created.
                    RedBagsRewardBean redBagsRewardBean = new RedBagsRewardBean();
                    redBagsRewardBean.setCid(store.getCid());
                    redBagsRewardBean.setSid(store.getSid());
                    redBagsRewardBean.setComnum(choiceStr);
                    redBagsRewardBean.setIscumulation(cumulation);
                    redBagsRewardBean.setRedays(redDays);
                    redBagsRewardBean.setTadays(taDays);
                    redBagsRewardBean.setCodays(coDays);
                    LogicHttpImpl.create(TransmitRewardActivity.this)
                            .insertRedBagsReward(redBagsRewardBean, false, new IInterFace.IRewardLisenter() {
                                @Override
                                public void getResult(List<RedBagsRewardBean> beans) {
                                    // The first returned bean is taken as the new tier. Its kid,
                                    // comnum and modifytime drive the local update, and an empty
                                    // response changes nothing.
                                    if (beans != null && beans.size() > 0) {
                                        ViewUtil.show(loadingLayout);
                                        String kidStr = beans.get(0).getKid();
                                        comnums.add(beans.get(0).getComnum());
                                        rewardBeans.add(beans.get(0));
                                        List<RedbagRelayRewardBean> redbagRelayRewardBeans = new ArrayList<>();
                                        // Three placeholder relay beans of types 1, 2 and 3 fill
                                        // the new tier's three record slots. Each takes the tier's
                                        // modifytime as its createtime, which sortByCreateTime
                                        // then reads.
                                        RedbagRelayRewardBean bean1 = new RedbagRelayRewardBean();
                                        bean1.setKid(kidStr);
                                        bean1.setType("1");
                                        bean1.setCreatetime(beans.get(0).getModifytime());
                                        redbagRelayRewardBeans.add(bean1);
                                        RedbagRelayRewardBean bean2 = new RedbagRelayRewardBean();
                                        bean2.setKid(kidStr);
                                        bean2.setType("2");
                                        bean2.setCreatetime(beans.get(0).getModifytime());
                                        redbagRelayRewardBeans.add(bean2);
                                        RedbagRelayRewardBean bean3 = new RedbagRelayRewardBean();
                                        bean3.setKid(kidStr);
                                        bean3.setCreatetime(beans.get(0).getModifytime());
                                        bean3.setType("3");
                                        redbagRelayRewardBeans.add(bean3);
                                        relayRewardsByKid.put(beans.get(0).getKid(),
                                                redbagRelayRewardBeans);
                                        dynamicLayout.removeAllViews();
                                        ViewUtil.hide(loadingLayout);
                                        // Rebuilds relayRewardsByKid as a LinkedHashMap ordered by
                                        // the leading number of each group's first createtime,
                                        // largest first. The rows are then re-added in that order.
                                        relayRewardsByKid =
                                                sortByCreateTime(relayRewardsByKid);
                                        Iterator<String> iterator = relayRewardsByKid.keySet()
                                                .iterator();
                                        while (iterator.hasNext()) {
                                            String kidStr3 = iterator.next();
                                            List<RedbagRelayRewardBean> beans3 =
                                                    relayRewardsByKid.get(kidStr3);
                                            bindRelayRow(kidStr3, beans3);
                                        }
                                    }
                                }
                            });
                }
                // Reached only when no check returned early. For index 3 the dialog closes before
                // the insert result arrives.
                dialog.dismiss();
            }
        });
        // The keyboard is raised when the dialog shows and hidden on every dismiss, whether by
        // cancel, confirm or any other close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(TransmitRewardActivity.this,
                        editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(TransmitRewardActivity.this,
                        editText);
            }
        });
        //显示
        dialog.show();
    }

    /**
     * Returns a new LinkedHashMap with the same entries, ordered by descending parseLeadingInt of
     * each list's first createtime. For example, first createtimes "7x" and "20y" give 7 and 20,
     * and 20 - 7 > 0 places the "20y" entry first. If either list is null or empty, both values
     * stay 0 and the pair compares equal. Null or empty input yields an empty map.
     */
    public HashMap<String, List<RedbagRelayRewardBean>> sortByCreateTime(final Map<String,
            List<RedbagRelayRewardBean>> unsortedMap) {
        HashMap<String, List<RedbagRelayRewardBean>> sortedMap = new LinkedHashMap<>();
        if (unsortedMap == null || unsortedMap.isEmpty()) {
            return sortedMap;
        }
        // Entries are copied into a list because a map's entry set cannot be sorted in place.
        List<Map.Entry<String, List<RedbagRelayRewardBean>>> entryList = new ArrayList<>(unsortedMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, List<RedbagRelayRewardBean>>>() {
            @Override
            public int compare(Map.Entry<String, List<RedbagRelayRewardBean>> o1, Map.Entry<String, List<RedbagRelayRewardBean>> o2) {
                int aValue = 0;
                int bValue = 0;
                try {
                    if (o1.getValue() != null && o2.getValue() != null && o1.getValue().size() > 0 && o2.getValue().size() > 0) {
                        aValue = parseLeadingInt(o1.getValue().get(0).getCreatetime());
                        bValue = parseLeadingInt(o2.getValue().get(0).getCreatetime());
                    }
                } catch (NumberFormatException e) {
                    aValue = 0;
                }
                return bValue - aValue;
            }
        });
        for (Map.Entry<String, List<RedbagRelayRewardBean>> entry : entryList) {
            // Insertion order of the LinkedHashMap preserves the sorted order for later iteration.
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Reads the run of digits at the start of str: "42abc" gives 42, and "abc" or "" gives 0. A
     * digit run too long for int fails in Integer.valueOf, is printed and also gives 0.
     */
    private int parseLeadingInt(String str) {
        int result = 0;
        try {

            // 使用正则表达式匹配字符串开头的数字
            Pattern pattern = Pattern.compile("^\\d+");
            Matcher matcher = pattern.matcher(str);

            if (matcher.find()) {
                String numericStr = matcher.group();
                result = Integer.valueOf(numericStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Raw Comparator that casts both arguments to RedbagRelayRewardBean and compares createtime as
     * text, not as a number. String.valueOf turns a null createtime into "null", and text order
     * puts "9" after "10".
     */
    class CreateTimeComparator implements Comparator {

        @Override
        public int compare(Object obj, Object obj1) {
            RedbagRelayRewardBean hlink1 = (RedbagRelayRewardBean) obj;
            RedbagRelayRewardBean hlink2 = (RedbagRelayRewardBean) obj1;
            return compareCreateTime(hlink1, hlink2);
        }

        public int compareCreateTime(RedbagRelayRewardBean hlink1, RedbagRelayRewardBean hlink2) {
            return String.valueOf(hlink1.getCreatetime()).compareTo(String.valueOf(hlink2.getCreatetime()));
        }
    }

    /**
     * Adds one item row for kid: a comnum label that can be tapped to rename the tier, plus three
     * record slots built from the beans of types 1, 2 and 3. If several tiers share the kid, the
     * last one in rewardBeans supplies the comnum; with no match the label shows "0".
     */
    private void bindRelayRow(final String kid, List<RedbagRelayRewardBean> beans) {
        final String[] comnum = {"0"};
        for (RedBagsRewardBean b : rewardBeans) {
            if (kid.equals(b.getKid())) {
                comnum[0] = b.getComnum();
            }
        }
        if (beans == null || beans.size() <= 0) {
            // A null group is treated as empty, so every slot falls back to the add placeholder.
            beans = new ArrayList<>();
        }
        final List<RedbagRelayRewardBean> finalBeans = beans;
        final List<RedbagRelayRewardBean> beans1 = new ArrayList<>();
        final List<RedbagRelayRewardBean> beans2 = new ArrayList<>();
        final List<RedbagRelayRewardBean> beans3 = new ArrayList<>();
        View row = ViewInflater.inflateItemRow(dynamicLayout);

        final TextView itemData1 = (TextView) row.findViewById(R.id.item_data1);
        LinearLayout itemData2 = (LinearLayout) row.findViewById(R.id.item_data2);
        LinearLayout itemData3 = (LinearLayout) row.findViewById(R.id.item_data3);
        LinearLayout itemData4 = (LinearLayout) row.findViewById(R.id.item_data4);
        itemData1.setText(ResourceUtil.getStringById(R.string.people_until, comnum[0]));
        // The rename dialog reuses the shared bottom dialog layout with the people title and hint.
        itemData1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(TransmitRewardActivity.this, R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
                final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
                TextView dialog_left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
                TextView dialog_right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
                title.setText(ResourceUtil.getStringById(R.string.people_until_s));
                editText.setHint(ResourceUtil.getStringById(R.string.input_people));
                editText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                dialog_left.setText(ResourceUtil.getStringById(R.string.negative));
                dialog_right.setText(ResourceUtil.getStringById(R.string.positive));
                dialog_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // b starts as a fresh bean, so a kid missing from rewardBeans still gives
                        // a target. Otherwise the last tier with that kid is edited in place.
                        RedBagsRewardBean b = new RedBagsRewardBean();
                        for (RedBagsRewardBean bag : rewardBeans) {
                            if (kid.equals(bag.getKid())) {
                                b = bag;
                            }
                        }
                        String choiceStr;
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            choiceStr = "0";
                        } else {
                            choiceStr = editText.getText().toString();
                        }
                        boolean have = false;
                        // The check is an exact string match against comnums, which includes this
                        // tier's own current value, so entering the same comnum again is rejected.
                        for (String comNum2 : comnums) {
                            if (choiceStr.equals(comNum2)) {
                                have = true;
                                Toast.makeText(TransmitRewardActivity.this, ResourceUtil
                                        .getStringById(R.string.red_bag_toast_err), Toast
                                        .LENGTH_LONG).show();
                                break;
                            }
                        }
                        if (have) {
                            return;
                        }
                        // The first occurrence of the old comnum is replaced by the new one, and
                        // the tier bean is updated before the request, so later duplicate checks
                        // already see the new value.
                        comnums.remove(b.getComnum());
                        comnums.add(choiceStr);
                        b.setComnum(choiceStr);
                        updateComnum(itemData1, b);
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ViewUtil.hideInputMethod(TransmitRewardActivity.this,
                                editText);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        ViewUtil.showInputMethod(TransmitRewardActivity.this,
                                editText);
                    }
                });
                //显示
                dialog.show();
            }
        });
        // Beans are split by type. Any type other than "1", "2" or "3" is not shown in this row.
        for (RedbagRelayRewardBean b : finalBeans) {
            if ("1".equals(b.getType())) {
                beans1.add(b);
            }
            if ("2".equals(b.getType())) {
                beans2.add(b);
            }
            if ("3".equals(b.getType())) {
                beans3.add(b);
            }
        }
        // Each slot gets its own record view, inflated into the matching container of this row.
        View recordItemRow1 = ViewInflater.inflateRecordItem(itemData2);
        View recordItemRow2 = ViewInflater.inflateRecordItem(itemData3);
        View recordItemRow3 = ViewInflater.inflateRecordItem(itemData4);
        if (beans1.size() > 0) {
            bindRelayRecords(beans1, recordItemRow1, kid, "1");
        } else {
            bindRelayRecords(new ArrayList<RedbagRelayRewardBean>(), recordItemRow1, kid, "1");
        }
        if (beans2.size() > 0) {
            bindRelayRecords(beans2, recordItemRow2, kid, "2");
        } else {
            bindRelayRecords(new ArrayList<RedbagRelayRewardBean>(), recordItemRow2, kid, "2");
        }
        if (beans3.size() > 0) {
            bindRelayRecords(beans3, recordItemRow3, kid, "3");
        } else {
            bindRelayRecords(new ArrayList<RedbagRelayRewardBean>(), recordItemRow3, kid, "3");
        }
    }

    /**
     * Fills one record slot from the beans of one type. It sorts them with CreateTimeComparator
     * and shows the last one, which has the greatest createtime as text. Memotype 1 shows memo
     * text, 2 loads memourl into the voice seek bar, and 3 loads memourl as an image through
     * xUtils. A bean with no memotype, including the new-tier placeholders, shows the add image.
     */
    private void bindRelayRecords(final List<RedbagRelayRewardBean> beans, View recordItemRow,
                                  final String
                                          kid, final String type) {
        Collections.sort(beans, new CreateTimeComparator());
        RedbagRelayRewardBean redBagsRewardBean = null;
        // An empty list falls back to a blank bean, which has no memotype and so takes the
        // placeholder branch.
        if (beans != null && beans.size() > 0) {
            redBagsRewardBean = beans.get(beans.size() - 1);
        } else {
            redBagsRewardBean = new RedbagRelayRewardBean();
        }
        RelativeLayout guideLayout = (RelativeLayout) recordItemRow.findViewById(R.id.guide_layout);
        LinearLayout textRecordLayout = (LinearLayout) recordItemRow.findViewById(R.id.text_record_content_layout);
        LinearLayout voiceRecordLayout = (LinearLayout) recordItemRow.findViewById(R.id.voice_record_content_layout);
        LinearLayout imageRecordLayout = (LinearLayout) recordItemRow.findViewById(R.id.image_record_content_layout);
        ImageView imageRecordView = (ImageView) recordItemRow.findViewById(R.id.image_record_view);
        MarqueeControllableTextView textRecordContent = (MarqueeControllableTextView) recordItemRow.findViewById(R.id
                .text_record_cotent);
        UrlVoiceSeekBar voiceRecordSeekBar = (UrlVoiceSeekBar) recordItemRow.findViewById(R.id.voice_record_seekbar);
        voiceRecordSeekBar.setMinimumWidth(100);
        textRecordContent.setControllable(true);
        // All three content areas start hidden, so at most the chosen one becomes visible.
        textRecordLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.GONE);
        imageRecordLayout.setVisibility(View.GONE);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the memo screen with the whole sorted list for this type, not only the
                // bean that is displayed.
                NavigateUtil.startTransmitRewardMemoActivity(TransmitRewardActivity.this
                        , beans, kid, type, store);
            }
        });
        // A memotype other than "1", "2" or "3" leaves all three content areas hidden.
        if (redBagsRewardBean != null && !TextUtils.isEmpty(redBagsRewardBean.getMemotype())) {
            if (redBagsRewardBean.getMemotype().equals("1")) {
                textRecordContent.setText(redBagsRewardBean.getMemo());
                textRecordLayout.setVisibility(View.VISIBLE);
                voiceRecordLayout.setVisibility(View.GONE);
                imageRecordLayout.setVisibility(View.GONE);
            } else if (redBagsRewardBean.getMemotype().equals("2")) {
                textRecordLayout.setVisibility(View.GONE);
                voiceRecordLayout.setVisibility(View.VISIBLE);
                imageRecordLayout.setVisibility(View.GONE);
                voiceRecordSeekBar.setUrlPath(redBagsRewardBean.getMemourl());
            } else if (redBagsRewardBean.getMemotype().equals("3")) {
                textRecordLayout.setVisibility(View.GONE);
                voiceRecordLayout.setVisibility(View.GONE);
                imageRecordLayout.setVisibility(View.VISIBLE);
                x.image().bind(imageRecordView, redBagsRewardBean.getMemourl());
            }
        } else {
            textRecordLayout.setVisibility(View.GONE);
            voiceRecordLayout.setVisibility(View.GONE);
            imageRecordLayout.setVisibility(View.GONE);
            imageRecordLayout.setVisibility(View.VISIBLE);
            // The placeholder drawable comes from another module's R class, and the centred
            // gravity places it in the middle of the slot.
            imageRecordView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
            imageRecordLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Cancel closes without saving. Confirm only sends an update when something was changed and
     * a tier exists to hold it; otherwise it just closes.
     */
    private void bindBottomButtons() {
        View row = ViewInflater.inflateBottomBar(bottomLayout);
        Button left = (Button) row.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button right = (Button) row.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        left.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        right.setText(ResourceUtil.getStringById(R.string.people_ok));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update reuses the first tier's id together with the current head fields.
                // rewardBeans must be non-empty to supply that id; otherwise confirm just closes.
                if (modified && rewardBeans != null && !rewardBeans.isEmpty()) {
                    RedBagsRewardBean redBagsRewardBean = new RedBagsRewardBean();
                    redBagsRewardBean.setCid(store.getCid());
                    redBagsRewardBean.setSid(store.getSid());
                    redBagsRewardBean.setId(rewardBeans.get(0).getId());
                    redBagsRewardBean.setRedays(redDays);
                    redBagsRewardBean.setTadays(taDays);
                    redBagsRewardBean.setCodays(coDays);
                    redBagsRewardBean.setIscumulation(cumulation);
                    Cancelable cancelable = LogicHttpImpl.create(TransmitRewardActivity.this)
                            .updateRedBagsReward(redBagsRewardBean, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean ok) {
                                    // The screen closes only on success. On failure it stays open
                                    // with a toast, keeping the edited values so confirm can be
                                    // tapped again.
                                    if (ok) {
                                        finish();
                                    } else {
                                        Toast.makeText(TransmitRewardActivity.this, ResourceUtil
                                                .getStringById(R.string.modify_failure), Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            });
                    addHttpHandler(cancelable);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sends the renamed tier bean as a full update and, on success, rewrites the row's label from
     * the bean's comnum. On failure only a toast is shown, while comnums and the bean already hold
     * the new value set before the call.
     */
    private void updateComnum(final TextView textView, final RedBagsRewardBean redBagsRewardBean) {
        LogicHttpImpl.create(TransmitRewardActivity.this)
                .updateRedBagsReward(redBagsRewardBean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean ok) {
                        if (ok) {
                            Toast.makeText(TransmitRewardActivity.this, ResourceUtil
                                            .getStringById(R.string.modify_success),
                                    Toast.LENGTH_LONG).show();
                            textView.setText(ResourceUtil.getStringById(R.string.people_until,
                                    redBagsRewardBean.getComnum()));
                        } else {
                            Toast.makeText(TransmitRewardActivity.this, ResourceUtil
                                            .getStringById(R.string.modify_failure),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Each helper inflates one layout with no parent, appends it to the given layout and returns
     * it. Repeated calls therefore add more children, so callers clear the layout first when they
     * want to replace its rows.
     */
    private static class ViewInflater {
        public static View inflateHeadRow(ViewGroup layout) {
            // With a null root the inflated view's own layout_ attributes are not applied, and
            // addView gives it the parent's default layout params.
            ViewGroup row = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_transmit_reward_head_layout, null);
            layout.addView(row);
            return row;
        }

        public static View inflateItemRow(ViewGroup layout) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_transmit_reward_item_layout, null);
            layout.addView(row);
            return row;
        }

        public static View inflateRecordItem(ViewGroup layout) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_transmit_memo_record_item_layout, null);
            layout.addView(row);
            return row;
        }

        public static View inflateBottomBar(ViewGroup layout) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_bottom_button_layout, null);
            layout.addView(row);
            return row;
        }
    }
}
