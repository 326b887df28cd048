/*
 * Shows a bottom sheet that collects a name and description and saves either a block group
 * (ViewGroups) or one or more pages (ViewPage) to the server. The caller sets the mode, group,
 * page or pages and image path through the setters before showing the dialog. onActivityCreated
 * then calls initViews, which binds the views, shapes the form for the mode and attaches the two
 * submit handlers. A save usually uploads an image first, stores the returned server path on the
 * bean, then calls the group or page manager. On success it posts a refresh event over EventBus,
 * hides the sheet and returns to the main screen; manager requests are kept in cancelables and
 * cancelled in onDestroy.
 */
package com.quarefen.zerocode.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView1;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The form layout depends on mode: 1 edits and saves the group, 2 confirms one page or a checklist
 * of pages, and any other value builds a new page from a chosen category.
 */
public class SubmitDialog extends BottomSheetDialogFragment {
    private View rootView;
    private TextView submitGroup;
    private TextView submitPage;
    private EditText groupName;
    private EditText groupDes;
    private LinearLayout editLayout;
    private LinearLayout quickTypeLayout;
    private EditText quickTypeEdit;
    private FlowRadioView1 flowLayout;
    private LinearLayout pageTypeLayout;
    private LinearLayout pageInTypeLayout;
    private TextView pageInTitleView;
    private ViewGroups viewGroups;
    /**
     * Assigned in onStart only when the design bottom sheet is found; the success callbacks use it
     * to hide the sheet after a save.
     */
    BottomSheetBehavior<FrameLayout> sheetBehavior;
    private FrameLayout bottomSheet;
    private int mode; //1 仅保存积木组 2 确认保存页面 其他 选择类别保存
    private ViewPage page;
    /**
     * Save requests from the manager calls are added here so onDestroy can cancel every one still
     * held when the fragment goes away.
     */
    List<Callback.Cancelable> cancelables = new ArrayList<>();
    /**
     * Called through onSubmitDone after a successful page save, when set; group saves do not call
     * it.
     */
    private ISubmitLisenter listener;
    /**
     * In mode 2, a list with more than one entry turns the form into one checkbox row per page, in
     * list order.
     */
    private List<ViewPage> pages;
    /**
     * When true, saves set an empty cid and group saves also get type "quick" plus the quicktype
     * text; when false the current company cid is used.
     */
    private boolean quickMode = false;
    /**
     * Local image uploaded before a group save or a single page save; its returned server path
     * becomes the display image.
     */
    private String imagePath;

    public interface ISubmitLisenter {
        void onSubmitDone();
    }

    public SubmitDialog() {
    }

    public void setPages(List<ViewPage> pages){
        this.pages = pages;
    }

    public void setViewGroups(ViewGroups viewGroups) {
        this.viewGroups = viewGroups;
    }

    public void setPage(ViewPage page){
        this.page = page;
    }

    /**
     * initViews reads mode once to lay out the form, so it must be set before the dialog is shown;
     * the submitPage handler reads it again at click time.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the dialog built afterwards uses the BottomDialog theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because initViews and onStart look up child views from it.
        rootView = inflater.inflate(R.layout.zc_submit_dialog_layout, null);
        return rootView;
    }

    /**
     * initViews needs rootView, so it runs only after onCreateView has inflated it. When
     * isFirstLaunch is true, the fields stay unbound and no click handler is set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each stored manager request when the fragment is destroyed.
        for (Callback.Cancelable cancelable : cancelables)
            cancelable.cancel();
    }

    /**
     * Binds every view, fills the category chooser, adjusts visibility for the mode, prefills text
     * fields and attaches the submitGroup and submitPage click handlers.
     */
    private void initViews() {
        submitGroup = rootView.findViewById(R.id.submit_group);
        submitPage = rootView.findViewById(R.id.submit_page);
        editLayout = rootView.findViewById(R.id.edit_layout);
        groupName = rootView.findViewById(R.id.group_name_edit);
        groupDes = rootView.findViewById(R.id.group_des_edit);
        pageTypeLayout = rootView.findViewById(R.id.pagetype_layout);
        quickTypeLayout = rootView.findViewById(R.id.quicktype_layout);
        quickTypeEdit = rootView.findViewById(R.id.quick_type_edit);
        pageInTypeLayout = rootView.findViewById(R.id.pageintype_layout);
        flowLayout = rootView.findViewById(R.id.flow_layout);
        pageInTitleView = rootView.findViewById(R.id.pageintitleview);
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setTilte("软件类别");
        // The position of each label gives its SingleBean id, 0 to 7; submitPage later maps the
        // chosen label back to a page type string.
        String[] titles = "档案表,开销售单,开会员卡,开护理记录,开耗卡单,开预约单,新增商品,客户详情页".split(",");
        List<SingleBean> list = new ArrayList<>();
        for (int i=0;i< titles.length;i++){
            SingleBean singleBean = new SingleBean();
            singleBean.setName(titles[i]);
            singleBean.setId(i);
            // Only the first label stays usable; every other label is marked not usable, and the
            // first is checked by default below.
            if (!titles[i].equals("档案表"))
                singleBean.setCanUsed(false);
            list.add(singleBean);
            flowLayout.setList(list);
        }
        flowLayout.setCheck("档案表");
        // The chooser's own title and divider line are hidden, so only the options show.
        flowLayout.getTitleTextView().setVisibility(View.GONE);
        flowLayout.getmTitleLineView().setVisibility(View.GONE);

        // The quicktype input is shown only to the member whose username equals this fixed value;
        // quickMode stays false in this branch.
        if (PersonInfoManager.getInstance().getMemberBean().getUsername().equals("13000000000")) {
            quickMode = false;
            quickTypeLayout.setVisibility(View.VISIBLE);
        }
        else
            quickTypeLayout.setVisibility(View.GONE);

        // The group's existing name and description are prefilled with the cursor placed at the
        // end; for a name "abc", setSelection(3) puts it after the last character.
        if (mode == 1) {
            if (!TextUtils.isEmpty(viewGroups.getName())) {
                groupName.setText(viewGroups.getName());
                groupName.setSelection(viewGroups.getName().length());
            }

            if (!TextUtils.isEmpty(viewGroups.getDes())) {
                groupDes.setText(viewGroups.getDes());
                groupDes.setSelection(viewGroups.getDes().length());
            }

            quickTypeEdit.setText(viewGroups.getQuicktype());

            // Mode 1 only saves the group, so the page button and category chooser are hidden.
            submitPage.setVisibility(View.GONE);
            pageTypeLayout.setVisibility(View.GONE);
        }
        else if (mode == 2){
            // Mode 2 confirms pages: the page button reads "确认" and the group button, quicktype
            // input and category chooser are hidden.
            submitPage.setText("确认");
            pageInTypeLayout.setVisibility(View.VISIBLE);
            pageInTitleView.setVisibility(View.VISIBLE);
            submitGroup.setVisibility(View.GONE);
            quickTypeLayout.setVisibility(View.GONE);
            pageTypeLayout.setVisibility(View.GONE);

            // With more than one page, the name and description inputs are hidden and each page
            // gets a checkbox row; a null or one-entry list falls to the else branch, which reads
            // page, so page must be set then.
            if (pages != null && pages.size()>1) {
                editLayout.setVisibility(View.GONE);
                for (ViewPage viewPage : pages) {
                    final SingleCheckView checkView = new SingleCheckView(getContext());
                    checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                    // Rows start checked, so every page is saved unless the user unticks it.
                    checkView.getCheckBoxEx().setChecked(true);
                    checkView.getTitleTextView().setText(viewPage.getName());
                    // The handler sets the checked state itself and recolours the title to match,
                    // colour D when unchecked and colour M when checked.
                    checkView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkView.getCheckBoxEx().isChecked()){
                                checkView.getCheckBoxEx().setChecked(false);
                                checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            }
                            else {
                                checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                                checkView.getCheckBoxEx().setChecked(true);
                            }
                        }
                    });

                    checkView.getTitleTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title opens an edit dialog; its result renames the same
                            // ViewPage object held in pages, so the new name is what gets saved.
                            SingleEditStringFragmentDialog singleEditDialog = new SingleEditStringFragmentDialog();
                            singleEditDialog.setText(viewPage.getName());
                            singleEditDialog.setListener(new SingleEditStringFragmentDialog.IEditStringLisenter() {
                                @Override
                                public void getResult(String text) {
                                    viewPage.setName(text);
                                    checkView.getTitleTextView().setText(text);
                                }
                            });
                            singleEditDialog.show(getActivity().getSupportFragmentManager(), "SingleEditDialog");
                        }
                    });

                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    // Rows are stacked with a top margin computed from 10 through CustomViewUtil.
                    layoutParams.setMargins(0,CustomViewUtil.computeDimension(getContext(),10), 0, 0);
                    pageInTypeLayout.addView(checkView,layoutParams);
                }
            }
            else{
                // Single-page confirm: the page's current name and description are prefilled and
                // the checklist header and area are hidden.
                if (!TextUtils.isEmpty(page.getName())) {
                    groupName.setText(page.getName());
                    groupName.setSelection(page.getName().length());
                }

                if (!TextUtils.isEmpty(page.getDes())) {
                    groupDes.setText(page.getDes());
                    groupDes.setSelection(page.getDes().length());
                }

                pageInTitleView.setVisibility(View.GONE);
                pageInTypeLayout.setVisibility(View.GONE);
            }
        }
        else{
            // Any other mode shows the category chooser and opens the keyboard on the name field
            // after a 100 ms delay, once initViews has returned.
            pageTypeLayout.setVisibility(View.VISIBLE);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.showInputMethod(getActivity(),groupName);
                }
            },100);
        }

        // Checks name, then description, then the quicktype text in quickMode, stopping at the
        // first empty one with a toast; only after all pass are the values written into
        // viewGroups.
        submitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(groupName.getText().toString()))
                    Toast.makeText(getActivity(),"请先输入半成品积木名称",Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(groupDes.getText().toString()))
                    Toast.makeText(getActivity(),"请先输入半成品积木描述",Toast.LENGTH_SHORT).show();
                else{
                    if (quickMode && TextUtils.isEmpty(quickTypeEdit.getText().toString()))
                        Toast.makeText(getActivity(),"请先输入半成品积木quicktype",Toast.LENGTH_SHORT).show();
                    else{

                        if (quickMode){
                            viewGroups.setType("quick");
                            viewGroups.setQuicktype(quickTypeEdit.getText().toString());
                            viewGroups.setCid("");
                        }
                        else
                            viewGroups.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());

                        viewGroups.setName(groupName.getText().toString());
                        viewGroups.setDes(groupDes.getText().toString());

                        // The progress dialog stays open until the manager result arrives and is
                        // cancelled on both success and failure.
                        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "保存中，请稍候...");
                        // The group save starts only inside the upload callback, after the server
                        // path of the image is known.
                        ServerInterfaceUtil.upload(imagePath, PersonInfoManager.getInstance().getMemberBean().getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                            @Override
                            public void getServerPath(String path) {
                                viewGroups.setDisplayimg(path);
                                Callback.Cancelable cancelable = ZeroCodeManagers.getGroupsManager().saveOrUpdateViewGroups(getActivity(), false, viewGroups, new HttpConstant.IExcuteLisenter() {
                                    @Override
                                    public void getResult(boolean suceess) {
                                        dialog.cancel();
                                        if (suceess){
                                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                            //刷新保存的项目组信息
                                            EventBus.getDefault().post(new EventBusBean("refresh_groups_items"));
                                            // After a successful save the sheet is hidden and the
                                            // app returns to the main screen.
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                            ViewUtil.finishToMain();
                                        }
                                        else
                                            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();

                                    }
                                });

                                // Only the manager request is stored; onDestroy cancels it if it
                                // is still held.
                                cancelables.add(cancelable);
                            }
                        });
                    }
                }
            }
        });

        // Modes other than 2 build a new page from the form; mode 2 saves either the checked pages
        // or the single page already set.
        submitPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 2){
                    // Name, description and a selected category are required, checked in that
                    // order, with a toast for the first one missing.
                    if (TextUtils.isEmpty(groupName.getText().toString()))
                        Toast.makeText(getActivity(),"请先输入成品积木名称",Toast.LENGTH_SHORT).show();
                    else if (TextUtils.isEmpty(groupDes.getText().toString()))
                        Toast.makeText(getActivity(),"请先输入成品积木描述",Toast.LENGTH_SHORT).show();
                    else if (TextUtils.isEmpty(flowLayout.getSelectText()))
                        Toast.makeText(getActivity(),"请先选择成品积木模块",Toast.LENGTH_SHORT).show();
                    else{
                        // A new ViewPage replaces any page set through setPage.
                        page = new ViewPage();
                        page.setName(groupName.getText().toString());
                        page.setDes(groupDes.getText().toString());
                        String checkText = flowLayout.getSelectText();
                        // The chosen label selects the type; choosing "档案表", the only usable
                        // option, gives "filetable". A label outside this list leaves the type
                        // unset.
                        if (checkText.equals("档案表"))
                            page.setType("filetable");
                        else if (checkText.equals("开销售单"))
                            page.setType("saleorder");
                        else if (checkText.equals("开会员卡"))
                            page.setType("vipcard");
                        else if (checkText.equals("开护理记录"))
                            page.setType("nursingorder");
                        else if (checkText.equals("开耗卡单"))
                            page.setType("cardconsumptionform");
                        else if (checkText.equals("开预约单"))
                            page.setType("bookingform");
                        else if (checkText.equals("新增商品"))
                            page.setType("addgoods");
                        else if (checkText.equals("客户详情页"))
                            page.setType("consumerdetail");

                        if (quickMode)
                            page.setCid("");
                        else
                            page.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                        // The group's name and description are cleared before it becomes the
                        // page's child, so the text the user typed is held only on the page.
                        viewGroups.setName("");
                        viewGroups.setDes("");
                        page.setChild(viewGroups);

                        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "保存中，请稍候...");

                        // The upload handle is kept so that dismissing the progress dialog cancels
                        // the upload; the later save request goes into cancelables instead.
                        Callback.Cancelable cancelable = ServerInterfaceUtil.upload(imagePath, PersonInfoManager.getInstance().getMemberBean().getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                            @Override
                            public void getServerPath(String path) {
                                page.setDisplayimg(path);
                                Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(getActivity(), false, page, new HttpConstant.IGetPagesSaveListener() {
                                    @Override
                                    public void getResult(PagesSave pagesSave) {
                                        // Any non-null PagesSave counts as success; null shows the
                                        // failure toast and leaves the sheet open.
                                        dialog.cancel();
                                        if (pagesSave != null){
                                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                            EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                                            if (listener!=null)
                                                listener.onSubmitDone();
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                            ViewUtil.finishToMain();
                                        }
                                        else
                                            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();

                                    }
                                });

                                cancelables.add(cancelable);
                            }
                        });

                        // The back key can dismiss the progress dialog but a touch outside cannot;
                        // either way its dismiss listener cancels the upload.
                        if (dialog!=null){
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    cancelable.cancel();
                                }
                            });
                        }
                    }
                }
                else{
                    // Row i is matched to pages.get(i) because the rows were added in list order.
                    // With three pages and rows 0 and 2 checked, viewPages holds pages 0 and 2.
                    if (pages != null && pages.size()>1){
                        int count = pageInTypeLayout.getChildCount();
                        List<ViewPage> viewPages = new ArrayList<>();
                        for (int i=0;i<count;i++){
                            View child = pageInTypeLayout.getChildAt(i);
                            if (child instanceof SingleCheckView) {
                                if (((SingleCheckView)child).getCheckBoxEx().isChecked()){
                                    ViewPage viewPage = pages.get(i);
                                    viewPages.add(viewPage);
                                }
                            }
                        }

                        // With no row checked nothing is saved and only a toast is shown.
                        if (viewPages.size() == 0)
                            Toast.makeText(getActivity(),"至少选择一个成品积木类别",Toast.LENGTH_SHORT).show();
                        else {
                            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "保存中，请稍候...");
                            // The chain starts at index 0 and shares one progress dialog across
                            // every page save.
                            saveViewPages(viewPages,0,dialog);
                        }
                    }
                    else{
                        // Single-page confirm updates the page set by the caller in place, so its
                        // type and other data carry over; only name, description, cid, child and
                        // display image change.
                        if (TextUtils.isEmpty(groupName.getText().toString()))
                            Toast.makeText(getActivity(),"请先输入成品积木名称",Toast.LENGTH_SHORT).show();
                        else if (TextUtils.isEmpty(groupDes.getText().toString()))
                            Toast.makeText(getActivity(),"请先输入成品积木描述",Toast.LENGTH_SHORT).show();
                        else{
                            page.setName(groupName.getText().toString());
                            page.setDes(groupDes.getText().toString());

                            if (quickMode)
                                page.setCid("");
                            else
                                page.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                            viewGroups.setName("");
                            viewGroups.setDes("");
                            page.setChild(viewGroups);

                            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "保存中，请稍候...");
                            // The same upload-then-save sequence as the new-page path, with the
                            // upload handle cancelled if the progress dialog is dismissed.
                            Callback.Cancelable cancelable = ServerInterfaceUtil.upload(imagePath, PersonInfoManager.getInstance().getMemberBean().getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                                @Override
                                public void getServerPath(String path) {
                                    page.setDisplayimg(path);
                                    Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(getActivity(), false, page, new HttpConstant.IGetPagesSaveListener() {
                                        @Override
                                        public void getResult(PagesSave pagesSave) {
                                            dialog.cancel();
                                            if (pagesSave != null){
                                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                                EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                                                if (listener!=null)
                                                    listener.onSubmitDone();
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                                ViewUtil.finishToMain();
                                            }
                                            else
                                                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                    cancelables.add(cancelable);
                                }
                            });

                            if (dialog!=null){
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        cancelable.cancel();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves pages one at a time: each success calls this method again with index + 1, and only the
     * last index closes the dialog, posts the refresh event, notifies the listener, hides the
     * sheet and returns to the main screen. The first failure stops the chain, so pages after it
     * are not saved. The list must be non-empty and index in range.
     */
    private void saveViewPages(final List<ViewPage> pages ,final int index,final ProgressDialog dialog){
        // The cid is set per page just before that page is saved.
        if (quickMode)
            pages.get(index).setCid("");
        else
            pages.get(index).setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());

        // A display image beginning with "http" is treated as already on the server and saved
        // directly; anything else is treated as a local path and uploaded first, and the returned
        // path replaces it.
        if (!pages.get(index).getDisplayimg().startsWith("http") ){
            ServerInterfaceUtil.upload(pages.get(index).getDisplayimg(), PersonInfoManager.getInstance().getMemberBean().getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String path) {
                    pages.get(index).setDisplayimg(path);
                    Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(getActivity(), false, pages.get(index), new HttpConstant.IGetPagesSaveListener() {
                        @Override
                        public void getResult(PagesSave pagesSave) {
                            if (pagesSave != null) {
                                // For three pages the indices run 0, 1, 2, so the finishing steps
                                // run only when index 2 succeeds.
                                if (index == pages.size() - 1) {
                                    dialog.cancel();
                                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                                    if (listener != null)
                                        listener.onSubmitDone();
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    ViewUtil.finishToMain();
                                } else
                                    saveViewPages(pages, index + 1, dialog);
                            } else {

                                // A failure closes the shared progress dialog, so no later page is
                                // saved.
                                dialog.cancel();
                                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    cancelables.add(cancelable);
                }
            });
        }
        else{
            // The display image is already a server path, so the save runs without an upload.
            Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(getActivity(), false, pages.get(index), new HttpConstant.IGetPagesSaveListener() {
                @Override
                public void getResult(PagesSave pagesSave) {
                    if (pagesSave != null){
                        if (index == pages.size() - 1){
                            dialog.cancel();
                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                            if (listener!=null)
                                listener.onSubmitDone();
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            ViewUtil.finishToMain();
                        }
                        else
                            saveViewPages(pages,index+1,dialog);
                    }
                    else {
                        dialog.cancel();
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Stored so onDestroy can cancel a save still pending.
            cancelables.add(cancelable);
        }
    }

    /**
     * Styles and opens the sheet each time the dialog starts, and sets the sheetBehavior that the
     * save callbacks use.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onStart() {
        super.onStart();
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The sheet's container is given a transparent background, leaving only the inflated
        // layout's own background visible.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet height wraps its content rather than using the container's height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);

            sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Opened fully expanded so the whole form is visible at once.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            // The close icon hides the sheet through the same behavior the save callbacks use.
            ImageView closeView = rootView.findViewById(R.id.close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }
}
