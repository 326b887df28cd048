/*
 * Shows the marketing entries on a customer's detail page and decides from two server queries
 * whether each entry may open its screen. loadMarketingData sends both requests, and their
 * callbacks set the fields hasScheme, canRevisit, canEditScheme and saleListEmpty. buildEntries
 * then adds either a no-permission hint or four clickable rows to dynamicContainer. The rows read
 * those fields only when clicked, so each click acts on whatever responses have arrived by then.
 * The load-and-build pair runs from lazyLoad when the fragment is visible, and again on each
 * EventBus event with id 223.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述 : 客户详情页营销Fragment; 没有权限的会隐藏所有Entry
 *
 */
public class CustomerMarketingFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter {

	public static final String CLASS_NAME = "com.ralrimex.workgroup.customer.fragment.CustomerMarketingFragment";
	private View contentView;
	
	/**
	 * Holds the rows that buildEntries appends; it is emptied before each event-driven rebuild
	 * because building only ever adds views.
	 */
	private LinearLayout dynamicContainer;
	ViewGroup rootLayout;
	
	private CompanyBean company;
	private CustomerBean customer;
	
	/**
	 * Starts true, so the turnover row opens the sale screen until a scheme response sets it
	 * otherwise.
	 */
	private boolean hasScheme = true; //有状态为1的方案时为true
	/**
	 * Starts true, so the revisit row opens its screen until a sales response sets it otherwise.
	 */
	private boolean canRevisit = true;//可以回访时为true
	private boolean canEditScheme = false;//方案可以编辑时为true
	private boolean saleListEmpty = false;//最近一次销售没有过程数据
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Needs arguments with the keys "companyBean" and "CustomerBean" (note the different
		// capitalisation); the loads dereference both beans.
		Bundle bundle = getArguments();
		company = (CompanyBean) bundle.getSerializable("companyBean");
		customer = (CustomerBean) bundle.getSerializable("CustomerBean");
		
		// Paired with unregister in onDestroy; EventBus delivers EventBusBean posts to
		// onEventMainThread on the main thread while registered.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
		rootLayout = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
		
		dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
		
		return contentView;
	}
	
	public void onEventMainThread(EventBusBean event){
		// Event 223 triggers a full refresh, and old rows are removed first so they are not
		// duplicated. The flag fields are not reset, so each keeps its previous value until a new
		// response overwrites it.
		if (event.getId() == 223) {
			dynamicContainer.removeAllViews();
			loadMarketingData();
			buildEntries();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the initial load is skipped here.
		if(BaseApplication.getInstance().isFirstLaunch()) return;
		// 在onActivityCreated函数后才开始第一次加载.
		lazyLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		// Returns false without loading when hidden, so the caller can tell that nothing was done.
		if (!isVisible) {
			// 如果没有显示到屏幕上，不进行操作。
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		loadMarketingData();
		buildEntries();
		return true;
	}

	private void buildEntries() {
		boolean isCustomerBelong = PersonInfoManager.getInstance().isCustomerManager(customer);
		// Rows appear when the user holds authority 201 or manages this customer; only when both
		// checks fail is the hint added, with its text replaced by the no-authority string.
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null && !isCustomerBelong){
			//没有权限，同时不是客户管家，则不添加entry，只显示无权限提示
			View group = addNoRecordHint(dynamicContainer);
			TextView textView = (TextView) group.findViewById(R.id.no_record_textview);
			textView.setText(R.string.no_authroty);
			
			return;
		}
		
		// Rows are appended in this fixed order: first scheme, second scheme, turnover, revisit.
		addFirstSchemeItem();
		addSecondSchemeItem();
		addTurnoverItem();
		addRevisitItem();
	}

	private void loadMarketingData() {
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		//rid为"1"时不按用户名过滤方案
		String msName = null;
		if (!"1".equals(member.getRid())) {
			msName = member.getUsername();
		}
		
		// The scheme callback sets hasScheme true and returns as soon as it meets a scheme with
		// status "1"; otherwise it ends false. For example, statuses ["0","1"] set false, then
		// true and stop, while a null or empty list gives false.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMarkingScheme(customer.getSid(), null, customer.getCid(), customer.getUsername(), null, msName, true,new IInterFace.ISchemeLisenter() {
			
			@Override
			public void getResult(List<MaketingSchemeDetailBean> beans) {
				if(beans!=null&&beans.size()>0){
					for(MaketingSchemeDetailBean bean:beans){
						//如果其中有状态为1的方案就可以进行销售
						if("1".equals(bean.getStatus())){
							hasScheme = true;
							return;
						}else{
							hasScheme = false;
						}
					}
				}else{
					//没有获取到数据，则不能进行销售
					hasScheme = false;
				}
			}
		}));
		
		// The sales query needs a non-empty customer sid; without one, canRevisit and
		// canEditScheme keep their current values.
		if(customer!=null&&!TextUtils.isEmpty(customer.getSid())){
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVenditionAccount(customer.getSid(), company.getCid(), null, customer.getUsername(), member.getUsername(), "1", false, new IInterFace.IVenditionAccountLisenter() {
				
				@Override
				public void getResult(List<MaketingSaleBean> beans) {
					if(beans!=null&&beans.size()>0){
						//首先对获取的数据进行排序
						Collections.sort(beans, new MaketingSaleComparator());
						//取得list中的最后一条数据
						MaketingSaleBean lastbean = beans.get(beans.size()-1);
						List<MaketingSaleDetailBean> saleBeans = lastbean.getBeans();
						if (saleBeans==null || saleBeans.size()==0) {
							//当获取数据process没有的时候，全部清空
							canEditScheme = false;
							saleListEmpty = true;
							canRevisit = false;
							return;
						}
						//判断售后一次完成和两次完成的问题
						if(saleBeans.size()==1&&"1".equals(saleBeans.get(0).getStatus())){
							//如果数据中有一条过程数据，数据状态是1，就可以回访
							canRevisit = true;
						}else if(!TextUtils.isEmpty(saleBeans.get(0).getDealway())){
							//第一条有回访的处理方式
							canRevisit = true;
						}else if (saleBeans.size()>1) {
							//有两条以上的过程数据
							canRevisit = true;
						}else{
							canRevisit = false;
						}
						
						//接下来判断编辑模式的问题
						canEditScheme = false;
						// Editing is allowed when any step has status "1", or when there are
						// exactly eight steps regardless of their status.
						for(MaketingSaleDetailBean bean:saleBeans){
							if("1".equals(bean.getStatus())){
								canEditScheme = true;
								break;
							}
						}
						//最大集合进行状态操作
						if(saleBeans.size()==8){
							canEditScheme = true;
						}
						
					}else{
						//获取数据为空，不能回访，但可以编辑方案
						canRevisit = false;
						canEditScheme = true;
					}
				}
			}));
		}
	}
	
	/**
	 * Inflates the hint without a parent, appends it to parent, and returns it so the caller can
	 * change its text.
	 */
	public View addNoRecordHint(ViewGroup parent) {
		ViewGroup noRecord = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_no_record_hint_layout, null);
		parent.addView(noRecord);
		return noRecord;
	}

	private void addFirstSchemeItem() {
		View view = addMarketItem(dynamicContainer);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setText(R.string.frist_customer_scheme);
		view.setFocusable(false);
		// canEditScheme is read at click time, not when the row is built.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEditScheme){
					NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customer);
				}else{
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_compele_sale1), false);
				}
			}
		});
	}
	
	private void addSecondSchemeItem() {
		View view = addMarketItem(dynamicContainer);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setText(R.string.seconde_scheme);
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canEditScheme) {
					NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customer);
				} else {
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_compele_sale2), false);
				}
			}
		});
	}
	
	private void addTurnoverItem() {
		View view = addMarketItem(dynamicContainer);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setText(R.string.third_turnover);
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hasScheme is read at click time, so a scheme response that arrives after
				// building still applies.
				if(hasScheme){
					//进入到销售页面
					NavigateUtil.startCustomerSaleActivity(getActivity(), customer);
				}else{
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_have_a_scheme), false);
				}
			}
		});
	}
	
	private void addRevisitItem() {
		View view = addMarketItem(dynamicContainer);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setText(R.string.fourth_customerserver);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//能不能回访根据状态进行判断
				if(canRevisit){
					NavigateUtil.startCustomerRevisitActivity(getActivity(), customer);
				}else{
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_have_a_sale), false);
				}
			}
		});
	}

	
	@Override
	public boolean isReadyForPull() {
		// Pull is allowed only once the view exists and is scrolled to the top (scrollY 0 or
		// less).
		return rootLayout!=null && rootLayout.getScrollY() <= 0;
	}
	
	private View addMarketItem(ViewGroup parent) {
		// Inflated without a parent so the params below take effect; LinearLayout margins are in
		// pixels: 30 left, 40 top, 30 right, 0 bottom.
		ViewGroup linearItem = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_market_item_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 40, 30, 0);
		parent.addView(linearItem,params);
		return linearItem;
	}
	
	/**
	 * Orders sales by the String.valueOf form of getModifytime, compared character by character.
	 * Equal-length digit strings sort numerically, but "20" sorts after "100".
	 */
	class MaketingSaleComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			MaketingSaleBean lbean = (MaketingSaleBean) lhs;
			MaketingSaleBean rbean = (MaketingSaleBean) rhs;
			return compareByModifyTime(lbean, rbean);
		}
		
		public int compareByModifyTime(MaketingSaleBean lbean,MaketingSaleBean rbean){
			String l = String.valueOf(lbean.getModifytime());
			String r = String.valueOf(rbean.getModifytime());
			return l.compareTo(r);
		}
		
	}
}
