/*
 * Holds the text of one clicked link, its style id, optional data and type pretreaters, and the
 * state of a selection dialog whose rows come from the inner adapter. The setters replace the link
 * text, style, filter or pretreaters. Replacing the text, or changing the style while text is
 * held, clears the cached caller address, which decides whether the first dialog row is disabled.
 * processLinkedData and appendDispayName both read the current link text, so set it before calling
 * them.
 */
package com.ralrimex.apkplug.view.cooperation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultLinkifySpanClickListener implements View.OnClickListener {
	private Context mContext;
	private String mLinkifiedData;
	private int mStyleID;
	private AlertDialog dialog = null;
	private String mCallerAddrString = null;
	private ArrayList<CharSequence> mItemString = null;
	private ArrayList<String> mPhoneDisplayName = null;
	private ArrayList<Long> mPhoneID = null;
	private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;
	private LinkedTypePretreater mLinkedTypePretreater = null;
	private LinkedDataPretreater mLinkedDataPretreater = null;
	private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();
	private String char_append = ",";
    
    private boolean mHasAddAdscription = false;
    private String mFilterString;
	
	public DefaultLinkifySpanClickListener(Context context, String data, int styleID) {
		mLinkifiedData = data;
		mStyleID = styleID;
		mContext = context;
		// The default "," separator is replaced by the localized "char_append" resource with a
		// space on each side, so names are joined as "A <sep> B".
		char_append = new StringBuilder().append(" ").append(PlugResourceUtil.getStringByName("char_append")).append(" ").toString();

        String language = Locale.getDefault().getLanguage();
        // The adscription flag is read from resources only for the Chinese language with country
        // "CN"; in every other locale it stays false.
        if(Locale.CHINESE.getLanguage().equals(language) &&
                Locale.getDefault().getCountry().equals("CN"))
            mHasAddAdscription = PlugResourceUtil.getBooleanByName("is_add_adscription");
        
        if(mDefaultLinkedTypePretreater == null)
        	mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
	}
	
	public void setLinkifyString(String text) {
		mLinkifiedData = text;
		// The cached caller address belongs to the old text, so it is dropped; this also makes row
		// 0 of the adapter selectable again.
		mCallerAddrString = null;
	}
	
	public void setLinkifyType(int type) {
		// Nothing happens when the style id is unchanged; otherwise the held text is re-applied
		// only to clear the caller address.
		if(mStyleID != type) {
			mStyleID = type;
			if(mLinkifiedData != null)
				setLinkifyString(mLinkifiedData);
		}
	}
	
	public void setFilterString(String filter) {
		mFilterString = filter;
	}
	
	public void setLinkedDataPretreater(LinkedDataPretreater pretreater) {
		mLinkedDataPretreater = pretreater;
	}
	
	public void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
		mLinkedTypePretreater = pretreater;
	}
	
	public void dismiss() {
		if(dialog != null && dialog.isShowing() )
			dialog.dismiss();
	}
	
	/**
	 * Uses the caller's LinkedDataPretreater when one is set, else the default one; a null or
	 * empty result becomes "", so callers never get null.
	 */
	private String processLinkedData() {
		String buffer;
		if(mLinkedDataPretreater != null)
			buffer = mLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
		else
			buffer = mDefaultLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
		
		if(TextUtils.isEmpty(buffer))
			buffer = "";
		return buffer;
	}
	
	/**
	 * Example with separator " , ", names ["A", "", "B"] and link "123": the buffer becomes " , A
	 * , B(123)", then the leading separator is cut, giving "A , B(123)". An empty list, or names
	 * that are all null or empty, give "".
	 */
	private String appendDispayName(ArrayList<String> displayname) {
		String ret = "";
		if(displayname.isEmpty())
			return ret;
		final int size = displayname.size();
        
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			String name = displayname.get(i);
			if(name != null && name.length() > 0) {
				buffer.append(char_append);
				buffer.append(name);
			}
		}
		if(buffer.length() > char_append.length()) {
			buffer.append("(");
			buffer.append(mLinkifiedData);
			buffer.append(")");
			ret = buffer.substring(char_append.length(),buffer.length());
			return ret;
		}
		return ret;
	}

	/**
	 * The contact id travels as the "contact_id" extra, and the activity is started from the held
	 * context.
	 */
	private void lookupTelephoneDetails(Long id) {
		Intent intent = new Intent("com.ralrimex.android.contacts.action.CONTACTDETAIL");
		intent.putExtra("contact_id", id);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View widget) {
		// Returns early while the dialog is already showing.
		synchronized (this) {
			if (dialog != null && dialog.isShowing())
				return;
		}
	}
	
	/**
	 * Rows are a list of CharSequence; setData swaps in the caller's list and refreshes the view.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<CharSequence> data = new ArrayList<CharSequence>();
		public void setData(List<CharSequence> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public MyAdapter(Context context) {
			
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// When a caller address is cached, row 0 acts as a header and cannot be chosen.
			if (mCallerAddrString != null && position == 0) {
				return false;
			}
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = null;
			// A new row is inflated from the plugin's resources and its TextView is kept in a tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
						PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_item"), null, false);
				holder.content = (TextView) v.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			final String temp = data.get(position).toString();
			if(temp != null) {
				holder.content.setText(temp);
			}
			// The row view mirrors isEnabled, so the header row also looks disabled.
			v.setEnabled(isEnabled(position));
			return v;
		}

		public class ViewHolder {

			public TextView content;
		}
	}
}
