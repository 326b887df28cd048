/*
 * Lets the user pick a ready-made text message from a library sorted into categories, and returns
 * the chosen text to the calling screen as the "content" extra of an OK result. Category tabs are
 * first built from a cached JSON list. Two chained network queries then rebuild them: festivals
 * first, then all library types. Together they fill a top grid of at most ten types plus
 * collection and more tabs, and a side list holding the remaining extra types. Captions for each
 * category are fetched page by page into lists keyed by position, with a local DAO as the offline
 * fallback and a favourites DAO behind the collection tab. Grid clicks, side-list clicks and the
 * load-more footer all share selectedIndex and currentType, which decide which list receives the
 * next page.
 */
package com.ralrimex.workgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.workgroup.adapter.SubtitlesListViewAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.message.bean.CaptionBean;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.SmsFavorBean;
import com.ralrimex.workgroup.dao.SmsFavorDao;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AlwaysMarqueeTextView;
import com.ralrimex.workgroup.views.AutoListView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 短信聊天之短信库
 *
 */
public class SmsChattingSmsLibsActivity extends BaseActivity {
	private Context context = this;
	private View bodyView;
	private TopGridAdapter topGridAdapter;
	private GridView topGridView;
	private TypeListAdapter typeListAdapter;
	private ListView typeListView;
	private AutoListView contentListView;
	private SubtitlesListViewAdapter captionAdapter = null;
	/**
	 * Read by the load-more listener; while it is null, each load-more builds a fresh task.
	 */
	private LoadCaptionTask loadTask;
	
	private LinearLayout typeListLayout;
	private RelativeLayout topGridLayout;	
	/**
	 * Set from the "isWorkgroup" extra; it switches the colours to orange and makes every caption
	 * tap return its text, never opening the share dialog.
	 */
	private boolean isWorkgroup;

	private List<CaptionBean> captionCache = new ArrayList<CaptionBean>();
	private CaptionBean currentCaption;
	/**
	 * Category name sent with the next page request; load-more reads it together with
	 * selectedIndex, so every selection path sets both.
	 */
	private String currentType;
	/**
	 * Rows last read from the favourites DAO, refreshed on each visit to the collection tab.
	 */
	private List<SmsFavorBean> favorites = new ArrayList<SmsFavorBean>();
	/**
	 * Top grid entries: up to ten festival and library types, followed by the collection and more
	 * entries once either loading path has run, so those two sit in the last two positions.
	 */
	private List<SmsLibsTypeBean> libsTypes;
	/**
	 * Library types beyond the first ten, shown in the side list that opens under the more tab.
	 */
	private List<SmsLibsTypeBean> extraTypes;
	/**
	 * True when the current category is a festival; outside workgroup mode a caption tap then
	 * opens the share dialog instead of returning the text.
	 */
	private boolean isHoliday = false;
	/**
	 * Key into captionsByType for the shown category: the grid position for ordinary types, and
	 * libsTypes.size() - 1 + list position for extra types, so with ten grid entries the extra
	 * type at position 2 uses key 11.
	 */
	private int selectedIndex;
	/**
	 * Captions loaded so far for each category key; a list's size doubles as the offset of the
	 * next page, e.g. 20 loaded items send index "20".
	 */
	private SparseArray<List<CaptionBean>> captionsByType = new SparseArray<List<CaptionBean>>();
	private View divider1;
	private View divider2;
	/**
	 * Set from the "isBirthday" extra; it hides both category pickers, fixes the category to "生日"
	 * and removes the search menu item.
	 */
	private boolean isBirthdayMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first launch the screen closes before any layout is set; the return keeps views and
		// requests from being created.
		if(BaseApplication.getInstance().isFirstLaunch()){
			finish();
			return;
		}
		bodyView = setBodyLayout(R.layout.wc_activity_sms_chatting_smslibs);
		isWorkgroup = getIntent().getBooleanExtra("isWorkgroup",false);
		isBirthdayMode = getIntent().getBooleanExtra("isBirthday", false);
		//设置标题头
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		getTopBar().setTopBarTitle(getResources().getString(R.string.people_sms_libs));
		//设置头部距离
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);
		//判断工作圈还是个人
		if (isWorkgroup) {
			getTopBar().setTopBarBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		//如果是生日祝福
		if (isBirthdayMode) {
			// Replaces the library title set above, so birthday mode shows its own title.
			getTopBar().setTopBarTitle("生日祝福");
		}
		
		// Applies the style, title and colour changes made above.
		invalidateTopBar();
		
		// initViews must run before loadSmsLibs: it creates the adapters and empty type lists that
		// loading fills, and sets the birthday type that selectInitialType later requests.
		initViews();
		loadSmsLibs();
	}

	/**
	 * Maps the caller's "id" extra to a starting category and shows or loads it. It runs at the
	 * end of each type-loading path because it needs the adapters, libsTypes and the per-key
	 * lists. For non-festival ids, values above 14 fall back to 0, 0 to 9 pick that grid position,
	 * 10 opens the collection, and 11 to 14 open the first extra type. Festival ids are used
	 * exactly as given.
	 */
	private void selectInitialType() {
		Intent intent = getIntent();
		if(intent != null){
			isHoliday = intent.getBooleanExtra("isHoliday", false);
			if(isHoliday){
				selectedIndex  = Integer.valueOf(intent.getIntExtra("id", 0));
			}
			else{
				// For example, id 20 maps to position 0, while id 12 stays 12 and reaches the
				// extra-type branch below.
				if(intent.getIntExtra("id", 0) > 14){
					// 无有效id则映射为第一个
					selectedIndex = 0;
				}
				else {
					if(Integer.valueOf(intent.getIntExtra("id", 0)) == 10){
						selectedIndex = 10; //collection
					}
					else{
						selectedIndex = Integer.valueOf(intent.getIntExtra("id", 0));
					}
				}
			}
			String type = "";
			
			if(selectedIndex < 10)
			{
				if (isBirthdayMode) {
					// Birthday mode skips the grid and requests the "生日" type set in initViews,
					// using the size of that key's list as the page offset.
					String index = String.valueOf(captionsByType.get(selectedIndex).size());
					loadCaptionPage(selectedIndex,currentType,
							index, "20", contentListView);
				}else {
					topGridAdapter.setSelectedPosition(selectedIndex);
					topGridAdapter.notifyDataSetChanged();
					// The type is read only when libsTypes exists; otherwise an empty type string
					// is requested.
					if(libsTypes != null){
						type = libsTypes.get(selectedIndex).getType();
						currentType = type;
					}
					String index = String.valueOf(captionsByType.get(selectedIndex).size());
					loadCaptionPage(selectedIndex,type,
							index, "20", contentListView);
				}
			}
			else if (selectedIndex == 10) //collection
			{
				topGridAdapter.setSelectedPosition(selectedIndex);
				topGridAdapter.notifyDataSetChanged();
				// The collection shows every favourite at once, so paging is turned off.
				captionAdapter.setList((ArrayList<CaptionBean>) loadFavorites());
				contentListView.setLoadEnable(false);
			}
			else if (selectedIndex > 10)
			{
				//选择扩展的第一个
				typeListAdapter.setSelectedPosition(0);
				typeListAdapter.notifyDataSetChanged();
				if(extraTypes != null && !extraTypes.isEmpty()){
					type = extraTypes.get(0).getType();
					currentType = type;
					// The first extra type maps to key libsTypes.size() - 1, the position of the
					// more tab, which matches the side-list mapping for position 0.
					selectedIndex = libsTypes.size() - 1;
					// This key can lie past the range initCaptionLists created, so an empty list
					// is added when it is missing.
					if (captionsByType.get(selectedIndex) == null) {
						captionsByType.put(selectedIndex, new ArrayList<CaptionBean>());
					}
					String index = String.valueOf(captionsByType.get(selectedIndex).size());
					loadCaptionPage(selectedIndex,type,
							index, "20", contentListView);
				}
				typeListLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 更新分列表
	 * @param typeSize
	 */
	private void initCaptionLists(int typeSize){
		// Creates an empty list for each key from 0 to typeSize - 1; callers pass libsTypes.size()
		// + extraTypes.size() - 2, so 10 grid entries and 5 extras give keys 0 to 12.
		// SparseArray.append on a key not above the last one falls back to put and replaces the
		// list, so a rebuild after the network reply drops pages loaded under the cached types.
		for(int i=0;i<typeSize; i++){
			List<CaptionBean> beans = new ArrayList<CaptionBean>();
			captionsByType.append(i, beans);
		}
	}
	
	
	/**
	 * Builds the categories twice. It first works synchronously from the cached "libsarray" JSON.
	 * It then sends festival and library-type queries whose callbacks clear and replace what the
	 * cache produced. The type query starts only inside the festival callback, so festivals always
	 * come first in the grid. Each path ends by resizing captionsByType and reselecting the
	 * initial type.
	 */
	public void loadSmsLibs(){
		if(ACache.get(this, "smslibs") != null && ACache.get(this, "smslibs").getAsJSONArray("libsarray") != null){
			JSONArray jsonArray = ACache.get(this, "smslibs").getAsJSONArray("libsarray");
			if(jsonArray != null && jsonArray.length() > 0)
			{
				for(int i=0; i< jsonArray.length(); i++){
					try {
						// At most ten cached types go into the grid; because initViews emptied
						// libsTypes, the size counts only entries added here.
						if(libsTypes.size() >= 10)
						{
							 break;
						}
						// A malformed entry is logged and skipped, and it does not count toward
						// the ten.
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						SmsLibsTypeBean libsType = new SmsLibsTypeBean(jsonObj);
						libsTypes.add(libsType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				//加上收藏与更多
				SmsLibsTypeBean collection = new SmsLibsTypeBean();
				collection.setHoliday(false);
				collection.setType(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_sms_libs_collection));
				// Ids 10 and 11 match the "id" extra values that selectInitialType treats as
				// collection and more.
				collection.setId(10);
				libsTypes.add(collection);
				
				SmsLibsTypeBean more = new SmsLibsTypeBean();
				more.setHoliday(false);
				more.setType(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_sms_libs_more));
				more.setId(11);
				libsTypes.add(more);
				
				topGridAdapter.setList(libsTypes);
				
				
				// libsTypes.size() - 2 equals the number of cached types kept above, so extras
				// start at the first entry that did not fit; e.g. 14 cached entries give 10 grid
				// types and extras from entries 10 to 13.
				for(int i=libsTypes.size() - 2; i< jsonArray.length(); i++){
					try {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						SmsLibsTypeBean libsType = new SmsLibsTypeBean(jsonObj);
						extraTypes.add(libsType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				typeListAdapter.setList(extraTypes);
				
				initCaptionLists(libsTypes.size() + extraTypes.size() - 2);
				//选择起始类型
				selectInitialType();
			}
		}
		
		
		Cancelable cancelableFestival = LogicHttpImpl.create(SmsChattingSmsLibsActivity.this).QueryFesival(new IInterFace.IGetFestvalLisenter(){
			@Override
			public void getResult(List<Festival> datas) 
			{ 
				// Festivals are added first and flagged as holidays, which makes the grid colour
				// their text and show the holiday icon.
				if (libsTypes != null)libsTypes.clear();
				else libsTypes = new ArrayList<SmsLibsTypeBean>();
				//加上节日型     
				if(datas != null && datas.size() > 0){
					for(Festival fest : datas){
						SmsLibsTypeBean bean = new SmsLibsTypeBean();
						bean.setHoliday(true);
						bean.setType(fest.getFestivalname());
						libsTypes.add(bean);
					}
				}
				
				// Library types are requested only after festivals arrive, and they fill the grid
				// up to ten entries in total.
				Cancelable cancelable = LogicHttpImpl.create(SmsChattingSmsLibsActivity.this).QueryAllSmslibsType(new IInterFace.IGetAllSmsLibsTypeLisenter(){

					@Override
					public void getResult(List<SmsLibsTypeBean> datas) {
						// A null or empty reply goes no further: no collection or more entry is
						// added and no initial type is selected.
						if(datas != null && datas.size() > 0){
							
							// i counts the library types placed in the grid, so extras start at
							// index i in datas; e.g. 3 festivals and 12 types put 7 types in the
							// grid and 5 in the side list.
							int i = 0;
							for(SmsLibsTypeBean bean : datas){
								if(libsTypes.size() >= 10){
									break;
								}
								libsTypes.add(bean);
								i++;
							}
							
							//加上收藏与更多
							SmsLibsTypeBean collection = new SmsLibsTypeBean();
							collection.setHoliday(false);
							collection.setType(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_sms_libs_collection));
							libsTypes.add(collection);
							
							SmsLibsTypeBean more = new SmsLibsTypeBean();
							more.setHoliday(false);
							more.setType(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_sms_libs_more));
							libsTypes.add(more);
							
							topGridAdapter.setList(libsTypes);
							
							
							
							if(extraTypes != null)extraTypes.clear();
							else extraTypes = new ArrayList<SmsLibsTypeBean>();
							// 排除短信库最前面的10种，即大众化的
							for(int j=i;j<datas.size(); j++){
								SmsLibsTypeBean bean = datas.get(j);
								extraTypes.add(bean);
							}
							typeListAdapter.setList(extraTypes);

							initCaptionLists(libsTypes.size() + extraTypes.size() - 2);
							//选择起始类型
							selectInitialType();
						}
					} 
				});
				// Registers the pending request with the base activity, just like the festival
				// request below.
				addHttpHandler(cancelable);
			}
		});
		addHttpHandler(cancelableFestival);
	}
	
	/**
	 * Converts each saved favourite into a CaptionBean, copying type, time, favour flag, id and
	 * text so the caption adapter can show it. The result is an empty list when the DAO returns
	 * null.
	 */
	private List<CaptionBean> loadFavorites(){
		List<CaptionBean> beans = new ArrayList<CaptionBean>();
		favorites = SmsFavorDao.getInstance().listAll();
		if(favorites != null){
			for(SmsFavorBean smsFavor : favorites){
				CaptionBean bean = new CaptionBean();
				bean.setType(smsFavor.getType());
				bean.setDateTime(smsFavor.getDateTime());
				bean.setFavor(smsFavor.getFavor());
				bean.setId(smsFavor.getId());
				bean.setChinese(smsFavor.getChinese());
				beans.add(bean);
			}
		}
		return beans;
	}
	
	/**
	 * Finds the views and applies the workgroup colours and birthday hiding. It then builds the
	 * adapters over the shared type lists and wires the grid, side-list, load-more, tap and
	 * long-press handlers.
	 */
	private void initViews(){
		typeListView = (ListView)findViewById(R.id.sms_lib_type_listview);
		contentListView = (AutoListView)findViewById(R.id.sms_lib_content_listview);
		topGridView = (GridView)findViewById(R.id.sms_lib_top_gridview);
		
		typeListLayout = (LinearLayout)findViewById(R.id.sms_lib_type_listview_ly);
		topGridLayout = (RelativeLayout)findViewById(R.id.sms_lib_top_gridview_layout);
		
		//上下分割线
		divider1 = findViewById(R.id.diver1);
		divider2 = findViewById(R.id.diver2);
		if(isWorkgroup){
			topGridView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			divider1.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			divider2.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		
		//如果是生日祝福
		if (isBirthdayMode) {
			selectedIndex = 0;
			currentType = "生日";
			topGridLayout.setVisibility(View.GONE);
			typeListLayout.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE); //分割线设为不可见
		}
		
		// The adapters keep these same list objects, so the later clear and add calls made while
		// loading change what they show after a notify.
		if(libsTypes == null)libsTypes = new ArrayList<SmsLibsTypeBean>();
		else libsTypes.clear();
		
		if(extraTypes == null)extraTypes = new ArrayList<SmsLibsTypeBean>();
		else extraTypes.clear();
		
		topGridAdapter = new TopGridAdapter();
		topGridAdapter.setList(libsTypes);
		topGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		topGridView.setAdapter(topGridAdapter);
		
		typeListAdapter = new TypeListAdapter();
		typeListAdapter.setList(extraTypes);
		typeListView.setDivider(getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_menu_item_divider));
		typeListView.setAdapter(typeListAdapter);
		
		captionAdapter = new SubtitlesListViewAdapter(this);
		contentListView.setDivider(null);
		contentListView.setAdapter(captionAdapter);
		// A page size of 20 matches the "20" size sent with every caption request.
		contentListView.setPageSize(20);
		topGridView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				topGridAdapter.setSelectedPosition(position);
				topGridAdapter.notifyDataSetChanged();
				String type = "";
				// The tapped grid position serves directly as the caption key.
				selectedIndex = position;
				// Re-enables paging that the collection tab or an empty extra list turned off.
				contentListView.setLoadEnable(true);
				if(libsTypes != null){
					type = libsTypes.get(position).getType();
					currentType = type;
					isHoliday = libsTypes.get(position).isHoliday();
				}
				// The last two cells are collection and more, found by comparing against the
				// grid's child view count.
				if(position < parent.getChildCount() - 2){
					//选择普通分类
					if(captionsByType.get(position).size() > 1) { 
						captionAdapter.setList((ArrayList<CaptionBean>)captionsByType.get(position));
					}
					else { 
						String index = String.valueOf(captionsByType.get(position).size());
						loadCaptionPage(position,type,
								index, "20", contentListView);
					}
					// Leaving the more tab hides the side list.
					if(typeListLayout.isShown()){
						typeListLayout.setVisibility(View.GONE);
					}
				}else if(position == parent.getChildCount() - 2){
					//收藏
					captionAdapter.setList((ArrayList<CaptionBean>) loadFavorites());
					contentListView.setLoadEnable(false);
				}else if(position == parent.getChildCount() - 1){
					//选择右边大类(更多)
					//选择扩展的第一个
					typeListLayout.setVisibility(View.VISIBLE);
					topGridAdapter.notifyDataSetChanged();
					typeListAdapter.setSelectedPosition(0);
					typeListAdapter.notifyDataSetChanged();
					// With no extra types, paging stops and nothing is loaded, so the content list
					// keeps its previous rows.
					if(extraTypes.isEmpty()){
						contentListView.setLoadEnable(false);
						return;
					}
					String nextIndex = extraTypes.get(0).getType();
					currentType = nextIndex;
					// selectedIndex here is the more position, libsTypes.size() - 1, which is also
					// the key the side list uses for its first entry, so both share one caption
					// list.
					if(captionsByType.get(selectedIndex) != null
							&& captionsByType.get(selectedIndex).size() > 1){ 
						captionAdapter.setList((ArrayList<CaptionBean>)captionsByType.get(selectedIndex));
					}
					else{ 	
						if (captionsByType.get(selectedIndex) == null) {
							captionsByType.put(selectedIndex, new ArrayList<CaptionBean>());
						}
						String index = String.valueOf(captionsByType.get(selectedIndex).size());
						loadCaptionPage(selectedIndex,nextIndex,
						index, "20", contentListView);
					}	
				}
		   }
		});
		
		typeListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
		    	typeListAdapter.setSelectedPosition(position);
		    	typeListAdapter.notifyDataSetChanged();
		    	
		    	//上部选中“更多”
		    	topGridAdapter.setSelectedPosition(libsTypes.size() - 1);
				topGridAdapter.notifyDataSetChanged();
				contentListView.setLoadEnable(true);

		    	// For example, ten grid entries and list position 2 give key 11.
		    	selectedIndex = libsTypes.size() + position - 1;
				String type = "";
				if(extraTypes != null)
				{
					type = extraTypes.get(position).getType();
					currentType = type;
					isHoliday = extraTypes.get(position).isHoliday();
				}
				
				if(captionsByType.get(selectedIndex) != null
						&& captionsByType.get(selectedIndex).size() > 1){ 
					captionAdapter.setList((ArrayList<CaptionBean>)captionsByType.get(selectedIndex));
				}
				else{  
					// Keys past the range initCaptionLists created get an empty list when first
					// chosen.
					if (captionsByType.get(selectedIndex) == null) {
						captionsByType.put(selectedIndex, new ArrayList<CaptionBean>());
					}
					// position + libsTypes.size() - 1 is the same key as selectedIndex.
					String index = String.valueOf(captionsByType.get(position + libsTypes.size()-1).size());
					loadCaptionPage(selectedIndex,
							type, index,
							"20", contentListView);
				}
		   }
		});
		
		contentListView.onLoadComplete();
		//加载得到后台页
		contentListView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more does nothing when NetUtil reports state 0, the same value
				// loadCaptionPage treats as offline.
				if (NetUtil.getNetworkState(MainApplication.getContext()) != 0)
				{
					if(loadTask == null)
					{
						// The new task's onPostExecute loads the next page for the current
						// selectedIndex and currentType.
						new LoadCaptionTask(contentListView).execute(new Integer[0]);
					}
					else
					{
						loadTask.execute(new Integer[0]);
					}
				}
			}
		});
		
		contentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CaptionBean bean = (CaptionBean)parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				// Workgroup mode always returns the tapped caption's text to the caller and closes
				// this screen.
				if(isWorkgroup){
					intent.putExtra("content", bean.getChinese());
					hideInputMethod(view);

					setResult(RESULT_OK, intent);
					finish();
					
				}else {
					// Festival captions open the share dialog and leave this screen open.
					if(isHoliday){
						//节日 进行分享操作
						showShareDialog(bean.getChinese());
					}else{
						intent.putExtra("content", bean.getChinese());
						hideInputMethod(view);

						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		contentListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				CaptionBean bean = (CaptionBean)parent.getAdapter().getItem(position);
				showCaptionMenu(bean);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}  
		});
	}
	
	/**
	 * Shows a dialog menu for one caption whose entries depend on its favour flag: 0 offers save
	 * and 1 offers cancel, while copy and share are listed in every case. Saving and cancelling
	 * change the caption object itself, so the adapter redraws its favourite mark after
	 * notifyDataSetChanged.
	 */
	private void showCaptionMenu(final CaptionBean gottenCaption) {
		PopupMenu menu = new PopupMenu(context);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener(){
			@Override
			public void registerMenu(Menu menu) 
			{ 
				super.registerMenu(menu);
				menu.add(Menu.NONE,R.string.sms_dialog_copy_text,1, R.string.sms_dialog_copy_text);
				if(gottenCaption.getFavor() == 0){
					menu.add(Menu.NONE,R.string.sms_dialog_save,1, R.string.sms_dialog_save);
				}else if(gottenCaption.getFavor() == 1){
					menu.add(Menu.NONE,R.string.people_cancle_favorite,1, R.string.people_cancle_favorite);
				}
				menu.add(Menu.NONE,com.zenralia.phone.R.string.people_share,1, com.zenralia.phone.R.string.people_share);
			}
			
			@Override
			public boolean onMenuItemSelected(MenuItem oldItem,
					MenuItem newItem) {
				int id = oldItem.getItemId();
				if(id == R.string.sms_dialog_save){
					SmsFavorBean sfb = new SmsFavorBean();
					// The current time in milliseconds becomes the favourite id and is also
					// written onto the caption, so a later cancel can delete that row by id.
					String smsFavorId = String.valueOf(System.currentTimeMillis());
					gottenCaption.setFavor(1);
					sfb.setFavor(1);

					sfb.setId(smsFavorId);
					gottenCaption.setId(smsFavorId);
					sfb.setChinese(gottenCaption.getChinese());
					sfb.setType(gottenCaption.getType());
					sfb.setDateTime(System.currentTimeMillis());
					SmsFavorDao.getInstance().save(sfb);
					//显示已收藏
					captionAdapter.notifyDataSetChanged();
				}else if(id == R.string.people_cancle_favorite){
					//取消收藏
					gottenCaption.setFavor(0);
					// Deletes by the id stored on the caption; captions opened from the collection
					// carry their DAO id, copied by loadFavorites.
					SmsFavorDao.getInstance().deleteById(gottenCaption.getId());
					captionAdapter.notifyDataSetChanged();
				}else if(id == R.string.sms_dialog_copy_text){
					NavigateUtil.copy(context, gottenCaption.getChinese());
				}
				return true;
			}
		});
		menu.setOrangeTheme(isWorkgroup);
		menu.showAsDialog(context.getResources().getString(com.zenralia.phone.R.string.people_phase));
	}
	
	/**
	 * doInBackground only hands its parameters back. The real work happens in onPostExecute on the
	 * main thread, which calls loadCaptionPage for the current key and type; that call starts its
	 * request asynchronously.
	 */
	class LoadCaptionTask extends AsyncTask
	{
		private ListView listView;

		public LoadCaptionTask(ListView listView) {
			this.listView = listView;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object[] params) 
		{
			return params;
		}
		@Override
		protected void onPostExecute(Object result) {
			// The result is the Integer array given to execute; loadCaptions ignores it and
			// returns null.
			handleResult(loadCaptions((Integer[])result));
		}

		protected String loadCaptions(Integer... id)
		{
			// Reads the list for the current key, so that key must already exist in captionsByType
			// when load-more fires.
			int size = captionsByType.get(selectedIndex).size();
			String index = String.valueOf(size < 0 ? 0 : size);
			loadCaptionPage(selectedIndex,currentType,
					index, "20", listView);
			return null;
		}

		protected void handleResult(String result){
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 分页加载某一分类的短信
	 * @param tcode 分类位置
	 * @param type 分类
	 * @param index 已加载数量
	 * @param size 每页数量
	 * @param listView 列表视图
	 */
	private void loadCaptionPage(final int tcode, String type,
								  String index, String size, final ListView listView)
	{
		//无网络读缓存
		if(NetUtil.getNetworkState(MainApplication.getContext()) == 0){
			// Offline, the DAO's stored captions for the type are appended to the key's list, and
			// the footer is told that 10 results arrived.
			List<CaptionBean> beans = CaptionBeanDao.getInstance(this).find(type);
			// tcode must already have a list in captionsByType.
			captionsByType.get(tcode).addAll(beans);
			captionAdapter.setList((ArrayList<CaptionBean>)captionsByType.get(tcode));
			if(listView instanceof AutoListView){
				AutoListView autoListView = (AutoListView) listView;
				autoListView.onLoadComplete();		
				autoListView.setResultSize(10);
			} 
			return;
		}
		
		JSONObject jsonObject = new JSONObject();
		// The request envelope names the service and the method, and a CaptionBean carrying type,
		// offset and page size is its only parameter.
		Msg msg = new Msg("xxtx_reg","shortMessageWebService","queryShortMessagesBytype");
		CaptionBean bean = new CaptionBean();
		bean.setType(type);
		bean.setIndex(index);
		bean.setSize(size);
		msg.getParaList().add(bean);
		String json = Base64JsonCodec.encode(msg);
		try {
			// The encoded message goes into the POST body as the "json" field.
			jsonObject.put("json",(Object) json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams param = new RequestParams(HttpPostManager.HOST_POST);
		param.setBodyContent(jsonObject.toString());
		x.http().post(param, new Callback.CommonCallback<String>(){
			@Override
			public void onSuccess(String result) {
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject retJson = new JSONObject(result);
						JSONObject datasJson = Base64JsonCodec.decode(retJson);
						if(null != datasJson)
						{
							int resultCode = datasJson.getInt("code");
							// Only code 1 counts as success; any other code, or a null decode
							// result, adds nothing.
							if(resultCode ==  1) //返回成功
							{
								// A missing "datas" key makes get throw JSONException, which the
								// catch below logs.
								if(datasJson.get("datas") != null)
								{
									JSONArray jsonArray = datasJson.getJSONArray("datas");
									for(int i=0; i<jsonArray.length(); i++)
									{
										JSONObject jsonCaption = jsonArray.getJSONObject(i);
										currentCaption = new CaptionBean(jsonCaption);
										captionsByType.get(tcode).add(currentCaption);
										// Only the first five captions of each page are saved,
										// giving the offline path a small store for each type.
										if(i < 5)//只缓存前5条
										{
											CaptionBeanDao.getInstance(SmsChattingSmsLibsActivity.this).save(currentCaption);
										}
									}
									captionAdapter.setList((ArrayList<CaptionBean>)captionsByType.get(tcode));
									if(listView instanceof AutoListView){
										AutoListView autoListView = (AutoListView) listView;
										autoListView.onLoadComplete();		
										// The footer is given the number of captions this page
										// actually returned.
										autoListView.setResultSize(jsonArray.length());
									} 
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	
	/**
	 * Caches one grid cell's title, holiday icon and underline so that recycled views avoid
	 * repeated lookups.
	 */
	public class GridViewHolder {
		AlwaysMarqueeTextView titleText; // 列表项标题
		ImageView holidayIcon;
		
		// 底部分割线
		View divider;
	}
		
	public class TopGridAdapter extends BaseAdapter{
		
		private List<SmsLibsTypeBean> types = null;
		/**
		 * Starts above any grid position, so no tab is highlighted until one is chosen.
		 */
		private int selectedPosition = 100;
		private int initialIndex = 1;
		
		public void setList(List<SmsLibsTypeBean> types){
			// Keeps the list passed in, not a copy, so later changes to libsTypes show up after a
			// notify.
			this.types = types;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int index) {
			return types.get(index);
		}
		
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			GridViewHolder holder = null;
			
			if (convertView == null){
				holder = new GridViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.wc_activity_sms_chatting_smslibs_gridview_item, null);
				holder.titleText = (AlwaysMarqueeTextView)convertView.findViewById(R.id.sms_libs_gridview_item_tv);
				holder.holidayIcon = (ImageView)convertView.findViewById(com.zenralia.phone.R.id.sms_libs_holiday_iv);
			    holder.divider = convertView.findViewById(R.id.bottom_divider);
				
				convertView.setTag(holder);
			}
			else
				holder = (GridViewHolder)convertView.getTag();
			 
			 // Text colour comes from the holiday flag first, and the selected cell overrides it
			 // below, so a recycled view never keeps an old colour.
			 if(types.get(index).isHoliday()){
				 if (isWorkgroup){
					 holder.titleText.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
				 }else {
					 holder.titleText.setTextColor(getResources().getColor(com.zenralia.phone.R.color.xxtx_header_color));
				 }
			 }else {
				 holder.titleText.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
			 }
			
			 // Only the selected cell shows its underline; every other cell hides it, because
			 // views are reused.
			 if (index == selectedPosition) { 
				 ViewUtil.show(holder.divider);
				 if (isWorkgroup) {
						holder.divider.setBackgroundResource(R.drawable.wc_people_tab_item_divider_og);
						holder.titleText.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
					}else {
						holder.divider.setBackgroundResource(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
						holder.titleText.setTextColor(getResources().getColor(com.zenralia.phone.R.color.xxtx_header_color));
					}
			} else {  
				ViewUtil.hide(holder.divider); 
			} 
			 
			bindItem(index, holder);
			
			return convertView;
		}
		
		private void bindItem(int index, GridViewHolder holder){
			String keyValue = types.get(index).getType();
			holder.titleText.setText(keyValue);		

			if(types.get(index).isHoliday()){
				// The holiday icon appears only on festival entries.
				holder.holidayIcon.setVisibility(View.VISIBLE);
			}else {
				holder.holidayIcon.setVisibility(View.GONE);
			}
		}
	}
	
	public class TypeViewHolder {
		TextView nameText; // 列表项标题
		// 底部分割线
		View divider;
		
	}
	public class TypeListAdapter extends BaseAdapter{
		private List<SmsLibsTypeBean> types = null;
		/**
		 * Starts beyond any list position, so no row is highlighted until one is set.
		 */
		private int selectedPosition = 100;
		
		public void setList(List<SmsLibsTypeBean> chats){
			this.types = chats;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int index) {
			return types.get(index);
		}
		
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			TypeViewHolder holder = null;
			
			if (convertView == null){
				holder = new TypeViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.wc_activity_sms_chatting_smslibs_listviewtype_item, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.sms_libs_listviewtype_item_tv);
				holder.divider = convertView.findViewById(R.id.bottom_divider);
				
				convertView.setTag(holder);
			}
			else
				holder = (TypeViewHolder)convertView.getTag();
			
			// Unselected rows reset their text colour here, since no colour is set earlier in this
			// method.
			if (index == selectedPosition) { 
				 ViewUtil.show(holder.divider);
				 if (isWorkgroup) {
						holder.divider.setBackgroundResource(R.drawable.wc_people_tab_item_divider_og);
						holder.nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}else {
						holder.divider.setBackgroundResource(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
						holder.nameText.setTextColor(MainApplication.getContext().getResources().getColor(com.zenralia.phone.R.color.xxtx_header_color));
					}
			} else {  
				ViewUtil.hide(holder.divider); 
				holder.nameText.setTextColor(MainApplication.getContext().getResources().getColor(com.zenralia.phone.R.color.font_color_D));
			} 
			
			 
			bindItem(index, holder);
			
			return convertView;
		}
		
		private void bindItem(int index, TypeViewHolder holder){
			String keyValue = types.get(index).getType();
			holder.nameText.setText(keyValue);
			
			
		}
	}
	
	
	@Override
	public void onPrepareMenu(Menu menu) {
		super.onPrepareMenu(menu);
		
		// Search is offered only outside birthday mode.
		if (!isBirthdayMode) {	
			MenuItem itemSearch = menu.add(Menu.NONE, R.string.people_sms_libs_search, 0,R.string.people_sms_libs_search);
			itemSearch.setIcon(R.drawable.wc_people_sms_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem oldItem, MenuItem newItem) {
		int id = oldItem.getItemId();
		if(id == R.string.people_sms_libs_search){
			// 全局搜索
			Intent intent = new Intent();
			intent.setClass(context, SmsChattingSmsLibsSearchActivity.class);
			intent.putExtra("isWorkgroup", isWorkgroup);
			// Request code 1008 is matched in onActivityResult.
			startActivityForResult(intent,1008);
		}
		return super.onMenuItemSelected(oldItem, newItem);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A caption picked in search is passed straight on to this screen's caller as "content",
		// closing this screen in turn.
		if(requestCode == 1008 && resultCode == RESULT_OK){
			//搜索
			String content = data.getStringExtra("content");
			Intent intent = new Intent();
			intent.putExtra("content",content);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Builds a dialog from the share layout, fills it with the caption text, attaches a click
	 * listener to each of its four share buttons, and shows it.
	 */
	public void showShareDialog(String content){
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.wc_people_sms_lib_share_dialog_layout, null);
		TextView contentTx = (TextView)layout.findViewById(R.id.sms_content);
		contentTx.setText(content);
		ImageButton share_to_sms = (ImageButton)layout.findViewById(R.id.share_to_sms);
		ImageButton share_to_qq = (ImageButton)layout.findViewById(R.id.share_to_qq);
		ImageButton share_to_wechat = (ImageButton)layout.findViewById(R.id.share_to_wechat);
		ImageButton share_to_friend = (ImageButton)layout.findViewById(R.id.share_to_friend);
		
		share_to_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//短信分享
				
				
			}
		});
		
		share_to_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//QQ分享
				
				
			}
		});
		
		share_to_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信分享
				
				
			}
		});
		
		share_to_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//朋友圈分享
				
				
			}
		});
		
		adb.setView(layout);

		adb.show();

	}
}
