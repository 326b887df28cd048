/*
 * Shows a store's training test results as a summary list, in one of three modes. A content mode
 * is used when a training content is passed in, and otherwise the member's duties code picks
 * between store-wide totals and the member's own results. After the activity is created, the
 * fragment builds the list and starts one query; its callback feeds showResults, which hands the
 * list to ResultCountAdapter. That adapter computes the header counters and binds a hint row, a
 * column-title row and one row per result. Tapping some rows opens a dialog whose
 * CheckPaperAdapter lists each attempt parsed from the result's record string.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.robotrain.beans.CheckPaperBean;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogic;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pull-to-refresh listener in initViews, so onRefresh at the bottom is
 * what a pull gesture calls.
 */
public class RobotTrainResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View rootView;
    private RobotTrainHttpLogic httpLogic;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ResultCountAdapter resultAdapter;
    private LinearLayout loadLayout;

    /**
     * Kept as a field so the close text's click listener in initCheckPaperList can dismiss
     * whichever dialog was shown last.
     */
    private Dialog dialog;
    /**
     * Non-null selects the content mode everywhere: loading, counting, header text, column titles
     * and row binding all test this field first.
     */
    private TrainContents trainContents;
    private StoreBean storeBean;
    private MemberBean memberBean;

    /**
     * Needs fragment arguments holding a StoreBean under "store_bean"; "trainContents" may be
     * absent, and a null there selects the duties-based modes. memberBean comes from the shared
     * person manager and must have a non-null duties code, because every mode check calls equals
     * on it.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        httpLogic = RobotTrainHttpLogicImpl.getInstance(getActivity());
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        trainContents = (TrainContents) getArguments().getSerializable("trainContents");
    }

    /**
     * Pads the root by the top bar height so the list starts below the bar instead of under it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_train_result_count_fragment, container, false);
        rootView.setPadding(0, getTopBarHeight(),0,0);
        getTopBar().setTopBarTitle("机器人培训");
        return rootView;
    }

    /**
     * Views are only wired and data only requested here, so any code that touches resultAdapter or
     * loadLayout must not run before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch, neither initViews nor loadData runs, so the list, adapter and refresh
        // listener stay unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadData();
    }

    /**
     * Uses a vertical LinearLayoutManager with a single ResultCountAdapter instance that later
     * updates reuse. The refresh layout is enabled with this fragment as its listener.
     */
    private void initViews(){
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.sr_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_train_result);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        resultAdapter = new ResultCountAdapter();
        recyclerView.setAdapter(resultAdapter);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_layout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Sends exactly one of three queries, all with the store's cid and sid and the flag false, and
     * each callback goes to showResults. The branch taken here must match the branches in
     * updateResults and onBindViewHolder, because each mode returns differently shaped
     * TrainTestResult fields.
     */
    private void loadData(){
        if (trainContents != null) { // 按培训内容查询
            // Content mode: results per person for one training content, filtered by its content
            // id.
            httpLogic.queryTrainTestResultCountByContentId(storeBean.getCid(), storeBean.getSid(), trainContents.getContentid(), false, new LogicInterface.IGetInsertTrainTestResultListLisenter() {
                @Override
                public void getResult(List<TrainTestResult> insertResult) {
                    showResults(insertResult);
                }
            });
        } else { // 正常查询
            // Duties code "1" or "2" asks for store-wide counts without a username; every other
            // code adds the member's username and gets that member's own results.
            if (memberBean.getDuties().equals("1") || memberBean.getDuties().equals("2")) {
                httpLogic.queryTrainTestResultCount(storeBean.getCid(), storeBean.getSid(), false, new LogicInterface.IGetInsertTrainTestResultListLisenter() {
                    @Override
                    public void getResult(List<TrainTestResult> insertResult) {
                        showResults(insertResult);
                    }
                });
            } else {
                httpLogic.queryTrainTestResultCount(storeBean.getCid(), storeBean.getSid(), memberBean.getUsername(), false, new LogicInterface.IGetInsertTrainTestResultListLisenter() {
                    @Override
                    public void getResult(List<TrainTestResult> insertResult) {
                        showResults(insertResult);
                    }
                });
            }
        }
    }

    /**
     * A null list leaves the loading layout visible and the adapter untouched; a non-null list,
     * even an empty one, hides the loader.
     */
    private void showResults(List<TrainTestResult> results){
        if (results != null) {
            resultAdapter.updateResults(results);
            ViewUtil.hide(loadLayout);
        }
    }

    /**
     * Position 0 is the hint header, position 1 is the column-title row, and positions 2 and up
     * are results, so the header counters must be filled by updateResults before binding shows
     * them.
     */
    private class ResultCountAdapter extends RecyclerView.Adapter {

        /**
         * Replaced by reference in updateResults, and starts empty so getItemCount returns 2
         * before any data arrives.
         */
        private List<TrainTestResult> results = new ArrayList<>();
        private int sumTotal = 0;
        private int passCount = 0;
        private int flunkCount = 0;
        private int sanctionTotal = 0;
        private int makeupCount = 0;
        public ResultCountAdapter(){}

        /**
         * Each counter starts at zero when the adapter is created and is only ever added to here.
         * Every numeric field is parsed with Integer.valueOf, so a non-numeric or null string
         * throws instead of counting as zero.
         */
        public void updateResults(List<TrainTestResult> results){
            this.results = results;
            // Content mode, for example results (result "1", flunkcount "0"), ("0", "2") and ("1",
            // "1") give passCount 2, flunkCount 1 and makeupCount 2. Any result other than "1"
            // counts as a flunk.
            if (trainContents != null) { //查询的是，培训包
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).getResult().equals("1")) {
                        passCount++;
                    } else {
                        flunkCount++;
                    }
                    // makeupCount counts people with at least one flunk record, not the total
                    // number of flunks: a flunkcount of "3" adds only 1.
                    int furnkCount = Integer.valueOf(results.get(i).getFlunkcount());
                    if (furnkCount != 0) {
                        makeupCount++;
                    }
                }
            } else { // 培训书查询
                // Store-wide mode sums the per-training totals the server already aggregated. For
                // example, rows with sumnumber 5/4, adoptnumber 3/4 and noadoptnumber 2/0 give
                // sumTotal 9, passCount 7 and flunkCount 2.
                if (memberBean.getDuties().equals("1") || memberBean.getDuties().equals("2")) {
                    for (int i = 0; i < results.size(); i++) {
                        sumTotal += Integer.valueOf(results.get(i).getSumnumber());
                        passCount += Integer.valueOf(results.get(i).getAdoptnumber());
                        flunkCount += Integer.valueOf(results.get(i).getNoadoptnumber());
                    }
                } else {
                    // Member mode counts pass/flunk per training like content mode, and adds each
                    // signed sanction into sanctionTotal.
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i).getResult().equals("1")) {
                            passCount++;
                        } else {
                            flunkCount++;
                        }
                        // Negative and positive sanctions cancel in the sum, so -50 and 20 give
                        // sanctionTotal -30.
                        int sanction = Integer.valueOf(results.get(i).getSanction());
                        sanctionTotal += sanction;
                    }
                }
            }
            // Rebinds every row, including the header that shows the counters just computed.
            notifyDataSetChanged();
        }


        /**
         * Inflates by getItemViewType: 0 is the hint header, 1 is the sub-header, and anything
         * else uses the row layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == 0) {
                View headView = inflater.inflate(R.layout.wc_robot_attendance_fragment_head_hint_layout, parent, false);
                return new CountHeadHintHolder(headView);
            } else if (viewType == 1) {
                View subHeadView = inflater.inflate(R.layout.wc_robot_train_result_count_sub_head_item, parent, false);
                return new CountSubHeadHolder(subHeadView);
            }
            View bodyView = inflater.inflate(R.layout.wc_robot_train_result_count_boss_item, parent, false);
            return new ResultRowHolder(bodyView);
        }

        /**
         * Uses the holder class rather than the position to tell header, sub-header and row apart.
         * Each branch repeats the mode checks from loadData and updateResults so the text matches
         * the counted data.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CountHeadHintHolder) {
                CountHeadHintHolder hintHolder = (CountHeadHintHolder) holder;
                if (trainContents != null) { //查询的是，培训包
                    // Hint strings are templates whose placeholder words, such as "total" or
                    // "contentTitle", are swapped for values with String.replace, and the result
                    // is rendered through Html.fromHtml so markup in the resources takes effect.
                    String hint1 = getString(R.string.robot_train_result_contents_title1);
                    hint1 = hint1.replace("total", String.valueOf(results.size()));
                    hint1 = hint1.replace("contentTitle",trainContents.getTitle());
                    String hint2 = getString(R.string.robot_train_result_contents_title2);
                    hint2 = hint2.replace("passCount", String.valueOf(passCount));
                    hint2 = hint2.replace("flunkCount", String.valueOf(flunkCount));
                    hint2 = hint2.replace("makeupCount", String.valueOf(makeupCount));
                    hintHolder.hintView1.setText(Html.fromHtml(hint1));
                    hintHolder.hintView2.setText(Html.fromHtml(hint2));
                } else {
                    if (memberBean.getDuties().equals("1") || memberBean.getDuties().equals("2")) {
                        String hint1 = getString(R.string.robot_trian_result_count_boss_title1);
                        hint1 = hint1.replace("name", storeBean.getName());
                        // Here "count" is the number of training rows returned, while the second
                        // line's "total" is the summed sumnumber.
                        hint1 = hint1.replace("count", String.valueOf(results.size()));
                        hintHolder.hintView1.setText(Html.fromHtml(hint1));
                        String hint2 = getString(R.string.robot_train_result_count_boss_title2);
                        hint2 = hint2.replace("total", String.valueOf(sumTotal));
                        hint2 = hint2.replace("passCount", String.valueOf(passCount));
                        hint2 = hint2.replace("flunkCount", String.valueOf(flunkCount));
                        hintHolder.hintView2.setText(Html.fromHtml(hint2));
                        return;
                    } else {
                        String hint1 = getString(R.string.robot_train_result_count_member_title1);
                        hint1 = hint1.replace("duty", memberBean.getDutiename());
                        hint1 = hint1.replace("name", memberBean.getName());
                        hint1 = hint1.replace("count", String.valueOf(results.size()));
                        String hint2 = getString(R.string.robot_train_result_count_member_title2);
                        hint2 = hint2.replace("passCount", String.valueOf(passCount));
                        hint2 = hint2.replace("flunkCount", String.valueOf(flunkCount));
                        // Only the magnitude of the summed sanction is shown, so -30 and 30 both
                        // appear as 30.
                        hint2 = hint2.replace("money", String.valueOf(Math.abs(sanctionTotal)));
                        hintHolder.hintView1.setText(Html.fromHtml(hint1));
                        hintHolder.hintView2.setText(Html.fromHtml(hint2));
                        return;
                    }

                }
            } else if (holder instanceof CountSubHeadHolder) {
                CountSubHeadHolder subHeadHolder = (CountSubHeadHolder)holder;
                if (trainContents != null) { // 查询的是，培训包
                    subHeadHolder.headData1.setText(getString(R.string.robot_train_result_contents_sub_title1));
                    subHeadHolder.headData2.setText(getString(R.string.robot_train_result_member_sub_title2));
                    subHeadHolder.headData3.setText(getString(R.string.robot_train_result_boss_sub_title4));
                    subHeadHolder.headData4.setText(getString(R.string.robot_train_result_member_sub_title4));
                } else {
                    if (memberBean.getDuties().equals("1") || memberBean.getDuties().equals("2")) {
                        subHeadHolder.headData1.setText(getString(R.string.robot_train_result_boss_sub_title1));
                        subHeadHolder.headData2.setText(getString(R.string.robot_train_result_boss_sub_title2));
                        subHeadHolder.headData3.setText(getString(R.string.robot_train_result_boss_sub_title3));
                        subHeadHolder.headData4.setText(getString(R.string.robot_train_result_boss_sub_title4));
                    } else {
                        subHeadHolder.headData1.setText(getString(R.string.robot_train_result_boss_sub_title1));
                        subHeadHolder.headData2.setText(getString(R.string.robot_train_result_member_sub_title2));
                        subHeadHolder.headData3.setText(getString(R.string.robot_train_result_boss_sub_title4));
                        subHeadHolder.headData4.setText(getString(R.string.robot_train_result_member_sub_title4));
                    }
                } // 查询的是，培训书
            } else {
                final ResultRowHolder rowHolder = (ResultRowHolder)holder;
                // Rows start at adapter position 2, so position 2 reads results[0]. For example, 3
                // results give positions 2 to 4, which map to indices 0 to 2.
                final TrainTestResult testResult = results.get(position - 2);
                if (trainContents != null) { //培训包查询
                    rowHolder.nameView.setText(testResult.getName());
                    // The duty text view is shown only in content mode; the other modes do not set
                    // its visibility or text.
                    ViewUtil.show(rowHolder.dutyView);
                    // Joins the store name and the person's duty name inside parentheses.
                    rowHolder.dutyView.setText("(" + storeBean.getName() + testResult.getDutsname() + ")");
                    if (testResult.getResult().equals("1")) {
                        rowHolder.passView.setText(Html.fromHtml(getString(R.string.robot_train_result_pass_flag)));
                    } else {
                        rowHolder.passView.setText(Html.fromHtml(getString(R.string.robot_train_result_unpass_flag)));
                    }
                    rowHolder.flunkView.setText(testResult.getFlunkcount() + "次");
                    // Zero or more uses the awards template and a negative value uses the
                    // punishments template, both filled with the absolute value. For example, -50
                    // shows the punishments text with 50, and 0 shows the awards text with 0.
                    int userSanctionTotal = Integer.valueOf(testResult.getSanction());
                    if (userSanctionTotal >= 0) {
                        String sanction = getString(R.string.robot_train_result_Awards);
                        sanction = sanction.replace("money", String.valueOf(Math.abs(userSanctionTotal)));
                        rowHolder.sanctionView.setText(Html.fromHtml(sanction));
                    } else {
                        String sanction = getString(R.string.robot_train_result_punishments);
                        sanction = sanction.replace("money", String.valueOf(Math.abs(userSanctionTotal)));
                        rowHolder.sanctionView.setText(Html.fromHtml(sanction));
                    }

                    // In content mode, tapping the name/duty area opens that person's attempt
                    // dialog.
                    rowHolder.nameDutyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCheckPaperDialog(testResult);
                        }
                    });
                } else { // 正常查询
                    if (memberBean.getDuties().equals("1") || memberBean.getDuties().equals("2")) {
                        rowHolder.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes this row's training and the store to the count screen for
                                // that one training.
                                NavigateUtil.startTrainResultCountActivity(getActivity(), testResult.getTranin(), storeBean);
                            }
                        });

                        // position - 1 numbers rows from 1: position 2 shows "1.", position 3
                        // shows "2.".
                        rowHolder.nameView.setText((position - 1) + "." + "《" + testResult.getTrainname() + "》");
                        // In this mode the pass, flunk and sanction columns hold head counts
                        // (adopt, noadopt and repair numbers), not money.
                        rowHolder.passView.setText(testResult.getAdoptnumber() + "人");
                        rowHolder.flunkView.setText(testResult.getNoadoptnumber() + "人");
                        rowHolder.sanctionView.setText(testResult.getRepairnumber() + "人");
                    } else {
                        rowHolder.nameView.setText((position - 1) + "." + "《" + testResult.getTrainname() + "》");
                        if (testResult.getResult().equals("1")) {
                            rowHolder.passView.setText(Html.fromHtml(getString(R.string.robot_train_result_pass_flag)));
                        } else {
                            rowHolder.passView.setText(Html.fromHtml(getString(R.string.robot_train_result_unpass_flag)));
                        }
                        rowHolder.flunkView.setText(testResult.getFlunkcount() + "次");
                        int userSanctionTotal = Integer.valueOf(testResult.getSanction());
                        if (userSanctionTotal >= 0) {
                            String sanction = getString(R.string.robot_train_result_Awards);
                            sanction = sanction.replace("money", String.valueOf(Math.abs(userSanctionTotal)));
                            rowHolder.sanctionView.setText(Html.fromHtml(sanction));
                        } else {
                            String sanction = getString(R.string.robot_train_result_punishments);
                            sanction = sanction.replace("money", String.valueOf(Math.abs(userSanctionTotal)));
                            rowHolder.sanctionView.setText(Html.fromHtml(sanction));
                        }

                        // In member mode, the training name opens the training book screen, while
                        // the pass and flunk cells open the attempt dialog.
                        rowHolder.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startAddTrainBookActivity(getActivity(), storeBean, testResult.getTranin());
                            }
                        });
                        rowHolder.passView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCheckPaperDialog(testResult);
                            }
                        });
                        rowHolder.flunkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCheckPaperDialog(testResult);
                            }
                        });
                    }
                }
            }
        }

        /**
         * Adds two fixed rows, the hint header and the column-title row, to the results.
         */
        @Override
        public int getItemCount() {
            return results.size() + 1 + 1;
        }


        /**
         * Matches the layout choice in onCreateViewHolder and the offset of 2 used in
         * onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }


        /**
         * Two text lines filled from the hint templates in onBindViewHolder.
         */
        class CountHeadHintHolder extends RecyclerView.ViewHolder {

            TextView hintView1;
            TextView hintView2;
            public CountHeadHintHolder(View itemView) {
                super(itemView);
                hintView1 = (TextView)itemView.findViewById(R.id.head_hint_textview1);
                hintView2 = (TextView)itemView.findViewById(R.id.head_hint_textview2);
            }
        }


        /**
         * Four column titles whose texts change per mode; the content and member modes share three
         * of them.
         */
        class CountSubHeadHolder extends RecyclerView.ViewHolder {

            TextView headData1;
            TextView headData2;
            TextView headData3;
            TextView headData4;

            public CountSubHeadHolder(View itemView) {
                super(itemView);
                headData1 = (TextView)itemView.findViewById(R.id.head_data1);
                headData2 = (TextView)itemView.findViewById(R.id.head_data2);
                headData3 = (TextView)itemView.findViewById(R.id.head_data3);
                headData4 = (TextView)itemView.findViewById(R.id.head_data4);
            }
        }

        /**
         * The name/duty layout is the click target in content mode, and the name view is the click
         * target in the other modes.
         */
        class ResultRowHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView dutyView;
            TextView passView;
            TextView flunkView;
            TextView sanctionView;
            LinearLayout nameDutyLayout;

            public ResultRowHolder(View itemView) {
                super(itemView);
                nameDutyLayout = (LinearLayout)itemView.findViewById(R.id.ll_name_duty);
                nameView = (TextView)itemView.findViewById(R.id.body_data1);
                dutyView = (TextView)itemView.findViewById(R.id.body_data1_duty);
                passView = (TextView)itemView.findViewById(R.id.body_data2);
                flunkView = (TextView)itemView.findViewById(R.id.body_data3);
                sanctionView = (TextView)itemView.findViewById(R.id.body_data4);
            }
        }
    }

    /**
     * Creates a new dialog on each call and stores it in the shared field. Its list is filled
     * before the content view is set, and its container is resized relative to the screen.
     */
    private void showCheckPaperDialog(TrainTestResult testResult){
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View dialogView = View.inflate(getActivity(), R.layout.wc_robot_train_result_check_paper_list_dialog, null);;
        initCheckPaperList(dialogView, testResult);
        dialog.setContentView(dialogView);
        // Not cancelable, so the back key and outside taps do not close it; only the close text
        // wired in initCheckPaperList does.
        dialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        int screenHeight = CustomViewUtil.getScreenHeight(getActivity());
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);

        // Width is 9/10 and height is 1/3 of the screen, in integer math. For example, 1080x1920
        // gives 972x640.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, screenHeight * 1 / 3);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(),20));
        frameLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * The test result is set before the paper list because setCheckPapers triggers a rebind, and
     * the header bind reads testResult's name, duty and training.
     */
    private void initCheckPaperList(View dialogView, TrainTestResult testResult){
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.rv_check_paper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CheckPaperAdapter adapter = new CheckPaperAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setTestResult(testResult);
        adapter.setCheckPapers(buildCheckPaperList(testResult));
        TextView closeTip = (TextView)dialogView.findViewById(R.id.tv_close_dialog);
        closeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in the field, which is the one this view was built
                // for.
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds flunkcount + 1 entries, one first attempt plus one per flunk, each taking the
     * same-indexed ";"-separated segment of resultcord. For example, flunkcount "2" with "0;0;1"
     * gives indices 0, 1 and 2 with results "0", "0" and "1".
     */
    private List<CheckPaperBean> buildCheckPaperList(TrainTestResult testResult){
        int flunkCount = Integer.valueOf(testResult.getFlunkcount());
        List<CheckPaperBean> chectPapers = new ArrayList<>();
        // The record string must have at least flunkcount + 1 segments, or the loop indexes past
        // the split array.
        String testResults[] = testResult.getResultcord().split(";");
        for (int i=0;i<flunkCount + 1;i++) {
            CheckPaperBean checkPaper = new CheckPaperBean();
            checkPaper.setIndex(String.valueOf(i));
            checkPaper.setResult(testResults[i]);
            chectPapers.add(checkPaper);
        }
        return chectPapers;
    }

    /**
     * Position 0 is a title row and each later position is one attempt. Binding reads testResult,
     * so setTestResult must be called first.
     */
    private class CheckPaperAdapter extends RecyclerView.Adapter {

        private List<CheckPaperBean> checkPapers = new ArrayList<>();
        private TrainTestResult testResult;
        public CheckPaperAdapter(){}

        public void setCheckPapers(List<CheckPaperBean> checkPapers) {
            this.checkPapers = checkPapers;
            notifyDataSetChanged();
        }

        public void setTestResult(TrainTestResult testResult) {
            this.testResult = testResult;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == 0) {
                View headView = inflater.inflate(R.layout.wc_robot_train_result_check_paper_head_item, parent, false);
                viewHolder = new CheckPaperHeadHolder(headView);
            } else {
                View bodyView = inflater.inflate(R.layout.wc_robot_train_result_check_paper_body_item, parent, false);
                viewHolder = new CheckPaperBodyHolder(bodyView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CheckPaperHeadHolder) {
                CheckPaperHeadHolder headHolder = (CheckPaperHeadHolder)holder;
                String headHint = getString(R.string.robot_train_result_check_paper_dialog_title);
                headHint = headHint.replace("name", testResult.getName());
                headHint = headHint.replace("duty", testResult.getDutsname());
                headHint = headHint.replace("trainTitle", testResult.getTranin().getTitle());
                // "count" is the number of attempts, which is flunkcount + 1.
                headHint = headHint.replace("count", String.valueOf(checkPapers.size()));
                headHolder.titleView.setText(Html.fromHtml(headHint));
            } else {
                // Attempts start at position 1, so position 1 is paper index 0.
                final CheckPaperBean checkPaper = checkPapers.get(position - 1);
                CheckPaperBodyHolder bodyHolder = (CheckPaperBodyHolder)holder;
                // The first attempt is labelled 考试 and its reward or penalty follows its own
                // result. Later positions are labelled 补考 plus the paper index and always use the
                // punishments template.
                if (position == 1) {
                    bodyHolder.indexView.setText("考试");
                    if (checkPaper.getResult().equals("1")) {
                        // A pass shows the training's pass amount only when usepass is "1";
                        // otherwise the awards text shows 0.
                        if (testResult.getTranin().getUsepass().equals("1")) {
                            String sanctionHint = getString(R.string.robot_train_result_Awards);
                            sanctionHint = sanctionHint.replace("money", testResult.getTranin().getPass());
                            bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                        } else {
                            String sanctionHint = getString(R.string.robot_train_result_Awards);
                            sanctionHint = sanctionHint.replace("money", 0 + "");
                            bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                        }
                    } else {
                        // A flunk shows the flunk amount only when useflunk is "1"; otherwise the
                        // punishments text shows 0.
                        if (testResult.getTranin().getUseflunk().equals("1")) {
                            String sanctionHint = getString(R.string.robot_train_result_punishments);
                            sanctionHint = sanctionHint.replace("money", testResult.getTranin().getFlunk());
                            bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                        } else {
                            String sanctionHint = getString(R.string.robot_train_result_punishments);
                            sanctionHint = sanctionHint.replace("money", 0 + "");
                            bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                        }
                    }
                } else {
                    bodyHolder.indexView.setText("补考" + checkPaper.getIndex());
                    // Each later attempt shows the makeup amount when usemakeup is "1", and 0
                    // otherwise.
                    if (testResult.getTranin().getUsemakeup().equals("1")) {
                        String sanctionHint = getString(R.string.robot_train_result_punishments);
                        sanctionHint = sanctionHint.replace("money", testResult.getTranin().getMakeup());
                        bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                    } else {
                        String sanctionHint = getString(R.string.robot_train_result_punishments);
                        sanctionHint = sanctionHint.replace("money", 0 + "");
                        bodyHolder.sanctionView.setText(Html.fromHtml(sanctionHint));
                    }
                }

                // The pass/flunk flag depends only on this attempt's own segment of the record
                // string.
                if (checkPaper.getResult().equals("1")) {
                    bodyHolder.resultView.setText(Html.fromHtml(getString(R.string.robot_train_result_pass_flag)));
                } else {
                    bodyHolder.resultView.setText(Html.fromHtml(getString(R.string.robot_train_result_unpass_flag)));
                }

                bodyHolder.indexView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared result's flunkcount is swapped to this paper's index for the
                        // duration of the launch call, so the test screen is started with the
                        // chosen attempt. The original count is then put back, so the list row and
                        // buildCheckPaperList keep reading the real value.
                        String oldFlunkCount = testResult.getFlunkcount();
                        testResult.setFlunkcount(checkPaper.getIndex());
                        NavigateUtil.startTrainTestActivity(getActivity(), 2, testResult.getTranin(), testResult, null);
                        testResult.setFlunkcount(oldFlunkCount);
                    }
                });
            }
        }

        /**
         * Adds one for the title row.
         */
        @Override
        public int getItemCount() {
            return checkPapers.size() + 1;
        }

        /**
         * Position 0 is the title row and everything else is an attempt, matching
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        class CheckPaperHeadHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            public CheckPaperHeadHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.tv_check_paper_head);
            }
        }

        /**
         * The index text is both the attempt label and the tap target that opens that attempt's
         * test screen.
         */
        class CheckPaperBodyHolder extends RecyclerView.ViewHolder {

            TextView indexView;
            TextView resultView;
            TextView sanctionView;

            public CheckPaperBodyHolder(View itemView) {
                super(itemView);
                indexView = (TextView)itemView.findViewById(R.id.tv_test_index);
                resultView = (TextView)itemView.findViewById(R.id.tv_test_result);
                sanctionView =(TextView)itemView.findViewById(R.id.tv_test_sanction);
            }
        }
    }

    /**
     * Called by the swipe layout on a pull; its body is empty, so a pull sends no new query.
     */
    @Override
    public void onRefresh() {

    }
}
