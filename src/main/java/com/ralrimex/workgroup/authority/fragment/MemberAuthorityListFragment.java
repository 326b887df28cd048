/*
 * Shows, for one member, how many authorities they hold in each authority model, and opens a
 * per-model screen when a row is tapped. loadAuthorities fetches every authority of the current
 * company. buildAuthorityModels groups them by model name, and each model is then counted against
 * the member's own authorities. onActivityCreated sets up the RecyclerView and adapter before
 * loadAuthorities runs, because its callback writes to the adapter. The adapter lists the models,
 * with an extra hint row on top when the current person is a store manager with at least one
 * store.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户权限详细
 */
public class MemberAuthorityListFragment extends BaseFragment {

    private View contentView;
    private RecyclerView recyclerView;
    private AuthorityModelAdapter adapter;
    /**
     * Member taken from the "memberbean" argument. Without it, loadAuthorities returns before
     * sending any request.
     */
    private MemberBean memberBean;
    private CompanyBean companyBean;
    /**
     * Maps each model name to the company authorities of that model. buildAuthorityModels replaces
     * it on every call.
     */
    private HashMap<String, List<AuthorityBean>> authorityMap;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberBean = (MemberBean) bundle.getSerializable("memberbean");
        }

        authorityMap = new HashMap<String, List<AuthorityBean>>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_authority_role_list_layout, null);
        contentView.setPadding(0, getTopBarHeight(), 0, 0);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initRecyclerView();
        loadAuthorities();
    }

    private void loadAuthorities() {
        if (memberBean == null) {
            return;
        }

        final List<AuthorityBean> memberAuthoritys = memberBean.getAuthorityBeans();

        IInterFace.IQureyAuthorityLisenter isuccess = new IInterFace.IQureyAuthorityLisenter() {
            @Override
            public void getResult(List<AuthorityBean> list) {

                // A null response leaves the adapter unchanged. Otherwise, for each model every
                // company authority is compared by value with every member authority. Each match
                // marks the authority as held, adds one to count and appends the member's
                // authority. Example: company authorities a and b in model X and c in model Y,
                // with the member holding b, give X total 2, count 1 and Y total 1, count 0. A
                // value the member holds twice is counted twice.
                if (list != null) {
                    List<AuthorityModelBean> models = buildAuthorityModels(list);
                    for (AuthorityModelBean model : models) {
                        for (AuthorityBean modelAuthority : model.getAllAuthorityBeans()) {
                            for (AuthorityBean myAuthority : memberAuthoritys) {
                                if (modelAuthority.getValue().equals(myAuthority.getValue())) {
                                    modelAuthority.setHave(true);
                                    model.setCount(model.getCount() + 1);
                                    model.getAuthorityBeans().add(myAuthority);
                                }
                            }
                        }

                        // Each model also records the member's username before it is handed to the
                        // adapter.
                        model.setUsername(memberBean.getUsername());
                    }

                    PersonInfoManager manager = PersonInfoManager.getInstance();
                    boolean isStoreManager = manager.isStoreManager();
                    List<StoreBean> stores = manager.getStoreBeans();

                    // 店长角色
                    if (isStoreManager && stores != null && stores.size() > 0) {
                        // 显示提示信息
                        adapter.setData(models, true);
                    } else {
                        adapter.setData(models, false);
                    }
                }
            }
        };

        addHttpHandler(LogicHttpImpl.create(getActivity())
                .qureyAllAuthorityInfo(companyBean.getCid(), false, isuccess));
    }

    /**
     * Groups authorities by getModel() in a HashMap, then builds one AuthorityModelBean per group
     * with all its authorities and total set to the group size. Models come out in HashMap
     * iteration order, not input order, and an empty input gives an empty list.
     */
    public List<AuthorityModelBean> buildAuthorityModels(List<AuthorityBean> authoritys) {
        List<AuthorityModelBean> list = new ArrayList<>();
        authorityMap = new HashMap<String, List<AuthorityBean>>();
        for (AuthorityBean authority : authoritys) {
            List<AuthorityBean> models = authorityMap.get(authority.getModel());
            if (models == null) {
                models = new ArrayList<AuthorityBean>();
            }

            models.add(authority);
            authorityMap.put(authority.getModel(), models);
        }

        Iterator<Map.Entry<String, List<AuthorityBean>>> iter = authorityMap.entrySet().iterator();
        while (iter.hasNext()) {
            AuthorityModelBean model = new AuthorityModelBean();
            Map.Entry<String, List<AuthorityBean>> entry = iter.next();
            String modelName = entry.getKey();
            List<AuthorityBean> authorities = entry.getValue();
            model.setModel(modelName);
            if (authorities != null) {
                model.setAllAuthorityBeans(authorities);
                model.setTotal(authorities.size());
            }

            list.add(model);
        }

        return list;
    }

    class HintViewHolder extends RecyclerView.ViewHolder {
        TextView headHintView;

        public HintViewHolder(View itemView) {
            super(itemView);
            headHintView = (TextView) itemView
                    .findViewById(R.id.head_hint_textview);
        }

    }

    class ModelViewHolder extends RecyclerView.ViewHolder {
        public TextView modelNameView;
        public TextView authorityValueView;

        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameView = (TextView) itemView.findViewById(R.id.model_name);
            authorityValueView = (TextView) itemView.findViewById(R.id.authority_value);
        }
    }

    /**
     * Adapter over the model list with an optional hint row. In store mode, position 0 is the hint
     * (view type 0) and each model sits one position lower; otherwise positions map directly to
     * models. Example: three models in store mode give four items, and position 2 binds
     * models.get(1).
     */
    public class AuthorityModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean storeMode = false;
        private List<AuthorityModelBean> models = new ArrayList<AuthorityModelBean>();

        public void setData(List<AuthorityModelBean> models, boolean storeMode) {
            this.models = models;
            this.storeMode = storeMode;
            this.notifyDataSetChanged();
        }

        /**
         * Returns null for the hint row, so callers must check the view type first.
         */
        private AuthorityModelBean getModelAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }

            if (storeMode) {
                return models.get(position - 1);
            } else {
                return models.get(position);
            }
        }

        @Override
        public int getItemCount() {
            if (storeMode) {
                return models.size() + 1;
            } else {
                return models.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && storeMode) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The hint text is rebuilt on every bind from PersonInfoManager, not from storeMode,
            // so it reflects the manager state at bind time. Store names are wrapped in 【】 and
            // separated by 、, so two stores give 【East】、【West】.
            if(holder instanceof HintViewHolder){
            	 HintViewHolder hintViewHolder = (HintViewHolder) holder;
                 PersonInfoManager manager = PersonInfoManager.getInstance();
                 boolean isStoreManager = manager.isStoreManager();
                 List<StoreBean> stores = manager.getStoreBeans();
                 if (isStoreManager && stores != null && stores.size() > 0) {
                     StringBuffer temp = new StringBuffer();
                     boolean first = true;
                     for (StoreBean store : stores) {
                         if (first) {
                             first = false;
                         } else {
                             temp.append("、");
                         }

                         temp.append("【");
                         temp.append(store.getName());
                         temp.append("】");
                     }

                     String hintString = ResourceUtil.getStringById(R.string.store_manager_hint,
                             temp.toString());
                     hintViewHolder.headHintView.setText(hintString);
                 }
        	
            }else if(holder instanceof ModelViewHolder){
            	   // Tapping a row opens the per-model screen with this model, whose authority
            	   // list carries the held flags set in loadAuthorities.
            	   final AuthorityModelBean model = getModelAt(position);
                   ModelViewHolder modelViewHolder = (ModelViewHolder) holder;
                   modelViewHolder.modelNameView.setText(model.getModel());
                   modelViewHolder.authorityValueView.setText(ResourceUtil.getStringById(R.string.model_authrity_value, model.getCount(), model.getTotal()));
                   modelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startMemberModelAuthorityActivity(getActivity(), model);
                        }
                    });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_hint_layout, null);
                return new HintViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_member_authority_item_layout, null);
                return new ModelViewHolder(view);
            }
        }

        /**
         * Item ids are simply positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Must run before loadAuthorities, since the response callback calls adapter.setData. The
     * recycler view id comes from a different R class than the layout.
     */
    private void initRecyclerView() {
        adapter = new AuthorityModelAdapter();
        recyclerView = (RecyclerView) contentView.findViewById(com.zenralia.phone.R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
