/*
 * Splits a store's total objective across individual members and saves each member's share.
 * onCreate reads the store-level TargetBean and its total from the intent, then loadTargets asks
 * the server for rows already saved; if none come back, loadMembers builds one zero-share row per
 * department member instead. TargetAdapter shows the rows and edits them in place through amount,
 * remark and voice dialogs, keeping filledTarget and the modified flag current. The confirm button
 * keeps the non-zero shares, requires them to add up to the total, saves them and returns the
 * saved list as the activity result. Every request handle goes into pendingCalls and is cancelled
 * in onDestroy.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.robot.fragment.RobotSetFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Shown as a bottom-anchored panel; all row state lives in targets, which the adapter shares by
 * reference, so dialog edits change the same beans the confirm button later reads.
 */
public class ResolvePersonActivity extends Activity {

	private LinearLayout headLayout;
	private LinearLayout tailLayout;
	private RecyclerView recyclerView;
	private TargetAdapter adapter;
	/**
	 * Usernames already on screen, handed to the member picker as the current selection and
	 * extended with each pick in onActivityResult.
	 */
	private List<MemberBean> members;
	/**
	 * Working list of per-member rows; replaced by the server list in loadTargets, otherwise
	 * filled by appendMembers and onActivityResult.
	 */
	private List<TargetBean> targets;
	private String sid;
	private String sname;
	/**
	 * Store-level target from the intent; its cid, sid, type, dates, stype and spread are copied
	 * into every new member row.
	 */
	private TargetBean targetBean;
	/**
	 * Amount the shares must add up to, parsed from the store bean's sidtarget.
	 */
	private float totalTarget;
	/**
	 * Running sum of the rows' shares: summed in showTargets and adjusted by each amount edit,
	 * then used only to show the remaining amount in the amount dialog.
	 */
	private float filledTarget;
	/**
	 * From the "is_first_time" extra; when true the confirm button saves even if nothing was
	 * edited.
	 */
	private boolean firstTime;
	/**
	 * Set by any amount, remark or voice change; when false and firstTime is false, confirm
	 * finishes without saving or setting a result.
	 */
	private boolean modified;
	
	/**
	 * Handles of in-flight requests; each is cancelled and the set cleared in onDestroy.
	 */
	public Set<Callback.Cancelable> pendingCalls = new HashSet<Callback.Cancelable>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1023: request code of the member picker
		if (data != null && resultCode == Activity.RESULT_OK
				&& requestCode == 1023) {
			ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data
					.getSerializableExtra("list_memberbean");
			if (choiceMemberBean != null) {
				// Keeps the picker's selection list in step, so opening the picker again passes
				// these members too.
				members.addAll(choiceMemberBean.getChoiceBeans());
				for (MemberBean memberBean : choiceMemberBean.getChoiceBeans()) {
					TargetBean target = new TargetBean();
					target.setSid(sid);
					target.setSname(sname);
					target.setUsername(memberBean.getUsername());
					target.setCid(memberBean.getCid());
					target.setEndtime(targetBean.getEndtime());
					target.setCid(targetBean.getCid());
					target.setSid(targetBean.getSid());
					target.setTypeid(targetBean.getTypeid());
					target.setUsername(memberBean.getUsername());
					target.setEpmname(memberBean.getName());
					target.setEpmtarget(ResourceUtil.getStringById(R.string.zero));
					target.setStarttime(targetBean.getStarttime());
					target.setEndtime(targetBean.getEndtime());
					target.setStype(targetBean.getStype());
					target.setSpread(targetBean.getSpread());
					target.setEpmdutyname(memberBean.getDutiename());
					target.setEpmduty(memberBean.getDuties());
					// String.valueOf on the float gives e.g. "5000.0" for a total of 5000.
					target.setTotaltarget(String.valueOf(totalTarget));
					targets.add(target);
				}
				adapter.setItems(targets);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wc_resolve_person_layout);
		// Touches outside the panel do not close it; only the cancel button, a save or a finish
		// call ends it.
		setFinishOnTouchOutside(false);
		
		int maxWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout = (LinearLayout)findViewById(com.zenralia.phone.R.id.layout);
		FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(maxWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(mlp);
		this.getWindow().setGravity(Gravity.BOTTOM); 

		Bundle extras = getIntent().getExtras();
		targetBean = (TargetBean) extras.getSerializable("targetBean");
		firstTime = extras.getBoolean("is_first_time", false);
		totalTarget = Float.valueOf(targetBean.getSidtarget());
		sid = targetBean.getSid();
		sname = targetBean.getSname();
		// Views and the adapter must exist before loadTargets, because its callback fills targets
		// and calls adapter.setItems.
		initViews();
		loadTargets();
	}

	/**
	 * Creates the empty targets list and wires the RecyclerView; its height is fixed to a third of
	 * the screen height, e.g. 1920 px gives 640 px, so long lists scroll inside the panel.
	 */
	private void initViews() {
		targets = new ArrayList<TargetBean>();
		headLayout = (LinearLayout) findViewById(R.id.head_layout);
		tailLayout = (LinearLayout) findViewById(R.id.tail_layout);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new TargetAdapter();
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
		
		int maxHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
		LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
		mlp.height =  maxHeight / 3;
		recyclerView.setLayoutParams(mlp);
	}

	/**
	 * Fallback used when no saved rows exist: asks for the members of department sid in the
	 * current company, passing the zero string as a further argument. Only a non-empty result
	 * reaches appendMembers; a null or empty one leaves the screen as it is.
	 */
	private void loadMembers() {
		Callback.Cancelable cancelable = LogicHttpImpl.create(this)
				.QueryMemberUnderTheDepartment(sid, InitDataUtil.getInstance().getCurrentCompanyBean().getCid(),
						ResourceUtil.getStringById(R.string.zero),
						new IInterFace.QueryMemberUnderTheDepartmentListener() {

							@Override
							public void getResult(List<MemberBean> list) {
								if (list != null && list.size() > 0) {
									appendMembers(list);
								}
							}
						});
		registerCancelable(cancelable);
	}

	/**
	 * Asks for rows already saved for this store, type, date range, stype and spread. A non-empty
	 * answer replaces targets and goes to showTargets; otherwise the member list is fetched
	 * instead.
	 */
	private void loadTargets() {
		Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectTargetSpreadEpm(null, null, sid, null,
				targetBean.getTypeid(), targetBean.getStarttime(), targetBean.getEndtime(), targetBean.getStype(), targetBean.getSpread(), true, new IInterFace.ISelectTargetSpreadStoreListener() {
					
					@Override
					public void getResult(List<TargetBean> list) {
						if (list != null && list.size() > 0) {
							targets = list;
							showTargets();
						} else {
							loadMembers();
						}
					}
				});
		registerCancelable(cancelable);
	}

	/**
	 * Builds the header and bottom bar, then one row per member with a zero share. addEnabled is
	 * still false on this path, so the add button area is hidden, and filledTarget stays at 0.
	 */
	private void appendMembers(List<MemberBean> list) {
		refreshHeader();
		for (MemberBean member : list) {
			TargetBean target = new TargetBean();
			target.setCid(targetBean.getCid());
			target.setSid(targetBean.getSid());
			target.setTypeid(targetBean.getTypeid());
			target.setUsername(member.getUsername());
			target.setEpmname(member.getName());
			target.setEpmtarget(ResourceUtil.getStringById(R.string.zero));
			target.setStarttime(targetBean.getStarttime());
			target.setEndtime(targetBean.getEndtime());
			target.setStype(targetBean.getStype());
			target.setSpread(targetBean.getSpread());
			target.setEpmdutyname(member.getDutiename());
			target.setEpmduty(member.getDuties());
			// Concatenating with "" yields the same text as String.valueOf, e.g. "5000.0".
			target.setTotaltarget(totalTarget + "");
			targets.add(target);
		}
		adapter.setItems(targets);
	}

	/**
	 * Shows saved rows: rebuilds members as username-only beans for the picker, sums every
	 * non-empty share into filledTarget and fills a missing sname or totaltarget from this
	 * activity's values. For shares "3000" and "2000", filledTarget becomes 5000.
	 */
	private void showTargets() {
		// Must be set before refreshHeader, because bindBottomBar reads it to show or hide the add
		// button.
		addEnabled = true;
		members = new ArrayList<MemberBean>();
		refreshHeader();
		for (TargetBean target : targets) {
			if (!TextUtils.isEmpty(target.getEpmtarget())) {
				filledTarget += Float.valueOf(target.getEpmtarget());
			}
			MemberBean member = new MemberBean();
			member.setUsername(target.getUsername());
			members.add(member);
			if (TextUtils.isEmpty(target.getSname())) {
				if (!TextUtils.isEmpty(sname)) {
					target.setSname(sname);
				}
			}
			if (TextUtils.isEmpty(target.getTotaltarget())) {
				target.setTotaltarget(String.valueOf(totalTarget));
			}
		}
		adapter.setItems(targets);
	}
	
	/**
	 * Appends, rather than replaces, a hint line, the column title row and the bottom bar; each
	 * load path calls it once. The hint shows only its first text view, formatted from sname,
	 * typename, the to_people string and the total passed through NumberUtil.numBerUnit.
	 */
	private void refreshHeader() {
		View hintView = ItemViewInflater.inflateHint(headLayout);
		TextView hintText1 = (TextView) hintView.findViewById(R.id.head_hint_textview_1);
		ViewUtil.show(hintText1);
		hintView.findViewById(R.id.head_hint_textview).setVisibility(View.GONE);
		hintView.findViewById(R.id.head_hint_textview_2).setVisibility(View.GONE);
		hintText1
		.setText(ResourceUtil.getStringById(R.string.cod_top_title,
				sname, targetBean.getTypename(), ResourceUtil.getStringById(R.string.to_people), NumberUtil.numBerUnit(totalTarget)));
		ViewUtil.setTextFontSize(ResolvePersonActivity.this, hintText1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
		View headerView = ItemViewInflater.inflateHead(headLayout);
		bindTitleRow(headerView);
		View addView = ItemViewInflater.inflateAdd(tailLayout);
		bindBottomBar(addView);
	}
	
	/**
	 * Labels the four columns (duty, name, share, remark) and sets a fixed font size on the last
	 * three.
	 */
	private void bindTitleRow(View titleView) {
		TextView data1 = (TextView) titleView.findViewById(R.id.item_data1);
		TextView data2 = (TextView) titleView.findViewById(R.id.item_data2);
		TextView data3 = (TextView) titleView.findViewById(R.id.item_data3);
		TextView data4 = (TextView) titleView.findViewById(R.id.item_data4);
		data1.setText(ResourceUtil.getStringById(R.string.share_duties));
		data2.setText(ResourceUtil.getStringById(R.string.detail_name));
		data3.setText(ResourceUtil.getStringById(R.string.dissolve_task));
		data4.setText(ResourceUtil.getStringById(R.string.remark_text));
		ViewUtil.setTextViewSize(this, data2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(this, data3, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(this, data4, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
	}
	
	/**
	 * The add button opens the multi-choice member picker with request code 1023 and the current
	 * members, whose result arrives in onActivityResult. The left button closes without a result;
	 * the right one validates and saves.
	 */
	private void bindBottomBar(View bottomBar) {
		ImageView objectAddBtn = (ImageView) bottomBar.findViewById(R.id.object_add_iv);
		TextView leftBtn = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		TextView rightBtn = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		leftBtn.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell));
		final LinearLayout addLayout = (LinearLayout) bottomBar.findViewById(com.zenralia.phone.R.id.add_layout);
		addLayout.setVisibility(addEnabled ? View.VISIBLE : View.GONE);
		rightBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
		objectAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreBean store = new StoreBean();
				store.setSid(sid);
				NavigateUtil.startMultiChoiceMemberListActivity(ResolvePersonActivity.this, 1023,
						null, store, members, false);
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no rows at all, confirm does nothing.
				if (targets.size() > 0) {
					BigDecimal total = BigDecimal.ZERO;
					// Works on a copy, so rows dropped here stay on screen in targets and only the
					// saved list loses them.
					List<TargetBean> kept = new ArrayList<TargetBean>(targets);
					// drop members without a share, sum up the rest
					for (int i = 0; i < kept.size(); i++) {
						TargetBean item = kept.get(i);
						// Only the exact texts "0" and "0.00" count as no share; a spelling such
						// as "0.0" stays in the list and adds zero to the total.
						if (item.getEpmtarget().equals("0") || item.getEpmtarget().equals("0.00")) {
							kept.remove(item);
							// Stepping back after the removal makes the next pass read the element
							// that shifted into slot i; for [a, 0, b], b moves to index 1 and is
							// still checked.
							i--;
						} else {
							// Each share goes through Float and String.valueOf before BigDecimal,
							// the same route as totalTarget below, so both sides carry the same
							// float rounding. Shares 3000 and 2000 sum to 5000.0, which equals
							// "5000.0" because compareTo ignores scale.
							total = total.add(new BigDecimal(String.valueOf(Float.valueOf(item.getEpmtarget()))));
						}
					}
					
					// The kept shares, summed as decimals, must add up to exactly totalTarget,
					// or a toast is shown and nothing is saved.
					if (total.compareTo(new BigDecimal(String.valueOf(totalTarget))) != 0) {
						Toast.makeText(ResolvePersonActivity.this, ResourceUtil.getStringById(R.string.person_objectives_toast), Toast.LENGTH_SHORT).show();
					} else {
						// 只存储target
						if (firstTime) {
							// On the first split the rows are saved even if nothing was edited.
							saveTargets(kept);
						}  else {
							if (modified){
								saveTargets(kept);
							} else {
								finish();
							}
						}
					}
				}
			}
		});
	}
	

	/**
	 * Cancels every registered request so no callback runs after the activity is destroyed, then
	 * empties the set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pendingCalls.size() > 0) {
			for (Callback.Cancelable cancelable : pendingCalls) {
				cancelable.cancel();
			}
			pendingCalls.clear();
		}
	}

	/**
	 * Null handles are skipped; the set stores a handle registered twice only once.
	 */
	protected void registerCancelable(Callback.Cancelable cancelable) {
		if (pendingCalls == null || cancelable == null) {
			return;
		}
		pendingCalls.add(cancelable);
	}
	
	/**
	 * Sends only the given list, which shadows the field. A non-empty reply is returned under
	 * "targetBeans" with RESULT_OK and the activity finishes; a null or empty reply leaves the
	 * panel open.
	 */
	private void saveTargets(List<TargetBean> targets) {
		Callback.Cancelable cancelable = LogicHttpImpl.create(this)
				.insertTargetSpreadEpm(targets, true, new IInterFace.IInsertTargetSpreadStoreListener() {
					
					@Override
					public void getResult(List<TargetBean> targetBeans) {
						if (targetBeans != null && targetBeans.size() > 0) {
							Intent intent = new Intent();
							// The cast needs the returned list to be Serializable, otherwise it
							// throws ClassCastException.
							intent.putExtra("targetBeans", (Serializable) targetBeans);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				});
		registerCancelable(cancelable);
	}

	/**
	 * Remark editor: a non-cancelable dialog with the same 90% width, bottom placement and margin
	 * as the panel, prefilled with content and the cursor at its end. Confirm passes non-empty
	 * text to the listener and closes; empty text shows a toast and keeps the dialog open.
	 */
	private void showEditDialog(String content, final RobotSetFragment.IEditLisenter listener) {
		final Dialog editDialog = new Dialog(this, R.style.MapShowDialog);
		editDialog.setContentView(R.layout.wc_edit_text_dialog_layout);
		editDialog.setCancelable(false);
		int maxWidth = CustomViewUtil.getScreenWidth(this);
		LinearLayout layout = (LinearLayout) editDialog.findViewById(com.zenralia.phone.R.id.layout);
		FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(maxWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
		layout.setLayoutParams(mlp);
		editDialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView rightBtn = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		TextView leftBtn = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final EditText editText = (EditText) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		editText.setText(content);
		editText.setSelection(editText.getText().length());
		editDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					if (listener != null) {
						listener.getResult(text);
					}
					editDialog.dismiss();
				} else {
					Toast.makeText(ResolvePersonActivity.this, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
				}
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(ResolvePersonActivity.this, editText);
			}
		});
		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The soft keyboard is requested 300 ms after the dialog appears, and hidden again
				// on dismiss.
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(ResolvePersonActivity.this, editText);
					}
				}, 300L);
			}
		});
		editDialog.show();
	}
	
	/**
	 * Visibility switch for the add-member area in the bottom bar; becomes true only in
	 * showTargets.
	 */
	boolean addEnabled = false;

	/**
	 * Callback for the voice menu: delete reports a null path with isDelete true, a new recording
	 * reports its path with isDelete false.
	 */
	public interface IPlayMenuListener {
		void getRecall(String path, boolean isDelete);
	}
	
	/**
	 * Holds the same list object it is given, with no copy, so changes to a row bean are seen by
	 * the activity's targets.
	 */
	private class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<TargetBean> items = new ArrayList<TargetBean>();

		public void setItems(List<TargetBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ItemViewHolder) {
				final TargetBean bean = items.get(position);
				if (bean == null)
					return;
				final ItemViewHolder item = (ItemViewHolder) holder;
				item.dutyText.setText(bean.getEpmdutyname());
				item.nameText.setText(bean.getEpmname());
				// Cleared first so a row with an empty share does not keep the amount from the row
				// this holder showed before.
				item.amountText.setText("");
				if (!TextUtils.isEmpty(bean.getEpmtarget())) {
					// The unit follows the target type: a person count when typename matches
					// open_up_customer, money otherwise. Rows with an empty share show no
					// amount.
					if (ResourceUtil.getStringById(R.string.open_up_customer).equals(targetBean.getTypename())) {
						item.amountText.setText(ResourceUtil.getStringById(R.string.person_amount,
								NumberUtil.numBerUnit(Float.valueOf(bean.getEpmtarget()))));
					} else {
						item.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit,
								 NumberUtil.numBerUnit(Float.valueOf(bean.getEpmtarget()))));
					}
					
				}
				item.amountText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAmountDialog(bean, item.amountText);
					}
				});
				item.remarkText.setText("");
				if (!TextUtils.isEmpty(bean.getRemark())) {
					item.remarkText.setText(bean.getRemark());
				}
				item.remarkText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEditDialog(bean.getRemark(), new RobotSetFragment.IEditLisenter() {
							@Override
							public void getResult(String content) {
								bean.setRemark(content);
								// A remark change counts as an edit, so confirm will save.
								modified = true;
							}
						});
					}
				});

				item.voiceView.init(ResolvePersonActivity.this,bean.getRemarkvoice() );
				item.voiceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a voice remark present a tap plays it; otherwise a recording starts
						// for this row's user and its server path is stored in the bean.
						if (!TextUtils.isEmpty(bean.getRemarkvoice())) {
							item.voiceView.play();
						} else {
							String userName = bean.getUsername();
							RecordVoiceUtil.StartRecord(ResolvePersonActivity.this, userName, new RecordDiallog.RecordAudioLisenter() {
								@Override
								public void getServerPath(String path) {
									item.voiceView.init(ResolvePersonActivity.this, path);
									bean.setRemarkvoice(path);
									modified = true;
								}
							});
						}
					}
				});
				item.voiceView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Returning true below consumes the long press, so the click listener does
						// not also fire.
						showVoiceMenu(item.voiceView, new IPlayMenuListener() {
							@Override
							public void getRecall(String path, boolean isDelete) {
								// Set before the branch, so both a delete and a re-recording mark
								// the screen as changed.
								modified = true;
								if (!isDelete) {
									item.voiceView.init(ResolvePersonActivity.this, path);
									bean.setRemarkvoice(path);						
								} else {
									item.voiceView.init(ResolvePersonActivity.this,null);
									bean.setRemarkvoice(null);
								}
							}
						},bean.getUsername());
						return true;
					}
				});
				
			}
			
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.wc_core_objectives_detail_item_layout, null);
			return new ItemViewHolder(view);
		}

		/**
		 * Looks up the four columns and the voice view once per holder; the remark uses
		 * item_data4_edit, and colors and font sizes are fixed at creation.
		 */
		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView dutyText;
			TextView nameText;
			TextView amountText;
			TextView remarkText;
			PlayVoiceView voiceView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				dutyText = (TextView) itemView.findViewById(R.id.item_data1);
				nameText = (TextView) itemView.findViewById(R.id.item_data2);
				amountText = (TextView) itemView.findViewById(R.id.item_data3);
				remarkText = (TextView) itemView.findViewById(R.id.item_data4_edit);
				voiceView = (PlayVoiceView) itemView.findViewById(R.id.play_voice);
				dutyText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				ViewUtil.setTextFontSize(ResolvePersonActivity.this, dutyText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
				ViewUtil.setTextFontSize(ResolvePersonActivity.this, nameText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
				ViewUtil.setTextFontSize(ResolvePersonActivity.this, amountText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
				amountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
			}
		}

		/**
		 * Popup anchored on the voice view with two items whose ids are the string resource ids
		 * delete and rerecord. A re-recording is reported only when its path is non-null; the
		 * selection then goes on to the default handling.
		 */
		private void showVoiceMenu(PlayVoiceView voiceView,
				final IPlayMenuListener listener,final String userID) {
			PopupMenu popupMenu = new PopupMenu(ResolvePersonActivity.this);
			popupMenu.setView(voiceView);
			popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
				@Override
				public boolean onMenuItemSelected(MenuItem item,
						MenuItem item1) {
					int itemId = item.getItemId();
					if (itemId == R.string.delete) {
						if (listener != null) {
							listener.getRecall(null, true);
						}
					} else if (itemId == R.string.rerecord) {
						RecordVoiceUtil.StartRecord(ResolvePersonActivity.this,userID, new RecordDiallog.RecordAudioLisenter() {
							@Override
							public void getServerPath(String path) {
								if (path!=null && listener != null) {
									listener.getRecall(path, false);
								}
								
							}
						});
					}
					return super.onMenuItemSelected(item, item1);
				}

				@Override
				public void registerMenu(Menu menu) {
					super.registerMenu(menu);
					menu.add(0, R.string.delete, 0, R.string.delete);
					menu.add(0, R.string.rerecord, 0, R.string.rerecord);
				}
			});
			popupMenu.setOrangeTheme(false);
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
			popupMenu.showAsDialogNoTitle();
		}

		/**
		 * At most one amount dialog per adapter; a previous one is dismissed before a new one is
		 * built.
		 */
		private Dialog amountDialog;

		/**
		 * Prefills the field from the displayed amount with its unit character removed and shows
		 * the total and what is left for this row. The dialog does not cap the input; the sum is
		 * checked only by the confirm button.
		 */
		private void showAmountDialog(final TargetBean bean, final TextView amountText) {
			if (amountDialog != null) {
				amountDialog.dismiss();
			} 
			amountDialog = new Dialog(ResolvePersonActivity.this, R.style.MapShowDialog);
			amountDialog.setContentView(R.layout.wc_resolve_store_change_dialog_layout);
			final TextView hint = (TextView) amountDialog.findViewById(R.id.hint);
			final TextView title = (TextView) amountDialog.findViewById(com.zenralia.phone.R.id.title);
			final EditText amount = (EditText) amountDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
			TextView leftBtn = (TextView) amountDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
			TextView rightBtn = (TextView) amountDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
			amount.setHighlightColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));

			if (ResourceUtil.getStringById(R.string.open_up_customer).equals(targetBean.getTypename())) {
				hint.setText(ResourceUtil.getStringById(R.string.person_input));
				amount.setText(amountText.getText().toString().replace("人", ""));
				amount.selectAll();
			} else {
				hint.setText(ResourceUtil.getStringById(R.string.sum_input));
				amount.setText(amountText.getText().toString().replace("¥", ""));
				amount.selectAll();
			}
			
			// Remaining amount excludes this row's own share: total 5000, filled 4000 of which
			// this row holds 1000 gives 3000 filled elsewhere, so 2000 is shown as left.
			float tmpFilledTarget = filledTarget;
			if (!TextUtils.isEmpty(bean.getEpmtarget())) {
				tmpFilledTarget = filledTarget - Float.valueOf(bean.getEpmtarget());
			}
			float leftTarget = totalTarget - tmpFilledTarget;
			if (ResourceUtil.getStringById(R.string.open_up_customer).equals(targetBean.getTypename())) {
				title.setText(ResourceUtil
						.getStringById(R.string.resolve_store_dialog_title_person, NumberUtil.numBerUnit(totalTarget),
								NumberUtil.numBerUnit(leftTarget)));
			} else {
				title.setText(ResourceUtil
						.getStringById(R.string.resolve_store_dialog_title_monery, NumberUtil.numBerUnit(totalTarget),
								NumberUtil.numBerUnit(leftTarget)));
			}
			
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					amountDialog.dismiss();
				}
			});

			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty input shows a toast and keeps the dialog open.
					if (TextUtils.isEmpty(amount.getText().toString())) {
						Toast.makeText(ResolvePersonActivity.this,
								ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
					} else {
						// The old share is taken out and the new one added, so filledTarget stays
						// the sum of all rows: 4000 with an old 1000 and a new 1500 becomes 3000,
						// then 4500.
						if (!TextUtils.isEmpty(bean.getEpmtarget())) {
							filledTarget = filledTarget - Float.valueOf(bean.getEpmtarget());
						}
						bean.setEpmtarget(amount.getText().toString());
						// The row's sidtarget is overwritten with the same entered text.
						bean.setSidtarget(amount.getText().toString());
						filledTarget = filledTarget + Float.valueOf(bean.getEpmtarget());
						modified = true;
						if (ResourceUtil.getStringById(R.string.open_up_customer).equals(targetBean.getTypename())) {
							amountText.setText(ResourceUtil.getStringById(R.string.person_amount,
									NumberUtil.numBerUnit(Float.valueOf(amount.getText().toString()))));
						} else {
							amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit,
									NumberUtil.numBerUnit(Float.valueOf(amount.getText().toString()))));
						}
						amountDialog.dismiss();
					}
				}
			});

			amountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ViewUtil.hideInputMethod(ResolvePersonActivity.this, amount);
				}
			});

			amountDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Unlike the remark dialog, the keyboard is requested as soon as the dialog
					// shows.
					ViewUtil.showInputMethod(ResolvePersonActivity.this, amount);
				}
			});
			
			amountDialog.show();
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the row positions.
			return position;
		}
	}
	
	/**
	 * Each method inflates one layout without a parent, appends it after the container's existing
	 * children and returns it for binding.
	 */
	private static class ItemViewInflater {
		
		public static View inflateHint(ViewGroup parent) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
			parent.addView(layout);
			return layout;
		}
		
		public static View inflateHead(ViewGroup parent) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.wc_core_objectives_detail_head_item_layout, null);
			parent.addView(layout);
			return layout;
		}
		
		public static View inflateAdd(ViewGroup parent) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.wc_core_objectives_detail_add_item_layout, null);
			parent.addView(layout);
			return layout;
		}
	}
}
