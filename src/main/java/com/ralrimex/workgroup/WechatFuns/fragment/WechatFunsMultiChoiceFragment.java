/*
 * Shows a store's WeChat followers as a multi-select list and returns the checked ones to the
 * calling activity. initDataWhenOnCreate reads the store id and the preselected usernames from the
 * arguments. loadWechatFuns fills the list first from ACache, then from a network query whose
 * result is cached, saved through WechatFunsDao and filled again on a background thread. fillBeans
 * removes duplicates, sorts the beans, builds search buffers and stores preselected beans in
 * checkedBeans by list position. The selection listener and toggleItemChecked share checkedBeans
 * under the fragment's lock, and the OK bottom-menu item packs it into the result intent and
 * finishes the activity.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WechatFunsMultiChoiceFragment extends WechatFunsBaseListFragment implements IFragmentBottomMenu {

	private CompanyBean company;
	/**
	 * Store id used in the query and in the cache key of the store-wide view; taken from the "sid"
	 * argument unless a store_bean argument supplies one.
	 */
	private String storeSid;
	/**
	 * Checked beans keyed by list position, one bean per position; values come out in ascending
	 * key order when the result is built.
	 */
	private LongSparseArray<WechatFunsBeans> checkedBeans;

	/**
	 * Usernames that count as checked without a tap; never null once initDataWhenOnCreate has run,
	 * and it shrinks when the user unchecks one.
	 */
	private List<String> exceptUsernames;
	private StoreBean store;

	@Override
	protected void initView(View view) {
		super.initView(view);
	}

	@Override
	protected void onRefreshEmpty() {

	}

	@Override
	protected boolean isPullToRefreshEnabled() {
		return false;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {

		super.initDataWhenOnCreate(savedInstanceState);
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		checkedBeans = new LongSparseArray<WechatFunsBeans>();

		Bundle bundle = getArguments();
		if (bundle != null) {
			storeSid = bundle.getString("sid");
			store = (StoreBean) bundle.getSerializable("store_bean");
			// A store_bean argument wins over the plain sid argument.
			if(store != null ){
				storeSid = store.getSid();
			}
			exceptUsernames = bundle.getStringArrayList("except_numbers");
		}
		if (exceptUsernames == null) {
			exceptUsernames = new ArrayList<String>();
		}

		setMultiSelectListener(new ListMultiSelectListener() {

			@Override
			public boolean isCheckNumber(String number, int i, long rawContactId) {
				// A row shows as checked if its position was toggled on or its number is
				// preselected; the lock is the one fillBeans and toggleItemChecked hold while
				// changing these collections.
				synchronized (WechatFunsMultiChoiceFragment.this) {
					return checkedBeans.get(i) != null || exceptUsernames.contains(number);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the first launch the top-bar refresh and invalidation are skipped.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		topBarRefresher.refresh();

		getBaseActivity().invalidateTopBar();
	}

	@Override
	protected void bindRemarkView(TextView firstline, TextView secondline, WechatFunsBeans entity, int pos) {
		super.bindRemarkView(firstline, secondline, entity, pos);

		// Only a "New" remark shows anything, its remark index in the second line; the first line
		// is always hidden.
		if ("New".equals(entity.getRemark())) {
			ViewUtil.show(secondline);
			secondline.setText(String.valueOf(entity.getRemarkIndex()));
		} else {
			ViewUtil.hide(secondline);
		}
		ViewUtil.hide(firstline);
	}

	@Override
	protected void loadWechatFuns(LocalizeHelper localizeHelper, final ConcurrentHashMap<String, WechatFunsBeans> beansById) {
		// Entries are cleared only here; later fills add or replace by id, so network results land
		// on top of the cached ones.
		beansById.clear();
		ViewUtil.show(getLoadingView());

		final MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		if (member == null)
			return;

		boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();

		// Store managers and members with rid "1" or "2" load the store's followers under a
		// storeSid-keyed cache entry; everyone else loads their own under a key of company id plus
		// username.
		if (isStoreManager || "1".equals(member.getRid()) || "2".equals(member.getRid())) {
			//显示全部门店公众号粉丝
			List<WechatFunsBeans> beans = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject( storeSid+"WechatMainList");
			// Cached beans are shown at once, before the network answer arrives.
			if (beans != null && beans.size() > 0) {
				LogUtil.d("ACache", beans.size() + "");

				fillBeans(beans, beansById);
			}
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(PersonInfoManager.getInstance()
					.getCompanyBean().getCid(),storeSid, null, null, null, false, new IInterFace.IGetWechatFunsLisenter() {

				@Override
				public void getResult(final List<WechatFunsBeans> list) {

					// A null or empty answer leaves the old cache entry in place; the list is
					// still passed on, and fillBeans treats null as empty.
					if (list != null && list.size() > 0) {
						ACache.get(mApplicationContext).put(storeSid+"WechatMainList", (Serializable) list);
					}

					// Saving and refilling run on a new thread; fillBeans being synchronized keeps
					// this fill from overlapping a cache fill or a toggle.
					new Thread(new Runnable() {

						@Override
						public void run() {
							WechatFunsDao.getInstance().saveAll(list);
							fillBeans(list, beansById);
						}
					}).start();

				}

			}));

		} else {//显示自己的门店公众号粉丝
			List<WechatFunsBeans> beans = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject(  PersonInfoManager.getInstance().getCompanyBean().getCid()+"WechatMainList"+ member.getUsername());
			if (beans != null && beans.size() > 0) {
				LogUtil.d("ACache", beans.size() + "");

				fillBeans(beans, beansById);
			}

			addHttpHandler(LogicHttpImpl.create(getActivity()).selectMyWechatFuns(PersonInfoManager.getInstance()
					.getCompanyBean().getCid(), member.getUsername(), false, new IInterFace.IGetWechatFunsLisenter() {

				@Override
				public void getResult(final List<WechatFunsBeans> list) {

					if (list != null && list.size() > 0) {
						ACache.get(mApplicationContext).put(  PersonInfoManager.getInstance().getCompanyBean().getCid()+"WechatMainList"+ member.getUsername(), (Serializable) list);
					}

					new Thread(new Runnable() {

						@Override
						public void run() {
							WechatFunsDao.getInstance().saveAll(list);
							fillBeans(list, beansById);
						}
					}).start();

				}

			}));
		}

	}

	/**
	 * Orders beans by the string form of their modify time, larger strings first; the comparison
	 * is textual, so "9" sorts before "10".
	 */
	class ModifyTimeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			WechatFunsBeans a = (WechatFunsBeans) lhs;
			WechatFunsBeans b = (WechatFunsBeans) rhs;
			return compareByModifyTime(a, b);
		}

		public int compareByModifyTime(WechatFunsBeans a, WechatFunsBeans b) {
			int ret = 0;
			String modifyTimeA = String.valueOf(a.getModifytime());
			String modifyTimeB = String.valueOf(b.getModifytime());
			// Newest first
			ret = modifyTimeB.compareTo(modifyTimeA);
			return ret;
		}
	}

	/**
	 * temp may be null and is then treated as an empty list.
	 */
	protected synchronized void fillBeans(List<WechatFunsBeans> temp, ConcurrentHashMap<String, WechatFunsBeans> beansById) {

		// HashSet同list中有重复的内容删除掉
		if (temp == null) {
			temp = new ArrayList<WechatFunsBeans>();
		}

		// Preselected entries keyed by an earlier fill are dropped before being keyed again.
		for (int i = checkedBeans.size() - 1; i >= 0; i--) {
			if (exceptUsernames.contains(checkedBeans.valueAt(i).getUsername())) {
				checkedBeans.removeAt(i);
			}
		}

		// Duplicates are dropped through the beans' equals and hashCode, and the HashSet discards
		// the input order before the sort.
		List<WechatFunsBeans> dumpList = new ArrayList<WechatFunsBeans>(new HashSet<WechatFunsBeans>(temp));
		final List<SearchBufferInfo> infoList = new ArrayList<SearchBufferInfo>();

		// This sort fixes the order in which beans are keyed and buffered; the later sort by last
		// contact decides the list positions.
		Collections.sort(dumpList, new ModifyTimeComparator());

		for (WechatFunsBeans bean : dumpList) {
			beansById.put(String.valueOf(bean.getId()), bean);
			SearchBufferInfo info = new SearchBufferInfo();
			info.setId(String.valueOf(bean.getId()));

			// The display name prefers consumername, then name, then a fixed placeholder.
			if (!TextUtils.isEmpty(bean.getConsumername())) {
				info.setName(bean.getConsumername());
			} else if (TextUtils.isEmpty(bean.getName())) {
				info.setName("(未知)");
			} else {
				info.setName(bean.getName());
			}

			if (!TextUtils.isEmpty(bean.getFollowdate())) {
				try {
					// The T is replaced by a space so the value matches the pattern; a parse
					// failure leaves the last-contact time unset.
					Date date = DateUtil.getDate(bean.getFollowdate().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
					if (date != null) {
						info.setLastTimeContacted(date.getTime());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// The number matched against the preselected usernames is the username, or the openid
			// when there is no username.
			if (!TextUtils.isEmpty(bean.getUsername())) {
				info.setPhoneNumber(bean.getUsername());
			} else {
				info.setPhoneNumber(bean.getOpenid());
			}
			infoList.add(info);
		}

		Collections.sort(infoList, new LastContactComparator());

		for (int i = 0; i < infoList.size(); i++) {
			// Each buffer's id was just put into beansById, so this lookup finds a bean.
			WechatFunsBeans bean = beansById.get(infoList.get(i).getId());
			if (exceptUsernames.contains(bean.getUsername())) {
				// Preselected beans are keyed by the list position they are shown at, as taps
				// are: the header row comes first, so the third bean by last contact goes under
				// key 3.
				checkedBeans.put(i + 1, bean);
			}
		}

		getSearchHelper().setSearchBuffers(infoList);
	}

	@Override
	protected LocalizeHelper createLocalizeHelper() {
		return new LocalizeHelper();
	}

	@Override
	protected boolean isSelectable() {
		return true;
	}

	@Override
	protected synchronized void toggleItemChecked(View view, int pos, WechatFunsBeans entity) {

		// Unchecking also removes the username from the preselected list; otherwise isCheckNumber
		// would still report the row as checked.
		if (checkedBeans.get(pos) != null) {
			checkedBeans.remove(pos);
			exceptUsernames.remove(entity.getUsername());
		} else {
			checkedBeans.put(pos, entity);
		}

		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Item ids reuse the string resource ids so onBottomMenuItemSelected can match them.
		menu.add(0, R.string.people_ok, 0, R.string.people_ok)
				.setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name)
				.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	@Override
	public void onCreateBottomMenu(Menu menu) {

	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item1, MenuItem item2) {

		int id = item1.getItemId();

		// A non-null second item takes precedence over the first when the id is picked.
		if (item2 != null) {
			id = item2.getItemId();
		}

		if (id == R.string.people_ok) {
			Intent intent = new Intent();
			List<WechatFunsBeans> result = new ArrayList<WechatFunsBeans>();
			synchronized (this) {
				// Values are copied under the lock into a new ArrayList, which goes into the
				// intent as Serializable under list_cutomerbean.
				for (int i = 0; i < checkedBeans.size(); i++) {
					result.add(checkedBeans.valueAt(i));
				}
			}

			intent.putExtra("list_cutomerbean", (Serializable) result);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (id == R.string.people_quicksearch_name) {
			showQuickSearch();
		}

		// Every selection is reported as handled, including ids that match neither item.
		return true;
	}

	@Override
	public boolean isMultiSelectEnabled() {
		return true;
	}

	@Override
	protected boolean isSearchEnabled() {
		return false;
	}
}
