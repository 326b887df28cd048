package com.ralrimex.workgroup.robot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.fragment.MulitChooseProductsFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.me.P13Steps;
import com.ralrimex.workgroup.robot.activity.RobotMainActivity;
import com.ralrimex.workgroup.robot.adapter.RobotProductIntroduceAdapter;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zenralia.phone.voip.RobotVideoActivity;
import com.zenralia.phone.voip.VoIPCallHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store robot of this part (reached from the dormant CloudWorkFragment: its store picker answers
 * with a store bound to a robot): J78 the robot store manager's functions, J79 the video call to the
 * store camera through the VoIP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RobotJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        P13Steps.freshRetrofit();
        app.insert("storeWebService", row("sid", app.sid, "cid", app.cid, "robotcoding", "RB-0001"));
        String[][] funcs = {{"007", "产品介绍"}, {"008", "收款码设置"}, {"009", "视频通话"}, {"010", "语音控制"}};
        for (String[] f : funcs) {
            app.insert("robotPluginPropWebService", row("indexs", f[0], "name", f[1], "isrealize", "1"));
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return row;
    }

    /** Logs in and opens the robot of the boss's store as CloudWorkFragment's store picker does (request 10401). */
    private Activity robot() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        StoreBean store = PersonInfoManager.getInstance().getStoreBeans().get(0);
        assertEquals("RB-0001", store.getRobotcoding());
        NavigateUtil.startRobotActivity(main, store);
        Activity robot = app.follow(main).get();
        assertTrue(robot instanceof RobotMainActivity);
        AppFixture.waitForText(robot, "视频通话");
        P13Steps.skipPermissionRequests(robot);
        return robot;
    }

    /** 机器人项目 → 业务问答 (the human-answer rule, setid 009): the rule's screen of 业务问题. */
    private Activity businessQuestions() {
        app.insert("robotAutoSendMsgSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "009", "setname", "业务问答",
                "module", "客户服务", "isachieve", "1", "isused", "1", "isautomatic", "0"));
        Activity robot = robot();
        AppFixture.clickText(robot, "机器人项目");
        // the pager slides to the page while the screen is drawn
        AppFixture.waitFor("the robot's rules", () -> {
            AppFixture.frame(robot);
            return AppFixture.visibleTexts(robot).contains("业务问答");
        });
        AppFixture.clickText(robot, "业务问答");
        Activity rule = app.follow(robot).get();
        AppFixture.waitForText(rule, "+ 添加");
        return rule;
    }

    /** + 添加 → 新建 on the rule's screen: the editor of a new 业务问题, its rows shown. */
    private Activity newBusinessQuestion(Activity rule) {
        AppFixture.clickText(rule, "+ 添加");
        AppFixture.waitForText(rule, "新建");
        AppFixture.clickText(rule, "新建");
        Activity editor = app.follow(rule).get();
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        AppFixture.waitFor("the editor's rows", () -> rows.getChildCount() > 0);
        return editor;
    }

    /**
     * J78: the robot lists the functions the server offers; 收款码设置 adds the store's WeChat pay
     * code (waiting for its picture, not yet in use); a third kind of pay code is refused. A tap on a
     * row's select icon picks its picture; 开启 on one row changes that row alone.
     */
    @Test
    public void robotFunctionsAndQrPay() throws Exception {
        Activity robot = robot();
        assertTrue(AppFixture.visibleTexts(robot).containsAll(List.of("产品介绍", "收款码设置", "语音控制")));
        AppFixture.screenshot(robot, "p13-j78-robot");

        P13Steps.clickItem(robot, "收款码设置");
        Activity pay = app.follow(robot).get();
        AppFixture.waitForText(pay, "收款码（0）");
        AppFixture.clickText(pay, "添加收款方式");
        Dialog dialog = AppFixture.waitForDialog(pay);
        ((EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("银联");
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        assertEquals(pay.getString(com.ralrimex.wq.message.R.string.robot_not_support_other_pay), P13Steps.toast());
        assertTrue(app.backend.rows("payQrCodeWebService").isEmpty());

        AppFixture.clickText(pay, "添加收款方式");
        Dialog again = AppFixture.waitForDialog(pay);
        ((EditText) again.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("微信收款");
        AppFixture.click(again.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        String added = pay.getString(com.ralrimex.wq.message.R.string.robot_add_new_pay_success);
        AppFixture.waitFor("the pay code added", () -> added.equals(P13Steps.toast()));
        Map<String, Object> code = app.backend.rows("payQrCodeWebService").get(0);
        assertEquals(app.sid, code.get("sid"));
        assertEquals("empty", code.get("wechatcode"));
        assertEquals("0", code.get("bak2"));
        // the new row is as wide as its words: 开启 stands on one line
        TextView start = (TextView) AppFixture.findText(pay.getWindow().getDecorView(),
                pay.getString(com.ralrimex.wq.message.R.string.robot_check_box_checked_text));
        assertEquals(1, start.getLineCount());

        // an Alipay row beside it; a finger on the WeChat row's select icon opens the picture picker
        AppFixture.clickText(pay, "添加收款方式");
        Dialog alipay = AppFixture.waitForDialog(pay);
        ((EditText) alipay.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("支付宝收款");
        AppFixture.click(alipay.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        AppFixture.waitForText(pay, "支付宝收款码2");
        Map<String, Object> alipayRow = app.backend.rows("payQrCodeWebService").get(1);
        View wechat = ((RecyclerView) pay.findViewById(R.id.rv_qr_pay_way)).findViewHolderForAdapterPosition(0).itemView;
        // the select icon stands at the middle of the row's picture area, whose click opens the picker
        AppFixture.click(wechat.findViewById(R.id.iv_qr_code_image));
        Intent picker = P13Steps.nextScreen(pay);
        assertEquals("com.ralrimex.workgroup.main.ChoiceImagesActivity", picker == null ? null : picker.getComponent().getClassName());

        // the picked code is uploaded into the WeChat row; 开启 there leaves the Alipay row as it was
        File picked = P13Steps.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png"));
        shadowOf(pay).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
        AppFixture.waitFor("the picked code shown", () -> wechat.findViewById(R.id.iv_select_qr_code).getVisibility() == View.GONE);
        AppFixture.screenshot(pay, "p13-j78-qr-pay");
        AppFixture.click(wechat.findViewById(R.id.cb_start_qr_pay));
        String on = pay.getString(R.string.robot_start_pay_success);
        AppFixture.waitFor("the WeChat code switched on", () -> on.equals(P13Steps.toast()));
        assertEquals(alipayRow, app.backend.rows("payQrCodeWebService").get(1));
    }

    /**
     * J78's product talk: 产品介绍 lists what the robot says of the store's products; ＋ 添加产品
     * picks a goods item of the store, and the added row reads its name.
     */
    @Test
    public void productTalkNamesAnAddedProduct() {
        app.insert("goodsTypeWebService", row("id", "7", "cid", app.cid, "name", "护肤品"));
        app.insert("goodsWebService", row("goodsid", "G1", "cid", app.cid, "sid", app.sid, "name", "玫瑰精油", "typeid", "7"));
        app.insert("stockWebService", row("cid", app.cid, "sid", app.sid, "goodsid", "G1", "goodsname", "玫瑰精油", "typeid", "7"));
        Activity robot = robot();
        P13Steps.clickItem(robot, "产品介绍");
        Activity talk = app.follow(robot).get();
        AppFixture.waitForText(talk, "＋ 添加产品");
        // the rows' names each time the app redraws the list, the append (before any reload) among them
        RecyclerView list = talk.findViewById(R.id.recyclerView);
        AppFixture.waitFor("the product list loaded", () -> list.getAdapter() != null);
        List<String> names = new java.util.ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ((RobotProductIntroduceAdapter) list.getAdapter()).getProducts().forEach(p -> names.add(p.getGcname()));
            }
        });
        AppFixture.clickText(talk, "＋ 添加产品");
        Activity picker = app.follow(talk).get();
        AppFixture.clickText(picker, "商品");
        ListView goods = P6Steps.fragmentView(picker, MulitChooseProductsFragment.class).findViewById(R.id.sub_listview);
        // the pager slides to the page while the screen is drawn
        ViewPager pager = picker.findViewById(R.id.viewpager);
        AppFixture.waitFor("the 商品 page with the store's goods", () -> {
            AppFixture.frame(picker);
            return pager.getScrollX() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())
                    && goods.getCount() > 0;
        });
        AppFixture.clickItem(goods, 0);
        P6Steps.returnResult(picker, talk);
        String added = talk.getString(R.string.robot_add_new_pay_success);
        AppFixture.waitFor("the product added", () -> added.equals(P13Steps.toast()));
        assertTrue("the rows read " + names, names.contains("玫瑰精油") && !names.contains(null));
        // opened again, the list is the server's
        talk.onBackPressed();
        P13Steps.clickItem(robot, "产品介绍");
        Activity again = app.follow(robot).get();
        AppFixture.waitForText(again, "1.玫瑰精油");
        AppFixture.screenshot(again, "p13-j78-product-talk");
    }

    /**
     * J78's voice control: 语音控制 lists the store robot's commands (from the server); a new way to
     * say one is asked for (empty refused), saved for that command and listed under it; of two, a long press deletes one alone.
     */
    @Test
    public void voiceControlLearnsANewPhrase() {
        app.insert("robotSoundBasisWebService", row("cid", app.cid, "sid", app.sid, "basisid", "B1",
                "name", "打开灯光", "isdebate", "0"));
        Activity robot = robot();
        P13Steps.clickItem(robot, "语音控制");
        Activity voice = app.follow(robot).get();
        AppFixture.waitForText(voice, "打开灯光");
        AppFixture.screenshot(voice, "p13-j78-voice-control");
        AppFixture.clickText(voice, "＋ 添加说法");
        Dialog dialog = AppFixture.waitForDialog(voice);
        AppFixture.click(dialog.findViewById(com.ralrimex.wq.message.R.id.confirm));
        assertTrue(app.backend.rows("robotSoundCodeWebService").isEmpty());
        ((EditText) dialog.findViewById(com.ralrimex.wq.message.R.id.answer_value)).setText("开灯");
        AppFixture.click(dialog.findViewById(com.ralrimex.wq.message.R.id.confirm));
        AppFixture.waitFor("the phrase saved and the list reloaded", () -> !dialog.isShowing());
        Map<String, Object> code = app.backend.rows("robotSoundCodeWebService").get(0);
        assertEquals("B1", code.get("basisid"));
        assertEquals("开灯", code.get("code"));
        assertEquals(app.sid, code.get("sid"));
        assertEquals("添加成功", P13Steps.toast());

        // listed under its command; beside a second phrase, its long press and 删除 take it alone
        AppFixture.waitForText(voice, "1.开灯");
        AppFixture.clickText(voice, "＋ 添加说法");
        Dialog second = AppFixture.waitForDialog(voice);
        ((EditText) second.findViewById(com.ralrimex.wq.message.R.id.answer_value)).setText("把灯打开");
        AppFixture.click(second.findViewById(com.ralrimex.wq.message.R.id.confirm));
        AppFixture.waitForText(voice, "2.把灯打开");
        AppFixture.screenshot(voice, "p13-j78-voice-phrases");
        longPress(AppFixture.findText(voice.getWindow().getDecorView(), "1.开灯"));
        AppFixture.clickText(voice, "删除");
        AppFixture.waitForText(voice, "1.把灯打开");
        List<Map<String, Object>> left = app.backend.rows("robotSoundCodeWebService");
        assertEquals(1, left.size());
        assertEquals("把灯打开", left.get(0).get("code"));
    }

    /** A finger held on the view's centre past the long-press time, then lifted. */
    private static void longPress(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        if (windows.get(windows.size() - 1) != window) {
            // a window the press opened takes the focus from the screen, as on a device: the row lets go, no click on lifting
            window.dispatchWindowFocusChanged(false);
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * J78's 业务问题 (机器人项目 → the human-answer rule): + 添加 → 新建 titles one by a finger on its title row and
     * stores it; beside another stored one, 修改 of the new one renames it alone.
     */
    @Test
    public void businessQuestionsAreEditedOneByOne() {
        app.insert("robotBasisWebService", row("cid", app.cid, "sid", app.sid, "name", "停车位在哪里"));
        Activity rule = businessQuestions();
        Activity editor = newBusinessQuestion(rule);
        AppFixture.screenshot(editor, "p13-j78-new-business-question");
        titleAndSubmit(editor, "营业时间几点");
        AppFixture.waitForText(rule, "营业时间几点");
        AppFixture.clickText(rule, "营业时间几点");
        titleAndSubmit(app.follow(rule).get(), "营业时间是几点");
        AppFixture.waitForText(rule, "营业时间是几点");
        List<Map<String, Object>> stored = app.backend.rows("robotBasisWebService");
        assertEquals(2, stored.size());
        assertEquals("停车位在哪里", stored.get(0).get("name"));
        assertEquals("营业时间是几点", stored.get(1).get("name"));
    }

    /**
     * J78's 业务问题: a new one titled, then given answers until its title row scrolls off the screen, is stored
     * with its title on 提交.
     */
    @Test
    public void businessQuestionKeepsItsTitleOffScreen() {
        Activity rule = businessQuestions();
        Activity editor = newBusinessQuestion(rule);
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        AppFixture.click(rows.getChildAt(0).findViewById(R.id.qaa_detail_title));
        Dialog title = AppFixture.waitForDialog(editor);
        ((EditText) title.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("会员卡怎么办");
        AppFixture.click(title.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        // answers added at the list's end, scrolled down to, until the title row is off the screen
        for (int i = 1; rows.findViewHolderForAdapterPosition(0) != null; i++) {
            assertTrue("the title row still on the screen", i < 15);
            int last = rows.getAdapter().getItemCount() - 1;
            rows.scrollToPosition(last);
            AppFixture.waitFor("the add row", () -> rows.findViewHolderForAdapterPosition(last) != null);
            AppFixture.click(rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.add_layout));
            Dialog answer = AppFixture.waitForDialog(editor);
            ViewGroup questions = answer.findViewById(R.id.question_layout);
            ((EditText) questions.getChildAt(0).findViewById(R.id.value)).setText("问题" + i);
            ((EditText) answer.findViewById(R.id.answer_value)).setText("答案" + i);
            AppFixture.click(answer.findViewById(R.id.confirm));
            AppFixture.waitFor("the answer added", () -> !answer.isShowing());
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            AppFixture.frame(editor);
        }
        AppFixture.click(editor.findViewById(R.id.submit));
        AppFixture.waitFor("the 业务问题 saved", editor::isFinishing);
        assertEquals("会员卡怎么办", app.backend.rows("robotBasisWebService").get(0).get("name"));
    }

    /**
     * J78's 机器人引流拓客: a talk other than 店外揽客引流 shows both parts, the words before the guide to the
     * QR code and, under 引导扫码之后的话术, the words after it.
     */
    @Test
    public void talkShowsTheWordsAfterTheQrCode() {
        app.insert("robotPluginPropWebService", row("indexs", "002", "name", "机器人引流拓客", "isrealize", "1"));
        app.insert("robotAutoSendMsgSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "061", "setname", "人脸识别引流拓客",
                "module", "机器人引流拓客", "isachieve", "1", "isused", "1", "isautomatic", "1",
                "value1", "欢迎光临", "value2", "扫码领取小礼品", "value3", "1"));
        Activity robot = robot();
        P13Steps.clickItem(robot, "机器人引流拓客");
        Activity rules = app.follow(robot).get();
        AppFixture.waitForText(rules, "人脸识别引流拓客");
        AppFixture.clickText(rules, "人脸识别引流拓客");
        Activity talk = app.follow(rules).get();
        AppFixture.waitForText(talk, "欢迎光临");
        AppFixture.screenshot(talk, "p13-j78-talk-detail");
        assertTrue(AppFixture.visibleTexts(talk).toString(),
                AppFixture.visibleTexts(talk).containsAll(List.of("引导扫码之后的话术", "扫码领取小礼品")));
    }

    /** In the 业务问题 editor: a finger on the title row, the title typed in its dialog and confirmed, then 提交. */
    private static void titleAndSubmit(Activity editor, String title) {
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        AppFixture.waitFor("the editor's rows", () -> rows.getChildCount() > 0);
        AppFixture.click(rows.getChildAt(0).findViewById(R.id.qaa_detail_title));
        Dialog dialog = AppFixture.waitForDialog(editor);
        ((EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText(title);
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        AppFixture.click(editor.findViewById(R.id.submit));
        AppFixture.waitFor("the 业务问题 saved", editor::isFinishing);
    }

    /**
     * J78's red bag: the robot's ⋮ → 机器人设置 → 红包设置 of a store that has none yet; the title, amount and count
     * typed in and confirmed are kept, and the dialog opened again shows them.
     */
    @Test
    public void robotRedBagSettingsAreKept() {
        Activity robot = robot();
        AppFixture.click(robot.findViewById(R.id.topbar_menu_second));
        P6Steps.popupItem("机器人设置");
        Activity settings = app.follow(robot).get();
        AppFixture.waitForText(settings, "红包设置");
        AppFixture.clickText(settings, "红包设置");
        Dialog bag = AppFixture.waitForDialog(settings);
        AppFixture.screenshot(settings, "p13-j78-red-bag");
        Object[][] typed = {{R.id.tv_red_bag_title, "进店有礼"}, {R.id.money_edit, "100"}, {R.id.amount_edit, "10"}};
        for (Object[] t : typed) {
            AppFixture.click(bag.findViewById((Integer) t[0]));
            AppFixture.waitFor("its input dialog", () -> AppFixture.dialogs(settings).size() > 1);
            Dialog input = AppFixture.waitForDialog(settings);
            ((EditText) input.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText((String) t[1]);
            AppFixture.click(input.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        }
        AppFixture.click(bag.findViewById(com.zenralia.phone.R.id.bottom_right_btn));
        AppFixture.waitFor("the red bag dialog closed", () -> !bag.isShowing());

        AppFixture.clickText(settings, "红包设置");
        Dialog again = AppFixture.waitForDialog(settings);
        AppFixture.waitFor("the kept settings shown", () -> "¥100".equals(((TextView) again.findViewById(R.id.money_edit)).getText().toString()));
        assertEquals("进店有礼", ((TextView) again.findViewById(R.id.tv_red_bag_title)).getText().toString());
        assertEquals("10个", ((TextView) again.findViewById(R.id.amount_edit)).getText().toString());
    }

    /** J78: the member and the customer call details of a store with no calls yet: the loader gives way to the (empty) list. */
    @Test
    public void callsWithoutRowsStopLoading() {
        Activity robot = robot();
        NavigateUtil.startMemberCallDetailActivity(robot, PersonInfoManager.getInstance().getStoreBeans().get(0));
        Activity calls = app.follow(robot).get();
        AppFixture.waitFor("the loader gone", () -> calls.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, calls.findViewById(R.id.recyclerView).getVisibility());
        NavigateUtil.startCustomerCallDetailActivity(robot, PersonInfoManager.getInstance().getStoreBeans().get(0));
        Activity customerCalls = app.follow(robot).get();
        AppFixture.waitFor("the loader gone", () -> customerCalls.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, customerCalls.findViewById(R.id.recyclerView).getVisibility());
    }

    /**
     * J79: 视频通话 opens the store camera (the monitor) through VoIPCallHelper once the VoIP SDK is
     * set up at login with the company's key (camera and microphone allowed); its call screen places the call, which
     * the stand-in never connects.
     */
    @Test
    public void videoCallToTheStoreCamera() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity robot = robot();
        P13Steps.clickItem(robot, "视频通话");
        Activity video = app.follow(robot).get();
        assertTrue(video instanceof RobotVideoActivity);
        assertEquals(app.sid, video.getIntent().getStringExtra(VoIPCallHelper.EXTRA_CALL_NUMBER));
        assertEquals("jungemonitor", video.getIntent().getStringExtra(VoIPCallHelper.EXTRA_ROBOT_VIDEO_TYPE));
        AppFixture.screenshot(video, "p13-j79-video-call");
        assertTrue(AppFixture.visibleTexts(video).toString(), AppFixture.visibleTexts(video).containsAll(List.of("正在连接视频…", "前进", "关闭")));
        // the call is placed on the stand-in, whose camera never answers: the screen says so and closes
        AppFixture.waitFor("the call given up", video::isFinishing);
        com.ralrimex.testing.AppFixture.waitFor("the app to say so", () -> java.util.Objects.equals("监控摄像头连接失败，稍后再试", P13Steps.toast()));
    }
}
