/*
 * Lets the user edit a robot basis: a title plus a list of answers, each holding typed questions,
 * an answer text and an optional recorded voice. The arguments supply the store and, when editing,
 * the stored basis; otherwise a blank basis is built with the store's and current company's ids. A
 * RecyclerView shows a title row, one row per answer and an add row, and taps on them open bottom
 * dialogs that change the adapter's answer list in place. Submit copies that list into the basis
 * and sends an update or an insert, and on success posts an event and closes the activity.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.PopupMenu.PopupMenuListener;
import com.ralrimex.apkplug.menu.MenuHelper.ArrowOrientation;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView.IRecordListener;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView.onPlayViewOnLongClickLisenter;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.fragment.AddCustomerProfileFragment.IPlayMenuListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IOkOrFailureLisenter;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.robot.beans.RobotAnswer;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotProblem;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;

/**
 * RobotAnswerEditFragment
 * @Description:只管编辑界面
 */
public class RobotAnswerEditFragment extends BaseFragment {
	/**
	 * The basis being edited; the title dialog writes its name and submit writes its answers
	 * before it is sent.
	 */
	private RobotBasis robotBasis;
	private View rootView;
	private RecyclerView recyclerView;
	private TextView cancelView, submitView;
	private StoreBean storeBean;
	private AnswerAdapter adapter;
	/**
	 * True when the basis came in through the arguments; false when initDataWhenOnCreate built a
	 * new one, which switches submit from update to insert and makes the title required.
	 */
	private boolean isExisting = true;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must carry "store_bean": its sid is used for a new basis here and later
		// for every recording and every new question or answer.
		Bundle bundle = getArguments();
		storeBean = (StoreBean) bundle.getSerializable("store_bean");

		robotBasis = (RobotBasis) bundle.getSerializable("robot_basisid");
		// With no "robot_basisid" argument a new basis is created and tagged with the store sid
		// and current company cid, so records added later carry the same ids.
		if (robotBasis == null) {
			robotBasis = new RobotBasis();
			robotBasis.setSid(storeBean.getSid());
			robotBasis.setCid(InitDataUtil.getInstance().getCurrentCompanyBean()
					.getCid());
			isExisting = false;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_edit_robotanswer_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch the views are left unbound, so no list or button handlers are set up.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		setupViews();
	}

	private void setupViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		adapter = new AnswerAdapter(getActivity());
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);

		rootView.findViewById(R.id.preview).setVisibility(View.GONE);
		cancelView = (TextView) rootView.findViewById(R.id.cancel);
		submitView = (TextView) rootView.findViewById(R.id.submit);
		// 数据
		if (robotBasis.getAnswers() != null) {
			// The adapter keeps the very list it is given, so when the basis already has answers
			// every edit changes that same list; otherwise an empty list is started and handed to
			// the basis on submit.
			adapter.setAnswers(robotBasis.getAnswers());
		} else {
			adapter.setAnswers(new ArrayList<RobotAnswer>());
		}

		// 事件
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the activity without sending anything.
				getActivity().finish();
			}
		});
		submitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is already in robotBasis, where the title dialog puts it, so the
				// title row need not be on screen. For an existing basis a blank title keeps the
				// stored name; for a new basis a blank title blocks the submit.
				if (isExisting) {
					// For an existing basis the current answers are attached and sent as an
					// update; the returned Cancelable is registered with addHttpHandler so the
					// request is tied to this fragment.
					List<RobotAnswer> data = adapter.getAnswers();
					robotBasis.setAnswers(data);
					Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateRobotBasis(
							robotBasis, true, new IOkOrFailureLisenter() {
								@Override
								public void getResult(boolean canSocket) {
									if (canSocket) {
										showToast("保存成功", false);
										// On success event 235 is posted on the default EventBus
										// before the activity closes; on failure only a toast is
										// shown and the screen stays open.
										EventBus.getDefault().post(
												new EventBusBean(235));
										getActivity().finish();
									} else {
										showToast("保存失败", false);
									}
								}
							});
					addHttpHandler(cancelable);
				} else {
					// A new basis cannot be inserted without a title, so this check runs before
					// the answers are attached.
					if(TextUtils.isEmpty(robotBasis.getName())){
						showToast("请先输入标题", false);
						return;
					}
					List<RobotAnswer> data = adapter.getAnswers();
					robotBasis.setAnswers(data);
					Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertRobotBasis(
							robotBasis, true, new IOkOrFailureLisenter() {
								@Override
								public void getResult(boolean canSocket) {
									if (canSocket) {
										showToast("保存成功", false);
										EventBus.getDefault().post(
												new EventBusBean(235));
										getActivity().finish();
									} else {
										showToast("保存失败", false);
									}
								}
							});
					addHttpHandler(cancelable);
				}
			}
		});
	}

	/**
	 * Shows a two-item popup for a recorded voice: delete reports (null, true) to the listener,
	 * and rerecord starts a new recording and reports the uploaded path with false. The menu item
	 * ids are the string resource ids, which is why the selection is compared against R.string
	 * values.
	 */
	private void showVoiceMenu(final PlayVoiceView targetView,
			final IPlayMenuListener listener) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(targetView);
		popupMenu.setPopupMenuListener(new PopupMenuListener() {

			@Override
			public boolean onMenuItemSelected(MenuItem oldItem, MenuItem newItem) {
				int itemId = oldItem.getItemId();
				if (itemId == R.string.delete) {
					if (listener != null) {
						listener.getRecall(null, true);
					}
				} else if (itemId == R.string.rerecord) {
					RecordVoiceUtil.StartRecord(getActivity(),
							storeBean.getSid(), new RecordDiallog.RecordAudioLisenter() {
								@Override
								public void getServerPath(String serverPath) {
									// A null server path gives the listener nothing to use, so it
									// is not called and the old voice stays.
									if(serverPath == null){
										return;
									}
									if (listener != null) {
										listener.getRecall(serverPath, false);
									}
								}
							});
				}
				// The choice is handled above, then the default handling still runs.
				return super.onMenuItemSelected(oldItem, newItem);
			}

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.delete, 0, R.string.delete);
				menu.add(0, R.string.rerecord, 0, R.string.rerecord);
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	/**
	 * Holder for row 0, the basis title.
	 */
	class TitleViewHolder extends ViewHolder {
		private TextView titleView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.qaa_detail_title);
		}

	}

	/**
	 * Holder for the last row, which opens the add-answer dialog.
	 */
	class AddViewHolder extends ViewHolder {
		private View addView;

		public AddViewHolder(View itemView) {
			super(itemView);
			addView = itemView.findViewById(R.id.add_layout);
		}

	}

	/**
	 * Holder for one answer row: remove icon, label, question list, answer text and voice player.
	 */
	class AnswerViewHolder extends ViewHolder {
		private ImageView removeView;
		private TextView questionView;
		private LinearLayout questionLayout;
		private TextView answerView;
		private PlayVoiceView voiceView;

		public AnswerViewHolder(View itemView) {
			super(itemView);
			removeView = (ImageView) itemView.findViewById(R.id.qaa_remove);
			questionView = (TextView) itemView.findViewById(R.id.qaa_detail_qtitle);
			questionLayout = (LinearLayout) itemView
					.findViewById(R.id.qaa_detail_ques_layout);
			answerView = (TextView) itemView.findViewById(R.id.qaa_detail_aedit);
			voiceView = (PlayVoiceView) itemView.findViewById(R.id.qaa_detail_avoice);
		}

	}

	/**
	 * Maps adapter positions onto the answer list with one extra row on each side: position 0 is
	 * the title, positions 1 to n are answers 0 to n-1, and position n+1 is the add row. Every
	 * notify call therefore shifts a list index by one.
	 */
	private class AnswerAdapter extends Adapter<ViewHolder> {
		private List<RobotAnswer> answers = new ArrayList<RobotAnswer>();

		public AnswerAdapter(Context context) {
		}

		/**
		 * Takes the list by reference, not by copy, and redraws every row.
		 */
		public void setAnswers(List<RobotAnswer> answers) {
			this.answers = answers;
			notifyDataSetChanged();
		}

		public List<RobotAnswer> getAnswers() {
			return answers;
		}

		/**
		 * After the add the list has size n+1, and the new answer at index n sits at adapter
		 * position n+1, which equals the new size; e.g. with 2 answers the new one is index 2 at
		 * position 3, and the add row moves to position 4.
		 */
		public void addAnswer(RobotAnswer answer) {
			answers.add(answer);
			notifyItemInserted(answers.size());
		}

		public void updateAnswer(RobotAnswer answer, int position) {
			answers.set(position, answer);
			// List index 0 is adapter row 1, hence the plus one.
			notifyItemChanged(position + 1);
		}

		public void removeAnswer(RobotAnswer answer) {
			// The index is taken before removal, since the object cannot be found afterwards; plus
			// one for the title row.
			int position = answers.indexOf(answer);
			answers.remove(answer);
			notifyItemRemoved(position + 1);
		}

		/**
		 * View types are 0 for the title, 1 for an answer and 2 for the add row; e.g. with 3
		 * answers, position 0 gives 0, positions 1 to 3 give 1 and position 4 gives 2.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else if (position == answers.size() + 1) {
				return 2;
			} else {
				return 1;
			}
		}

		/**
		 * Returns null for the title and add rows, and otherwise the answer one index below the
		 * position.
		 */
		private RobotAnswer getAnswerAt(int position) {
			if (getItemViewType(position) == 0) {
				return null;
			} else if (getItemViewType(position) == 2) {
				return null;
			} else {
				return answers.get(position - 1);
			}
		}

		@Override
		public int getItemCount() {
			// Title row plus add row, so an empty list still shows two rows.
			return answers.size() + 2;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (holder instanceof TitleViewHolder) {
				final TitleViewHolder titleHolder = (TitleViewHolder) holder;
				// The title text is read from the basis each time the row binds, so it shows the
				// name the title dialog stored.
				titleHolder.titleView.setText(robotBasis.getName());
				titleHolder.titleView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showChangeBoxDialog(titleHolder.titleView);
					}
				});
			} else if (holder instanceof AnswerViewHolder) {
				final AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
				final RobotAnswer answer = getAnswerAt(position);
				// The label uses the adapter position, which is already one-based for answers
				// because of the title row: the first answer, at position 1, reads "问题1".
				answerHolder.questionView.setText("问题" + position);
				
				List<RobotProblem> questions = answer.getProblems();
				if(questions != null){

					// Rows are recycled, so old question views are cleared before this answer's
					// questions are listed, numbered from 1 by i + 1.
					answerHolder.questionLayout.removeAllViews();
					for(int i =0;i< questions.size();i++){
					RobotProblem question = questions.get(i);
						TextView qview = new TextView(getActivity());
						qview.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
						ViewUtil.setTextViewSize(getActivity(), qview, R.dimen.BASIC_FONT_SIZE_FIXED_C);
						qview.setText("问"+ (i + 1) +"："+question.getName());
						answerHolder.questionLayout.addView(qview);
					}
					
				}
				
				answerHolder.answerView.setText("答：" + answer.getName());
				answerHolder.removeView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes this bound answer object, found by indexOf, rather than a
						// captured position that other inserts or removals could have shifted.
						removeAnswer(answer);
					}
				});
				answerHolder.voiceView.setRecordListener(new IRecordListener() {
					@Override
					public void onRecord() {
						// A new recording's uploaded path is stored on the answer object and the
						// player is reinitialised with it, so the voice goes out with the answer
						// on submit.
						RecordVoiceUtil.StartRecord(getActivity(),
								storeBean.getSid(), new RecordDiallog.RecordAudioLisenter() {
									@Override
									public void getServerPath(String serverPath) {
										answer.setNameurl(serverPath);
										answerHolder.voiceView.setEnableBackGroud();
										answerHolder.voiceView.init(getActivity(), serverPath);
									}
								});
					}
				});
				// Initialises the player from the answer's stored voice path, which may be null
				// when nothing has been recorded.
				answerHolder.voiceView.init(getActivity(), answer.getNameurl());
				answerHolder.voiceView
						.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {
							@Override
							public void onLongClick(View v) {
								// Without a recorded voice there is nothing to delete or replace,
								// so a long press does nothing.
								if (answerHolder.voiceView.getVoicePath() == null) {
									return;
								}
								showVoiceMenu(answerHolder.voiceView,
										new IPlayMenuListener() {

											@Override
											public void getRecall(String path,
													boolean isDelete) {
												// A new path replaces the answer's voice; on delete
												// both the player and the answer's path are cleared.
												if (isDelete == false) {
													answer.setNameurl(path);
													answerHolder.voiceView
															.init(getActivity(), path);

												} else {
													answerHolder.voiceView.init(
															getActivity(), null);
													answer.setNameurl(null);
												}
											}
										});
							}
						});

				answerHolder.questionLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The question area opens the dialog in mode 1 (questions only) and the
						// answer text opens mode 2 (answer only), both editing this answer.
						showEditDialog(answer, 1, false);
					}
				});
				answerHolder.answerView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showEditDialog(answer, 2, false);
					}
				});
			} else if (holder instanceof AddViewHolder) {
				AddViewHolder addHolder = (AddViewHolder) holder;
				addHolder.addView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mode 0 with add true starts a new answer with two empty question rows.
						showEditDialog(null, 0, true);
					}
				});
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates with a null parent, matching view types 0, 2 and 1 from getItemViewType.
			if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_qaa_detail_title_item_layout, null);
				return new TitleViewHolder(view);
			} else if (viewType == 2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_qaa_add_layout, null);
				return new AddViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_qaa_detail_item_layout, null);
				return new AnswerViewHolder(view);
			}
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, not tied to any answer.
			return position;
		}

	}

	/**
	 * Inflates one question row into container. With isLast true the row goes just before the last
	 * child, the add row, so the add row stays at the bottom. The label is read from the row's
	 * index after insertion: with two rows and the add row, childCount is 3, the new row goes to
	 * index 2 and is labelled "问3".
	 */
	private void addProblemItem(RobotProblem rp, ViewGroup container,boolean isLast) {
		 View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wc_robot_probelm_item_layout, null);
		 if (isLast) {
			 container.addView(view,container.getChildCount() - 1);
		} else {
			 container.addView(view);
		}
		// 设置提示
		((TextView) view.findViewById(R.id.title)).setText("问"+(container.indexOfChild(view)+ 1) + "：");
		// 设置数据
		if (rp != null) {
			((EditText) view.findViewById(R.id.value)).setText(rp.getName());
		}
	}

	/**
	 * Appends the add row as the last child; the confirm loops rely on it being last and skip it.
	 */
	private View addAddLayout(ViewGroup container) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wc_qaa_add_layout, null);
		container.addView(view);
		return view;
	}

	/**
	 * @param flag
	 *            0：添加，1：编辑问题，2：编辑答案
	 */

	public void showEditDialog(final RobotAnswer answer, final int flag,final boolean add) {
		// Opens a bottom dialog for one answer. Mode 0 builds a new answer from question rows and
		// an answer text, mode 1 replaces the questions of answer, and mode 2 replaces its text;
		// modes 1 and 2 find answer in the adapter list with indexOf, and mode 2 needs a non-null
		// answer.
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_robot_probleam_dialog_layout);
		final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getActivity());

		// The panel is 9/10 of the screen width, e.g. 972 px on a 1080 px screen, with an 80 unit
		// bottom margin from computeDimension, and the window is pinned to the bottom.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
		layout.setLayoutParams(layoutParams);

		dialog.getWindow().setGravity(Gravity.BOTTOM);

		final TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancel);
		final TextView comfirmbtn = (TextView) dialog.findViewById(R.id.confirm);
		final RobotAnswer dataBean = answer;
		final ScrollView questionscroll = (ScrollView) dialog
				.findViewById(R.id.question_scroll);
		final LinearLayout questionLayout = (LinearLayout) dialog
				.findViewById(R.id.question_layout);
		final View answerlayout = dialog.findViewById(R.id.answer_layout);
		final EditText answervalue = (EditText) dialog.findViewById(R.id.answer_value);

		if (flag == 0) {

			// Existing questions are prefilled when there are any; in every other case two blank
			// rows are offered.
			if(add){
			    addProblemItem(null, questionLayout,false);
		    	addProblemItem(null, questionLayout,false);
			}else if(answer!= null){
				List<RobotProblem> qs =  answer.getProblems();
				if(qs != null){
					for(RobotProblem q : qs){
						addProblemItem(q, questionLayout,false);
					}
				}else{
				    addProblemItem(null, questionLayout,false);
			    	addProblemItem(null, questionLayout,false);
				}
			}else{
			    addProblemItem(null, questionLayout,false);
		    	addProblemItem(null, questionLayout,false);
			}
			
			// Tapping the add row inserts another blank question row above it.
			View addlayout = addAddLayout(questionLayout);
			addlayout.findViewById(R.id.add_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addProblemItem(null, questionLayout,true);
				}
			});
		} else if (flag == 1) {
			// Mode 1 hides the answer field and shows only the questions.
			answerlayout.setVisibility(View.GONE);
			if(answer!= null){
				List<RobotProblem> qs =  answer.getProblems();
				if(qs != null){
					for(RobotProblem q : qs){
						addProblemItem(q, questionLayout,false);
					}
				}else{
				    addProblemItem(null, questionLayout,false);
			    	addProblemItem(null, questionLayout,false);
				}
			}else{
			    addProblemItem(null, questionLayout,false);
		    	addProblemItem(null, questionLayout,false);
			}
			View addlayout = addAddLayout(questionLayout);
			addlayout.findViewById(R.id.add_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addProblemItem(null, questionLayout,true);
				}
			});
		} else if (flag == 2) {
			// Mode 2 hides the question area, leaving question_layout empty, and prefills the
			// answer's current text.
			questionscroll.setVisibility(View.GONE);
			answervalue.setText(dataBean.getName());
		}

		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		comfirmbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == 0) {
					List<RobotProblem> qs = new ArrayList<RobotProblem>();
					boolean hasQuestion = false;
					int childCount = questionLayout.getChildCount();
					// childCount - 1 skips the add row, the last child; blank rows are dropped, so
					// rows "a", "", "b" give two questions. Each question gets the current company
					// cid and the store sid.
					for (int i = 0; i < childCount - 1; i++) {
						View itemView = questionLayout.getChildAt(i);
						EditText etView = (EditText) itemView
								.findViewById(R.id.value);
						if (!TextUtils.isEmpty(etView.getText().toString())) {
							hasQuestion = true;
							RobotProblem question = new RobotProblem();
							question.setName(etView.getText().toString());
							question.setCid(InitDataUtil.getInstance()
									.getCurrentCompanyBean().getCid());
							question.setSid(storeBean.getSid());
							qs.add(question);
						}
					}
					if (!hasQuestion) {
						showToast("请至少输入一个问题", false);
						return;
					}
					if (TextUtils.isEmpty(answervalue.getText().toString())) {
						showToast("请输入答案", false);
						return;
					}
					// The new answer takes the id of the basis being edited and is appended
					// through addAnswer, which moves the add row down one place.
					RobotAnswer data = new RobotAnswer();
					data.setName(answervalue.getText().toString());
					data.setSid(storeBean.getSid());
					data.setCid(InitDataUtil.getInstance()
							.getCurrentCompanyBean().getCid());
					data.setBasisid(robotBasis.getBasisid());
					data.setProblems(qs);
					adapter.addAnswer(data);
					dialog.dismiss();
				} else if (flag == 1) {
					List<RobotProblem> qs = new ArrayList<RobotProblem>();
					boolean hasQuestion = false;
					int childCount = questionLayout.getChildCount();
					for (int i = 0; i < childCount - 1; i++) {
						View itemView = questionLayout.getChildAt(i);
						EditText etView = (EditText) itemView
								.findViewById(R.id.value);
						if (!TextUtils.isEmpty(etView.getText().toString())) {
							hasQuestion = true;
							RobotProblem question = new RobotProblem();
							question.setName(etView.getText().toString());
							question.setCid(InitDataUtil.getInstance()
									.getCurrentCompanyBean().getCid());
							question.setSid(storeBean.getSid());
							qs.add(question);
						}
					}
					if (!hasQuestion) {
						showToast("请至少输入一个问题", false);
						return;
					}
					// The position is looked up before the change; updateAnswer puts the same
					// object back at that index and redraws row position + 1.
					int position = adapter.getAnswers().indexOf(dataBean);
					// The questions are replaced wholesale by the ones read from the dialog, not
					// merged with the old ones.
					dataBean.setProblems(qs);
					adapter.updateAnswer(dataBean, position);
					dialog.dismiss();
				} else if (flag == 2) {
					if (TextUtils.isEmpty(answervalue.getText().toString())) {
						showToast("请输入答案", false);
						return;
					}
					int position = adapter.getAnswers().indexOf(dataBean);
					dataBean.setName(answervalue.getText().toString());
					adapter.updateAnswer(dataBean, position);
					dialog.dismiss();
				}
			}
		});

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();
	}

	/**
	 * Opens a bottom dialog to edit the title shown in view, prefilled with its current text;
	 * confirming writes back to both the view and the basis name.
	 */
	public void showChangeBoxDialog(final TextView view) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

		final View titlebox = dialog.findViewById(R.id.title);
		// The dialog's own heading is hidden, leaving only the text field and the two buttons.
		titlebox.setVisibility(View.GONE);
		final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
		layout.setLayoutParams(layoutParams);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.grn_change_dialog_et);
		final TextView left = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_left);
		final TextView right = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_right);

		editText.setText(view.getText().toString());
		// TYPE_CLASS_TEXT keeps the input to plain single-line text.
		editText.setInputType(InputType.TYPE_CLASS_TEXT);

		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name goes into robotBasis too, so a rebound or off-screen title row keeps it
				// for submit; a blank title leaves an existing basis's stored name.
				view.setText(editText.getText().toString());
				if (!isExisting || !TextUtils.isEmpty(editText.getText())) {
					robotBasis.setName(editText.getText().toString());
				}
				dialog.dismiss();
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The keyboard is requested 300 ms after the dialog shows rather than at once; the
				// dismiss listener hides it again.
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), editText);
					}
				}, 300);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), editText);
			}
		});
		dialog.show();
	}

}
