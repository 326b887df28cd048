/*
 * Shows a list of customer-info categories on one side and, for the tapped category, a cached
 * PcCustomerCityMainFragment pane in a container beside it. Arguments are read in
 * initDataWhenOnCreate and the view is inflated in onCreateView. onActivityCreated then calls
 * setupList, unless this is the app's first launch. setupList builds the adapter and calls
 * loadItypes, which fills the list from the local DAO, filters it by mode, opens the first
 * category's pane and asks the server once to sync before reloading. Panes live in fragmentCache
 * and only one is shown at a time; currentFragment also receives forwarded activity results.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.tuoke.beans.InnerDataItypes;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拓客信息分类列表
 */
public class PcCustomerITypeFragment extends BaseFragment {
	private View rootView;
	private boolean isLazyLoad = false;
	private boolean needsInit = true;
	private StoreBean store;
	/**
	 * Keyed by Integer.valueOf(itype), so every itype must be a numeric string; a non-numeric one
	 * throws NumberFormatException in showItypeFragment.
	 */
	SparseArray<Fragment> fragmentCache = new SparseArray<>();//城市列表的缓存

	/**
	 * Read from the "ge" argument and dereferenced with equals in loadItypes, so that argument
	 * must be present or loading throws.
	 */
	private String mode; //为"2"时过滤issingle为"1"的分类
	private ItypeAdapter adapter;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private boolean isFromSearch;
	private boolean isForSmsRobot; //是否用于短信机器人
	/**
	 * Set when the server sync callback returns, so the loadItypes call made inside that callback
	 * does not start a second request.
	 */
	private boolean itypesLoaded;
	private String lastItype = "";
	/**
	 * The pane now shown; it is hidden on the next switch and gets onActivityResult forwarded to
	 * it.
	 */
	private Fragment currentFragment = null;

	@Override
	public void onResume() {
		super.onResume();
		// The window is marked secure only while this fragment is resumed; onPause clears the flag
		// again.
		if(!BaseApplication.allowScreenCapture){
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	//初始化
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments() is dereferenced directly, so this fragment must always be created with an
		// arguments bundle.
		isLazyLoad = getArguments().getBoolean("islayload", false);
		isForSmsRobot = getArguments().getBoolean("isforsmsrobot", false);
		mode = getArguments().getString("ge");
		store = (StoreBean) getArguments().getSerializable(
				"store_bean");
		// 注册事件接收
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initDataWhenOnCreate.
		EventBus.getDefault().unregister(this);
	}

	private View contentLayout, loadingLayout;
	//事件接收
	public void onEventMainThread(Object object) {
		if (object instanceof EventBusBean) {
			EventBusBean eventBean = (EventBusBean) object; // 事件Bean
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 根布局
		rootView = inflater.inflate(
				R.layout.pccutomer_itype_fragment_layout,
				container, false);
		// Top padding equals the top bar height, so content starts below that bar.
		rootView.setPadding(0,getTopBarHeight(),0,0);
		contentLayout = rootView.findViewById(R.id.content_layout);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch setupList is skipped, leaving the adapter and list unset and needsInit
		// true.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
        setupList();
	}

	/** 初始化分类列表 */
	private void setupList() {
		needsInit = false;
		adapter = new ItypeAdapter();
		// A click switches the right-hand pane to the tapped category's fragment.
		adapter.setListener(new ItypeClickListener() {
			@Override
			public void onItypeClick(InnerDataItypes itypes) {
				showItypeFragment(itypes.getItype(),itypes.getName(), itypes);
			}
		});

		recyclerView = (RecyclerView) rootView.findViewById(R.id.itype_recyclerview);
		layoutManager= new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		loadItypes(false);

	}

	/**
	 * 切换到itype对应的fragment
	 */
	private void showItypeFragment(String itype, String name, InnerDataItypes itypes) {
		if(itype.equals(lastItype)){
			return;
		}
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = createItypeFragment(itype,name,itypes,fragmentCache);
		// createItypeFragment already returns the cached instance when one exists, so null here
		// means the fragment is new: it is added to the container once and then cached. Example:
		// tap "3" (created, added, cached), tap "5" (created, added, "3" hidden), tap "3" again
		// (cached instance shown, "5" hidden).
		if (fragmentCache.get(Integer.valueOf(itype)) == null) {
			transaction.add(R.id.fl_pc_fralaoyut,fragment);
			fragment.setUserVisibleHint(true);
			fragmentCache.put(Integer.valueOf(itype), fragment);
		}
		if(currentFragment!=null){
			transaction.hide(currentFragment);
		}
		transaction.show(fragment);
		currentFragment = fragment;
		transaction.commit();
	}

	/**
	 * 创建目标城市Fragment
	 */
	public Fragment createItypeFragment(String itype, String name,InnerDataItypes itypes, SparseArray<Fragment> fragmentCache) {
		// Returns null when the given cache is null; showItypeFragment always passes the non-null
		// field.
		Fragment itypeFragment = null;
		Bundle bundle = new Bundle();
		if (fragmentCache != null) {
			itypeFragment = fragmentCache.get(Integer.valueOf(itype));
			if (itypeFragment == null) {
				itypeFragment = new PcCustomerCityMainFragment();
				((PcCustomerCityMainFragment) itypeFragment).setCheckMode(isForSmsRobot||isFromSearch);
				bundle.putString("itype", itypes.getItype());
				bundle.putSerializable("itypes", itypes);
				bundle.putString("ge", mode);
				bundle.putBoolean("isTabload", true);
				bundle.putSerializable("store_bean", store);
				itypeFragment.setArguments(bundle);
			}
		}
		return itypeFragment;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(currentFragment!=null){
			currentFragment.onActivityResult(requestCode,resultCode,data);
		}
	}

	/**
	 * Keeps the category list, with selection held in each item's isSelect flag rather than a
	 * position field.
	 */
	private class ItypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<InnerDataItypes> itypes = new ArrayList<InnerDataItypes>();
		private ItypeClickListener listener;

		public List<InnerDataItypes> getItypes() {
			return itypes;
		}
		/**
		 * Returns the position of the first item flagged selected, or 0 when none is flagged or
		 * the list is empty.
		 */
		public int findSelectedIndex() {
			for(InnerDataItypes innerDataItypes:itypes){
				if(innerDataItypes.isSelect()){
					return itypes.indexOf(innerDataItypes);
				}
			}
			return 0;
		}

		public void setListener(ItypeClickListener listener) {
			this.listener = listener;
		}

		/**
		 * Keeps the caller's list instead of copying it; loadItypes later edits this same list in
		 * place.
		 */
		public void setItypes(List<InnerDataItypes> itypes) {
			this.itypes = itypes;
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View root = LayoutInflater.from(getContext()).inflate(R.layout.itype_item_layout,null);
			return new ItypeViewHolder(root);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
			final InnerDataItypes itype = itypes.get(position);
			final ItypeViewHolder holder = (ItypeViewHolder) viewHolder;
			if(itype!=null){
				holder.nameView.setText(itype.getName());
				if(!TextUtils.isEmpty(itype.getDatacount())){
					// datacount must parse as an integer; when it is empty the count text is not
					// set.
					holder.countView.setText(StringUtil.getNumString(Integer.valueOf(itype.getDatacount())));
				}
				holder.unreadView.setVisibility(View.GONE);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                  // The listener runs first, switching the pane; then every flag is cleared, the
                  // tapped item is flagged and all rows are redrawn.
                  if(listener!=null){
					  listener.onItypeClick(itype);
				  }
					for(InnerDataItypes innerDataItypes:itypes){
						innerDataItypes.setSelect(false);
					}
					itype.setSelect(true);
					notifyDataSetChanged();
				}
			});
			// Selected rows get the header colour as a flat background; other rows use a selector
			// drawable.
			if(itype.isSelect()){
				holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
				holder.itemView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
				holder.countView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
			}else{
				holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                holder.itemView.setBackground(ResourceUtil.getDrawableById(R.drawable.list_item_selector1));
				holder.countView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		}

		@Override
		public int getItemCount() {
			return itypes.size();
		}

		class ItypeViewHolder extends RecyclerView.ViewHolder{
			public TextView unreadView;
			public TextView nameView;
			public TextView countView;
			public ItypeViewHolder(View root) {
				super(root);
				unreadView = (TextView) root.findViewById(R.id.unread);
				nameView = (TextView) root.findViewById(R.id.itype);
				countView = (TextView) root.findViewById(com.zenralia.phone.R.id.count);
			}
		}
	}

	private interface ItypeClickListener{
		void onItypeClick(InnerDataItypes itype);
	}

	/**
	 * 加载itype分类
	 */
	private void loadItypes(boolean addSearch) {
		// Taken from the current list before it is replaced, so the selection carries over by
		// position rather than by itype; past the end of a shorter new list it falls to the first.
		int index = adapter.findSelectedIndex();
		if (!addSearch) {
			// A null result from the DAO is treated as an empty list.
			List<InnerDataItypes> itypes = com.ralrimex.workgroup.tuoke.dao.InnerDataTypeDao.getInstance().loadInnerDataTypes();
			if (itypes == null) {
				itypes = new ArrayList<>();
			}
			if (mode.equals("2")) {
				// i-- re-checks the element that shifted into slot i. Example: [a(issingle "1"),
				// b("1"), c("0")] removes a, then b, and keeps c.
				for (int i = 0; i < itypes.size(); i++) {
					if (!TextUtils.isEmpty(itypes.get(i).getIssingle()) && itypes.get(i).getIssingle().equals("1")) {
						itypes.remove(i);
						i--;
					}
				}
			}
			// With an empty list the loading layout stays up until the server reload brings
			// entries.
			if (itypes.size() > 0) {
				itypes.get(index < itypes.size() ? index : 0).setSelect(true);
				adapter.setItypes(itypes);
				// The pane opened is always the first entry's, whatever index was highlighted.
				showItypeFragment(itypes.get(0).getItype(),itypes.get(0).getName(), itypes.get(0));
				loadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
			if (!itypesLoaded) {// 服务器同步itype列表
				addHttpHandler(LogicHttpImpl.create(getActivity()).selectInnerDataTypes(false, new IInterFace.IGetInnerItypesLisenter() {
					@Override
					public void getResult(List<InnerDataItypes> list) {
						itypesLoaded = true;
						if (list != null) {
							// The local list is reloaded before the size check, so an empty server
							// list still redraws and then finishes the activity.
							loadItypes(false);
							if(list.size()==0){
								showToast("数据错误，请联系客服", false);
								getActivity().finish();
							}
						}else{
							showToast("数据错误，请联系客服", false);
							getActivity().finish();
						}
					}
				}));
			}
		} else {
			// Removes trailing entries flagged isSeach from the adapter's own list in place,
			// appends temp (empty here) and re-flags the saved index.
			List<InnerDataItypes> temp = new ArrayList<>();
			List<InnerDataItypes> itypes = adapter.getItypes();
			while (itypes.get(itypes.size()-1).isSeach()){
				itypes.remove(itypes.size()-1);
			}
			itypes.addAll(temp);
			itypes.get(index).setSelect(true);
			adapter.setItypes(itypes);
		}
	}

	public interface IGetItypeCountLisenter {
		void setCount(String count,String itype);
	}

}
