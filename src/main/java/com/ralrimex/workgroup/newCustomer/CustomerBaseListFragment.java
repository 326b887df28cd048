/*
 * Builds a customer list page in code and keeps it in step with a search panel. onCreateView lays
 * out the read-all strip, a list frame holding the list, the empty view and the progress view, and
 * a bottom-right container for the panel; onActivityCreated wires the adapter and the panel, then
 * calls loadData. A refresh takes one path: postDataChanged asks the panel, on the main thread, to
 * search the helper again, the panel reports back through localizeListener, and setLocalizeResult
 * copies the matches and redraws. The adapter reads only that copied match list, turning each
 * match's id into a customer through the shared map.
 */
package com.ralrimex.workgroup.newCustomer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.javalocalize.SearchResult;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the new-customer lists. A subclass loads its customers in loadData: it fills the
 * customer map, keyed by the id string, and hands one SearchBufferInfo per customer, with the
 * same id, to the LocalizeHelper; the letter panel then searches the helper again and the list
 * shows its result, in the order the subclass gave.
 * <p>
 * A row shows the photo, the display name, the remark (new, red bag tasted or used) with its
 * number, the phone, the adviser and the beautician, and a call button. A tap on the row goes to
 * onCustomerItemLongClick, a tap on the photo to onPhotoClick. The strip "全部标为已读" above the
 * list, shown by setReadAllVisible, calls onReadAllClick.
 */
public abstract class CustomerBaseListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Shown only while the last result has matches; setLocalizeResult swaps it with noRecordsView.
     */
    protected ListView listView;
    protected DoubleClickUtil doubleClickUtil = new DoubleClickUtil();
    /** The empty view and its text, shown when no customer matches. */
    protected View noRecordsView;
    protected TextView noEntryText;

    /**
     * Kept so onActivityCreated can find the panel container by the id given in onCreateView.
     */
    private View rootView;
    /**
     * Added hidden; each result passed to setLocalizeResult hides it again, and getProgressView
     * hands it out.
     */
    private View progressView;
    private TextView readAllView;
    private JavaLocalizePanelController localizePanel;
    private SearchResult localizeResult;
    private LocalizeHelper localizeHelper;
    /**
     * Final and shared with loadData, so only its contents change. A match whose id has no entry
     * here resolves to null in getCustomerAt.
     */
    private final ConcurrentHashMap<String, CustomerBean> customerMap = new ConcurrentHashMap<>();
    /**
     * Replaced by a fresh copy on each result and never changed in place; the adapter's count,
     * getCustomerAt and the panel's contactsNumber all read it.
     */
    private List<SearchBufferInfo> matches = new ArrayList<>();
    /**
     * Created in onActivityCreated; setLocalizeResult notifies it without a null check, so results
     * must come after onActivityCreated.
     */
    private CustomerListAdapter adapter;
    /**
     * Taken from the application context in initDataWhenOnCreate, paused and resumed with the
     * fragment, and used by getView to load row photos.
     */
    private LoadPhotoManager photoManager;

    /**
     * Success and failure take the same path, so the panel searches the helper again whatever the
     * load's outcome.
     */
    private final LocalizeHelper.IOnDataLoadListener dataLoadListener = new LocalizeHelper.IOnDataLoadListener() {
        @Override
        public void onDataLoadSuccess() {
            postDataChanged();
        }

        @Override
        public void onDataLoadFailed() {
            postDataChanged();
        }
    };

    /**
     * The panel's callbacks into this fragment: a finished search feeds setLocalizeResult, and the
     * add button goes to onAddNewClick.
     */
    private final JavaLocalizePanelController.LocalizeListener localizeListener = new JavaLocalizePanelController.LocalizeListener() {
        @Override
        public void onDataLoadFinish(JavaLocalizePanelController.PanelState panelState, boolean success) {
            // A null panel state becomes a null result, which setLocalizeResult turns into an
            // empty list and the empty view.
            setLocalizeResult(panelState == null ? null : panelState.searchState);
        }

        @Override
        public void onClickSearchView() {
        }

        @Override
        public int contactsNumber() {
            // Counts the last result's matches, which can differ from the number of customers in
            // the map.
            return matches.size();
        }

        @Override
        public void onClickAddNew(View view) {
            onAddNewClick(view);
        }
    };

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // Called for its side effect: the helper is created here, before any view exists, with
        // dataLoadListener handed to it.
        getLocalizeHelper();
        photoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole page is built in code: a FrameLayout root holds a vertical column and, laid
        // over it, the panel container.
        FrameLayout root = new FrameLayout(getActivity());
        rootView = root;
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        readAllView = new TextView(getActivity());
        int padding = CustomViewUtil.computeDimension(mApplicationContext, 10);
        readAllView.setPadding(padding, padding, padding, padding);
        readAllView.setGravity(Gravity.CENTER);
        readAllView.setText(R.string.set_all_read_s);
        readAllView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        readAllView.setVisibility(View.GONE);
        column.addView(readAllView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout listFrame = new FrameLayout(getActivity());
        // Height 0 with weight 1 gives the list frame all the height the strip leaves.
        column.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView = new ListView(getActivity());
        listFrame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with attachToRoot false so the layout params come from listFrame, then added by
        // hand; the list, this view and the progress view are stacked in the same frame.
        noRecordsView = inflater.inflate(R.layout.wc_no_entry, listFrame, false);
        noEntryText = (TextView) noRecordsView.findViewById(R.id.no_entry);
        noRecordsView.setVisibility(View.GONE);
        listFrame.addView(noRecordsView);
        progressView = inflater.inflate(R.layout.wc_progressdialog, listFrame, false);
        progressView.setVisibility(View.GONE);
        listFrame.addView(progressView);

        LinearLayout panelContainer = new LinearLayout(getActivity());
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        // This id is how onActivityCreated finds the container again through rootView.
        panelContainer.setId(R.id.new_customer_panel_container);
        root.addView(panelContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

        // Only outside MainActivity is the root padded by the top and bottom bar heights.
        if (!(getActivity() instanceof MainActivity)) {
            root.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and the panel must exist before loadData runs, since postDataChanged's
        // runnable does nothing while localizePanel is null and setLocalizeResult notifies the
        // adapter.
        adapter = new CustomerListAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadAllClick();
            }
        });

        localizePanel = new JavaLocalizePanelController(getActivity());
        // The panel searches the same helper that loadData fills.
        localizePanel.setLocalizeHelper(getLocalizeHelper());
        localizePanel.setContainer((ViewGroup) rootView.findViewById(R.id.new_customer_panel_container));
        localizePanel.setDividerHeight(getBottomBarHeight());
        localizePanel.setAutoHideAfterLoad(false);
        localizePanel.setHideNewContactButton(false);
        localizePanel.setLocalizeListener(localizeListener);
        localizePanel.setFetchIdsListener(new JavaLocalizePanelController.FetchIdsListener() {
            @Override
            public long[] onFetchContactIdsBackground() {
                return new long[]{-1};
            }
        });
        localizePanel.setLocalizeType(1);

        isVisible = true;
        isLoaded = true;
        // The subclass gets the helper the panel searches and the map the adapter reads; the ids
        // it gives to both must match.
        loadData(getLocalizeHelper(), getCustomerMap());
        // A subclass that fills the helper at once gets its list now; the others when the helper
        // tells that it has read the customers.
        if (!isLocalizeAsync()) {
            postDataChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (photoManager != null) {
            photoManager.resume();
        }
        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (photoManager != null) {
            photoManager.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The worker is stopped and the panel dropped with the view, so a refresh posted later,
        // togglePanel and isPanelShown all find null and do nothing.
        if (localizePanel != null) {
            localizePanel.stopWorkerThread();
            localizePanel = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView sets the panel to null, so this stops the worker only when that did not
        // run first.
        if (localizePanel != null) {
            localizePanel.stopWorkerThread();
        }
    }

    // ---------------------------------------------------------------- data

    public LocalizeHelper getLocalizeHelper() {
        // Created on first use and kept; every later call, from initDataWhenOnCreate,
        // onActivityCreated or a subclass, returns the same instance.
        if (localizeHelper == null) {
            localizeHelper = createLocalizeHelper();
            // dataLoadListener is handed over just once, when the helper is created.
            localizeHelper.a(dataLoadListener);
        }
        return localizeHelper;
    }

    /** The customers loaded, keyed by the id string their SearchBufferInfo carries. */
    public ConcurrentHashMap<String, CustomerBean> getCustomerMap() {
        return customerMap;
    }

    public View getProgressView() {
        return progressView;
    }

    protected CustomerBean getCustomerAt(int position) {
        // Out-of-range positions give null rather than throwing: with 3 matches, position 3 or -1
        // returns null; an id missing from the map also gives null.
        if (position < 0 || position >= matches.size()) {
            return null;
        }
        return customerMap.get(matches.get(position).getId());
    }

    private void postDataChanged() {
        // Posting to the main looper lets the helper's callbacks come from any thread; the checks
        // run when the post does, since by then the fragment may be detached or its view
        // destroyed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && localizePanel != null) {
                    localizePanel.refresh();
                }
            }
        });
    }

    private void setLocalizeResult(SearchResult result) {
        // Every result ends the wait, so the progress view is hidden first, even for an empty
        // result.
        ViewUtil.hide(progressView);
        localizeResult = result;
        List<SearchBufferInfo> found = result == null ? null : result.getMatches();
        // The copy means the list the adapter reads changes only here; a missing result or match
        // list becomes an empty list, never null.
        matches = found == null ? new ArrayList<SearchBufferInfo>() : new ArrayList<>(found);
        if (matches.isEmpty()) {
            ViewUtil.hide(listView);
            ViewUtil.show(noRecordsView);
            // Subclasses can override showNoEntry to change the empty view's content.
            showNoEntry(noEntryText, noRecordsView);
        } else {
            ViewUtil.hide(noRecordsView);
            ViewUtil.show(listView);
        }
        // Runs on both branches, so an empty result also clears the rows.
        adapter.notifyDataSetChanged();
    }

    /** Fills the empty view: the no-customer text, the rest of the view hidden. */
    protected void showNoEntry(TextView textView, View container) {
        // Either argument may be null; each is skipped on its own.
        if (textView != null) {
            textView.setText(R.string.people_no_entry);
            ViewUtil.show(textView);
        }
        if (container != null) {
            ViewUtil.hide(container.findViewById(R.id.no_records));
            ViewUtil.hide(container.findViewById(R.id.no_records_hint));
            ViewUtil.hide(container.findViewById(R.id.no_entry_imageview));
        }
    }

    /** Shows the strip that marks every customer as read. */
    protected void setReadAllVisible(boolean visible) {
        // Before onCreateView the strip does not exist and the call does nothing.
        if (readAllView == null) {
            return;
        }
        if (visible) {
            ViewUtil.show(readAllView);
        } else {
            ViewUtil.hide(readAllView);
        }
    }

    /** The read-all strip was tapped: it goes. */
    protected void onReadAllClick() {
        // The base only hides the strip; any marking of customers is left to an override.
        setReadAllVisible(false);
    }

    // ---------------------------------------------------------------- panel

    /** Opens the letter panel, or closes it when open; true when it is open now. */
    public boolean togglePanel() {
        // No panel, before onActivityCreated or after onDestroyView, gives false and nothing
        // opens.
        if (localizePanel == null) {
            return false;
        }
        if (localizePanel.isShowing()) {
            localizePanel.hide();
            return false;
        }
        localizePanel.show();
        return true;
    }

    public boolean isPanelShown() {
        return localizePanel != null && localizePanel.isShowing();
    }

    /** The panel's add button was tapped: the panel closes. */
    protected void onAddNewClick(View view) {
        if (localizePanel != null) {
            localizePanel.hide();
        }
    }

    // ---------------------------------------------------------------- taps

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position with no customer, out of range or missing from the map, is ignored.
        CustomerBean customer = getCustomerAt(position);
        if (customer != null) {
            onCustomerItemLongClick(view, position, customer);
        }
    }

    /** A customer's row was tapped. */
    protected void onCustomerItemLongClick(View view, int position, CustomerBean customer) {
    }

    /** A customer's photo was tapped. */
    protected void onPhotoClick(ImageView view, int position, CustomerBean customer) {
    }

    // ---------------------------------------------------------------- what a list is like

    protected abstract LocalizeHelper createLocalizeHelper();

    /** Loads the customers (see the class comment). */
    protected abstract void loadData(LocalizeHelper helper, ConcurrentHashMap<String, CustomerBean> map);

    /** True: the subclass fills the helper later (after a request), so the list waits for it. */
    protected boolean isLocalizeAsync() {
        // With false, onActivityCreated posts a refresh right after loadData; with true it waits
        // for dataLoadListener.
        return false;
    }

    protected boolean isPhotoEnabled() {
        // When true, getView shows the photo view, loads the customer's photo through photoManager
        // and binds onPhotoClick.
        return true;
    }

    /** The row's call button. */
    protected boolean isCallEnabled() {
        // When true, the button appears only for customers with a username, and a tap dials that
        // username through NavigateUtil.callPhone.
        return false;
    }

    /** Runs each time the page comes back. */
    protected void refreshOnResume() {
    }

    // ---------------------------------------------------------------- binding hooks

    /** The customer's name as the row shows it. */
    protected String getDisplayName(ContactViewHolder holder, CustomerBean customer, int position) {
        // An empty or null name falls back to the username: name "" and username "u1" shows "u1".
        return TextUtils.isEmpty(customer.getName()) ? customer.getUsername() : customer.getName();
    }

    /** The remark text and its number; hidden unless a subclass fills them. */
    protected void onBindNameViews(TextView remarkView, TextView remarkIndexView, CustomerBean customer, int position) {
        ViewUtil.hide(remarkView);
        ViewUtil.hide(remarkIndexView);
    }

    /** The phone; hidden unless a subclass shows it. */
    protected void bindPhone(ContactViewHolder holder, CustomerBean customer, int position) {
        ViewUtil.hide(holder.phoneText);
    }

    /** Orders search buffers by the time of the last contact, newest first. */
    public static class LastContactedComparator implements Comparator<SearchBufferInfo> {
        @Override
        public int compare(SearchBufferInfo info1, SearchBufferInfo info2) {
            // The arguments are swapped so larger times sort first: 200 against 100 gives a
            // negative, placing the 200 entry ahead; Long.compare also avoids the overflow a
            // subtraction could hit.
            return Long.compare(info2.getLastTimeContacted(), info1.getLastTimeContacted());
        }
    }

    /**
     * Backed by matches: every position is resolved to a customer through getCustomerAt at bind
     * time.
     */
    private class CustomerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public Object getItem(int position) {
            return getCustomerAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across results.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ContactViewHolder holder;
            // A new row gets its holder stored as its tag; a recycled row reuses it, so the view
            // lookups run once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_new_customer_list_item_view,
                        parent, false);
                holder = new ContactViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            final CustomerBean customer = getCustomerAt(position);
            if (customer == null) {
                return convertView;
            }
            // The three hooks run in this order on each bind, each free to show or hide its own
            // views.
            holder.nameText.setText(getDisplayName(holder, customer, position));
            onBindNameViews(holder.remarkText, holder.remarkIndexText, customer, position);
            bindPhone(holder, customer, position);

            // The display name wins over the raw field, and only when both are empty is the text
            // blank: advisername "" with adviser "A" shows the customer_list_adviser string filled
            // with "A".
            if (TextUtils.isEmpty(customer.getAdvisername()) && TextUtils.isEmpty(customer.getAdviser())) {
                holder.adviserText.setText("");
            } else {
                holder.adviserText.setText(ResourceUtil.getStringById(R.string.customer_list_adviser,
                        TextUtils.isEmpty(customer.getAdvisername()) ? customer.getAdviser() : customer.getAdvisername()));
            }
            // Same rule as the adviser: beautyname first, beautician as the fallback, blank when
            // both are empty.
            if (TextUtils.isEmpty(customer.getBeautyname()) && TextUtils.isEmpty(customer.getBeautician())) {
                holder.beauticianText.setText("");
            } else {
                holder.beauticianText.setText(ResourceUtil.getStringById(R.string.customer_list_beautician,
                        TextUtils.isEmpty(customer.getBeautyname()) ? customer.getBeautician() : customer.getBeautyname()));
            }

            if (isPhotoEnabled()) {
                ViewUtil.show(holder.photoView);
                photoManager.displayPhotoWithFallback(holder.photoView, customer.getUsername(), customer.getPhoto());
                // Listeners are set anew on each bind so a recycled row's click uses this position
                // and customer, not the ones it showed before.
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPhotoClick(holder.photoView, position, customer);
                    }
                });
            } else {
                ViewUtil.hide(holder.photoView);
            }

            if (isCallEnabled() && !TextUtils.isEmpty(customer.getUsername())) {
                ViewUtil.show(holder.callView);
                holder.callView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(getActivity(), customer.getUsername());
                    }
                });
            } else {
                // A recycled row may have shown the button for another customer, so it is hidden
                // explicitly here.
                ViewUtil.hide(holder.callView);
            }
            return convertView;
        }
    }

    /** The views of a customer row. */
    public static class ContactViewHolder {
        public final ImageView photoView;
        public final TextView nameText;
        public final TextView remarkText;
        public final TextView remarkIndexText;
        public final TextView phoneText;
        public final TextView adviserText;
        public final TextView beauticianText;
        public final ImageView callView;

        /**
         * Looks up every view once when a row is inflated; the fields are public so hooks such as
         * bindPhone can reach them.
         */
        public ContactViewHolder(View root) {
            photoView = (ImageView) root.findViewById(R.id.new_customer_photo);
            nameText = (TextView) root.findViewById(R.id.new_customer_name);
            remarkText = (TextView) root.findViewById(R.id.new_customer_remark);
            remarkIndexText = (TextView) root.findViewById(R.id.new_customer_remark_index);
            phoneText = (TextView) root.findViewById(R.id.new_customer_phone);
            adviserText = (TextView) root.findViewById(R.id.new_customer_adviser);
            beauticianText = (TextView) root.findViewById(R.id.new_customer_beautician);
            callView = (ImageView) root.findViewById(R.id.new_customer_call);
        }
    }
}
