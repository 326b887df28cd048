/*
 * Builds a question editor for one training content. It loads the content's test questions from
 * the server into a list and lets the user add questions, add options, rename options and mark
 * correct options, sending each change to the server through the shared logic instance. The list
 * has a header row, one row per question and a trailing add row. A new question can only be added
 * once the last one has at least two options and a non-empty answer. Dialog results flow from
 * showEditDialog callbacks into adapter methods, which call the server and then refresh rows; when
 * the fragment is destroyed, the last question is deleted on the server if it is still incomplete.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaperOption;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训内容的试卷生成
 */

public class TrainPapgerEditFragment extends BaseFragment {

    /**
     * Both bottom buttons are looked up in setupViews from the fragment's root view, and each only
     * finishes the host activity.
     */
    private TextView bottomLeftButton, bottomRightButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private View loadingLayout;
    /**
     * Created in setupViews; it stays null when setup is skipped on first launch, which onDestroy
     * checks.
     */
    private PaperAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RobotTrainHttpLogicImpl logic;

    /**
     * Maps an option's index in its question to a display letter, used both for the option rows
     * and for building the answer string; the 26 entries cover indices 0 to 25.
     */
    private String[] optionLabels = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    /**
     * Store, company and content ids are copied into every new question and option so the server
     * can file them under the right owner.
     */
    private StoreBean store;
    private CompanyBean company;
    private TrainContents trainContents;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires arguments holding "store_bean" and "trainContents"; loadPapers and row binding
        // both rely on these values.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        company = PersonInfoManager.getInstance().getCompanyBean();
        trainContents = (TrainContents) bundle.getSerializable("trainContents");
        logic = RobotTrainHttpLogicImpl.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wc_edit_train_testpaper_layout, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Top padding equal to the top bar height keeps the list from sitting under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither views nor data are set up, so no adapter is attached and adapter
        // stays null.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        setupViews();
        loadPapers();
    }

    private void setupViews() {

        // Pull-to-refresh is turned off; the swipe layout only serves as the visible container
        // once the loading view is hidden.
        swipeLayout.setEnabled(false);
        ViewUtil.show(swipeLayout);
        ViewUtil.hide(loadingLayout);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaperAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        bottomLeftButton = (TextView) getView().findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomRightButton = (TextView) getView().findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the first-launch path where setupViews never ran.
        if (adapter != null) {
            removeIncompletePaper();
        }
    }

    /**
     * 离开此界面时将没有生成完成的试卷删除
     */
    private void removeIncompletePaper() {
        // Only the last question is checked because the add row refuses a new question until the
        // previous one has two options and an answer, so earlier questions are already complete.
        // With no questions at all, the broadcast is sent directly.
        if (adapter.getPapers().size() == 0) {
            sendDeleteInvalidBroadcast();
        } else {
            final TrainTestPaper paper = adapter.getPapers().get(adapter.getPapers().size() - 1);
            // A question counts as incomplete with fewer than two options or an empty answer; for
            // example, one option marked as answer "A" is still deleted. A successful delete is
            // followed by the broadcast, and a failure only shows a toast.
            if (paper.getOption().size() < 2 || !StringUtil.isNotEmpty(paper.getAnswer())) {
                logic.deleteTrainTestPaper(paper, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean flag) {
                        if (flag) {
                            sendDeleteInvalidBroadcast();
                        } else {
                            showToast(R.string.robot_test_paper_set_uncompelete, false);
                        }
                    }
                });
            }
        }
    }

    private void sendDeleteInvalidBroadcast() {
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // this action see it.
        intent.setAction("com.ralrimex.workgroup.robotrain.deleteInvalidTrainTitle");
        LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(intent);
    }

    private void loadPapers() {
        // Queries by company id, store id and content id; the returned list becomes the adapter's
        // backing list as is, so later question adds go into that same list.
        RobotTrainHttpLogicImpl.getInstance(getActivity()).selectTrainTestPaper(company.getCid(), store.getSid(), trainContents.getContentid(), false, new LogicInterface.IGetTrainTestPaperLisenter() {
            @Override
            public void getResult(List<TrainTestPaper> papers) {
                if (papers.size() >= 0) {
                    Log.d("TrainPapgerEditFragment", "trainTestPapers = " + papers);
                    adapter.setPapers(papers);
                }
            }
        });
    }


    /**
     * Callback for showEditDialog, receiving the entered text only when it is non-empty.
     */
    public interface IEditLisenter {
        void getResult(String result);
    }


    /**
     * flag 0 gives a numeric keyboard and any other value gives multi-line text; every call in
     * this class passes 1. The listener is called only on confirm with non-empty text.
     */
    private void showEditDialog(String title, String value, int flag, final IEditLisenter listener) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);

        // Not cancelable, so the back key and outside taps don't close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        final int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The content is 9/10 of the screen width, e.g. 972 px on a 1080 px screen, with an
        // 80-unit bottom margin and the window anchored to the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView titleTv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        TextView rightTv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftTv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        editText.setText(value);
        // Selecting all lets typing replace the old text in one step.
        editText.selectAll();
        if (flag == 0) {
            //数子
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            //文本
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // The title view is hidden after its text is set, so the dialog shows only the edit box
        // and buttons.
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = editText.getText().toString();
                // Empty input keeps the dialog open with a toast, and the listener is not called.
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.getResult(result);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hiding the keyboard on dismiss covers both the confirm and the cancel path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 300 ms delay gives the dialog window time to gain focus before the keyboard
                // is requested.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);

            }
        });
        dialog.show();
    }

    /**
     * Adapter positions are offset by one against the question list: position 0 is the header,
     * positions 1 to n map to papers.get(position - 1), and position n + 1 is the add row.
     */
    private class PaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TrainTestPaper> papers = new ArrayList<>();

        public PaperAdapter(Context context) {
        }

        /**
         * Stores the given list itself rather than a copy, then redraws all rows.
         */
        public void setPapers(List<TrainTestPaper> papers) {
            this.papers = papers;
            notifyDataSetChanged();
        }

        public List<TrainTestPaper> getPapers() {
            return papers;
        }

        public void addPaper(TrainTestPaper paper) {
            papers.add(paper);
            // After the add, the new question sits at list index size - 1, which is adapter
            // position size because of the header; e.g. with two questions the third lands at
            // position 3.
            notifyItemInserted(papers.size());
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 2 the trailing add row and 1 a question; with 3 questions,
            // positions 0, 1 to 3 and 4 get types 0, 1 and 2.
            if (position == 0)
                return 0;
            else if (position == papers.size() + 2 - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Two extra rows, the header and the add row, so an empty list still shows both.
            return papers.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                if (StringUtil.isNotEmpty(trainContents.getTitle())) {
                    headerHolder.titleView.setText("亲~请制定《" + trainContents.getTitle() + "试卷》");
                } else {
                    headerHolder.titleView.setText("亲~请制定《试卷》");
                }
            } else if (holder instanceof AddItemHolder) {
                AddItemHolder addItemHolder = (AddItemHolder) holder;
                addItemHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new question is allowed when there are none yet, or when the last one
                        // has at least two options and a non-empty answer; otherwise a toast names
                        // what is missing, with the option count checked first.
                        if (papers.size() == 0) {
                            addNewPaper();
                        } else {
                            if (papers.get(papers.size() - 1).getOption().size() >= 2) {
                                if (StringUtil.isNotEmpty(papers.get(papers.size() - 1).getAnswer())) {
                                    addNewPaper();
                                } else {
                                    showToast(R.string.robot_please_set_answer, false);
                                }
                            } else {
                                showToast(R.string.robot_please_set_option_more_than_two, false);
                            }
                        }
                    }
                });
            } else {
                PaperItemHolder paperHolder = (PaperItemHolder) holder;
                final TrainTestPaper paper = papers.get(position - 1);
                // Questions are numbered from 1 by adapter position, which equals their list index
                // plus one.
                paperHolder.titleLabel.setText("试题" + position);
                paperHolder.titleView.setText(paper.getTitle());
                // Rows are recycled, so option views from the previous binding are cleared before
                // rebuilding.
                paperHolder.optionLayout.removeAllViews();
                if (paper.getOption() != null && paper.getOption().size() >= 0) {
                    for (int i = 0; i < paper.getOption().size(); i++) {
                        final TrainTestPaperOption option = paper.getOption().get(i);
                        View optionView = getActivity().getLayoutInflater().inflate(R.layout.wc_train_testpaper_edit_option_item_layout, null);
                        final CommonSwitch commonSwitch = (CommonSwitch) optionView.findViewById(R.id.option_commonswitch);
                        TextView optionTitle = (TextView) optionView.findViewById(R.id.option_title);
                        final TextView optionValue = (TextView) optionView.findViewById(R.id.option_value);

                        commonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
                        // An isanswer value of "0" marks the option as correct and shows the
                        // switch on; any other value shows it off.
                        commonSwitch.setChecked(option.getIsanswer().equals("0") ? true : false);
                        optionTitle.setText(optionLabels[i]);
                        optionValue.setText(option.getOption());

                        commonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CommonSwitch cs, boolean isChecked) {
                                // The flag is changed locally before the server call; updateAnswer
                                // restores it if the call fails.
                                if (isChecked) {
                                    option.setIsanswer("0");
                                } else {
                                    option.setIsanswer("1");
                                }
                                updateAnswer(paper, option, paper.getOption());
                            }
                        });

                        optionValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the text dialog prefilled with the option's current text.
                                showEditDialog(null, option.getOption(), 1, new IEditLisenter() {
                                    @Override
                                    public void getResult(final String result) {
                                        // The local option takes the new text before the server
                                        // call, and keeps it only if the call succeeds.
                                        final String oldText = option.getOption();
                                        option.setOption(result);
                                        RobotTrainHttpLogicImpl.getInstance(getActivity()).updateTrainTestPaperOption(option, false, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean flag) {
                                                if (flag) {
                                                    optionValue.setText(result);
                                                } else {
                                                    option.setOption(oldText);
                                                    showToast(R.string.robot_set_test_option_fail, false);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });

                        paperHolder.optionLayout.addView(optionView);
                    }
                }
                paperHolder.addOptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used later to refresh this row
                        // once the option is added.
                        addOption(paper, position);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            RecyclerView.ViewHolder viewHolder;
            // viewType values come from getItemViewType.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.wc_robot_train_test_paper_header_item, parent, false);
                viewHolder = new HeaderHolder(view);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.wc_robot_train_test_paper_add_item, parent, false);
                viewHolder = new AddItemHolder(view);
            } else {
                view = inflater.inflate(R.layout.wc_edit_testpaper_item_layout, parent, false);
                viewHolder = new PaperItemHolder(view);
            }
            return viewHolder;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever rows are inserted.
            return position;
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public HeaderHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.title);
            }
        }

        class PaperItemHolder extends RecyclerView.ViewHolder {
            TextView titleLabel, titleView;
            LinearLayout optionLayout;
            RelativeLayout addOptionLayout;

            public PaperItemHolder(View itemView) {
                super(itemView);
                titleLabel = (TextView) itemView.findViewById(R.id.paper_title_title);
                titleView = (TextView) itemView.findViewById(R.id.paper_title);
                optionLayout = (LinearLayout) itemView.findViewById(R.id.paper_option_layout);
                addOptionLayout = (RelativeLayout) itemView.findViewById(R.id.paper_add_option_layout);
            }
        }

        class AddItemHolder extends RecyclerView.ViewHolder {
            RelativeLayout addButton;

            public AddItemHolder(View itemView) {
                super(itemView);
                addButton = (RelativeLayout) itemView.findViewById(R.id.rl_add_item);
            }
        }

        /**
         * 添加试题
         */
        private void addNewPaper() {
            // Opens with no preset text; the list only grows with the object the server returns,
            // not with the local one built here.
            showEditDialog("试题", null, 1, new IEditLisenter() {
                @Override
                public void getResult(String result) {
                    TrainTestPaper paper = new TrainTestPaper();
                    paper.setCid(company.getCid());
                    paper.setSid(store.getSid());
                    paper.setTitle(result);
                    paper.setContentid(trainContents.getContentid());
                    // The title id is built from the content id and the number of questions
                    // already listed, so it changes with each question added in order.
                    paper.setTitleid(trainContents.getContentid() + papers.size());
                    paper.setClassName(TrainTestPaper.class.getSimpleName());

                    List<TrainTestPaperOption> options = new ArrayList<TrainTestPaperOption>();
                    // Starts with an empty option list, so the new question is incomplete until
                    // two options and an answer are set.
                    paper.setOption(options);
                    RobotTrainHttpLogicImpl.getInstance(getActivity()).insertTrainTestPaper(paper, false, new LogicInterface.IGetInsertTrainTestPaperLisenter() {
                        @Override
                        public void getResult(TrainTestPaper paper) {
                            if (paper != null) {
                                addPaper(paper);
                            } else {
                                showToast(R.string.robot_add_test_paper_title_fail, false);
                            }
                        }
                    });
                }
            });
        }

        /**
         * 增加选项
         */
        private void addOption(final TrainTestPaper paper, final int position) {
            // New options start as not correct (isanswer "1") and are linked to their question by
            // its title id.
            showEditDialog(null, "", 1, new IEditLisenter() {
                @Override
                public void getResult(String result) {
                    TrainTestPaperOption option = new TrainTestPaperOption();
                    option.setCid(company.getCid());
                    option.setSid(store.getSid());
                    option.setTitleid(paper.getTitleid());
                    option.setClassName(TrainTestPaperOption.class.getSimpleName());
                    option.setIsanswer("1");
                    option.setOption(result);
                    RobotTrainHttpLogicImpl.getInstance(getActivity()).insertTrainTestPaperOption(option, false, new LogicInterface.IGetInsertTrainTestPaperOptionLisenter() {
                        @Override
                        public void getResult(TrainTestPaperOption opt) {
                            if (opt != null) {
                                // The server-returned option is appended to the question's own
                                // list, and only that question's row is rebound.
                                paper.getOption().add(opt);
                                notifyItemChanged(position);
                            } else {
                                showToast(R.string.robot_add_new_train_content_fail, false);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Saves the changed option first; only on success is the answer string rebuilt and the
         * question saved, so the two server records are written in that order.
         */
        private void updateAnswer(final TrainTestPaper paper, final TrainTestPaperOption option, final List<TrainTestPaperOption> options) {
            logic.updateTrainTestPaperOption(option, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean flag) {
                    if (flag) {
                        String answer = "";
                        // The answer joins the letters of all options marked "0" in list order,
                        // each letter taken from the option's index; e.g. options 0 and 2 marked
                        // give "AC", and none marked gives an empty string, which blocks adding a
                        // new question.
                        for (TrainTestPaperOption op : options) {
                            if (op.getIsanswer().equals("0")) {
                                answer += optionLabels[options.indexOf(op)];
                            }
                        }
                        paper.setAnswer(answer);
                        savePaper(paper);
                    } else {
                        // Flips the flag back to its value before the toggle and rebinds the row
                        // at list index plus one for the header, so the switch shows the restored
                        // state.
                        option.setIsanswer("0".equals(option.getIsanswer()) ? "1" : "0");
                        notifyItemChanged(papers.indexOf(paper) + 1);
                        showToast(R.string.robot_set_test_option_fail, false);
                    }

                }
            });
        }

        /**
         * The answer is already set on the local paper; a failed save is reported with a toast.
         */
        private void savePaper(TrainTestPaper paper) {
            logic.updateTrainTestPaper(paper, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean flag) {
                    if (!flag) {
                        showToast(R.string.robot_set_test_option_fail, false);
                    }
                }
            });
        }
    }
}
