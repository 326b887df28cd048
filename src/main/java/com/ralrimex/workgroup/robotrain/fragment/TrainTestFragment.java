/*
 * Runs a multiple-choice training test for the current member, either as a first attempt, a makeup
 * attempt, or a read-only review of a past attempt, depending on testType. On start it loads the
 * paper list, clears every option's selection, and builds or fetches one TrainTesting answer
 * record per paper, kept in the same order as the papers so that index i in both lists refers to
 * the same question. The inner adapter shows a header, one row per paper and a footer, writes each
 * option tap back into the option bean and the matching answer record, and reveals the submit bar
 * once every record has an answer. Submitting grades each answer at 10 points, uploads the
 * answers, updates the result bean with score, pass flag, penalties and makeup eligibility, stores
 * it, and then opens a pass or fail screen. In review mode the button instead checks on the server
 * whether a makeup attempt is still allowed.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaperOption;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.beans.TrainTesting;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainTestFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView titleView;

    private TrainTestAdapter adapter;

    /**
     * Option letters shown before each option text and joined into the answer string; the option
     * at position i gets labels[i].
     */
    private String[] labels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private MessageBean messageBean;
    private TrainContents trainContents;
    private MemberBean memberBean;
    private RobotTrainHttpLogicImpl httpLogic;

    private LinearLayout submitLayout;
    private TextView confirmView;

    /**
     * 考试类型  0：表示正常考试   1：表示补考
     */
    private int testType;
    /**
     * Result bean that is graded, penalised and sent to the server; created empty when none is
     * passed in, so its getters can be called in every mode.
     */
    private TrainTestResult testResult;
    /**
     * One answer record per paper, in paper order; submitTesting and updateAnswer both index it
     * with the paper position.
     */
    private List<TrainTesting> testings = new ArrayList<>();
    private int totalScore = 0;
    /**
     * Full marks at 10 points per paper, e.g. 5 papers give 50; it is only set outside review
     * mode.
     */
    private int maxScore;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        messageBean = (MessageBean) bundle.getSerializable("trainMessageBean");
        trainContents = (TrainContents) bundle.getSerializable("trainContents");
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        httpLogic = RobotTrainHttpLogicImpl.getInstance(getActivity());
        testType = bundle.getInt("testType", 0);
        testResult = (TrainTestResult) bundle.getSerializable("trainTestResultBean");
        // Replace a missing result with an empty bean so later calls on testResult do not fail on
        // a null reference.
        testResult = testResult == null ? new TrainTestResult() : testResult;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wc_train_test_layout, container, false);
        // Push the content down by the top bar height so the bar does not cover it.
        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, no views are set up and no paper is loaded.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadTestPaper();
    }

    private void loadTestPaper() {

        // The paper list comes back through the listener; a null list leaves the screen empty.
        httpLogic.selectTrainTestPaper(trainContents.getCid(), trainContents.getSid(), trainContents.getContentid(), false, new LogicInterface.IGetTrainTestPaperLisenter() {
            @Override
            public void getResult(List<TrainTestPaper> papers) {
                if (papers != null) {
                    // Selections are cleared first so every option starts unselected before the
                    // records and rows are built.
                    resetOptions(papers);
                    setupTest(papers);
                }
            }
        });

    }

    private void resetOptions(List<TrainTestPaper> papers) {
        //每次重新加载试题都需要把所有答案重置
        for (int i = 0; i < papers.size(); i++) {
            for (int j = 0; j < papers.get(i).getOption().size(); j++) {
                // In this code "1" means the option is not selected and "0" means it is, as read
                // by the adapter and updateAnswer.
                papers.get(i).getOption().get(j).setIsanswer("1");
            }
        }
    }

    private void setupTest(final List<TrainTestPaper> papers) {
        // Review mode replaces testings with the stored answers of this user's attempt, chosen by
        // the result's flunkcount, and only then fills the adapter, so the rows can read testings
        // by position.
        if (testType == 2) {
            httpLogic.selectTrainTestingList(trainContents.getCid(), trainContents.getSid(), trainContents.getContentid(), testResult.getUsername(), testResult.getFlunkcount(), false, new LogicInterface.IGetTrainTestingLisenter() {
                @Override
                public void getResult(List<TrainTesting> trainTestings) {
                    testings = trainTestings;
                    adapter.setPapers(papers);
                }
            });
        } else {
            // Each paper is worth 10 points, so the pass line in saveResult is 60% of this value.
            maxScore = papers.size() * 10;
            for (TrainTestPaper paper : papers) {
                // Records are appended in paper order, keeping testings aligned with the adapter's
                // papers list.
                TrainTesting testing = createTesting(paper);
                testings.add(testing);
            }
            adapter.setPapers(papers);
        }
    }

    private TrainTesting createTesting(TrainTestPaper paper) {
        TrainTesting testing = new TrainTesting();
        testing.setClassName(TrainTesting.class.getSimpleName());
        testing.setCid(paper.getCid());
        testing.setSid(paper.getSid());
        testing.setContentid(trainContents.getContentid());
        testing.setTitleid(paper.getTitleid());
        // Answers are filed under the member who is logged in, not the user named in testResult.
        testing.setUsername(String.valueOf(memberBean.getUsername()));
        return testing;
    }

    private void initViews() {
        recyclerView = getView().findViewById(com.zenralia.phone.R.id.recycler_view);
        titleView = getView().findViewById(R.id.test_title_view);
        submitLayout = getView().findViewById(R.id.ll_submit);
        confirmView = getView().findViewById(R.id.confirm);

        adapter = new TrainTestAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        if (testType == 2) {
            // Review mode shows the submit bar at once with makeup text, because no option taps
            // happen there to reveal it.
            confirmView.setText(getString(R.string.robot_train_test_to_makeup));
            ViewUtil.show(submitLayout);
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testType == 2) {//补考
                    checkMakeUp();
                } else {//正常考试
                    submitTesting();
                }
            }
        });
    }

    private void checkMakeUp() {

        // Asks the server for the latest result of this user and content before deciding whether a
        // makeup attempt may start.
        httpLogic.queryTrainTestResult(testResult.getCid(), testResult.getSid(), testResult.getContentid(), testResult.getUsername(), false, new LogicInterface.IGetTrainTestResultLisenter() {
            @Override
            public void getResult(TrainTestResult result) {
                // needflunk "1" means a makeup attempt is still owed; otherwise the toast says why
                // none is allowed and the screen closes.
                if ("1".equals(result.getNeedflunk())) {//需要补考
                    checkMakeUpResult(result);
                } else {
                    if ("1".equals(result.getResult())) {//已通过，不需要补考
                        showToast(R.string.robot_train_test_pass_not_need_make_up, false);
                    } else {//不通过，不能补考
                        // A configured makeup count of 0 means makeups are not allowed at all; any
                        // other value means the allowed count is used up.
                        if (Integer.valueOf(trainContents.getMakeuptest()) == 0) {
                            showToast(R.string.robot_train_test_not_allow_make_up, false);
                        } else {
                            showToast(R.string.robot_train_test_makeup_count_over, false);
                        }
                    }
                    TrainTestFragment.this.getActivity().finish();
                }
            }
        });

    }

    private void checkMakeUpResult(TrainTestResult result) {
        //是否满足一天可以补考条件
        try {
            Date lastModifyTime = DateUtil.getDate(result.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS");
            // The makeup window is one day from the last change: a result changed at 09:00 can
            // start a makeup until 09:00 the next day.
            if (lastModifyTime.getTime() + 1000 * 60 * 60 * 24 > System.currentTimeMillis()) {
                //是否满足补考条件
                if (Integer.valueOf(result.getFlunkcount()) < Integer.valueOf(trainContents.getMakeuptest())) {
                    // The status update is sent to the chat before this screen closes, then the
                    // test activity opens again with the latest result and 1 as its type argument.
                    sendResult();
                    TrainTestFragment.this.getActivity().finish();
                    NavigateUtil.startTrainTestActivity(getActivity(), 1, trainContents, result, null);
                } else {
                    TrainTestFragment.this.getActivity().finish();
                    showToast(R.string.robot_train_test_makeup_count_over, false);
                }
            } else {
                TrainTestFragment.this.getActivity().finish();
                showToast(R.string.robot_train_test_makeup_time_over, false);
            }
        } catch (ParseException e) {
            // A modify time that cannot be parsed only logs the error; the screen stays open and
            // no toast is shown.
            e.printStackTrace();
        }
    }

    private void sendResult() {
        // Only screens opened from a chat message report back; without a message bean nothing is
        // sent.
        if (messageBean != null) {
            testResult.setStatus("1");
            String json = JsonBuilder.valueToJson(testResult);
            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 1, messageBean.getPacketId(), json, messageBean.getTcid());
        }
    }

    private void submitTesting() {

        // Reset so a repeated submit after a failed upload does not add to the previous score.
        totalScore = 0;
        //批改试卷
        for (int i = 0; i < testings.size(); i++) {
            TrainTesting testing = testings.get(i);
            TrainTestPaper paper = adapter.getPapers().get(i);
            // Exact string match: answering "AC" when the key is "CA" or "A" scores 0, so grading
            // depends on updateAnswer joining letters in option order.
            if (testing.getAnswer().equals(paper.getAnswer())) {//判断是否答对
                totalScore += 10;
                // Each correct answer adds 10, e.g. 3 of 5 correct gives 30.
                testing.setScare("10");
                testing.setResult("1");
            } else {
                testing.setResult("0");
                testing.setScare("0");
            }
            if (testType == 0) {
                testing.setIndex("0");
            } else if (testType == 1) {
                // A makeup attempt is indexed by its attempt number: with flunkcount "0" the first
                // makeup gets "1". This runs before saveResult raises flunkcount, so both end up
                // with the same number.
                testing.setIndex(String.valueOf(Integer.valueOf(testResult.getFlunkcount()) + 1));
            }
        }

        //上传答案
        httpLogic.insertTrainTestingList(testings, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    // Result fields are updated and stored only after the answers were uploaded,
                    // so a failed upload leaves testResult unchanged.
                    saveResult(totalScore);
                    insertResult();
                } else {
                    showToast(R.string.robot_train_test_paper_submit_fail, false);
                }
            }
        });


    }

    private void saveResult(int totalScore) {
        if (testType == 0) {//考试
            // A first attempt starts a fresh record: no makeups used, zero penalty and an empty
            // pass/fail history.
            testResult.setClassName(TrainTestResult.class.getSimpleName());
            testResult.setScare(String.valueOf(totalScore));
            testResult.setSid(trainContents.getSid());
            testResult.setCid(trainContents.getCid());
            testResult.setContentid(trainContents.getContentid());
            testResult.setUsername(String.valueOf(memberBean.getUsername()));
            testResult.setFlunkcount("0");
            testResult.setSanction("0");
            testResult.setResultcord("");
        } else if (testType == 1) {//补考
            int flunkcount = Integer.valueOf(testResult.getFlunkcount());
            // Count this makeup as used, e.g. "0" becomes "1".
            testResult.setFlunkcount(String.valueOf(flunkcount + 1));
            if (trainContents.getUsemakeup().equals("1")) {//是否启用补考惩分
                int sanction = Integer.valueOf(testResult.getSanction());
                // When makeup penalties are enabled the configured amount is subtracted, e.g.
                // sanction "0" and makeup "5" give "-5".
                testResult.setSanction(String.valueOf((sanction - Integer.valueOf(trainContents.getMakeup()))));
            }
        }
        testResult.setScare(String.valueOf(totalScore));
        // Pass line is 60% of full marks: with 5 papers, 30 passes and 20 fails.
        if (totalScore < maxScore * 0.6) {
            testResult.setResult("0");
            // Appends this attempt's outcome to the history, e.g. "" becomes "0;" and a later pass
            // makes it "0;1;".
            StringBuffer buffer = new StringBuffer(testResult.getResultcord()).append("0").append(";");
            testResult.setResultcord(buffer.toString());
            // The fail penalty applies only to the first attempt, not to makeups.
            if (testType == 0 && trainContents.getUseflunk().equals("1")) {//考试 并且 启动不及格惩分
                int sanction = Integer.valueOf(testResult.getSanction());
                testResult.setSanction(String.valueOf(sanction - Integer.valueOf(trainContents.getFlunk())));
            }
            // A makeup is owed only while makeups are enabled and not used up, e.g. makeuptest "2"
            // and flunkcount "1" give "1", flunkcount "2" gives "0".
            if (Integer.valueOf(trainContents.getMakeuptest()) > 0 && Integer.valueOf(testResult.getFlunkcount()) < Integer.valueOf(trainContents.getMakeuptest())) {
                testResult.setNeedflunk("1");
            } else {
                testResult.setNeedflunk("0");
            }
        } else {
            // The pass bonus is added only on a first attempt, e.g. sanction "0" and pass "3" give
            // "3".
            if (testType == 0 && trainContents.getUsepass().equals("1")) {//考试 并且 启动及格惩分
                int sanction = Integer.valueOf(testResult.getSanction());
                testResult.setSanction(String.valueOf(sanction + Integer.valueOf(trainContents.getPass())));
            }
            testResult.setResult("1");
            StringBuffer buffer = new StringBuffer(testResult.getResultcord()).append("1").append(";");
            testResult.setResultcord(buffer.toString());
            testResult.setNeedflunk("0");
        }
    }

    private void insertResult() {
        // A first attempt creates the result record on the server, while a makeup updates the
        // existing one; other test types send nothing.
        if (testType == 0) {
            httpLogic.insertTrainTestResult(testResult, false, new LogicInterface.IGetInsertTrainTestResultLisenter() {
                @Override
                public void getResult(TrainTestResult result) {
                    if (result != null) {
                        if (messageBean != null) {
                            // When opened from a chat message, the training content is marked done
                            // with status "1" and sent back to that chat.
                            trainContents.setStatus("1");
                            String json = JsonBuilder.valueToJson(trainContents);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 1, messageBean.getPacketId(), json, messageBean.getTcid());
                        }
                        navigateAfterSubmit(result);
                    } else {
                        showToast(R.string.robot_train_test_paper_submit_fail, false);
                    }
                }
            });
        } else if (testType == 1) {
            httpLogic.updateTrainTestResult(testResult, false, new LogicInterface.IGetInsertTrainTestResultLisenter() {
                @Override
                public void getResult(TrainTestResult result) {
                    if (result != null) {
                        navigateAfterSubmit(result);
                    } else {
                        showToast(R.string.robot_train_test_paper_submit_fail, false);
                    }
                }
            });
        }
    }

    private void navigateAfterSubmit(TrainTestResult result) {

        // The next screen depends on the result the server returned, not on the local copy.
        if (result.getResult().equals("1")) {//考试通过
            NavigateUtil.startTrainTestPassActivity(getActivity(), result, trainContents);
        } else {
            //考试不通过
            NavigateUtil.startTrainTestNoPassActivity(getActivity(), result, trainContents);
        }

        // This screen closes after the next one is started, so going back does not return to the
        // submitted test.
        TrainTestFragment.this.getActivity().finish();
    }

    private class TrainTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TrainTestPaper> papers = new ArrayList<>();

        public TrainTestAdapter(Context context) {
        }


        public void setPapers(List<TrainTestPaper> papers) {
            this.papers = papers;
            notifyDataSetChanged();
        }

        public List<TrainTestPaper> getPapers() {
            return papers;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header and one for the footer, so 3 papers give 5 rows.
            return papers.size() + 1 + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 0 for the header at the first row, 2 for the footer at the last row, and 1
            // for every question row in between.
            if (position == 0) {
                return 0;
            } else if (position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            if (viewType == 0) {
                view = inflater.inflate(R.layout.wc_robot_train_test_paper_head_layout, parent, false);
                return new HeadHolder(view);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.wc_robot_train_test_paper_footer_layout, parent, false);
                return new FooterHolder(view);
            } else {
                view = inflater.inflate(R.layout.wc_train_test_item_layout, parent, false);
                return new ItemHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;
                if (testType == 1) {
                    // The title string holds the words "title" and "index" as placeholders; the
                    // makeup number is flunkcount plus 1, so flunkcount "0" shows as makeup 1.
                    headHolder.titleView.setText(getString(R.string.robot_train_test_paper_make_up_title).replace("title", trainContents.getTitle()).replace("index", (Integer.valueOf(testResult.getFlunkcount()) + 1) + ""));
                } else {
                    headHolder.titleView.setText(getString(R.string.robot_train_test_paper_title).replace("title", trainContents.getTitle()));
                }

            } else if (!(holder instanceof FooterHolder)) {

                ItemHolder itemHolder = (ItemHolder) holder;
                // Question rows start at position 1, so paper and record indexes are position - 1;
                // the number shown to the user is position itself.
                final TrainTestPaper paper = papers.get(position - 1);
                final List<TrainTestPaperOption> options = paper.getOption();
                if (testType == 2) {
                    TrainTesting testing = testings.get(position - 1);
                    // In review mode the stored result marks each question as right or wrong with
                    // a symbol and a colour.
                    if (testing.getResult().equals("1")) {
                        itemHolder.title.setText("√  试题" + position + "：" + paper.getTitle());
                        itemHolder.title.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_cheng));
                    } else {
                        itemHolder.title.setText("×  试题" + position + "：" + paper.getTitle());
                        itemHolder.title.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    }
                } else {
                    itemHolder.title.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_cheng));
                    itemHolder.title.setText("试题" + position + "：" + paper.getTitle());
                }

                if (options != null) {
                    // Rows are recycled, so the option views of a previous binding are removed
                    // before new ones are added.
                    itemHolder.optionLayout.removeAllViews();
                    for (int i = 0; i < options.size(); i++) {
                        final TrainTestPaperOption option = options.get(i);
                        final SingleCheckView checkView = new SingleCheckView(getActivity());
                        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                        if (testType == 2) {
                            // Review mode shows the stored selections but does not accept taps.
                            checkView.setEnabled(false);
                        } else {
                            checkView.setEnabled(true);
                        }
                        // Checked state comes from the option bean, so a rebound row shows the
                        // choices made before scrolling.
                        checkView.getCheckBoxEx().setChecked(option.getIsanswer().equals("0"));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, CustomViewUtil.computeDimension(getActivity(), 20), 0, 0);
                        itemHolder.optionLayout.addView(checkView, params);
                        // The layout was just cleared, so this index equals the option's position
                        // i and picks the matching letter.
                        final int index = itemHolder.optionLayout.indexOfChild(checkView);
                        checkView.getTitleTextView().setText(labels[index] + ". " + option.getOption());
                        checkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap toggles this option alone; other options stay as they
                                // are, so more than one can be selected.
                                boolean isChecked = checkView.getCheckBoxEx().isChecked();
                                if (isChecked) {
                                    checkView.getCheckBoxEx().setChecked(false);
                                    option.setIsanswer("1");
                                } else {
                                    checkView.getCheckBoxEx().setChecked(true);
                                    option.setIsanswer("0");
                                }
                                // After each toggle the answer record is rebuilt and the submit
                                // bar is shown only when every question has an answer.
                                updateAnswer(options, position);
                                if (allAnswered()) {
                                    ViewUtil.show(submitLayout);
                                } else {
                                    ViewUtil.hide(submitLayout);
                                }

                            }
                        });

                    }
                }
            }
        }

        private void updateAnswer(List<TrainTestPaperOption> options, int position) {
            String answer = "";
            for (TrainTestPaperOption option : options) {
                if (option.getIsanswer().equals("0")) {
                    // Letters are added in option order, e.g. selecting the fourth and then the
                    // second option of four gives "BD".
                    answer += labels[options.indexOf(option)];
                }
            }
            // Clearing every option stores an empty answer, which hides the submit bar again.
            testings.get(position - 1).setAnswer(answer);
        }

        private boolean allAnswered() {
            for (TrainTesting testing : testings) {
                // Any record whose answer StringUtil.isNotEmpty rejects keeps the test unanswered.
                if (!StringUtil.isNotEmpty(testing.getAnswer())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView title;  //标题
            LinearLayout optionLayout; //选项

            public ItemHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(com.zenralia.phone.R.id.title);
                optionLayout = itemView.findViewById(R.id.test_option_layout);
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {
            /**
             * tipView is found here but not set by this adapter.
             */
            TextView titleView, tipView;

            public HeadHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.test_title_view);
                tipView = itemView.findViewById(R.id.tv_tip);
            }
        }

        class FooterHolder extends RecyclerView.ViewHolder {
            View placeHolder;

            public FooterHolder(View itemView) {
                super(itemView);
                placeHolder = itemView.findViewById(R.id.v_place_holder);
            }
        }
    }
}
