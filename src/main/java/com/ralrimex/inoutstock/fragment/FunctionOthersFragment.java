/*
 * Shows a server-loaded list of "other" function types for the current cid/sid, and lets the user
 * tick rows, add a type, and edit or delete one. initData fetches the list and hands it to the
 * inner adapter. Ticking a row wraps its bean in a GoodsFunctionTypeBean and adds it to the shared
 * mTypeBenas list. isShow tracks whether any row is ticked, and initBottom turns it into the host
 * activity's bottom-bar state. Tapping a row opens the modify/delete dialog, and the bottom bar's
 * add button opens the add dialog. Each dialog sends an insert, update or delete request, then
 * reloads or rebinds the list on success or shows a toast on failure.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.GoodsFunctionFragmentActivity;
import com.ralrimex.inoutstock.base.IFragmentFunctionType;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingletonNoSeekBarMediaPlayer;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs its host to be a GoodsFunctionFragmentActivity for the bottom bar to be driven at all;
 * with any other host, initBottom does nothing.
 */
public class FunctionOthersFragment extends BaseFragment implements IFragmentFunctionType,IFragmentRefreshData {

    private View mMainView;

    private LinearLayout mProgressLayout;

    /**
     * The fragment's own copy of the loaded rows, used for local add and remove after insert and
     * delete requests. After a delete, the adapter is given this same list object.
     */
    private List<OtherFuntionTypeBean> mOtherFuntionTypeBeans;

    /**
     * Read from the fragment arguments in initDataWhenOnCreate and left null when there are no
     * arguments. Both are sent with every list request, and mSid is also passed to voice
     * recording.
     */
    private String mCid;
    private String mSid;

    private RecyclerView mRecyclerView;

    private RecyclerViewAdapter mAdapter;

    /**
     * Receives a GoodsFunctionTypeBean for every ticked row; replaced wholesale by
     * setFunctionBeans, so ticks after that call land in the caller's list.
     */
    private List<GoodsFunctionTypeBean> mTypeBenas = new ArrayList<>();

    /**
     * True while at least one row is ticked; initBottom reads it to pick between the "add" bar and
     * the "negative" bar.
     */
    private boolean isShow = false;

    /**
     * Name and description the edited bean had before the last update request, put back if that
     * update does not succeed.
     */
    private String mEditOldName;
    private String mEditOldDescription;

    /**
     * Keeps the given list by reference rather than copying it, so the adapter's later add and
     * remove calls change the caller's list directly. Wrappers already added to the old list stay
     * there.
     */
    public void setFunctionBeans(List<GoodsFunctionTypeBean> list) {
        this.mTypeBenas = list;
    }

    /**
     * A refresh always goes back to the server through initData; it does not reuse
     * mOtherFuntionTypeBeans.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Runs before the view exists, so it only reads arguments and creates the backing list that
     * the HTTP callbacks later fill.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mSid = args.getString("sid");
            mCid = args.getString("cid");
        }
        mOtherFuntionTypeBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.wc_function_other_fragment_layout, null);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports its first launch, both view setup and the first load are
        // skipped for this creation.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        lazyLoad();
    }

    /**
     * Loads only while the fragment is visible, and returns whether a load was started, so an
     * invisible fragment makes no request.
     */
    @Override
    protected boolean lazyLoad() {
        if (!isVisible) {
            return false;
        }
        initData();
        return true;
    }

    /**
     * Must run before initData or any adapter call, because mRecyclerView, mProgressLayout and
     * mAdapter are all created here.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerView);
        mProgressLayout = (LinearLayout) mMainView.findViewById(R.id.loading_layout);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the loading layout and sends the list request; the callback hides it again whatever
     * the outcome.
     */
    private void initData() {
        ViewUtil.show(mProgressLayout);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectGoodOtherDetail(mCid, mSid, "5", false, new IInOutStockImpl.IGoodOtherDetailListener() {
            @Override
            public void getResult(List<OtherFuntionTypeBean> list) {
                ViewUtil.hide(mProgressLayout);
                // A null or empty result leaves both mOtherFuntionTypeBeans and the rows on screen
                // as they were. For example, if the last remaining type disappears server-side,
                // the old row stays until something else rebinds it.
                if (list != null && list.size() > 0) {
                    mOtherFuntionTypeBeans.clear();
                    mOtherFuntionTypeBeans.addAll(list);
                    mRecyclerView.removeAllViews();
                    // The adapter gets the callback's list object itself, while
                    // mOtherFuntionTypeBeans holds a separate copy with the same elements.
                    mAdapter.setData(list);
                }
            }
        }));
    }


    /**
     * Holds the row beans plus two parallel selection lists: showButtonList holds the ticked
     * OtherFuntionTypeBean rows, and checkedTypeList holds their wrappers. Adding and removing are
     * always done in pairs so both lists keep the same size.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<OtherFuntionTypeBean> list;
        private List<OtherFuntionTypeBean> showButtonList;
        /**
         * The GoodsFunctionTypeBean objects this adapter added to mTypeBenas for checked rows.
         */
        private List<GoodsFunctionTypeBean> checkedTypeList;

        public RecyclerViewAdapter(Context context) {
            mContext = context;
            list = new ArrayList<>();
            showButtonList = new ArrayList<>();
            checkedTypeList = new ArrayList<>();
        }

        /**
         * Swapping the data drops every selection this adapter made. It takes its own wrappers
         * back out of mTypeBenas and resets the bottom bar if a selection was showing, because
         * rebinding shows every row unticked.
         */
        public void setData(List<OtherFuntionTypeBean> data) {
            list = data;
            // Removal works by identity of the stored wrapper objects, so only entries this
            // adapter added are taken out of mTypeBenas; entries the caller put there stay.
            for (GoodsFunctionTypeBean typeBean : checkedTypeList) {
                mTypeBenas.remove(typeBean);
            }
            checkedTypeList.clear();
            showButtonList.clear();
            if (isShow) {
                isShow = false;
                initBottom();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final OtherFuntionTypeBean bean = list.get(position);
                // A fresh wrapper is made on every bind. The click listener below captures this
                // instance, so later remove calls find exactly the object that was added.
                final GoodsFunctionTypeBean typeBean = new GoodsFunctionTypeBean(bean);
                // Each bind starts unticked, and the checkbox state is toggled by hand in the
                // listener rather than trusted from the view.
                viewHolder.checkBoxEx.setChecked(false);
                viewHolder.nameView.setText(bean.getFunctionname());
                viewHolder.detailView.setText(bean.getDescription());
                // The voice view is only initialised when the bean has an audio URL; a row without
                // one keeps whatever state the view already had.
                if (!TextUtils.isEmpty(bean.getDesurl())) {
                    viewHolder.voiceView.init(mContext, bean.getDesurl());
                }
                viewHolder.checkBoxEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current state before flipping it. Unticking removes the
                        // wrapper and the bean from all three lists, while ticking adds them and
                        // forces the bar into its ticked state. For example, tick A and B, then
                        // untick B: showButtonList still has size one, so the bar stays in its
                        // ticked state until A is unticked too.
                        if (viewHolder.checkBoxEx.isChecked()) {
                            viewHolder.checkBoxEx.setChecked(false);
                            mTypeBenas.remove(typeBean);
                            checkedTypeList.remove(typeBean);
                            showButtonList.remove(bean);
                            if (showButtonList == null || showButtonList.size() <= 0) {
                                isShow = false;
                                initBottom();
                            }
                        } else {
                            viewHolder.checkBoxEx.setChecked(true);
                            mTypeBenas.add(typeBean);
                            checkedTypeList.add(typeBean);
                            showButtonList.add(bean);
                            isShow = true;
                            initBottom();
                        }
                    }
                });

                // Tapping the row body, as opposed to the checkbox, opens the edit dialog on the
                // same bean object the list holds, so edits there change this row's data in place.
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modifyOrDeteleFunctionTypeDialog(bean);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_function_other_fragment_item_layout, null);
            return new ItemViewHolder(v2);
        }

        /**
         * Returning the position makes every row its own view type, so a holder is only ever
         * rebound at the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            LinearLayout layout;
            CheckBoxEx checkBoxEx;
            TextView nameView;
            TextView detailView;
            PlayVoiceView voiceView;

            /**
             * Swaps in the plugin's radio-button drawables so the CheckBoxEx looks like a
             * single-choice marker.
             */
            public ItemViewHolder(View view) {
                super(view);
                layout = (LinearLayout) view.findViewById(R.id.data_layout);
                checkBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);
                checkBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
                checkBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
                nameView = (TextView) view.findViewById(R.id.function_name);
                detailView = (TextView) view.findViewById(R.id.function_detail);
                voiceView = (PlayVoiceView) view.findViewById(R.id.function_vioce);
            }
        }

    }

    /**
     * Builds a new bean with only sid and cid set. Name, description and audio URL are filled in
     * from the dialog before the insert request.
     */
    private void addNewFunctionTypeDialog() {
        final OtherFuntionTypeBean bean = new OtherFuntionTypeBean();
        bean.setSid(mSid);
        bean.setCid(mCid);
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_function_type_item_dialog_layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.add_new_function_dialog_layout);
        // The dialog body is 90% of the screen width (1080 px gives 1080 * 9 / 10 = 972 px), is
        // pinned to the bottom of the window, and has a bottom margin of
        // CustomViewUtil.computeDimension(80).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText nameEditText = (EditText) dialog.findViewById(R.id.function_type_name);
        final EditText detailEditText = (EditText) dialog.findViewById(R.id.function_type_detail);
        final PlayVoiceView voiceView = (PlayVoiceView) dialog.findViewById(R.id.function_type_detail_voice);
        Button leftButton = (Button) dialog.findViewById(R.id.left_btn);
        Button rightButton = (Button) dialog.findViewById(R.id.right_btn);
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        // The detail field starts out unable to take focus, so the name field gets the keyboard
        // when the dialog opens; tapping the detail field makes it focusable and moves focus
        // there.
        detailEditText.setFocusable(false);
        detailEditText.setFocusableInTouchMode(false);
        detailEditText.clearFocus();
        detailEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailEditText.setFocusable(true);
                detailEditText.setFocusableInTouchMode(true);
                detailEditText.requestFocus();

            }
        });
        voiceView.init(getActivity(), null);
        voiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                // Only a non-empty server path is kept; a cancelled or failed recording leaves the
                // bean's audio URL and the player as they were.
                RecordVoiceUtil.StartRecord(getActivity(), mSid, new RecordDiallog.RecordAudioLisenter() {

                    @Override
                    public void getServerPath(String path) {

                        if (!TextUtils.isEmpty(path)) {
                            bean.setDesurl(path);
                            voiceView.init(getActivity(), path);
                        }
                    }
                });


            }
        });

        // Long-press offers delete or re-record. Delete clears the audio URL on the bean and
        // resets the player, and re-record replaces both with the new path.
        voiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                showPopupMenu(voiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDelete) {
                        if (!isDelete) {
                            bean.setDesurl(path);
                            voiceView.init(getActivity(), path);
                        } else {
                            voiceView.init(getActivity(), null);
                            bean.setDesurl(null);
                        }
                    }
                });
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameEditText.getText().toString();
                String detail = detailEditText.getText().toString();
                // Only the name is required here; an empty description is sent as an empty string.
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                bean.setFunctionname(name);
                bean.setDescription(detail);
                // The dialog stays open until the insert succeeds, so a failed request can be
                // retried with the same input.
                insertGoodOtherDetail(bean, dialog);
            }
        });

        // Hides the keyboard for both fields whichever way the dialog closes: cancel, success, or
        // back press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(dialog.getContext(), nameEditText);
                ViewUtil.hideInputMethod(dialog.getContext(), detailEditText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(dialog.getContext(), nameEditText);
                ViewUtil.showInputMethod(dialog.getContext(), detailEditText);
            }
        });
        dialog.show();
    }


    /**
     * Works directly on the row's bean, so edits stay on that object until a reload replaces it.
     * Voice recording and deleting write the bean's audio URL at once, before any server call, and
     * a failed update restores only the name and description.
     */
    private void modifyOrDeteleFunctionTypeDialog(final OtherFuntionTypeBean bean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_modify_or_detele_function_type_item_dialog_layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.add_new_function_dialog_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText nameEditText = (EditText) dialog.findViewById(R.id.function_type_name);
        final EditText detailEditText = (EditText) dialog.findViewById(R.id.function_type_detail);

        nameEditText.setText(bean.getFunctionname());
        detailEditText.setText(bean.getDescription());

        Editable name_etext = nameEditText.getText();
        Editable detail_etext = detailEditText.getText();

        final PlayVoiceView voiceView = (PlayVoiceView) dialog.findViewById(R.id.function_type_detail_voice);
        Button leftButton = (Button) dialog.findViewById(R.id.left_btn);
        Button centerButton = (Button) dialog.findViewById(R.id.center_btn);
        Button rightButton = (Button) dialog.findViewById(R.id.right_btn);
        Selection.setSelection(name_etext, name_etext.length());           //调整光标位置为末尾
        Selection.setSelection(detail_etext, detail_etext.length());

        // Passing null for a row without audio puts the player into its empty state, where the
        // record listener below can be triggered.
        if (!TextUtils.isEmpty(bean.getDesurl())) {

            voiceView.init(getActivity(), bean.getDesurl());
        } else {
            voiceView.init(getActivity(), null);
        }

        voiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                showPopupMenu(voiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDelete) {
                        if (!isDelete) {
                            bean.setDesurl(path);
                            voiceView.init(getActivity(), path);
                        } else {
                            voiceView.init(getActivity(), null);
                            bean.setDesurl(null);
                        }
                    }
                });
            }
        });

        voiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), mSid, new RecordDiallog.RecordAudioLisenter() {

                    @Override
                    public void getServerPath(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            bean.setDesurl(path);
                            voiceView.init(getActivity(), path);
                        }
                    }
                });

            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteGoodOtherDetail(bean, dialog);
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameEditText.getText().toString();
                String detail = detailEditText.getText().toString();
                // Unlike the add dialog, an update needs both the name and the description to be
                // non-empty.
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    detailEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                // The bean is changed before the server answers. A failed update puts the old
                // name and description back.
                mEditOldName = bean.getFunctionname();
                mEditOldDescription = bean.getDescription();
                bean.setFunctionname(name);
                bean.setDescription(detail);
                updateGoodOtherDetail(bean, dialog);
            }
        });

        // If the shared player is still playing when the dialog closes, it is paused and rewound
        // to the start. The play button comes back, the animation is stopped, the wake lock is
        // released, and the path is set to the bean's current audio URL.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(dialog.getContext(), nameEditText);
                ViewUtil.hideInputMethod(dialog.getContext(), detailEditText);
                if (SingletonNoSeekBarMediaPlayer.getInstance().isPlaying()) {
                    SingletonNoSeekBarMediaPlayer.getInstance().pause();
                    SingletonNoSeekBarMediaPlayer.getInstance().seekTo(0);
                    SingletonNoSeekBarMediaPlayer.getInstance().getPlayButtonView().setVisibility(View.VISIBLE);
                    SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().setVisibility(View.GONE);
                    SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().stopAnimation();
                    SingletonNoSeekBarMediaPlayer.getInstance().releaseWackLock();
                    SingletonNoSeekBarMediaPlayer.getInstance().setPath(bean.getDesurl());
                }
            }
        });

        // Opening the dialog first stops any clip the shared singleton player is running elsewhere
        // and resets it with a null path. This keeps a list row and the dialog from both owning
        // playback at once.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(dialog.getContext(), nameEditText);
                ViewUtil.showInputMethod(dialog.getContext(), detailEditText);

                if (SingletonNoSeekBarMediaPlayer.getInstance().isPlaying()) {
                    SingletonNoSeekBarMediaPlayer.getInstance().pause();
                    SingletonNoSeekBarMediaPlayer.getInstance().seekTo(0);
                    SingletonNoSeekBarMediaPlayer.getInstance().getPlayButtonView().setVisibility(View.VISIBLE);
                    SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().setVisibility(View.GONE);
                    SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().stopAnimation();
                    SingletonNoSeekBarMediaPlayer.getInstance().releaseWackLock();
                    SingletonNoSeekBarMediaPlayer.getInstance().setPath(null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Called from the adapter whenever isShow changes; it only rewires the left button's text and
     * click action and shows or hides the right button and divider.
     */
    @Override
    public void initBottom() {
        if (getActivity() instanceof GoodsFunctionFragmentActivity) {
            // With nothing ticked, the right button and divider are hidden and the left button
            // opens the add dialog. With a selection, both are shown and the left button, labelled
            // with the "nagetive" string, finishes the activity.
            if (!isShow) {
                ((GoodsFunctionFragmentActivity) getActivity()).getRightBottomView().setVisibility(View.GONE);
                ((GoodsFunctionFragmentActivity) getActivity()).getmLineView().setVisibility(View.GONE);
                ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setText(ResourceUtil.getStringById(R.string.add_function_type));
                ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addNewFunctionTypeDialog();
                    }
                });
            } else {
                ((GoodsFunctionFragmentActivity) getActivity()).getRightBottomView().setVisibility(View.VISIBLE);
                ((GoodsFunctionFragmentActivity) getActivity()).getmLineView().setVisibility(View.VISIBLE);
                ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setText(ResourceUtil.getStringById(R.string.nagetive));
                ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((GoodsFunctionFragmentActivity) getActivity()).finish();
                    }
                });
            }
        }
    }

    /**
     * On success the bean is appended locally, the dialog is closed, and the list is fetched
     * again, so the screen shows the server's version rather than the local append. On failure
     * only a toast is shown.
     */
    private void insertGoodOtherDetail(final OtherFuntionTypeBean bean, final Dialog dialog) {

        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertGoodOtherDetail(bean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {
                if (result) {
                    mOtherFuntionTypeBeans.add(bean);
                    dialog.dismiss();
                    initData();
                } else {
                    showToast(ResourceUtil.getStringById(R.string.add_failure), false);
                }
            }
        }));

    }

    /**
     * On success the list is not reloaded. The bean is removed from mOtherFuntionTypeBeans and
     * that list is handed to the adapter, which also clears every selection through setData.
     */
    private void deleteGoodOtherDetail(final OtherFuntionTypeBean bean, final Dialog dialog) {

        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).deleteGoodOtherDetail(bean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {
                if (result) {
                    // The remove matches because mOtherFuntionTypeBeans holds the same object
                    // references the adapter bound, copied by addAll in initData or shared after
                    // an earlier delete.
                    mOtherFuntionTypeBeans.remove(bean);
                    dialog.dismiss();
                    mRecyclerView.removeAllViews();
                    mAdapter.setData(mOtherFuntionTypeBeans);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.detele_failure), false);
                }
            }
        }));

    }

    /**
     * Success closes the dialog and reloads from the server. Failure puts back the name and
     * description saved in the fragment fields and keeps the dialog open with the user's input.
     */
    private void updateGoodOtherDetail(final OtherFuntionTypeBean bean, final Dialog dialog) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateGoodOtherDetail(bean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {
                if (result) {
                    dialog.dismiss();
                    initData();
                } else {
                    // The saved values are fragment-wide, so they belong to whichever update most
                    // recently started. A second update sent before the first answers overwrites
                    // them.
                    bean.setFunctionname(mEditOldName);
                    bean.setDescription(mEditOldDescription);
                    showToast(ResourceUtil.getStringById(R.string.modify_failure), false);
                }
            }
        }));
    }


    /**
     * Callback from the voice popup menu: getRecall(null, true) for delete, or getRecall(path,
     * false) with a new recording's path.
     */
    public static interface IPlayMenuListener {

        public void getRecall(String path, boolean isDelete);
    }

    /**
     * Attaches a delete and re-record menu to the given voice view and shows it as an untitled
     * dialog without an arrow; the listener receives the chosen result.
     */
    private void showPopupMenu(final PlayVoiceView view, final IPlayMenuListener menuListener) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                int key = item.getItemId();
                // The menu items use string resource ids as their item ids, which is why the
                // selection is matched against R.string values.
                if (key == R.string.delete) {

                    if (menuListener != null) {
                        menuListener.getRecall(null, true);
                    }
                } else if (key == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(getActivity(), mSid, new RecordDiallog.RecordAudioLisenter() {

                        @Override
                        public void getServerPath(String path) {
                            // Only a null path is filtered here, so an empty path from the
                            // recorder is still passed on to the listener.
                            if (path != null && menuListener != null) {

                                menuListener.getRecall(path, false);
                            }
                        }
                    });

                }
                return super.onMenuItemSelected(item, subItem);
            }


            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Both items are added after super.registerMenu, so they follow any items the base
                // listener registers.
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }
}
