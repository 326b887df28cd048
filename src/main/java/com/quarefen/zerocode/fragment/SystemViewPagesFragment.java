/*
 * Builds a screen of eight tappable entries, each tied to one fixed page-type string, and opens
 * CreateGroupsActivity with the page definitions the page manager returns for that type.
 * onCreateView inflates the layout and keeps the root view. onActivityCreated then looks up the
 * entries, styles them and attaches click listeners, unless the application reports a first
 * launch. Each click makes a request scoped to the current company's cid; if that yields no pages
 * it makes a second request with a null cid for the same type. Pages from the second request
 * usually have their ids cleared before they are passed on. A toast appears when both requests
 * come back empty.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Fragment whose only state is the root view and the eight entry views, so a maintainer changing
 * an entry touches one field, one lookup in onActivityCreated and one listener block. All eight
 * listeners follow the same two-request shape; they differ in the page-type string and in whether
 * the fallback clears ids for every user or for all but one.
 */
public class SystemViewPagesFragment extends BaseFragment {

    private ContactsTextView archiveTable;// 档案表
    private ContactsTextView saleOrder;// 开销售单
    private ContactsTextView vipCard;// 开会员卡
    private ContactsTextView nursingRecord;// 开护理记录
    private ContactsTextView consumptionCard;// 开耗卡单
    private ContactsTextView bookingOrder;// 开预约单
    private ContactsTextView addGoods;// 新增商品
    private ContactsTextView consumerDetail;// 客户详情页
    /**
     * Assigned in onCreateView and read in onActivityCreated; the lookups there rely on the
     * lifecycle running onCreateView first, so the field is non-null by the time the entries are
     * found.
     */
    private View rootView;

    /**
     * Empty on purpose here: no arguments or saved state are read, and every view is wired later
     * in onActivityCreated once rootView exists.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Inflates the screen layout, stores the result in rootView for the later lookups, and returns
     * it as the fragment's view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated view is not attached to anything here; the fragment
        // framework adds the returned view to its container itself.
        rootView = inflater.inflate(R.layout.zc_systemviewpage_fragment_layout, null);
        return rootView;
    }


    /**
     * Wires all eight entries in one pass, in the same order each time: find the view by id, set
     * its label, colour it orange, size its text to BASIC_FONT_SIZE_C, hide its bottom line, then
     * attach a click listener that fetches pages for that entry's type string. Nothing else in
     * this class attaches listeners, so after the early return no entry reacts to taps.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports isFirstLaunch, the method returns before any view is
        // looked up. All eight fields then stay null and no entry gets a click listener.
        if(BaseApplication.getInstance().isFirstLaunch())return;
        // Each id must exist in zc_systemviewpage_fragment_layout and resolve to a
        // ContactsTextView; a missing id gives a null field, and the first setText on it would
        // throw, stopping the wiring of every entry after it.
        archiveTable = (ContactsTextView) rootView.findViewById(R.id.danganbiao);
        saleOrder = (ContactsTextView) rootView.findViewById(R.id.saleorder);
        vipCard = (ContactsTextView) rootView.findViewById(R.id.vipcard);
        nursingRecord = (ContactsTextView) rootView.findViewById(R.id.huliorder);
        consumptionCard = (ContactsTextView) rootView.findViewById(R.id.haokaorder);
        bookingOrder = (ContactsTextView) rootView.findViewById(R.id.yuyueorder);
        addGoods = (ContactsTextView) rootView.findViewById(R.id.addgoods);
        consumerDetail = (ContactsTextView) rootView.findViewById(R.id.consumerdetail);
        // 初始化档案表
        archiveTable.setText("档案表");
        // The colour and text size are applied to the inner text view returned by getTextView, not
        // to the ContactsTextView itself; the same three styling calls repeat for every entry
        // below.
        archiveTable.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), archiveTable.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        archiveTable.setShowBottomLine(false);
        // Each tap starts a fresh request; nothing here blocks a second tap while the first
        // request is running, so two quick taps make two requests, and each may start the
        // activity.
        archiveTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First attempt: pages of type "filetable" for the company whose cid comes from
                // the PersonInfoManager company bean. The returned handle is kept in a local
                // variable and registered right after this statement.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(),
                                "filetable",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // A null list and an empty list are treated alike; either
                                        // sends control to the fallback request rather than the
                                        // activity.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(getActivity(),
                                                    CreateGroupsActivity.class);
                                            // The same two extras go out on every path that starts
                                            // the activity in this class: modifytype always 2, and
                                            // the page list under "viewpages".
                                            intent.putExtra("modifytype", 2);
                                            // The cast lets putExtra take the list as a
                                            // Serializable; it succeeds only if the list object
                                            // the page manager delivers is of a class that
                                            // implements Serializable, otherwise it throws
                                            // ClassCastException at this point.
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Fallback: the same "filetable" request with null in
                                            // place of the company cid. This inner variable is
                                            // separate from the outer cancelable; it belongs to
                                            // the second request and is registered only once the
                                            // first callback has run and come back empty.
                                            Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().loadViewPageByPageType(getActivity(), true, null, "filetable", new HttpConstant.ILoadViewPagesLisenter() {
                                                public void getResult(List<ViewPage> viewPages) {
                                                    if (viewPages != null && viewPages.size() > 0) {
                                                        for (ViewPage viewPage : viewPages) {
                                                            // In this entry the ids are cleared for every user,
                                                            // with no username check, unlike the seven entries
                                                            // below. Example: the fallback returns 2 pages, both
                                                            // get a null id, and the activity receives 2 id-less
                                                            // pages.
                                                            viewPage.setId(null);
                                                        }
                                                        Intent intent = new Intent(getActivity(),
                                                                CreateGroupsActivity.class);
                                                        intent.putExtra("modifytype", 2);
                                                        intent.putExtra("viewpages", (Serializable) viewPages);
                                                        startActivity(intent);
                                                    } else {
                                                        // Reached only when both the company-scoped and the
                                                        // null-cid request returned null or no pages; the
                                                        // user sees a toast and no activity opens.
                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!", false);
                                                    }
                                                }
                                            });
                                            // Passes the second request's handle to
                                            // addHttpHandler, the same way as for the first; this
                                            // class keeps no other reference to either handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle at once, before any result arrives; the
                // handle for the fallback is registered later inside the callback.
                addHttpHandler(cancelable);
            }
        });
        // 开销售单
        saleOrder.setText("开销售单");
        // Same styling as the archive entry: orange text, BASIC_FONT_SIZE_C, no bottom line.
        saleOrder.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), saleOrder.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        saleOrder.setShowBottomLine(false);
        // Sales-order entry; the listener follows the archive pattern with the type string
        // "saleorder".
        saleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company-scoped request for "saleorder" pages, the cid again read from the
                // company bean at tap time rather than at setup, so it reflects the company
                // current when the user taps.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "saleorder",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // Pages found for the company go to the activity
                                        // unchanged, ids kept, since no loop touches them on this
                                        // path.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Falls back to the null-cid request for "saleorder"
                                            // when the company-scoped result was null or empty.
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "saleorder",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    // The fallback result gets the same null-or-empty
                                                                    // test as the first; only a list with at least one
                                                                    // page reaches the id handling and the activity.
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // one designated account keeps the template page ids
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            // Runs for every username except the one compared
                                                                            // against above. Example: fallback returns 3 pages;
                                                                            // for most users all 3 ids become null; for the
                                                                            // matching username the 3 pages keep their ids.
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // The activity is started on both sides of the
                                                                        // username check; the check only decides whether the
                                                                        // ids were cleared first.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Both requests produced no pages, so only the toast
                                                                        // is shown.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle once that
                                            // request has been issued from inside the first
                                            // callback.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first "saleorder" request's handle as soon as the request starts.
                addHttpHandler(cancelable);
            }
        });
        // 开会员卡
        vipCard.setText("开会员卡");
        // Styling for the membership-card entry, identical to the entries above.
        vipCard.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), vipCard.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        vipCard.setShowBottomLine(false);
        // Membership-card entry, page type "vipcard", same two-request flow as the sales-order
        // entry, including the username check on the fallback path.
        vipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First request for "vipcard" scoped to the current company cid.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "vipcard",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // A non-empty company-scoped result opens the activity
                                        // directly with its pages and their ids as received.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Second request for "vipcard" with a null cid, made
                                            // only after the first one returned nothing usable.
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "vipcard",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // Same username comparison as the sales-order entry;
                                                                        // for every other username each fallback page has
                                                                        // its id set to null before the activity starts.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Starts the activity with the fallback pages, whose
                                                                        // ids are null for every other user and intact for
                                                                        // the matching username.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Toast path when neither request produced pages for
                                                                        // "vipcard".
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Handle of the inner "vipcard" request.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Handle of the outer "vipcard" request.
                addHttpHandler(cancelable);
            }
        });

        // 开护理记录
        nursingRecord.setText("开护理记录");
        // Styling for the care-record entry, same as the others.
        nursingRecord.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), nursingRecord.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        nursingRecord.setShowBottomLine(false);
        // Care-record entry, page type "nursingorder"; the flow matches the sales-order and
        // membership-card entries.
        nursingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company-scoped request for "nursingorder" pages.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "nursingorder",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // A null or empty result here falls through to the
                                        // null-cid request below instead of opening the activity.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Null-cid fallback for "nursingorder".
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "nursingorder",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // Username check before clearing: the loop below
                                                                        // nulls each page id unless the current member's
                                                                        // username is the one compared against.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Opens the activity with the fallback pages after
                                                                        // the optional id clearing.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Shown only when both "nursingorder" requests
                                                                        // returned nothing.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle.
                addHttpHandler(cancelable);
            }
        });

        // 开耗卡单
        consumptionCard.setText("开耗卡单");
        // Styling for the card-consumption entry, same as the others.
        consumptionCard.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), consumptionCard.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        consumptionCard.setShowBottomLine(false);
        // Card-consumption entry, page type "cardconsumptionform", same two-request flow with the
        // username check.
        consumptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First request for "cardconsumptionform" scoped to the company cid.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "cardconsumptionform",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // Non-empty company result: pages are passed on as
                                        // received.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Null-cid fallback for "cardconsumptionform", made
                                            // only when the first request found no pages.
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "cardconsumptionform",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // For each username but the one compared against,
                                                                        // every fallback page loses its id; for example, 4
                                                                        // returned pages mean 4 setId(null) calls.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Starts the activity with the fallback pages once
                                                                        // the id handling is done.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Toast when neither "cardconsumptionform" request
                                                                        // returned pages.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle.
                addHttpHandler(cancelable);
            }
        });

        // 开预约单
        bookingOrder.setText("开预约单");
        // Styling for the booking entry, same as the others.
        bookingOrder.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), bookingOrder.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        bookingOrder.setShowBottomLine(false);
        // Booking entry, page type "bookingform", same flow as the entries above.
        bookingOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company-scoped request for "bookingform" pages.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "bookingform",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // Pages found for the company open the activity with their
                                        // ids unchanged.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Null-cid fallback for "bookingform".
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "bookingform",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // Same username test as the other fallback paths:
                                                                        // ids are cleared for every member whose username
                                                                        // differs from the compared value.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Opens the activity with the fallback pages after
                                                                        // the optional id clearing.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Toast when both "bookingform" requests returned
                                                                        // nothing.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle.
                addHttpHandler(cancelable);
            }
        });

        // 新增商品
        addGoods.setText("新增商品");
        // Styling for the add-goods entry, same as the others.
        addGoods.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), addGoods.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        addGoods.setShowBottomLine(false);
        // Add-goods entry, page type "addgoods"; flow identical to the booking entry.
        addGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First request for "addgoods" scoped to the company cid.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance().getCompanyBean()
                                        .getCid(),
                                "addgoods",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // Non-empty company result opens the activity directly.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Null-cid fallback for "addgoods" when the company
                                            // request produced no pages.
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "addgoods",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // Clears each fallback page's id unless the member's
                                                                        // username matches the compared value, in which case
                                                                        // the list goes on untouched.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Opens the activity with the fallback pages.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Toast when both "addgoods" requests returned
                                                                        // nothing.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle.
                addHttpHandler(cancelable);
            }
        });

        // 客户详情
        consumerDetail.setText("客户详情页");
        // Styling for the customer-detail entry, the last of the eight.
        consumerDetail.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), consumerDetail.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        consumerDetail.setShowBottomLine(false);
        // Customer-detail entry, page type "consumerdetail", same two-request flow and username
        // check as the six entries before it.
        consumerDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company-scoped request for "consumerdetail" pages.
                Callback.Cancelable cancelable = ZeroCodeManagers
                        .getPageManager()
                        .loadViewPageByPageType(
                                getActivity(),
                                true,
                                PersonInfoManager.getInstance()
                                        .getCompanyBean().getCid(),
                                "consumerdetail",
                                new HttpConstant.ILoadViewPagesLisenter() {
                                    @Override
                                    public void getResult(List<ViewPage> viewPages) {
                                        // Null or empty company result moves on to the fallback
                                        // below; a non-empty one opens the activity with ids kept.
                                        if (viewPages != null && viewPages.size() > 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    CreateGroupsActivity.class);
                                            intent.putExtra("modifytype", 2);
                                            intent.putExtra("viewpages",
                                                    (Serializable) viewPages);
                                            startActivity(intent);
                                        } else {
                                            // Null-cid fallback for "consumerdetail".
                                            Callback.Cancelable cancelable = ZeroCodeManagers
                                                    .getPageManager()
                                                    .loadViewPageByPageType(
                                                            getActivity(),
                                                            true,
                                                            null,
                                                            "consumerdetail",
                                                            new HttpConstant.ILoadViewPagesLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        List<ViewPage> viewPages) {
                                                                    if (viewPages != null
                                                                            && viewPages
                                                                            .size() > 0) {
                                                                        // Same username comparison as the other fallback
                                                                        // paths; for all other users every page id becomes
                                                                        // null before launch.
                                                                        if(!PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000000")){
                                                                            for (ViewPage viewPage : viewPages) {
                                                                                viewPage.setId(null);
                                                                            }
                                                                        }
                                                                        // Opens the activity with the fallback pages after
                                                                        // the optional id clearing.
                                                                        Intent intent = new Intent(
                                                                                getActivity(),
                                                                                CreateGroupsActivity.class);
                                                                        intent.putExtra(
                                                                                "modifytype",
                                                                                2);
                                                                        intent.putExtra(
                                                                                "viewpages",
                                                                                (Serializable) viewPages);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Toast when neither "consumerdetail" request
                                                                        // returned pages.
                                                                        showToast("攻城狮正在夜以继日地编码中，敬请期待!",
                                                                                false);
                                                                    }
                                                                }
                                                            });
                                            // Registers the fallback request's handle.
                                            addHttpHandler(cancelable);
                                        }
                                    }
                                });
                // Registers the first request's handle; this is the last statement of
                // onActivityCreated, so all eight listeners are in place once it returns.
                addHttpHandler(cancelable);
            }
        });
    }
}
