/*
 * Fills one reusable card for three kinds of training message: a test notice, a test result and a
 * training notice, each parsed with Gson. All branches write into the same title, time, reward and
 * punishment checks, makeup count, tip and two buttons. Each branch therefore shows or hides the
 * views that the other branches change. The message status then sets button colours and handlers,
 * and a status-0 right-button press in the result or training branch sends a handle message with
 * status "1". Handlers read the activity field at click time, so they use the activity from the
 * latest show call.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.text.ParseException;
import java.util.Date;

/**
 * Card for a training notification. show picks the content from the message's extend type
 * and fills it from the JSON in contentjsons.
 */
public class TrainMessageView extends LinearLayout {
	private TextView titleView;// 标题
	private TextView timeView;// 做题时间
	private TextView rewardPunishView;// 奖罚
	// 没通过
	private SingleCheckView checkView1;
	// 通过
	private SingleCheckView checkView2;
	// 重修 和 通过
	private SingleCheckView checkView3;
	private TextView makeupCountView;//补考次数
	private TextView trainPersonView;//培训人员
	private TextView tipView;// 温馨提示
	private TextView bottomLeftButton, bottomRightButton;
	private Context context;
	/**
	 * Built once from selector_text_color in initView; if ColorStateList.createFromXml throws, the
	 * exception is dropped and this field stays null.
	 */
	private ColorStateList textColorSelector;
	private Activity activity;

	public TrainMessageView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflating with this as root adds the layout's children straight to this LinearLayout, so
		// every findViewById below searches it.
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(this.context);
		View view = inflater.inflate(R.layout.wc_robot_train_test_notify_layout, this);
		titleView = (TextView) view.findViewById(R.id.tv_notify_title);
		timeView = (TextView) view.findViewById(R.id.tv_test_time);
		rewardPunishView = (TextView) view.findViewById(R.id.tv_test_reward_punish);
		trainPersonView = (TextView) view.findViewById(R.id.tv_train_person);
		checkView1 = (SingleCheckView) view.findViewById(R.id.sing_check_view1);
		checkView2 = (SingleCheckView) view.findViewById(R.id.sing_check_view2);
		checkView3 = (SingleCheckView) view.findViewById(R.id.sing_check_view3);
		makeupCountView = (TextView) view.findViewById(R.id.tv_test_makeup_count);
		tipView = (TextView) view.findViewById(R.id.tv_notify_tip);
		// The two button ids come from the com.zenralia.phone resource class, while most of the
		// other views use this module's R.
		bottomLeftButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		bottomRightButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		// The title colour of the three checks is set only here; later binds change only their
		// text and check state.
		checkView1.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
		checkView2.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
		checkView3.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
		XmlResourceParser xrp = getResources().getXml(com.zenralia.phone.R.color.selector_text_color);
		try {
			textColorSelector = ColorStateList.createFromXml(getResources(), xrp);
		} catch (Exception e) {
		} finally {
			// The parser is closed in finally, whether or not the colour list was built.
			xrp.close();
		}
	}

	/**
	 * 绑定培训测试类型消息体
	 * 
	 * @param bean
	 */
	public void show(MessageBean bean, Activity activity) {
		String extendType = bean.getExtendtype();
		this.activity = activity;
		// An extend type other than these three leaves every view as the previous show call left
		// it.
		if (extendType.equals("TrainContents")) {
			setTestNotifyView(bean);
		} else if (extendType.equals("TrainTestResult")) {
			setTestMakeupNotifyView(bean);
		} else if (extendType.equals("Trains")) {
			setTrainsNotifyView(bean);
		}
	}

	/**
	 * 填充测试类型消息体视图
	 * 
	 * @param bean
	 */
	private void setTestNotifyView(final MessageBean bean) {
		// Declared final so that the right button's handler passes this same parsed contents
		// object to the test screen.
		final TrainContents contents = new Gson().fromJson(bean.getContentjsons(), TrainContents.class);
		setTestNotifyTitle(contents.getTitle());
		setTestNotifyTime(contents.getTestdaytime());
		setTestNotifyRewardPunish(contents);
		setTestNotifyMakeupCount(contents.getMakeuptest());
		setTestNotifyTip(getResources().getString(R.string.robot_train_test_tip));
		// The trainer line belongs only to the training notice, and a pass result may have hidden
		// the right button, so both are reset for this card.
		ViewUtil.hide(trainPersonView);
		ViewUtil.show(bottomRightButton);
		bottomLeftButton.setText(getResources().getString(R.string.robot_train_test_notify_cancel));
		bottomRightButton.setText(getResources().getString(R.string.robot_train_test_notify_ok));
		int status = bean.getStatus();
		// Status 0 makes the right button open the test screen in mode 0 and leaves the left one
		// without a handler; status 1 and status 2 grey both and clear their handlers; any other
		// status changes neither colours nor handlers.
		if (status == 0) {// 未阅
			bottomLeftButton.setTextColor(textColorSelector);
			bottomRightButton.setTextColor(textColorSelector);
			// Clearing the left handler drops any handler that an earlier bind of this view set,
			// such as the training branch's content viewer.
			bottomLeftButton.setOnClickListener(null);
			bottomRightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到做题界面
					NavigateUtil.startTrainTestActivity(activity, 0, contents, null, bean);
				}
			});
		} else if (status == 1) {// 已阅
			bottomLeftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomLeftButton.setOnClickListener(null);
			bottomRightButton.setOnClickListener(null);
		} else if (status == 2) {
			bottomLeftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomLeftButton.setOnClickListener(null);
			bottomRightButton.setOnClickListener(null);
		}
	}

	/**
	 * 设置培训测试标题
	 * 
	 * @param title
	 */
	private void setTestNotifyTitle(String title) {
		// The template holds the placeholder trainTitle, which is swapped for the title before
		// Html.fromHtml renders the template's markup.
		String str = getResources().getString(R.string.robot_train_test_notify_title).replace("trainTitle", title);
		titleView.setText(Html.fromHtml(str));
	}

	private void setTestNotifyTime(String timeStr) {
		// timeStr must hold a start in yyyy-MM-dd HH:mm form, a hyphen, and then the end text;
		// lastIndexOf is needed because the date itself contains hyphens. For a value shaped
		// start-END, the part before the last hyphen is parsed and reformatted, and END is used
		// unchanged. With no hyphen, index is -1 and substring throws.
		int index = timeStr.lastIndexOf("-");
		String startTimeStr = timeStr.substring(0, index);
		String endTimeStr = timeStr.substring(index + 1, timeStr.length());
		String startTime = null;
		try {
			Date startDate = DateUtil.getDate(startTimeStr, "yyyy-MM-dd HH:mm");
			startTime = DateUtil.getFormatDateTime(startDate, "yyyy年MM月dd日的HH:mm");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The joined text reads start到end and replaces trainTestTime in the template.
		String time = startTime + "到" + endTimeStr;
		String str = getResources().getString(R.string.robot_train_test_time).replace("trainTestTime", time);
		timeView.setText(Html.fromHtml(str));
	}

	private void setTestNotifyRewardPunish(TrainContents contents) {
		// Each template's money placeholder is filled from its own amount: flunk goes to check 1,
		// pass to check 2 and makeup to check 3.
		String flunkStr = getResources().getString(R.string.robot_train_test_unpass).replace("money", contents.getFlunk());
		String passStr = getResources().getString(R.string.robot_train_test_pass).replace("money", contents.getPass());
		String makeupStr = getResources().getString(R.string.robot_train_test_flunk).replace("money", contents.getMakeup());
		rewardPunishView.setText("3.奖罚");
		// Checks 2 and 3 are shown again because the test result card hides them.
		ViewUtil.show(checkView2);
		ViewUtil.show(checkView3);
		checkView1.getTitleTextView().setText(Html.fromHtml(flunkStr));
		checkView2.getTitleTextView().setText(Html.fromHtml(passStr));
		checkView3.getTitleTextView().setText(Html.fromHtml(makeupStr));
		// A check is ticked only when its flag is exactly "1"; any other value clears it, so a
		// rebind never keeps an old tick.
		if (contents.getUseflunk().equals("1")) {
			checkView1.getCheckBoxEx().setChecked(true);
		} else {
			checkView1.getCheckBoxEx().setChecked(false);
		}
		if (contents.getUsepass().equals("1")) {
			checkView2.getCheckBoxEx().setChecked(true);
		} else {
			checkView2.getCheckBoxEx().setChecked(false);
		}
		if (contents.getUsemakeup().equals("1")) {
			checkView3.getCheckBoxEx().setChecked(true);
		} else {
			checkView3.getCheckBoxEx().setChecked(false);
		}
	}

	/**
	 * 设置补考次数
	 * 
	 * @param makeupTest
	 */
	private void setTestNotifyMakeupCount(String makeupTest) {
		ViewUtil.show(makeupCountView);
		// The template takes two placeholders: count gets the makeup-test value and index gets
		// "3"; the training notice fills index with "4".
		String str = getResources().getString(R.string.robot_train_test_makeup_count).replace("count", makeupTest).replace("index", "3");
		makeupCountView.setText(Html.fromHtml(str));
	}

	/**
	 * 设置温馨提示
	 */
	private void setTestNotifyTip(String titleStr) {
		tipView.setText(titleStr);
	}

	/**
	 * 填充测试结果类型消息体视图
	 * 
	 * @param bean
	 */
	private void setTestMakeupNotifyView(final MessageBean bean) {
		// The result JSON nests the training contents, which are read through getTranin.
		final TrainTestResult result = new Gson().fromJson(bean.getContentjsons(), TrainTestResult.class);
		TrainContents contents = result.getTranin();
		setMakeupTitle(contents.getTitle(), result);
		setTestMakeupTime(result);
		setTestMakeupRewardPunish(result);
		setTestMakeupCount(result);
		setTestMakeupNotifyTip(result);
		ViewUtil.hide(trainPersonView);
		// A pass result ("1") hides the makeup button and keeps only the paper button; any other
		// result shows both.
		if ("1".equals(result.getResult())) {
			ViewUtil.hide(bottomRightButton);
			ViewUtil.show(bottomLeftButton);
		} else {
			ViewUtil.show(bottomRightButton);
			ViewUtil.show(bottomLeftButton);
		}
		bottomLeftButton.setText(getResources().getString(R.string.robot_train_test_paper_check_paper));// 查看试卷
		bottomRightButton.setText(getResources().getString(R.string.robot_train_test_to_makeup));// 去补考
		// Both colours go back to the selector before the status check, so grey from an earlier
		// bind does not stay on a status-0 card.
		bottomLeftButton.setTextColor(textColorSelector);
		bottomRightButton.setTextColor(textColorSelector);
		// In every status the paper button opens the test screen in mode 2 with the nested
		// contents and the result; status 2 greys the button but keeps this handler.
		bottomLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startTrainTestActivity(activity, 2, result.getTranin(), result, bean);
			}
		});
		int status = bean.getStatus();
		if (status == 0) {// 未阅
			bottomRightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// queryTestResult starts the lookup; the status change and handle message
					// below run as soon as that call returns, not from its callback.
					queryTestResult(result);
					// The result is marked "1", serialised with JsonBuilder, and sent with the
					// message's uid, chat type, packet id and tcid, plus the fixed value 1.
					result.setStatus("1");
					String content = JsonBuilder.valueToJson(result);
					LogUtil.d("json", content);
					SendMessageUtil.getInstance().sendHandleMessage(bean.getUid(), bean.getChatType(), 1, bean.getPacketId(), content, bean.getTcid());
				}
			});
		} else if (status == 1) {// 已阅
			// Status 1 greys only the makeup button; the paper button keeps the selector colour
			// and its handler.
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setOnClickListener(null);
		} else if (status == 2) {
			bottomLeftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setOnClickListener(null);
		}
	}

	/**
	 * 填充培训类型消息体视图
	 * 
	 * @param bean
	 */
	private void setTrainsNotifyView(final MessageBean bean) {
		final TrainContents contents = new Gson().fromJson(bean.getContentjsons(), TrainContents.class);
		setTrainsTitle(contents.getTitle());
		setTrainTime(contents.getTraintime());
		setTrainPerson();
		// The training notice reuses the test notice's reward and punishment filler, so all three
		// checks are shown.
		setTestNotifyRewardPunish(contents);
		setTrainNotifyMakeupCount(contents.getMakeuptest());
		setTestNotifyTip(getResources().getString(R.string.robot_train_notify_train_please));
		ViewUtil.show(bottomRightButton);
		bottomLeftButton.setText(getResources().getString(R.string.robot_trian_check_train_content));
		bottomRightButton.setText(getResources().getString(R.string.robot_train_test_train_notify_know));
		int status = bean.getStatus();
		// The content viewer on the left button is set before the status check, so it stays in
		// place in every status.
		bottomLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//查看培训内容
				NavigateUtil.startAddTrainBookActivity(activity, null, contents);
			}
		});
		if (status == 0) {// 未阅
			bottomLeftButton.setTextColor(textColorSelector);
			bottomRightButton.setTextColor(textColorSelector);
			bottomRightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A status-0 press marks the contents "1" and sends them back as a handle
					// message, in the same way as the result card.
					contents.setStatus("1");
					String content = JsonBuilder.valueToJson(contents);
					LogUtil.d("json", content);
					SendMessageUtil.getInstance().sendHandleMessage(bean.getUid(), bean.getChatType(), 1, bean.getPacketId(), content, bean.getTcid());
				}
			});
		} else if (status == 1) {// 已阅
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setOnClickListener(null);
		} else if (status == 2) {
			bottomLeftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			bottomRightButton.setOnClickListener(null);
		}

	}

	/**
	 * 设置培训标题
	 * 
	 * @param title
	 */
	private void setTrainsTitle(String title) {
		String str = getResources().getString(R.string.robot_train_notify_title).replace("trainTitle", title);
		titleView.setText(Html.fromHtml(str));
	}

	/**
	 * 设置培训时间
	 * 
	 * @param timeStr
	 */
	private void setTrainTime(String timeStr) {
		int index = timeStr.lastIndexOf("-");
		// Uses the same split and start-time formatting as setTestNotifyTime, so timeStr also
		// needs a hyphen here; only the template differs.
		String startTimeStr = timeStr.substring(0, index);
		String endTimeStr = timeStr.substring(index + 1, timeStr.length());
		String startTime = null;
		try {
			Date startDate = DateUtil.getDate(startTimeStr, "yyyy-MM-dd HH:mm");
			startTime = DateUtil.getFormatDateTime(startDate, "yyyy年MM月dd日的HH:mm");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String time = startTime + "到" + endTimeStr;
		String str = getResources().getString(R.string.robot_train_notify_train_time).replace("trainTestTime", time);
		timeView.setText(Html.fromHtml(str));
	}

	/**
	 * 设置培训人员
	 */
	private void setTrainPerson() {
		// Only this branch shows the trainer line; the other two branches hide it.
		ViewUtil.show(trainPersonView); 
		String str = getResources().getString(R.string.robot_train_notify_train_person);
		trainPersonView.setText(Html.fromHtml(str));
	}

	/**
	 * 设置培训补考次数 和培训考试次数一样
	 * 
	 * @param makeupTest
	 */
	private void setTrainNotifyMakeupCount(String makeupTest) {
		ViewUtil.show(makeupCountView);
		// Index is "4" here, against "3" in the test notice; the count comes from the same
		// makeuptest value.
		String str = getResources().getString(R.string.robot_train_test_makeup_count).replace("count", makeupTest).replace("index", "4");
		makeupCountView.setText(Html.fromHtml(str));
	}

	/**
	 * 查询测试结果
	 * 
	 * @param testResult
	 */
	private void queryTestResult(final TrainTestResult testResult) {
		// Looks up the latest result by cid, sid, contentid and username. The callback starts a
		// makeup when needflunk is "1". Otherwise it shows the no-makeup-needed toast for result
		// "1". For a failed result it shows the makeups-not-allowed toast when makeuptest is 0,
		// and the makeups-used-up toast for any other count.
		RobotTrainHttpLogicImpl.getInstance(context).queryTrainTestResult(testResult.getCid(), testResult.getSid(), testResult.getContentid(), testResult.getUsername(), false, new LogicInterface.IGetTrainTestResultLisenter() {

			@Override
			public void getResult(TrainTestResult result) {
				if ("1".equals(result.getNeedflunk())) {
					startMakeup(result);
				} else {
					if ("1".equals(result.getResult())) {
						ToastUtils.showLengthShort(context, getResources().getString(R.string.robot_train_test_pass_not_need_make_up));
					} else {
						// makeuptest comes from the card's own result, not from the callback's,
						// and must be a decimal integer string, or Integer.valueOf throws
						// NumberFormatException.
						if (Integer.valueOf(testResult.getTranin().getMakeuptest()) == 0) {
							ToastUtils.showLengthShort(context, getResources().getString(R.string.robot_train_test_not_allow_make_up));
						} else {
							ToastUtils.showLengthShort(context, getResources().getString(R.string.robot_train_test_makeup_count_over));
						}
					}
				}
			}
		});
	}

	/**
	 * 开始补考
	 * 
	 * @param trainTestResult
	 */
	private void startMakeup(TrainTestResult trainTestResult) {
		if ("1".equals(trainTestResult.getNeedflunk())) {// 需要补考
			try {
				// modifytime is parsed with milliseconds, the same input pattern that
				// setTestMakeupTime reads.
				Date date = DateUtil.getDate(trainTestResult.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS");
				// The window is one day: 60 * 60 * 1000 * 24 = 86,400,000 ms, which fits in an int
				// before it is widened for the long sum. Inside the window, flunkcount must be
				// below makeuptest. For example, "1" against "2" opens the test in mode 1, while
				// "2" against "2" shows the makeups-used-up toast.
				if (date.getTime() + 60 * 60 * 1000 * 24 > System.currentTimeMillis()) {
					// 在补考时间内
					if (Integer.valueOf(trainTestResult.getFlunkcount()) < Integer.valueOf(trainTestResult.getTranin().getMakeuptest())) {
						// 跳转到测试界面，当前重修次数小于总重修次数，打开考试界面重新考试
						NavigateUtil.startTrainTestActivity(activity, 1, trainTestResult.getTranin(), trainTestResult, null);
					} else {
						// 补考次数用完了
						ToastUtils.showLengthShort(activity, getResources().getString(R.string.robot_train_test_makeup_count_over));
					}
				} else {
					// 超过了补考时间
					ToastUtils.showLengthShort(activity, getResources().getString(R.string.robot_train_test_makeup_time_over));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showLengthShort(activity, getResources().getString(R.string.robot_train_test_not_need_make));
		}
	}

	/**
	 * 设置补考标题
	 * 
	 * @param title
	 */
	private void setMakeupTitle(String title, TrainTestResult result) {
		// Result "1" picks the pass title template; anything else, null included, picks the fail
		// one.
		if ("1".equals(result.getResult())) {
			String str = getResources().getString(R.string.robot_train_test_pass_titile).replace("trainTitle", title);
			titleView.setText(Html.fromHtml(str));
		} else {
			String str = getResources().getString(R.string.robot_train_test_unpass_titile).replace("trainTitle", title);
			titleView.setText(Html.fromHtml(str));
		}
	}

	/**
	 * 设置补考时间
	 * 
	 * @param trainTestResult
	 */
	private void setTestMakeupTime(TrainTestResult trainTestResult) {
		String time;
		try {
			// modifytime is reformatted for display; on ParseException, timeView is not set and
			// keeps its earlier text.
			time = DateUtil.getDateString(trainTestResult.getModifytime(), "yyyy年MM月dd日 HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS");
			String str = getResources().getString(R.string.robot_train_test_makeup_time).replace("submitPaperTime", time);
			timeView.setText(Html.fromHtml(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置补考奖罚
	 * 
	 * @param result
	 */
	private void setTestMakeupRewardPunish(TrainTestResult result) {
		String str;
		// The result card uses only the first check, so checks 2 and 3 are hidden and the tick is
		// cleared before one rule may set it again.
		ViewUtil.show(checkView1);
		ViewUtil.hide(checkView2);
		ViewUtil.hide(checkView3);
		checkView1.getCheckBoxEx().setChecked(false);
		// With flunkcount 0, the first attempt decides: result "1" shows the pass amount ticked by
		// usepass, and any other result shows the flunk amount ticked by useflunk. Any other count
		// shows the makeup amount ticked by usemakeup. Example: flunkcount "0", result "0" and
		// useflunk "1" give the fail text with the box ticked.
		if (Integer.valueOf(result.getFlunkcount()) == 0) {
			// 注意 奖励和惩罚的取值
			if ("1".equals(result.getResult())) {
				str = getResources().getString(R.string.robot_train_test_pass).replace("money", result.getTranin().getPass());
				if ("1".equals(result.getTranin().getUsepass())) {
					checkView1.getCheckBoxEx().setChecked(true);
				}
			} else {
				str = getResources().getString(R.string.robot_train_test_unpass).replace("money", result.getTranin().getFlunk());
				if ("1".equals(result.getTranin().getUseflunk())) {
					checkView1.getCheckBoxEx().setChecked(true);
				}
			}
		} else {
			String makeup = result.getTranin().getMakeup();
			str = getResources().getString(R.string.robot_train_test_flunk).replace("money", makeup);
			if ("1".equals(result.getTranin().getUsemakeup())) {
				checkView1.getCheckBoxEx().setChecked(true);
			}
		}
		checkView1.getTitleTextView().setText(Html.fromHtml(str));
	}

	/**
	 * 设置补考次数
	 * 
	 * @param result
	 */
	private void setTestMakeupCount(TrainTestResult result) {
		// The makeup count is hidden on a pass; a failed result shows it with index "3".
		if ("1".equals(result.getResult())) {
			ViewUtil.hide(makeupCountView);
		} else {
			ViewUtil.show(makeupCountView);
			String str = getResources().getString(R.string.robot_train_test_makeup_count).replace("count", result.getTranin().getMakeuptest()).replace("index", "3");
			makeupCountView.setText(Html.fromHtml(str));
		}
	}

	/**
	 * 设置补考温馨提示
	 * 
	 * @param result
	 */
	private void setTestMakeupNotifyTip(TrainTestResult result) {
		// The tip follows the same pass test as the title: "1" gives the pass tip and anything
		// else the fail tip.
		if ("1".equals(result.getResult())) {
			tipView.setText(getResources().getString(R.string.robot_train_test_makeup_pass_tip));
		} else {
			tipView.setText(getResources().getString(R.string.robot_train_test_make_unpass_tip));
		}
	}
}
