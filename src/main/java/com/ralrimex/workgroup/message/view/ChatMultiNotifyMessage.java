/*
 * Shows a multi-party notice row. bindMessage fills only the optional date tag and the message
 * content; the name and split arguments are not used, and taps are ignored.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;

public class ChatMultiNotifyMessage extends ChatCommonMessage {

	private Context context;
	private TextView dateTagView;
	private TextView contentView;

	public ChatMultiNotifyMessage(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.wc_ku_chat_item_muli_notify, this);
		initViews();
	}


	private void initViews() {
		dateTagView = (TextView) findViewById(R.id.muli_notify_todyTag);
		contentView = (TextView) findViewById(R.id.muli_notify_data_view);
	}

	@Override
	public void onClick(View v) {

	}

	public void bindMessage(MessageBean message, String name, boolean split) {
		setDate(message);
		contentView.setText(message.getContent());
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves long presses unconsumed by this view.
		return false;
	}
	
	private void setDate(final MessageBean message) {
		// A null date tag hides the tag view, so a rebound row does not keep an earlier message's
		// tag.
		if (message.getDateTag() != null) {
			dateTagView.setVisibility(View.VISIBLE);
			dateTagView.setText(message.getDateTag());
		} else {
			dateTagView.setVisibility(View.GONE);
		}
	}
}
