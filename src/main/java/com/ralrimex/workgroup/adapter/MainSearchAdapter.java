/*
 * Adapts search-result groups for a ListView, one row per group. Each row labels its group by type
 * (0 to 3) and shows up to three of the group's SearchBean entries as type-specific item views.
 * When a group has more, an open/close button expands the row to every entry or collapses it back
 * to three. The row count is held apart from the list and set through setBeans, refreshCount or
 * setCount. As a scroll listener it reports the position of a top row partly scrolled out of view
 * to a SearchTopViewLisenter.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.beans.SearchListBean;
import com.ralrimex.workgroup.views.SearchContactsItemView;
import com.ralrimex.workgroup.views.SearchDivisionItemView;
import com.ralrimex.workgroup.views.SearchMenDianItemView;
import com.ralrimex.workgroup.views.SearchMessageItemView;
import com.ralrimex.wq.message.R;

import java.util.List;

public class MainSearchAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private List<SearchListBean> beans;
	
	private Context context;
	/**
	 * Returned by getCount instead of beans.size(); it must not exceed the list size, since
	 * getItem and getView index beans directly.
	 */
	private int count;
	
	public MainSearchAdapter(Context c)
	{
		context = c;
	}
	
	public void setBeans(List<SearchListBean> beans)
	{
		this.beans = beans;
		// Keeps count in step with the new list; a null list gives 0 rows.
		refreshCount();
	}
	
	public void refreshCount()
	{
		int count = (null != beans) ? beans.size() : 0;
		setCount(count);
	}
	
	public void setCount(int count)
	{
		this.count = count;
		// Every count change, including the one from setBeans, triggers a full rebind.
		notifyDataSetChanged();
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Rows cannot be clicked or selected as list items; within this adapter only the open button
	 * in a row gets a click listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			int id = R.layout.wc_mainsearch_listview_item_layout;
			// Inflated with no parent, so the root's layout_ attributes are not applied and
			// ListView supplies default layout params.
			convertView = inflater.inflate(id, null);

			holder = new ViewHolder();

			holder.typeView = (TextView) convertView.findViewById(R.id.item_type);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content);
			holder.openButton = (TextView) convertView.findViewById(R.id.item_open);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.item_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Saved so onScroll can report which row sits at the top.
		holder.position = position;
		
		SearchListBean listBean = beans.get(position);
		// Going by the labels set, type 0 is contacts, 1 messages, 2 divisions and 3 mendian; any
		// other value leaves a recycled row showing its previous label and items.
		switch (listBean.getType())
		{ 
		case 0:
			holder.typeView.setText(R.string.contacts);
			
			bindContactsItems(holder, listBean);
			break;
		case 1:
			holder.typeView.setText(R.string.message);
			
			bindMessageItems(holder, listBean);
			break;
		case 2:
			holder.typeView.setText(R.string.division);
			
			bindDivisionItems(holder, listBean);
			break;
		case 3:
			holder.typeView.setText(com.ralrimex.inoutstock.R.string.mendian);
			
			bindMenDianItems(holder, listBean);
			break;
		}
		
		return convertView;
	}
	
	private void bindMessageItems(ViewHolder holder, SearchListBean listBean)
	{
		// A null group or list returns before removeAllViews, so a recycled row keeps the items
		// and button state of whatever group it showed before.
		if (null == listBean) {
			return; 
		}
		
		List<SearchBean> searchBeans = listBean.getList();
		if (null == searchBeans) {
			return;
		}
		
		holder.contentLayout.removeAllViews();
		
		int size = searchBeans.size();
		// With five beans, three item views are added and the button is shown; null entries are
		// skipped, so fewer than three may appear.
		if (searchBeans.size() > 3) {
			size = 3;
			holder.openButton.setVisibility(View.VISIBLE);
			
			// Called on every bind, so the button text returns to open and the click handler is
			// replaced with one bound to this group's list and holder.
			setupExpandButton(searchBeans, holder, listBean.getType());
		} else {
			holder.openButton.setVisibility(View.GONE);
		}
		
		for (int i=0; i<size; ++i) {
			SearchBean searchBean = searchBeans.get(i);
			if (null == searchBean) {
				continue;
			}
			
			SearchMessageItemView item = new SearchMessageItemView(context);
			item.initData(searchBean);
			holder.contentLayout.addView(item);
		}
	}
	
	/**
	 * Same flow as bindMessageItems, building SearchMenDianItemView rows.
	 */
	private void bindMenDianItems(ViewHolder holder, SearchListBean listBean)
	{
		if (null == listBean) {
			return; 
		}
		
		List<SearchBean> searchBeans = listBean.getList();
		if (null == searchBeans) {
			return;
		}
		
		holder.contentLayout.removeAllViews();
		
		int size = searchBeans.size();
		if (searchBeans.size() > 3) {
			size = 3;
			holder.openButton.setVisibility(View.VISIBLE);
			
			setupExpandButton(searchBeans, holder, listBean.getType());
		} else {
			holder.openButton.setVisibility(View.GONE);
		}
		
		for (int i=0; i<size; ++i) {
			SearchBean searchBean = searchBeans.get(i);
			if (null == searchBean) {
				continue;
			}
			
			SearchMenDianItemView item = new SearchMenDianItemView(context);
			item.initData(searchBean); 
			holder.contentLayout.addView(item);
		}
	}
	
	/**
	 * Same flow as bindMessageItems, building SearchDivisionItemView rows.
	 */
	private void bindDivisionItems(ViewHolder holder, SearchListBean listBean)
	{
		if (null == listBean) {
			return; 
		}
		
		List<SearchBean> searchBeans = listBean.getList();
		if (null == searchBeans) {
			return;
		}
		
		holder.contentLayout.removeAllViews();
		
		int size = searchBeans.size();
		if (searchBeans.size() > 3) {
			size = 3;
			holder.openButton.setVisibility(View.VISIBLE);
			
			setupExpandButton(searchBeans, holder, listBean.getType());
		} else {
			holder.openButton.setVisibility(View.GONE);
		}
		
		for (int i=0; i<size; ++i) {
			SearchBean searchBean = searchBeans.get(i);
			if (null == searchBean) {
				continue;
			}
			
			SearchDivisionItemView item = new SearchDivisionItemView(context);
			item.initData(searchBean);
			holder.contentLayout.addView(item);
		}
	}
	
	/**
	 * Same flow as bindMessageItems, building SearchContactsItemView rows.
	 */
	private void bindContactsItems(ViewHolder holder, SearchListBean listBean)
	{
		if (null == listBean) {
			return; 
		}
		
		List<SearchBean> searchBeans = listBean.getList();
		if (null == searchBeans) {
			return;
		}
		
		holder.contentLayout.removeAllViews();
		
		int size = searchBeans.size();
		if (searchBeans.size() > 3) {
			size = 3;
			holder.openButton.setVisibility(View.VISIBLE);
			
			setupExpandButton(searchBeans, holder, listBean.getType());
		} else { 
			holder.openButton.setVisibility(View.GONE);
		}
		
		for (int i=0; i<size; ++i) {
			SearchBean searchBean = searchBeans.get(i);
			if (null == searchBean) {
				continue;
			}
			
			SearchContactsItemView item = new SearchContactsItemView(context); 
			item.initData(searchBean);
			holder.contentLayout.addView(item);
		}
	}
	
	private void setupExpandButton(final List<SearchBean> searchBeans, final ViewHolder holder, final int type) {
		holder.openButton.setText(R.string.search_item_open);
		holder.openButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				TextView view = (TextView)v;
				String text = view.getText().toString();
				
				// The button text is the expand state: the open text means collapsed, so the click
				// expands, and any other text collapses. Because setupExpandButton resets the
				// text, a freshly bound row starts collapsed.
				if(text.equals(ResourceUtil.getStringById(R.string.search_item_open))) {
					holder.openButton.setText(R.string.search_item_close);
					
					// Appends from index 3 onward after the three items already shown, without
					// clearing, so five beans end with five item views.
					for (int i=3; i<searchBeans.size(); ++i) {
						SearchBean searchBean = searchBeans.get(i);
						if (null == searchBean) {
							continue;
						}
						
						switch (type)
						{
							case 0:
								SearchContactsItemView contactsItem = new SearchContactsItemView(context);
								contactsItem.initData(searchBean);
								holder.contentLayout.addView(contactsItem);
								break;
							case 1:
								SearchMessageItemView messageItem = new SearchMessageItemView(context);
								messageItem.initData(searchBean);
								holder.contentLayout.addView(messageItem);
								break;
							case 2:
								SearchDivisionItemView divisionItem = new SearchDivisionItemView(context);
								divisionItem.initData(searchBean);
								holder.contentLayout.addView(divisionItem);
								break;
							case 3:
								SearchMenDianItemView menDianItem = new SearchMenDianItemView(context);
								menDianItem.initData(searchBean);
								holder.contentLayout.addView(menDianItem);
								break;
						}
					}
				} else {
					holder.openButton.setText(R.string.search_item_open);
					
					// Clears and rebuilds indices 0 to 2; the handler is only installed for lists
					// longer than three, so those indices exist.
					holder.contentLayout.removeAllViews();
					for (int i=0; i<3; ++i) {
						SearchBean searchBean = searchBeans.get(i);
						if (null == searchBean) {
							continue;
						}
						
						switch (type)
						{
							case 0:
								SearchContactsItemView contactsItem = new SearchContactsItemView(context);
								contactsItem.initData(searchBean);
								holder.contentLayout.addView(contactsItem);
								break;
							case 1:
								SearchMessageItemView messageItem = new SearchMessageItemView(context);
								messageItem.initData(searchBean);
								holder.contentLayout.addView(messageItem);
								break;
							case 2:
								SearchDivisionItemView divisionItem = new SearchDivisionItemView(context);
								divisionItem.initData(searchBean);
								holder.contentLayout.addView(divisionItem);
								break;
							case 3:
								SearchMenDianItemView menDianItem = new SearchMenDianItemView(context);
								menDianItem.initData(searchBean);
								holder.contentLayout.addView(menDianItem);
								break;
						}
					}
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View topChild = view.getChildAt(0);
		if (null != topChild) {
			ViewHolder holder = (ViewHolder)topChild.getTag();
			if (null != topChild) {
				// Checks that the top child is cut by the list's top edge: a y of -40 with height
				// 120 gives -40 < 0 and 80 > 0, so it is reported.
				if ((topChild.getY() < 0) && ((topChild.getY() + topChild.getMeasuredHeight()) > 0)) {
					if (null != listener && null != holder) {
						// The position is passed as text, for example "4", with the icon flag
						// always true.
						listener.setView(holder.position+ "", true);
					}
				}
			}
		}
	}
	
	/**
	 * Target of onScroll's report; nothing is sent while it is null.
	 */
	private SearchTopViewLisenter listener;
	public interface SearchTopViewLisenter {
		public void setView(String text, boolean isPaintIcon); 
	}
	
	class ViewHolder {
		TextView typeView;
		LinearLayout contentLayout;
		TextView openButton;
		RelativeLayout topLayout;
		int position;
	}
}
