/*
 * Shows one store's consumer-call details in a RecyclerView with pull-to-refresh, lets the user
 * rename an entry's nickname in a bottom edit dialog, and posts the whole list back.
 * initDataWhenOnCreate resolves the company and store, onCreateView finds the views, and
 * onActivityCreated wires the adapter and listeners in setupViews before starting the first load.
 * loadCallDetails fetches the list through LogicHttpImpl, and both it and the save request
 * register their Cancelable with addHttpHandler. Nickname edits stay in memory until the right
 * button sends them; a successful save closes the activity.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.adapter.ConsumerCallDetailAdapter;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 门店端顾客加粉详情
 */

public class CustomerCallDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private ConsumerCallDetailAdapter adapter;
    private StoreBean storeBean;
    private CompanyBean companyBean;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingLayout;
    private View rootView;
    private TextView leftTextView;
    private TextView rightTextView;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }
        // The store passed under "store_bean" wins, and the current store from PersonInfoManager
        // is the fallback; the load and save requests read ids from both beans, so they need them
        // non-null.
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_recycleview_swiperefresh_fragment_layout, null);
        // Top padding equal to the top bar height keeps the content below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        leftTextView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.dialog_left);
        rightTextView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.dialog_right);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is wired up: there is no adapter, no refresh listener and no
        // request, so the screen stays as inflated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // setupViews must run before loadCallDetails, because the response callback uses the
        // adapter and swipeRefreshLayout that it creates.
        setupViews();
        loadCallDetails();
        // The loader stays up and the list hidden until the response callback swaps them back.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCallDetails() {
        // Each call starts a new request for the company and store ids, so a refresh during a
        // pending load issues a second one.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectConsumerCallDetail(companyBean.getCid(), storeBean.getSid(), false,
                new IInterFace.IRobotCallDetailListener() {
                    @Override
                    public void getResult(List<ConsumerCallDetailBean> datas) {
                        // A null result keeps the list as it was; either way the loader and the
                        // refresh spinner stop.
                        if (datas != null) {
                            adapter.setConsumerCalls(datas);
                        }
                        ViewUtil.hide(loadingLayout);
                        ViewUtil.show(recyclerView);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        addHttpHandler(cancelable);
    }

    private void setupViews() {
        adapter = new ConsumerCallDetailAdapter(getActivity());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CommonViewListenning() {
            @Override
            public void OnItemClick(int position, Object data) {
                // The new nickname is written into the clicked bean itself, and
                // notifyDataSetChanged then redraws every row; nothing reaches the server until
                // the right button is pressed.
                showEditDialog(((ConsumerCallDetailBean) data).getNickname(), new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        ((ConsumerCallDetailBean) data).setNickname(str);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current list with any edited nicknames; success closes the
                // activity, while failure only shows a toast and keeps the screen open for another
                // try.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateConsumerCallDetail(adapter.getConsumerCalls(), companyBean.getCid(), storeBean.getSid(), false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            showToast(R.string.modify_success, false);
                            getActivity().finish();
                        } else {
                            showToast(R.string.modify_failure, false);
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        });
    }

    private void showEditDialog(String content, final IEditLisenter listener) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it.
        dialog.setCancelable(false);
        int windowWidth = CustomViewUtil.getScreenWidth(getActivity());
        int marginBottom = CustomViewUtil.computeDimension(getActivity(), 80);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The width is nine tenths of the screen, for example 972 px on a 1080 px screen, and the
        // bottom margin comes from computeDimension of 80.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, marginBottom);
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView rightTV = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftTV = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(content);
        // With the old nickname selected, typing replaces it outright.
        editText.selectAll();
        View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleView.setVisibility(View.GONE);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty text keeps the dialog open and shows a toast; text of only spaces is not
                // empty and is accepted.
                if (!TextUtils.isEmpty(content)) {
                    if (listener != null) {
                        listener.getResult(content);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on every dismissal, whichever button caused it.
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog shows rather than at once.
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
     * Receives the confirmed, non-empty text from the edit dialog.
     */
    public interface IEditLisenter {
        void getResult(String content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the initial load, so a non-null result replaces the adapter's
        // list.
        loadCallDetails();
    }
}
