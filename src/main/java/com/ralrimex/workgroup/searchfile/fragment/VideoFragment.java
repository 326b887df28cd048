/*
 * Lists the device's videos from the external MediaStore as a searchable list that can open a
 * video, pick one for the caller, or let the user tick one file. loadData clears the shared file
 * map and runs the LoadVideosTask built in onCreate. In the background that task queries the
 * MediaStore through initPanelButton, fills the map keyed by video id, and builds sorted search
 * entries. Afterwards the entries go to the tab count and the localize helper. Launch arguments
 * read in onCreate decide the bottom menu, checkbox display and tap behaviour. A ticked file is
 * returned by the OK button through the "path" extra.
 */
package com.ralrimex.workgroup.searchfile.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.FileBean;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Its behaviour is set by launch arguments: the theme flag picks the bottom menu, and checkboxes
 * allow a single selection.
 */
public class VideoFragment extends FileBaseListFragment implements IFragmentBottomMenu,IFragmentMenu{
	private String sessionId;
	/**
	 * Defaults to true without arguments; when false, the bottom menu adds cancel and OK and row
	 * taps do nothing.
	 */
	private boolean greenTheme = true;
	/**
	 * Only matters in green theme, where a tap returns the file path to the caller instead of
	 * playing it.
	 */
	private boolean choiceMode = false;
	private BottomTabBar tabBar;
	private int tabType;
	private LoadVideosTask loadTask;
	private boolean showCheckBox;
	/**
	 * Holds at most one bean, because both checkbox handlers add only while the list is empty.
	 */
	private List<FileBean> selectedFiles = new ArrayList<FileBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave the defaults: no checkboxes, green theme, no choice mode.
		Bundle arg = getArguments();
		if(arg != null){
			sessionId = arg.getString("sid");
			showCheckBox = arg.getBoolean("is_show_check_box", false);
			greenTheme = arg.getBoolean("is_green_theme", true);
			choiceMode = arg.getBoolean("isChoice", false);
		}
		// The single task instance that loadData executes, so loadData relies on onCreate having
		// run first.
		loadTask = new LoadVideosTask();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loadTask != null){
			loadTask = null;
		}
	}

	
	@Override
	protected int getSearchTextRes() {
		return com.ralrimex.wq.message.R.string.search_text_video;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLocalizePanel();
		// Pads the root view by the top bar height so the list starts below the bar.
		getView().setPadding(0,getTopBarHeight(), 0, 0);
		//刷新标题栏、底部栏
		getBaseActivity().invalidateTopBar();
		getBaseActivity().invalidateBottomBar();
	}
	

	
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Green theme shows only the search-panel toggle; otherwise cancel, toggle and OK are
		// added, with OK in group FIRST + 2.
		if(greenTheme){
			menu.add(Menu.FIRST, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0, com.ralrimex.wq.message.R.string.people_quicksearch_name)
		    .setIcon(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel))
		    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	
		}else{
			menu.add(Menu.NONE, com.zenralia.phone.R.string.cansell, 0, com.zenralia.phone.R.string.cansell)
			.setIcon(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_ku_people_send_image_cancel))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			
			menu.add(Menu.FIRST, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0, com.ralrimex.wq.message.R.string.people_quicksearch_name)
		    .setIcon(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel))
		    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			menu.add(Menu.FIRST + 2, com.ralrimex.wq.message.R.string.people_ok, 0, com.ralrimex.wq.message.R.string.people_ok)
			.setIcon(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public void onCreateBottomMenu(Menu menu) {
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem secondary) {
		int item_id = menuItem.getItemId();
		// A secondary item, when given, takes precedence over the primary one for dispatch.
		if(secondary != null)
			item_id = secondary.getItemId();
		if(item_id == com.zenralia.phone.R.string.cansell){
			getActivity().finish();
		}else if(item_id == com.ralrimex.wq.message.R.string.people_ok) {
			// OK with nothing ticked does nothing; otherwise the first, and only, selected file's
			// path is put into the launching intent, which is returned as the result.
			if (selectedFiles != null && selectedFiles.size() > 0) {
				Intent intent = getActivity().getIntent();
				intent.putExtra("path", selectedFiles.get(0).getLocalCachePath());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}else if(item_id == com.ralrimex.wq.message.R.string.people_quicksearch_name){
			togglePanel();
		}
		// Every bottom item counts as handled, even ids that match no branch.
		return true;
	}
	
	/**
	 * 初始化menu
	 */
	@Override
	public void onCreateMenu(Menu menu) {
	}
	/**
	 * 刷新menu
	 */
	@Override
	public void onPrepareMenu(Menu menu) {

	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem secondary) {
		item.getItemId();
		// Top menu selections are never consumed here.
		return false;
	}

	@Override
	protected boolean isThumbnailEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailEnabled() {
		return true;
	}
	
	@Override
	protected boolean isPanelButtonEnabled(){
		return false;
	}
	
	@Override
	protected boolean isActionEnabled() {
		// Row checkboxes appear only when the "is_show_check_box" argument was true.
		return showCheckBox;
	}
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onImageBound(ImageView icon) {
		icon.setImageResource(com.zenralia.phone.R.drawable.default_video);
	}

	@Override
	protected void onThumbnailLoad(FileBean bean, ImageView icon) {
		// The placeholder is set first, so the icon shows the default video image until a
		// thumbnail replaces it.
		icon.setImageResource(com.zenralia.phone.R.drawable.default_video);
		// Inner files skip the video thumbnail cache; both branches still defer to the base
		// loader.
		if(bean.isIsinnerfile()){
			super.onThumbnailLoad(bean, icon);
		} else{
			FileCacheUtils.getInstance().loadVideoThum(icon, bean);
			super.onThumbnailLoad(bean, icon);
		}
	}

	@Override
	public void onItemPressed(View view, int position, FileBean file) {
		// Outside green theme a tap has no effect, so selection happens only through checkboxes.
		if(greenTheme) {
			if (choiceMode) {
				Intent intent = getActivity().getIntent();
				intent.putExtra("path", file.getLocalCachePath());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				String path = file.getLocalCachePath();
				Intent openVideo = new Intent(getActivity(), PlayVideoActivity.class);
				openVideo.putExtra("path", path);
				getActivity().startActivity(openVideo);
				getActivity().overridePendingTransition(com.ralrimex.wq.message.R.anim.slide_bottom_in, com.ralrimex.wq.message.R.anim.alpha_out);
			}
		}
	}

	@Override
	protected void loadData(LocalizeHelper helper,
			ConcurrentHashMap<String, FileBean> fileMap, boolean showProgressView) {
		// The task clears the same map again in the background before refilling it.
		fileMap.clear();
		loadTask.execute(new Boolean[]{showProgressView});
	}
	
	public class LoadVideosTask extends CustomAsyncTask{
		@Override
		protected void onPreExecute(Object[] params) {
			// loadData passes a one-element Boolean array; its value decides whether the progress
			// view is shown.
			showLoading((Boolean[]) params);
		}
		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Boolean[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			applyResult((VideoResult)result);
		}
		protected void showLoading(Boolean... params){
			super.onPreExecute(params);
			if(params[0]){
				ViewUtil.show(getProgressView());
			}
		}
		protected VideoResult loadInBackground(Boolean... params){
			VideoResult result = new VideoResult();
			ConcurrentHashMap<String,FileBean> map = getFileMap();
			map.clear();
			// A null result from the query (no cursor or no rows) becomes an empty list, so the
			// task yields zero entries.
			List<FileBean> items = initPanelButton();
			if(items == null){
				items = new ArrayList<FileBean>();
			}
			// The HashSet drops beans that FileBean equality treats as duplicates and loses the
			// cursor order, which the later sort restores.
			List<FileBean> list = new ArrayList<FileBean>(new HashSet<FileBean>(items));
			List<SearchBufferInfo> infos = new ArrayList<SearchBufferInfo>();
			for (FileBean apk : list) {
		    	// Videos with an empty title are left out of both the map and the search entries.
		    	if(TextUtils.isEmpty(apk.getTitle()))
		    		continue;
		    	// The map key and the search entry id are the same string id, so a search hit can
		    	// be resolved back to its FileBean.
		    	map.put(String.valueOf(apk.getId()), apk);
				SearchBufferInfo info = new SearchBufferInfo();
	            info.setId(String.valueOf(apk.getId()));
	            info.setName(apk.getTitle());
	            // The date string and the millisecond date are carried in the entry's phone-number
	            // and last-contacted fields.
	            info.setPhoneNumber(apk.getDateString());
	            info.setLastTimeContacted(apk.getDate());
	            infos.add(info);
			}
			Collections.sort(infos, new SearchInfoComparator());
			result.items = infos;
			return result;
		}
		protected void applyResult(VideoResult result){
			super.onPostExecute(result);
			// 设置标签上的视频文件个数
			if (tabBar != null) {
				// Without a tab bar the count is skipped; the entries are still handed to the
				// localize helper.
				tabBar.setTabItemCount(result.items.size(), tabType);
			}
			getLocalizeHelper().a(result.items);
		}
	}
	
	public class VideoResult{
		/**
		 * The sorted search entries; loadInBackground always sets a list, possibly empty.
		 */
		List<SearchBufferInfo> items;
	}

	@Override
	protected void onGroupViewBound(View convertView) {
		super.onGroupViewBound(convertView);
	}

	@Override
	protected void onCheckBoxBind(final CheckBoxEx checkBox, final FileBean bean,int position) {
		super.onCheckBoxBind(checkBox, bean, position);
		// Replaces the box's own toggling: ticking is allowed only while nothing is selected,
		// otherwise a toast appears and the box stays unticked; unticking removes the bean.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				if(checkBox.isChecked()){
					checkBox.setChecked(false);
					if (selectedFiles != null && selectedFiles.contains(bean)) {
						selectedFiles.remove(bean);
					}
				}else{
					if (selectedFiles != null && selectedFiles.size() == 0) {
						checkBox.setChecked(true);
						selectedFiles.add(bean);
					} else{
						showToast("您已选择了1个上传文件", false);
					}
				}
			}
		});
	}
	
	@Override
	protected void onCheckBoxClick(CheckBoxEx checkBox ,int position, FileBean bean) {
		// Applies the same single-selection rule to row clicks; a null checkbox is ignored.
		if(checkBox != null){
			if(checkBox.isChecked()){
				checkBox.setChecked(false);
				if (selectedFiles != null) {
					selectedFiles.remove(bean);
				}
			}else{
				if (selectedFiles != null && selectedFiles.size() == 0) {
					checkBox.setChecked(true);
					selectedFiles.add(bean);
				} else {
					showToast("您已选择了1个上传文件", false);
				}
			}
		}
		
	}
	
	@Override
	protected void loadFiles() {
	}
	
	@Override
	protected LocalizeHelper createLocalizeHelper() {
		return new LocalizeHelper();
	}

	/**
	 * 查询媒体视频
	 */
	private List<FileBean> initPanelButton() {
		// Queries external video rows with no filter or sort order; returns null when the cursor
		// is null or has no rows, otherwise one bean per row.
		ContentResolver cr = getActivity().getContentResolver();
		String[] media = new String[] {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.ARTIST,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED,
		};
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,media,null, null, null);
		List<FileBean> items = null;
		if(cursor != null){
			try{
				// Each column is in the projection above, so these indexes resolve against the
				// returned cursor.
				int _id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int displayName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
				int titleIndex  = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
				int data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int artist = cursor.getColumnIndex(MediaStore.Video.Media.ARTIST);
				int time = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				int addDate = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
				if(cursor.moveToNext()){
					items = new ArrayList<FileBean>();
					do{
						FileBean af = new FileBean();
						af.setId(cursor.getLong(_id));
						// Both title and display name come from DISPLAY_NAME.
						af.setTitle(cursor.getString(displayName));
						af.setDisplayName(cursor.getString(displayName));
						af.setLocalCachePath(cursor.getString(data));
						// DATE_ADDED is in seconds and is scaled to milliseconds, e.g. 1500000000
						// becomes 1500000000000 before formatting.
						long timeValue = cursor.getLong(addDate) * 1000;
						af.setDate(timeValue);
						af.setArtist(cursor.getString(artist));
						af.setDateString(DateUtil.getFileDisPlayDate(af.getDate()));
						items.add(af);
					}while(cursor.moveToNext());
				}
			}catch(Exception e){
				// On an exception the rows read so far are still returned; the finally block
				// closes the cursor either way.
				e.printStackTrace();
			}finally{
				if(cursor != null)
					cursor.close();
			}
		}
		return items;
	}
}
