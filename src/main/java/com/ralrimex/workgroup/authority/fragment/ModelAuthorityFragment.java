/*
 * Shows a checkable list of the authority entries in an AuthorityModelBean passed through the
 * fragment arguments, then submits the chosen values. initDataWhenOnCreate reads the arguments,
 * and onActivityCreated builds the list, seeds the selection and installs the submit button, in
 * that order. The checked state of a row lives in its AuthorityBean's have flag: the adapter reads
 * it through IMultiSelectLisenter, and checkedItems mirrors it by position. On submit, the values
 * of checked rows are merged with values kept from outside this model, joined with commas, and
 * sent as either a role update or a member update; for a new role the result is returned with no
 * request.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 *权限列表
 * 
 */
public class ModelAuthorityFragment extends BaseFragment{
	
	/**
	 * Callback the adapter asks, per row index, whether the row is checked; the answer sets both
	 * the checkbox and the name colour.
	 */
	public interface IMultiSelectLisenter{
		public  boolean isCheck(int index);
	}
	
	private ListView listView;
	private AuthorityItemAdapter adapter;
	private View rootView;
	/**
	 * Must run before initSelectedState, which hands the list to the adapter created here.
	 */
	private void initListView(){
		listView = (ListView) rootView.findViewById(R.id.list_view);
		adapter = new AuthorityItemAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				// The fragment's authorityBeans is the same list the adapter holds, so this bean
				// and authorityBeans.get(position) are the same object.
				AuthorityBean bean = (AuthorityBean) parent.getAdapter().getItem(position);
				 // The check comes before any toggle, so for such a member every row keeps its
				 // loaded state.
				 if(memberBean!=null&&"1".equals(memberBean.getRid())){//创建者不能修改
					 showToast(R.string.boss_authority_modify_hint, false);
					 return;
				 }
				// A click flips the row: if it is in checkedItems it is removed and unmarked,
				// otherwise it is added and marked. The have flag is what the adapter and submit
				// read; checkedItems only follows it.
				if(checkedItems.get(position)!=null){
					checkedItems.remove(position);
					authorityBeans.get(position).setHave(false);
				}else{
					checkedItems.put(position, bean);
					authorityBeans.get(position).setHave(true);
				}
				// Rebinds the visible rows so the checkbox and text colour show the new have flag.
				adapter.notifyDataSetChanged();
			}
		});
		
		adapter.setSelectionListener(new IMultiSelectLisenter() {
			@Override
			public boolean isCheck(int index) {
				 
				// Reads the fragment's list, which is only set in initSelectedState, so rows must
				// not be drawn before that.
				if( authorityBeans.get(index).isHave()){
					return true;
				}
				return false ;
			}
		});
	}
	
	public class AuthorityItemAdapter extends BaseAdapter{
		
		/**
		 * Starts empty, so getCount returns 0 until setAuthorityBeans is called.
		 */
		private List<AuthorityBean> authorityBeans = new ArrayList<AuthorityBean>();
		private Context context;
		private IMultiSelectLisenter selectionListener;
		public AuthorityItemAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setSelectionListener(
				IMultiSelectLisenter selectionListener) {
			this.selectionListener = selectionListener;
		}

		/**
		 * Keeps the caller's list itself, so have flags changed by the fragment show here on the
		 * next redraw.
		 */
		public void setAuthorityBeans(List<AuthorityBean> authorityBeans) {
			this.authorityBeans = authorityBeans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return authorityBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return authorityBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AuthorityItemHolder itemHolder;
			// Recycled rows reuse the holder stored in the tag instead of looking up the views
			// again.
			if(convertView==null){
				itemHolder = new AuthorityItemHolder();
				// The context is cast to Activity, which holds because the fragment builds the
				// adapter with getActivity().
				convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.wc_moldel_authority_item_layout, null);
				itemHolder.nameText = (TextView) convertView.findViewById(R.id.authority_name);
				itemHolder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.check_box);
				itemHolder.checkBox.setCheckedDrawable( context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
				itemHolder.checkBox.setUncheckDrawable( context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
				convertView.setTag(itemHolder);
			}else{
				itemHolder = (AuthorityItemHolder) convertView.getTag();
			}
			bindView(itemHolder,authorityBeans.get(position),position);
			return convertView;
		}

		private void bindView(AuthorityItemHolder itemHolder,
				AuthorityBean authorityBean,int position) {
			
			itemHolder.nameText.setText(authorityBean.getName());
			// Without a listener, the checkbox and colour keep whatever the recycled row last
			// showed.
			if(selectionListener!=null){
				boolean checkedBool = selectionListener.isCheck(position);
				itemHolder.checkBox.setChecked(checkedBool);
				if(checkedBool){
					itemHolder.nameText.setTextColor( ViewUtil. getControlsFontColorValue(context,com.zenralia.phone.R.color.font_color_orange));
				}else{
					itemHolder.nameText.setTextColor(ViewUtil. getControlsFontColorValue(context,com.zenralia.phone.R.color.font_color_D));
				}
			}
		}
		
	}
	public static class AuthorityItemHolder {
		public TextView nameText;
		public CheckBoxEx checkBox;
	}
	
	 private List<AuthorityBean>  authorityBeans ;
    private  View bottomView ;
    private Button submitButton;
   
    /**
     * Row position mapped to its bean, for checked rows only.
     */
    private LongSparseArray<AuthorityBean> checkedItems;
	private AuthorityModelBean authorityModelBean;
	private String authorityValue;
	private boolean isRoleAuthority;//true表示角色权限，false表示用户权限
	private boolean isAddNewRole;
	private RoleBean roleBean;
	private MemberBean memberBean;
	private CompanyBean companyBean;
	/**
	 * Values from other models plus, once submit runs, this model's checked values; null until
	 * initSelectedState runs with a model.
	 */
	private Set<String> selectedValues;
	
	/**
	 * Needs non-null arguments; the company comes from InitDataUtil rather than from the
	 * arguments.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		authorityModelBean = (AuthorityModelBean) bundle.getSerializable("AuthorityModelBean");
		roleBean = (RoleBean) bundle.getSerializable("role_bean");
		memberBean =  (MemberBean) bundle.getSerializable("memberbean");
		authorityValue = bundle.getString("AuthorityValue");
		isRoleAuthority = bundle.getBoolean("isRoleAuthority");
		isAddNewRole =  bundle.getBoolean("is_add_new_role");
		checkedItems = new LongSparseArray<AuthorityBean>();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.wc_authority_statistics_list_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On first launch none of the setup runs, so there is no list, no selection and no bottom
		// bar.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		
		initListView();
		initSelectedState();
		initBottomBar();
		// Padding keeps the list clear of the top and bottom bars.
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
	}
	private void initBottomBar(){
		bottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		submitButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		View warning = bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		warning.setVisibility(View.GONE);
		submitButton.setText(R.string.submit_ok);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//更新
				for (int i = 0; i < authorityBeans.size(); i++) {
					AuthorityBean authority = authorityBeans.get(i);
					if(authority.isHave()){
						String value = authority.getValue();
						selectedValues.add(value);
					}else{
						selectedValues.remove(authority.getValue());
					}
				}
				//角色权限
				if(isRoleAuthority&&!isAddNewRole){
					String authorityvaluesString = StringUtil.join(",", selectedValues);
					// Drops one leading comma, e.g. ",a,b" becomes "a,b". The set's iteration
					// order decides the order of the joined values.
					if(authorityvaluesString!=null&&authorityvaluesString.startsWith(",")){
						authorityvaluesString = authorityvaluesString.substring(1, authorityvaluesString.length());
					}
					roleBean.setRoleauth(authorityvaluesString);
					roleBean.setCid(companyBean.getCid());
					// The request handle is registered through addHttpHandler so the base fragment
					// can keep it.
					Callback.Cancelable	 cancelable = LogicHttpImpl.create(getActivity()).updateRoleInfo(roleBean,null, true,  new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isDataChanged) {
							// On success, the model and the updated role go back to the caller
							// before the activity closes; on failure a toast is shown and the
							// screen stays open for another try.
							if(isDataChanged){
								Intent intent = new Intent();
								intent.putExtra("AuthorityModelBean", authorityModelBean);
								intent.putExtra("role_bean", roleBean);
								getActivity().setResult(Activity.RESULT_OK, intent);
								EventBus.getDefault().post(new EventBusBean(204));
								getActivity().finish();
							}else{
								showToast(R.string.modify_failure,false);
							}
							
						}
					});
					addHttpHandler(cancelable);
				}else if(memberBean!=null&&!isAddNewRole){//用户权限
					String authorityvaluesString = StringUtil.join(",", selectedValues);
					if(authorityvaluesString!=null&&authorityvaluesString.startsWith(",")){
						authorityvaluesString = authorityvaluesString.substring(1, authorityvaluesString.length());
					}
					    //member 修改权限
						Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updatePersonRoleInfo(memberBean.getCid(), memberBean.getUsername(), authorityvaluesString, true,false,new IInterFace.IOkOrFailureLisenter() {
									@Override
									public void getResult(boolean isDataChanged) {
										if(isDataChanged){
											Intent intent = new Intent();
											intent.putExtra("AuthorityModelBean", authorityModelBean);
											getActivity().setResult(Activity.RESULT_OK, intent);
											
											EventBus.getDefault().post(new EventBusBean(203));
											getActivity().finish();
										}else{
											showToast(R.string.modify_failure,false);
										}
										
									}
								});
						addHttpHandler(cancelable);
			
				}else if(isAddNewRole){
					// No request for a new role: the caller gets the model bean, whose have flags
					// carry the selection, and the joined values are not used.
					Intent intent = new Intent();
					intent.putExtra("AuthorityModelBean", authorityModelBean);
					EventBus.getDefault().post(new EventBusBean(204));
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			
			}
		});
		// Replaces the bottom bar's content with the single submit button inflated above.
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomView);
		getBottomBar().show();
	}
	private void initSelectedState(){
		// With no model, authorityBeans and selectedValues stay null and the list stays empty.
		if(authorityModelBean!=null){
			authorityBeans = authorityModelBean.getAllAuthorityBeans();
			adapter.setAuthorityBeans( authorityBeans);
			int i = 0;
			// Records the rows already held when the screen opens, so the first click on one of
			// them unchecks it.
			for(AuthorityBean authorityBean:authorityBeans){
				if(authorityBean.isHave()){
					checkedItems.put(i, authorityBean);
				}
				i++;
			}

			// Rebuild the saved value set, then drop every value owned by this model. What remains
			// are values from other models, so the submit handler can add back only the rows still
			// checked here. The member launcher passes authorityValue; a role's values are its roleauth.
			String values = authorityValue == null && roleBean != null ? roleBean.getRoleauth() : authorityValue;
			// For example, a saved value "a,b,c" splits into a, b and c; if this model owns b, the
			// loop below leaves {a, c}.
			String[] authorityValues = values == null ? new String[0] : values.split(",");
			selectedValues = new HashSet<String>( ListUtil.toList(authorityValues));
			for(AuthorityBean authoteBean:authorityBeans){
				if(selectedValues.contains(authoteBean.getValue())){
					selectedValues.remove(authoteBean.getValue());
				}
			}
		  
			
		}
	}
}
