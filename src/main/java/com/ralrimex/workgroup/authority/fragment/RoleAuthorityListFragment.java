/*
 * Shows a company's permissions grouped by functional model, one row per model with a
 * granted-of-total count, for one of three modes chosen from the fragment arguments: an existing
 * role, a member, or a role being created. Each mode fetches the company's full authority list,
 * groups it with groupByModel, marks entries whose value matches a granted authority, and passes
 * the models to the inner AuthorityAdapter. Tapping a row opens a model detail screen, and its
 * result comes back through onActivityResult, which either reloads from the server or rebuilds the
 * rows from modelMap. In create mode a bottom confirm button copies every marked entry into the
 * role and returns it to the calling activity.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar.BottomBarStyle;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.httplogic.IInterFace.IQueryMemberBeanLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IQureyAuthorityLisenter;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.xutils.common.Callback.Cancelable;

public class RoleAuthorityListFragment extends BaseFragment {

	private View rootView;
	private RecyclerView recyclerView;
	private AuthorityAdapter adapter;
	private CompanyBean company;
	private RoleBean role;
	private MemberBean member;
	// 如果是新建角色，此处标识为true
	private boolean addingNewRole = false;
	/**
	 * Comma-joined authority values: a role's roleauth, or the member's authority values. It is
	 * passed to the detail screen only in member mode.
	 */
	private String authorityIds;

	/**
	 * Model name to that model's authority list. Each groupByModel call replaces it, and a 1001
	 * result overwrites one key before the rows are rebuilt from it.
	 */
	private HashMap<String, List<AuthorityBean>> modelMap;

	// 新建角色的时候，底部bar只有确认按钮
	private View bottomView;
	private Button confirmButton;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// 获取当前的公司信息
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		Bundle bundle = this.getArguments();
		if (null != bundle) {
			role = (RoleBean) bundle.getSerializable("role_bean");
			member = (MemberBean) bundle.getSerializable("memberbean");
			addingNewRole = bundle.getBoolean("is_add_new_role");
		}
		modelMap = new HashMap<String, List<AuthorityBean>>();
		// Registration lets onEventMainThread receive events. onDestroy unregisters it so the
		// destroyed fragment gets no further events.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(EventBusBean bean) {
		// Event id 203 triggers a server refresh of the member's authorities. Other ids do nothing
		// here.
		if (bean.getId() == 203) {
			loadMemberAuthority();
		} else {
			bean.getId();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the root's own XML attributes are not
		// applied against a container.
		rootView = inflater.inflate(R.layout.wc_authority_role_list_layout, null);
		// 增加距顶距离
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the list, bottom bar and loading are all skipped, and the adapter is
		// never created.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initRecyclerView();
		initBottomBar();
		loadAuthorities();
	}

	/**
	 * Only create mode gets a bottom bar. Other modes leave the host's bar untouched.
	 */
	private void initBottomBar() {
		if (!addingNewRole) {
			return;
		}
		bottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		// The left button is used as the confirm button, and the right one is hidden.
		confirmButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(View.GONE);
		confirmButton.setText(R.string.submit_ok);

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Walks every model's full list and keeps entries with the have flag set. These
				// become the role's complete authority list, replacing whatever it held before.
				List<AuthorityBean> list = new ArrayList<AuthorityBean>();
				List<AuthorityModelBean> models = adapter.getModels();
				if (models != null) {
					for (AuthorityModelBean bean : models) {
						List<AuthorityBean> beans = bean.getAllAuthorityBeans();
						for (AuthorityBean b : beans) {
							if (b.isHave()) {
								list.add(b);
							}
						}
					}
				}

				role.setAuthorityBeans(list);

				Intent intent = new Intent();
				intent.putExtra("role_bean", role);
				// The caller receives the updated role under "role_bean" together with RESULT_OK.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		getBottomBar().setBottomBarStyle(BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomView);
		getBottomBar().show();
	}

	/**
	 * Fetches the member again from the server by username and company id, then repeats the
	 * member-mode marking with the fresh data. It returns with nothing changed if the fragment is
	 * detached, no member was given, or the query returns an empty or null list.
	 */
	private void loadMemberAuthority() {
		if (getActivity() == null) {
			return;
		}

		if (member == null) {
			return;
		}
		addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(member.getUsername(), company.getCid(), false, new IQueryMemberBeanLisenter() {

			@Override
			public void getResult(List<MemberBean> list) {
				if (list != null && list.size() > 0) {
					// Only the first returned member is used, and it replaces the held one.
					member = list.get(0);
				} else {
					return;
				}

				final List<AuthorityBean> memberAuthorities = member.getAuthorityBeans();

				if (memberAuthorities != null) {
					// Joins values without a trailing comma. For example, values 12 and 15 give
					// "12,15", and an empty list gives an empty string.
					StringBuffer sb = new StringBuffer();
					boolean start = true;
					for (AuthorityBean beab : memberAuthorities) {
						if (start) {
							start = false;
						} else {
							sb.append(",");
						}
						sb.append(beab.getValue());
					}
					authorityIds = sb.toString();
				}
				// Nested so the full list is only requested once the member's own authorities are
				// known.
				Cancelable ca = LogicHttpImpl.create(MainApplication.getContext()).qureyAllAuthorityInfo(company.getCid(), false, new IQureyAuthorityLisenter() {

					@Override
					public void getResult(List<AuthorityBean> list) {
						if (list != null) {
							List<AuthorityModelBean> models = groupByModel(list);
							for (AuthorityModelBean bean : models) {
								List<AuthorityBean> beans = bean.getAllAuthorityBeans();
								for (AuthorityBean b : beans) {
									// A null member list is swapped for an empty one, so no entry
									// is marked and every count stays at zero.
									for (AuthorityBean a : memberAuthorities != null ? memberAuthorities : new ArrayList<AuthorityBean>()) {
										if (b.getValue().equals(a.getValue())) {
											// A match sets the flag, bumps the model's granted
											// count, and adds the member's bean to the model's
											// granted list. For example, a model with 4 entries
											// and 2 matches ends with count 2 and total 4.
											b.setHave(true);
											bean.setCount(bean.getCount() + 1);
											bean.getAuthorityBeans().add(a);
										}
									}
								}
								// Each model carries the username so the detail screen can tell
								// which member it edits.
								bean.setUsername(member.getUsername());
							}

							PersonInfoManager personManager = PersonInfoManager.getInstance();
							boolean hasStoreAuthority = personManager.isStoreManager();
							List<StoreBean> stores = personManager.getStoreBeans();
							// 如果是店长
							if (hasStoreAuthority && stores != null && stores.size() > 0) {
								// Both branches show the rows without the header.
								adapter.setModels(models, false);
							} else {
								adapter.setModels(models, false);
							}
						}
					}
				});
				addHttpHandler(ca);
			}
		}));
	}

	/**
	 * Picks the mode in order: an existing role first, then a member, then a new role. With none
	 * of these nothing is requested and the list stays empty.
	 */
	private void loadAuthorities() {

		if (role != null && !addingNewRole) {
			// Set before the request so it reflects the role's stored value even if loading fails.
			authorityIds = role.getRoleauth();
			// Two chained requests: the full list first, then the role's granted authorities. The
			// second starts only after a non-null first result, so the final models list can be
			// captured by the inner callback.
			Cancelable ca = LogicHttpImpl.create(getActivity()).qureyAllAuthorityInfo(company.getCid(), false, new IQureyAuthorityLisenter() {

				@Override
				public void getResult(List<AuthorityBean> list) {
					if (list != null) {
						final List<AuthorityModelBean> models = groupByModel(list);
						// 查询当前角色拥有的权限
						Cancelable c = LogicHttpImpl.create(getActivity()).getAuthorityByRole(company.getCid(), role.getRid(), false, new IQureyAuthorityLisenter() {

							@Override
							public void getResult(List<AuthorityBean> list) {
								for (AuthorityModelBean bean : models) {
									List<AuthorityBean> beans = bean.getAllAuthorityBeans();
									for (AuthorityBean b : beans) {
										// The role query's list is iterated as given, without a
										// null check.
										for (AuthorityBean a : list) {
											if (b.getValue().equals(a.getValue())) {
												b.setHave(true);
												bean.setCount(bean.getCount() + 1);
												bean.getAuthorityBeans().add(a);
											}
										}
									}
									// Each model carries the role id for the detail screen.
									bean.setRid(role.getRid());
								}
								adapter.setModels(models, false);
							}
						});
						addHttpHandler(c);
					}
				}
			});
			addHttpHandler(ca);
		} else if (member != null && !addingNewRole) {
			// Unlike loadMemberAuthority, this branch uses the member passed in the arguments
			// without asking the server again.
			final List<AuthorityBean> memberAuthorities = member.getAuthorityBeans();
			if (memberAuthorities != null) {
				StringBuffer sb = new StringBuffer();
				boolean start = true;
				for (AuthorityBean beab : memberAuthorities) {
					if (start) {
						start = false;
					} else {
						sb.append(",");
					}
					sb.append(beab.getValue());
				}
				authorityIds = sb.toString();
			}
			Cancelable ca = LogicHttpImpl.create(MainApplication.getContext()).qureyAllAuthorityInfo(company.getCid(), false, new IQureyAuthorityLisenter() {

				@Override
				public void getResult(List<AuthorityBean> list) {
					if (list != null) {
						List<AuthorityModelBean> models = groupByModel(list);
						for (AuthorityModelBean bean : models) {
							List<AuthorityBean> beans = bean.getAllAuthorityBeans();
							for (AuthorityBean b : beans) {
								for (AuthorityBean a : memberAuthorities != null ? memberAuthorities : new ArrayList<AuthorityBean>()) {
									if (b.getValue().equals(a.getValue())) {
										b.setHave(true);
										bean.setCount(bean.getCount() + 1);
										bean.getAuthorityBeans().add(a);
									}
								}
							}
							bean.setUsername(member.getUsername());
						}

						PersonInfoManager personManager = PersonInfoManager.getInstance();
						boolean hasStoreAuthority = personManager.isStoreManager();
						List<StoreBean> stores = personManager.getStoreBeans();
						// 如果是店长
						if (hasStoreAuthority && stores != null && stores.size() > 0) {
							adapter.setModels(models, false);
						} else {
							adapter.setModels(models, false);
						}
					}
				}
			});
			addHttpHandler(ca);
		} else if (addingNewRole) {
			Cancelable ca = LogicHttpImpl.create(MainApplication.getContext()).qureyAllAuthorityInfo(company.getCid(), false, new IQureyAuthorityLisenter() {

				@Override
				public void getResult(List<AuthorityBean> list) {
					if (list != null) {
						List<AuthorityModelBean> models = groupByModel(list);
						for (AuthorityModelBean bean : models) {

							List<AuthorityBean> alreadySelectedAuth = role.getAuthorityBeans();
							List<AuthorityBean> beans = bean.getAllAuthorityBeans();
							for (AuthorityBean b : beans) {
								for (AuthorityBean a : alreadySelectedAuth) {
									if (b.getValue().equals(a.getValue())) {
										b.setHave(true);
										bean.setCount(bean.getCount() + 1);
										bean.getAuthorityBeans().add(a);
									}
								}
							}
						}
						adapter.setModels(models, false);
					}
				}
			});
			addHttpHandler(ca);
		}
	}

	/**
	 * 按照功能模块分组
	 * 
	 * @param list
	 */
	public List<AuthorityModelBean> groupByModel(List<AuthorityBean> list) {
		// Groups by getModel and keeps each model's entries in the order they arrived. Row order
		// then follows HashMap iteration, not server order. For example, A(x), B(y), C(x) give
		// x:[A,C] with total 2 and y:[B] with total 1. Counts start untouched, and callers
		// increment them while marking.
		List<AuthorityModelBean> beans = new ArrayList<AuthorityModelBean>();
		modelMap = new HashMap<>();
		for (AuthorityBean bean : list) {
			List<AuthorityBean> temp = modelMap.get(bean.getModel());
			if (temp == null) {
				temp = new ArrayList<AuthorityBean>();
			}
			temp.add(bean);
			modelMap.put(bean.getModel(), temp);
		}

		Iterator<Entry<String, List<AuthorityBean>>> iter = modelMap.entrySet().iterator();
		while (iter.hasNext()) {
			AuthorityModelBean bean = new AuthorityModelBean();
			Entry<String, List<AuthorityBean>> entry = iter.next();
			String model = entry.getKey();
			List<AuthorityBean> authoritys = entry.getValue();
			bean.setModel(model);
			if (authoritys != null) {
				bean.setAllAuthorityBeans(authoritys);
				bean.setTotal(authoritys.size());
			}
			beans.add(bean);
		}

		return beans;
	}

	/**
	 * Unlike groupByModel, this recounts granted entries from the have flags, so a model edited
	 * elsewhere shows the right count. It reads the given map and does not change modelMap.
	 */
	public List<AuthorityModelBean> buildModelList(HashMap<String, List<AuthorityBean>> map) {
		List<AuthorityModelBean> beans = new ArrayList<AuthorityModelBean>();
		Iterator<Entry<String, List<AuthorityBean>>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			AuthorityModelBean bean = new AuthorityModelBean();
			Entry<String, List<AuthorityBean>> entry = iter.next();
			String model = entry.getKey();
			List<AuthorityBean> authoritys = entry.getValue();
			bean.setModel(model);
			if (authoritys != null) {
				int count = 0;
				for (AuthorityBean a : authoritys) {
					if (a.isHave()) {
						count++;
					}
				}
				bean.setCount(count);
				bean.setAllAuthorityBeans(authoritys);
				bean.setTotal(authoritys.size());
			}
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		// The adapter must exist before any load callback runs, since every callback calls
		// setModels on it.
		adapter = new AuthorityAdapter(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(com.zenralia.phone.R.id.recycler_view);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 comes back from the role or member detail screen, and the list is reloaded from the
		// server. A role's screen hands back the role it saved, whose roleauth the held role takes
		// so the next model starts from it.
		if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
			if (role != null) {
				role.setRoleauth(((RoleBean) data.getSerializableExtra("role_bean")).getRoleauth());
			}
			loadAuthorities();
		} else if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
			// The detail screen returns the edited model. Its full list replaces that model's
			// entry in the map left by the last grouping, and every row is rebuilt with counts
			// taken from the have flags.
			AuthorityModelBean bean = (AuthorityModelBean) data.getSerializableExtra("AuthorityModelBean");
			modelMap.put(bean.getModel(), bean.getAllAuthorityBeans());
			List<AuthorityModelBean> models = buildModelList(modelMap);
			adapter.setModels(models, false);
		}
	}

	/**
	 * Row for one model: its name and the granted/total text.
	 */
	class ModelViewHolder extends RecyclerView.ViewHolder {

		public TextView modelName;
		public TextView authorityValue;

		public ModelViewHolder(View itemView) {
			super(itemView);
			modelName = (TextView) itemView.findViewById(R.id.model_name);
			authorityValue = (TextView) itemView.findViewById(R.id.authority_value);
		}
	}

	/**
	 * Header row. Its text is only set when the user manages stores.
	 */
	class HeadViewHolder extends RecyclerView.ViewHolder {

		TextView hintText;

		public HeadViewHolder(View itemView) {
			super(itemView);
			hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
		}
	}

	/**
	 * Lists models, with an optional header at position 0. View type 0 is the header and type 1 is
	 * a model row.
	 */
	public class AuthorityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private boolean headerShown = false;
		private Context context;
		private List<AuthorityModelBean> models = new ArrayList<AuthorityModelBean>();

		public AuthorityAdapter(Context context) {
			this.context = context;
		}

		public List<AuthorityModelBean> getModels() {
			return models;
		}

		/**
		 * Replaces the list reference outright and redraws everything. Every caller here passes
		 * false, so the header is never shown.
		 */
		public void setModels(List<AuthorityModelBean> models, boolean headerShown) {
			this.models = models;
			this.headerShown = headerShown;
			notifyDataSetChanged();
		}

		private AuthorityModelBean getModelAt(int position) {
			if (getItemViewType(position) == 0)
				return null;
			// With the header shown, positions shift by one: position 3 maps to models index 2.
			return headerShown ? models.get(position - 1) : models.get(position);
		}

		@Override
		public int getItemCount() {
			// The header adds one row. For example, 5 models with the header give 6 items.
			return headerShown ? models.size() + 1 : models.size();
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 && headerShown ? 0 : 1;
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they are not stable across data changes.
			return position;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HeadViewHolder) {
				HeadViewHolder viewHolder = (HeadViewHolder) holder;
				PersonInfoManager personManager = PersonInfoManager.getInstance();
				boolean hasStoreAuthority = personManager.isStoreManager();
				List<StoreBean> stores = personManager.getStoreBeans();
				// 如果是店长
				if (hasStoreAuthority && stores != null && stores.size() > 0) {
					StringBuffer sb = new StringBuffer();
					boolean start = true;
					for (StoreBean bean : stores) {
						if (start) {
							start = false;
						} else {
							sb.append("、");
						}
						sb.append("【");
						sb.append(bean.getName());
						sb.append("】");
					}
					viewHolder.hintText.setText(ResourceUtil.getStringById(R.string.store_manager_hint, sb.toString()));
				}

			} else if (holder instanceof ModelViewHolder) {
				final AuthorityModelBean model = getModelAt(position);
				ModelViewHolder modelViewHolder = (ModelViewHolder) holder;
				modelViewHolder.modelName.setText(model.getModel());
				modelViewHolder.authorityValue.setText(ResourceUtil.getStringById(R.string.model_authrity_value, model.getCount(), model.getTotal()));
				// The target screen follows the same mode order as loadAuthorities. Role and
				// member edits return with 1000 and trigger a reload. Create mode returns with
				// 1001, and the edited model is merged locally.
				modelViewHolder.itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (role != null && !addingNewRole) {
							NavigateUtil.startModelAuthorityActivity(getActivity(), model, role, true, 1000);
						} else if (member != null && !addingNewRole) {
							NavigateUtil.startModelAuthorityActivity(getActivity(), model, member, authorityIds, 1000);
						} else if (addingNewRole) {
							NavigateUtil.startModelAuthorityActivity(getActivity(), model, true, 1001);
						}
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			if (type == 0) {
				// Both item layouts are inflated without a parent, like the fragment's root view.
				final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_head_hint_layout, null);
				return new HeadViewHolder(view);
			} else {
				final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_member_authority_item_layout, null);
				return new ModelViewHolder(view);
			}
		}
	}
}
