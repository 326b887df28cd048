/*
 * Shows a fixed set of eleven record-type labels in a three-column grid. Tapping any non-blank
 * cell shows the same long toast hint. onCreate first builds the RecyclerView and its adapter,
 * then loadNoteItems fills the adapter, so the adapter exists before setItems is called. The label
 * list is padded with blank strings so that the last row is always full.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerComprehenNoteActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private NoteAdapter adapter;

	private View bodyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bodyView = setBodyLayout(R.layout.wc_comprehen_note_activity_layout);

		getTopBar().setTopBarTitle(R.string.comprehennote);
		
		// The top padding equals the top bar height, so the grid is offset by the bar's height.
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);

		initRecyclerView();

		loadNoteItems();

	}

	private void initRecyclerView() {

		recyclerView = (RecyclerView) bodyView.findViewById(R.id.recyclerView);

		recyclerView.setHasFixedSize(true);

		// Three columns; the padding in loadNoteItems uses the same number.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

		recyclerView.setLayoutManager(layoutManager);

		adapter = new NoteAdapter(this);

		recyclerView.setAdapter(adapter);

	}

	private void loadNoteItems() {
		List<String> items = new ArrayList<String>();
		
		items.add(ResourceUtil.getStringById(R.string.call_records));
		items.add(ResourceUtil.getStringById(R.string.sms_records));
		items.add(ResourceUtil.getStringById(R.string.setting_records));
		items.add(ResourceUtil.getStringById(R.string.contract_records));
		items.add(ResourceUtil.getStringById(R.string.task_records));
		items.add(ResourceUtil.getStringById(R.string.report_records));
		items.add(ResourceUtil.getStringById(R.string.schema_records));
		items.add(ResourceUtil.getStringById(R.string.document_records));
		items.add(ResourceUtil.getStringById(R.string.reports_records));
		items.add(ResourceUtil.getStringById(R.string.login_records));
		items.add(ResourceUtil.getStringById(R.string.complaint_records));
		
		// With 11 labels, 11 % 3 = 2, so 3 - 2 = 1 blank is added and the grid has 12 cells in
		// four full rows; with 9 labels nothing is added.
		int lastRowItemCount = items.size() % 3;
		int allRowItemCount = (lastRowItemCount == 0 ? 0 : 3 - lastRowItemCount);
		
		for(int i = 0;i < allRowItemCount;i++) {
			items.add("");
		}

		adapter.setItems(items);

	}

	private class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Starts empty, so getItemCount returns 0 until setItems is called.
		 */
		private List<String> items = new ArrayList<String>();

		public NoteAdapter(Context context) {

		}

		public void setItems(List<String> items) {
			// Keeps the caller's list itself, so later changes to that list show up in the
			// adapter.
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

			NoteViewHolder holder = (NoteViewHolder) viewHolder;
			for (int i = 0; i < items.size(); i++) {
				holder.hintTextView.setText(items.get(position));
			}

			holder.hintTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Blank padding cells ignore taps.
					if (TextUtils.isEmpty(items.get(position))) {
						return;
					}

					Toast.makeText(CustomerComprehenNoteActivity.this, ResourceUtil.getStringById(R.string.cutomer_comprehennote_hint), Toast.LENGTH_LONG).show();

				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_comprehen_record_fragment_hint_item_layout, null);

			return new NoteViewHolder(v);
		}

		/**
		 * Holds the single label view of a grid cell, looked up once when the holder is created.
		 */
		class NoteViewHolder extends RecyclerView.ViewHolder {

			TextView hintTextView;

			public NoteViewHolder(View itemView) {
				super(itemView);

				hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);

			}
		}
	}
}
