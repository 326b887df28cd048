/*
 * Every text change reruns search on the trimmed input. It builds a fresh list from saved
 * favourites first, then from the caption store, and gives the list with the keyword to the
 * adapter. One set of texts drops any message whose text is already in the list, so a favourite
 * hides a caption with the same text. An empty keyword gives an empty list and hides the empty
 * view; this is also the state set by the first search("") call.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.adapter.SubtitlesListViewAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.message.bean.CaptionBean;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.SmsFavorBean;
import com.ralrimex.workgroup.dao.SmsFavorDao;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 短信库搜索：在本机保存的短信（已加载过的短信库内容和收藏）中按关键字查找，
 * 点中一条后把内容以 "content" 返回给短信库页。
 */
public class SmsChattingSmsLibsSearchActivity extends BaseActivity {

	private EditText searchEdit;
	private TextView emptyView;
	private SubtitlesListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		View bodyView = setBodyLayout(R.layout.wc_activity_sms_libs_search);
		getTopBar().setTopBarTitle(getString(R.string.people_sms_libs_search));
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);
		if (getIntent().getBooleanExtra("isWorkgroup", false)) {
			getTopBar().setTopBarBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		invalidateTopBar();

		searchEdit = (EditText) findViewById(R.id.search_edit);
		emptyView = (TextView) findViewById(R.id.search_empty);
		ListView listView = (ListView) findViewById(R.id.search_list);
		adapter = new SubtitlesListViewAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read from the adapter, so the position refers to the current filtered list.
				CaptionBean bean = (CaptionBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("content", bean.getChinese());
				hideInputMethod(view);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With trim, input made only of spaces counts as an empty keyword and clears the
				// list.
				search(s.toString().trim());
			}
		});
		search("");
	}

	private void search(String keyword) {
		ArrayList<CaptionBean> found = new ArrayList<CaptionBean>();
		if (!TextUtils.isEmpty(keyword)) {
			// Set.add returns false for a text already present, so one call both checks and
			// records it. Example: a favourite and a caption both reading 到了 give one row, the
			// favourite.
			Set<String> texts = new HashSet<String>();
			List<SmsFavorBean> favorites = SmsFavorDao.getInstance().listAll();
			if (favorites != null) {
				for (SmsFavorBean favor : favorites) {
					// A plain case-sensitive substring match.
					if (favor.getChinese() != null && favor.getChinese().contains(keyword)
							&& texts.add(favor.getChinese())) {
						// Each favourite is copied into a CaptionBean so the adapter handles a
						// single type.
						CaptionBean bean = new CaptionBean();
						bean.setType(favor.getType());
						bean.setDateTime(favor.getDateTime());
						bean.setFavor(favor.getFavor());
						bean.setId(favor.getId());
						bean.setChinese(favor.getChinese());
						found.add(bean);
					}
				}
			}
			List<CaptionBean> captions = CaptionBeanDao.getInstance(this).isfind();
			if (captions != null) {
				for (CaptionBean caption : captions) {
					if (caption.getChinese() != null && caption.getChinese().contains(keyword)
							&& texts.add(caption.getChinese())) {
						// Captions are added as the same objects the store returned, not copies.
						found.add(caption);
					}
				}
			}
		}
		adapter.setCaptions(found, keyword);
		// Shown only when a non-empty keyword matched nothing.
		emptyView.setVisibility(!TextUtils.isEmpty(keyword) && found.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
