/*
 * Shows one member's personal profile card for a company as a vertical stack of rows inside a
 * scrollable view. The company and member come from the fragment arguments. On activity creation,
 * loadProfile reads a cached ProfileBean or asks the server for it, and either result goes to
 * showProfile or showNoProfileState. An EventBus event with id 103 refetches from the server and
 * refreshes the cache. showProfile clears the row container, checks whether the viewer may see the
 * card, then calls the bind methods in a fixed order; each one inflates a row through
 * ItemViewInflater and fills it from an ItemData. The scroll position also tells an enclosing
 * pull-to-refresh view whether a pull may start.
 */
package com.ralrimex.workgroup.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as a PartialScrollView adapter through isReadyForPull, and as an IFragmentRequestPermission
 * receiver through onSuccess.
 */
public class EmployeeProfileFragment extends BaseFragment
						implements IFragmentRequestPermission, PartialScrollView.IPartialScrollViewAdapter {
    
    /**
     * Fully qualified name of this class held as a string, so it must be kept in step if the class
     * is moved or renamed.
     */
    public static final String FRAGMENT_CLASS_NAME = "com.ralrimex.workgroup.member.fragment.EmployeeProfileFragment";
    
    private View rootView;
    
    /**
     * Scrolling root read by isReadyForPull; it stays null until onCreateView has run.
     */
    ViewGroup scrollRoot;
    
    // 需要显示名片的公司的信息
    private CompanyBean company;
    
    // 当前显示的用户资料信息
    private ProfileBean profile;
    
    // 当前显示的用户的信息
    private MemberBean member;
    
    // 显示个人名片项目的容器
    private LinearLayout dynamicContainer;
    
    /**
     * Single message view shared by the no-authority and no-profile states; showProfile hides it
     * before rebuilding the rows.
     */
    private TextView noRecordText;
    
    // 显示个人资料图片
    private ImageOptions imageOptions;
    
    /**
     * Runs before the view exists; the EventBus registration here is balanced by the unregister in
     * onDestroy.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState){
        // The fragment must be created with an arguments Bundle; a null Bundle would fail on the
        // next line.
        Bundle args = getArguments();
        company = (CompanyBean) args.getSerializable("companyBean");
        // The two argument keys differ in case ("companyBean" and "memberbean"), so callers must
        // use exactly these spellings.
        member = (MemberBean) args.getSerializable("memberbean");
        EventBus.getDefault().register(this);
    }
    
    /**
     * greenrobot EventBus delivers events to a method with this name on the main thread, so the
     * views can be touched here directly.
     */
    public void onEventMainThread(EventBusBean bean){
    	// Only events with id 103 react, and only when a company id is known; member must also be
    	// non-null, because its username is read unguarded.
    	if(bean.getId() == 103 && company != null && company.getCid()!= null){
    		 // Always goes to the server and skips the cache, so a refresh picks up edits made
    		 // elsewhere; the request handle is passed to addHttpHandler from BaseFragment.
    		 addHttpHandler(LogicHttpImpl.create(getActivity())
    	    	             .qureyEmployeeProfile(company.getCid(), member.getUsername(), false, new IInterFace.QureyProfileLisenter() {
    	    	            	 @Override
    	    	            	 public void getResult(ProfileBean bean) {
    	    	            		 // A non-null result replaces profile and the cache entry; the
    	    	            		 // key, username plus the ProfileBean class name, is the one
    	    	            		 // loadProfile reads, so the next load hits this fresh copy.
    	    	            		 if (bean != null) {
    	    	            			 profile = bean; 
    	    	     				     // 更新缓存            
    	    	     				     ACache.get(mApplicationContext).put(bean.getUsername()+ProfileBean.class.getName(), bean, 60);
    	    	     				     showProfile();
    	    	            		 } else {    
    	    	            			 // A null answer from the server shows the edit or
    	    	            			 // no-authority prompt instead of rows.
    	    	            			 showNoProfileState();
    	    	            		 } 
    	    	            	 }
			     }));
    	}
    }
	
    @Override
    public boolean isReadyForPull() {
        // Returns false before onCreateView, when scrollRoot is null, and once the content is
        // scrolled down even 1 pixel (getScrollY() of 1 fails the <= 0 test).
        return scrollRoot != null && scrollRoot.getScrollY() <= 0; // 只有滚动条在顶部才允许刷新
    } 
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initDataWhenOnCreate, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        rootView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        // The three lookups rely on these ids existing in wc_colleague_detail_information; every
        // later method uses these fields without null checks.
        scrollRoot = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        noRecordText = (TextView) rootView.findViewById(R.id.no_record_textview);

        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, nothing is loaded and imageOptions stays
        // null.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        
        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        
        // Must be set before loadProfile, because a cache hit calls showProfile at once and
        // bindPhotoItem passes imageOptions to the image loader.
        imageOptions = SingleBitmapUtils.getSingleOptions(getActivity());
        
        loadProfile();
    }
    
    private void showProfile() {
        // 清理之前的profile
    	noRecordText.setVisibility(View.GONE);
        // Every bind method appends to dynamicContainer, so clearing it first keeps repeated
        // refreshes from stacking duplicate rows.
        dynamicContainer.removeAllViews();
        // A null profile leaves both the container and the message view empty.
        if (profile == null) {
            return;
        }
        // 处理权限问题
        if(!isSelf(member) && AuthorityManager.getInstance().getMyAuthorityBean(112) == null) {
            // Reached when the card belongs to someone else and AuthorityManager has no bean for
            // 112; only the message is shown and no rows are added.
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(R.string.no_authroty);
        	return ;
        }
        // 照片
        bindPhotoRow();
        // 姓名
        bindName();
        // 民族
        bindNation();
        // 身份证号
        bindIdCard();
        // 身份证照片
        bindIdCardPhoto();
        // 身高
        bindHeight();
        // 健康状况
        bindHealth();
        // 爱好
        bindHobby();
        // 婚姻状况
        bindMaritalStatus();
        // 联系方式
        bindContactWay();
        // 政治面貌
        bindPoliticalStatus();
        // 毕业学校
        bindGraduationSchool();
        // 学历学位
        bindEducationJob();
        // 学历证书
        bindEducationCertificate();
        // 所学专业
        bindProfessional();
        // 工作时间
        bindWorkTime();
        
        // 预留项目
        addSpareItems();
        // 劳动合同
        bindLaborContract();
        // 入职时间
        bindIntoCompanyTime();
        // 劳动合同截止日期
        bindContractExpiration();
        // 所属部门
        bindSubordinateDepartment();
        // 职务
        bindHeldJob();
        // 工资
        bindWages();
        // 五险
        bindFiveDangerous();
        // 手机
        bindMobilePhone();
        // 微信/QQ
        bindWeichatQq();
        
        // 额外项目
        addExtraItems();
    }
    
    /**
     * 判断是否是本人
     */
    private boolean isSelf(MemberBean bean) {
    	// A null member never counts as the current user.
    	if(bean==null) {
    		return false;
    	}
    	// 我自己的资料
		MemberBean user = PersonInfoManager.getInstance().getMemberBean();
		// Compares usernames with equals, so bean.getUsername() must be non-null and
		// PersonInfoManager must already hold the logged-in member.
		if(bean.getUsername().equals(user.getUsername())) {
    		return true;
    	} else {
    		return false;
    	}
    	
    }
    
    /**
     * 显示没有名片的情况
     */
    private void showNoProfileState() {
    	// Three outcomes: your own card shows a clickable edit prompt; another member's card shows
    	// the same prompt when a bean for 112 exists; otherwise it shows a plain no-authority text
    	// with no click handler.
    	AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(112);
		if(isSelf(member)) { 
    		// 提示编辑我的名片
    		noRecordText.setText(ResourceUtil.getStringById(R.string.click_edit_my_profile));
    		// Colour and click listener are set only in the edit-prompt branches; the no-authority
    		// branch changes just the text and visibility.
    		noRecordText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
    		noRecordText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	openEditProfile();
                }
            });
            noRecordText.setVisibility(View.VISIBLE);
        } else {
        	if(authorityBean==null) {
            	// 设置"没有权限"
        		noRecordText.setText(R.string.no_authroty);
                noRecordText.setVisibility(View.VISIBLE);
        	} else {
        		// 提示编辑名片
        		noRecordText.setText(ResourceUtil.getStringById(R.string.click_edit_my_profile));
            	noRecordText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
	    		noRecordText.setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    openEditProfile();
	                }
	            });
	            noRecordText.setVisibility(View.VISIBLE);
        	}
        	
        } 
    }
	
    /** 
     * 设置项目item通用风格，手动设置非InputType类型的text才用
     */
   private void styleText(TextView textView) {
   	// Value text is left-aligned and limited to one visible line, and it cannot be long-pressed or
   	// focused, so rows act as read-only labels.
   	textView.setGravity(Gravity.LEFT);
   	textView.setSingleLine(false);
   	textView.setMaxLines(1);
   	textView.setLongClickable(false);
   	textView.setFocusable(false);
   	textView.setFocusableInTouchMode(false);
   	// 列表期望的名称风格
   	ViewUtil.setListNameStyle(getActivity(), textView);
   }
    
    
    /**
     * 绑定具象的数据到通用的布局item view
     */
    private void bindTextItem(View item, ItemData data) {
        // Expects the text-row layout ids profile_item_type and profile_item_text; the label may
        // be absent, and then only the value is filled.
        TextView label = (TextView) item.findViewById(R.id.profile_item_type);
        TextView value = (TextView) item.findViewById(R.id.profile_item_text);
        styleText(value);
        
        value.setText(data.text);
        if (label != null) {
            // A null title hides the label instead of leaving an empty caption taking space.
            if (data.title != null)
                label.setText(data.title);
            else
                label.setVisibility(View.GONE);
        }
        
        // 设置左右内边距
        int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        // Only horizontal padding is applied; top and bottom are set to 0, overriding any vertical
        // padding from the layout.
        item.setPadding(padding, 0, padding, 0);
        
        // The layout must contain bottom_line; it is dereferenced without a null check.
        View bottomLine = item.findViewById (com.zenralia.phone.R.id.bottom_line);			
        bottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        
        item.setFocusable(true);		// 使item能接受触摸、点击等事件
    }
    
    /**
     * 绑定具象的数据到通用的布局item view
     */
    private void bindPhotoItem(View item, final ItemData data) {
        // Photo rows use profile_image as an ImageView; bindHeadImageItem looks up the same id as
        // a HeadImageManagerView, so each row must come from its matching layout.
        TextView label = (TextView) item.findViewById(R.id.profile_item_type);
        final ImageView value = (ImageView) item.findViewById(R.id.profile_image);
        // Only null is tested here, so an empty URL string is still passed to the loader and made
        // clickable, unlike the isEmpty check in bindVoiceItem.
        if (data.url != null) {
            // xUtils loads the image asynchronously into the view using the options prepared in
            // onActivityCreated.
            x.image().bind(value, data.url, imageOptions);
            value.setOnClickListener(new View.OnClickListener() {
            
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-element list opened at index 0, so each photo opens by
                    // itself.
                    List<String> items = new ArrayList<String>();
                    items.add(data.url);
    				NavigateUtil.startMsgDetailImageActivity(getActivity(), items, 0, false);
                }
            });
        }
        if (label != null) {
            if (data.title != null)
                label.setText(data.title);
            else
                label.setVisibility(View.GONE);
        }
        
        // 设置左右内边距
        int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        item.setPadding(padding, 0, padding, 0);

        View bottomLine = item.findViewById (com.zenralia.phone.R.id.bottom_line);			
        bottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        
        item.setFocusable(true);		// 使item能接受触摸、点击等事件
    }
    
   /**
    * 绑定具象的数据到通用的布局item view
    */
   private void bindHeadImageItem(View item, final ItemData data, final List<String> urlString) {
       // Splits a comma-separated URL string into images, e.g. "a.jpg,,b.jpg" gives two ItemBeans
       // and urlString [a.jpg, b.jpg], since empty pieces are skipped.
       TextView label = (TextView) item.findViewById(R.id.profile_item_type);
       HeadImageManagerView value = (HeadImageManagerView) item.findViewById(R.id.profile_image);
       // The header text and both divider lines of HeadImageManagerView are hidden, so the row's
       // own label and bottom_line stand in for them.
       value.getHeadTextView().setVisibility(View.GONE);
       value.getBottomLineView().setVisibility(View.GONE);
       value.getMidLineView().setVisibility(View.GONE);
       if (data.url != null) {
           ArrayList<ItemBean> imageBeans = new ArrayList<ItemBean>();
           String targetURL = data.url;
           if (!TextUtils.isEmpty(targetURL)) {
               String[] urls = targetURL.split(",");
               if (urls.length > 0) {
                   for (String url : urls) {
                       if (!TextUtils.isEmpty(url)) {
                       	// urlString is shared by the remove and click callbacks below; every
                       	// non-empty piece goes into both it and imageBeans, so the viewer's index
                       	// matches the adapter position.
                       	urlString.add(url);
                           ItemBean imageBean = new ItemBean();
                           imageBean.url = url;
                           // The URL is stored as the bean's object as well, so removeItemClick
                           // can find which string to drop from urlString.
                           imageBean.object = url;
                           imageBeans.add(imageBean);
                       }
                   }
               }
           }
           value.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
			
			@Override
			public void addItemClick() {
				 ChoiceImageUtil.getInstance().init(getActivity());
			}
			
			@Override
			public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int position,
					ItemBean bean) {
				// Removing from both the adapter and urlString keeps the two lists aligned;
				// dropping only one would make later taps open the wrong image.
				imageAdapter.remove(position);
			   String url = (String) bean.object;
		       urlString.remove(url);
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes into urlString, which stays valid only while it mirrors the
				// adapter as set up above.
				NavigateUtil.startMsgDetailImageActivity(getActivity(), urlString, position, false);
			}
		});
           // The adapter and click handler are set only when a URL is present; with a null URL the
           // view keeps whatever data it had.
           value.setData(imageBeans, 4, false);
       }
       if (label != null) {
           if (data.title != null)
               label.setText(data.title);
           else
               label.setVisibility(View.GONE);
       }
       // Image-manager rows get their own background colour, unlike text and photo rows.
       item.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.windows_background_no_round));
       int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
       item.setPadding(padding, 0, padding, 0);
       View bottomLine = item.findViewById (com.zenralia.phone.R.id.bottom_line);			
       bottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));	
       item.setFocusable(true);		// 使item能接受触摸、点击等事件
   }
   
/**
 * 绑定具象的数据到通用的布局item view
 */
private void bindVoiceItem(View item, ItemData data) {
    // Voice rows use their own ids, name_tv, et and voice, so they need the
    // wc_profile_text_have_voice_item layout.
    TextView label = (TextView) item.findViewById(R.id.name_tv);
    TextView value = (TextView) item.findViewById(R.id.et);
    final PlayVoiceView voice = (PlayVoiceView) item.findViewById(R.id.voice);
    value.setGravity(Gravity.CENTER_VERTICAL);
    styleText(value);
    
    value.setText(data.text);
    if (label != null) {
        if (data.title != null)
            label.setText(data.title);

        else
            label.setVisibility(View.GONE);
    }
    
    // The play control is shown and wired only for a non-empty URL; a null or "" URL hides it and
    // leaves just the text.
    if(!TextUtils.isEmpty(data.url)) {
        voice.init(this.getActivity(), data.url);
        voice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	voice.play();
            }
        });
    } else {
    	voice.setVisibility(View.GONE);
    }
    // Voice rows get padding but, unlike the other row types, their bottom line colour is not set.
    int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
    item.setPadding(padding, 0, padding, 0);
    item.setFocusable(true);        // 使item能接受触摸、点击等事件
}
    
    /**
     * 照片
     */
    private void bindPhotoRow() {
        // The inflater adds the row to the container right away, so the on-screen order of rows is
        // the call order in showProfile.
        View item = ItemViewInflater.inflatePhotoItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_photo);
        data.url = profile.getPhotoURL();
        bindPhotoItem(item, data);
    }
    
        
    /**
     * 姓名
     */
    private void bindName() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_name);
        data.text = profile.getName();
        bindTextItem(item, data);
    }
    
    /**
     * 民族
     */
    private void bindNation() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_nation);
        data.text = profile.getNation();
        bindTextItem(item, data);
    }
    
    /**
     * 身份证号
     */
    private void bindIdCard() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_id_card);
        data.text = profile.getIdCardNum();
        bindTextItem(item, data);
    }
    
    /**
     * 身份证照片
     */
    private void bindIdCardPhoto() {
    	View item = ItemViewInflater.inflatePhotoItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_upload_idcard);
        data.url = profile.getIdCardPhotoURL();
        bindPhotoItem(item, data);
    }
    
    /**
     * 身高
     */
    private void bindHeight() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_height);
        // The height is formatted into the length_until string resource rather than shown raw.
        data.text = ResourceUtil.getStringById(R.string.length_until, profile.getHeight());
        bindTextItem(item, data);
    }
    
    /**
     * 健康状况
     */
    private void bindHealth() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_health);
        data.text = profile.getHealth();
        bindTextItem(item, data);
    }
    
    /**
     * 爱好
     */
    private void bindHobby() {
    	View item = ItemViewInflater.inflateVoiceItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_hobby);
        data.text = profile.getHobby();
        data.url = profile.getHobbyurl();
        bindVoiceItem(item, data);
    }
    
    /**
     * 婚姻状况
     */
    private void bindMaritalStatus() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_marital_status);
        data.text = profile.getMarital();
        bindTextItem(item, data);
    }
    
    /**
     * 联系方式
     */
    private void bindContactWay() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_contact_way);
        data.text = profile.getHomeContactWay();
        bindTextItem(item, data);
    }
    
    /**
     * 政治面貌
     */
    private void bindPoliticalStatus() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_political_status);
        data.text = profile.getPoliticalStatus();
        bindTextItem(item, data);
    }
    
    /**
     * 毕业学校
     */
    private void bindGraduationSchool() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_graduation_school);
        data.text = profile.getGraduationSchool();
        bindTextItem(item, data);
    }
    
    /**
     * 学历学位
     */
    private void bindEducationJob() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_education_job);
        data.text = profile.getEducationJob();
        bindTextItem(item, data);
    }
    
    /**
     * 学历证书
     */
    private void bindEducationCertificate() {
    	View item = ItemViewInflater.inflateHeadImageItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_education_certificate);
        data.url = profile.getEducationCertificateURL();
        // Each call gets a fresh URL list, so the certificate row and the labour contract row keep
        // separate lists for their viewers.
        bindHeadImageItem(item, data, new ArrayList<String>());
    }
    
    /**
     * 所学专业
     */
    private void bindProfessional() {
    	View item = ItemViewInflater.inflateVoiceItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_professional);
        data.text = profile.getProfessional();
        data.url = profile.getProfessionalurl();
        bindVoiceItem(item, data);
    }
    
    /**
     * 工作时间
     */
    private void bindWorkTime() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_work_time);
        data.text = profile.getWorkTime();
        bindTextItem(item, data);
    }
    
    /**
     * 劳动合同
     */
    private void bindLaborContract() {
    	View item = ItemViewInflater.inflateHeadImageItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_upload_labor_contract);
        data.url = profile.getUploadLaborContractURL();
        bindHeadImageItem(item, data, new ArrayList<String>());
    }
    
    
    /**
     * 入职时间
     */
    private void bindIntoCompanyTime() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_into_company_time);
        data.text = profile.getIntoCompanyTime();
        bindTextItem(item, data);
    }
    
    /**
     * 劳动合同截止日期
     */
    private void bindContractExpiration() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_labor_contract_expiration_time);
        data.text = profile.getLaborContractExpirationTime();
        bindTextItem(item, data);
    }
    
    /**
     * 所属部门
     */
    private void bindSubordinateDepartment() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_subordinate_department);
        data.text = profile.getSubordinateDepartment();
        // The row is bound like the others, then passed to ViewUtil.hide below.
        bindTextItem(item, data);
        
        // 该项目是可能要显示的项目
        ViewUtil.hide(item);
    }
    
    /**
     * 职务
     */
    private void bindHeldJob() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_held_job);
        data.text = profile.getHeldJob();
        bindTextItem(item, data);
        
        // 该项目是可能要显示的项目
        ViewUtil.hide(item);
    }
    
    /**
     * 工资
     */
    private void bindWages() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_wages);
        // The wage value is formatted into the RMB_unit_s string resource.
        data.text = ResourceUtil.getStringById(R.string.RMB_unit_s, profile.getWages());
        bindTextItem(item, data);
    }
    
    /**
     * 五险
     */
    private void bindFiveDangerous() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_five_dangerous);
        data.text = profile.getFiveDangerous();
        bindTextItem(item, data);
        
        // 该项目是可能要显示的项目
        ViewUtil.hide(item);
    }
    
    /**
     * 手机
     */
    private void bindMobilePhone() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_mobile_phone);
        data.text = profile.getMobilePhone();
        bindTextItem(item, data);
    }
    
    /**
     * 微信/QQ
     */
    private void bindWeichatQq() {
        View item = ItemViewInflater.inflateTextItem(dynamicContainer);
        ItemData data = new ItemData();
        data.title = ResourceUtil.getStringById(R.string.detail_weichat_qq);
        data.text = profile.getWeichatQq();
        bindTextItem(item, data);
    }
    
    /**
     * 额外项目
     */
    private void addExtraItems() {
    }
    
    /**
     *  预留项目
     */
    private void addSpareItems() {
    }
    
    
    /**
     * 装载名片
     */
    public void loadProfile() {
    	// 优先从缓存中取出
        profile = (ProfileBean) ACache.get(mApplicationContext).getAsObject(member.getUsername()+ProfileBean.class.getName());
    	// A cache hit renders at once with no network call; whether a cached entry is still
    	// present depends on the 60 passed to ACache.put when it was stored.
    	if(profile != null) {
    		showProfile();
    		return;
    	}
        if(profile== null) {
        	// On a cache miss the server is queried for company.getCid(), and the result is
        	// handled the same way as in onEventMainThread, including the cache write.
        	addHttpHandler(LogicHttpImpl.create(getActivity()).qureyEmployeeProfile(company.getCid(), member.getUsername(), false, new IInterFace.QureyProfileLisenter() {
	           	 @Override
	        	 public void getResult(ProfileBean bean) {
	           		 if (bean != null) {
	           			 profile = bean;
	    				// 更新缓存  
	    				ACache.get(mApplicationContext).put(bean.getUsername()+ProfileBean.class.getName(), bean, 60);
	    				showProfile();
	           		 } else {
	           			 showNoProfileState();
	           		 }        	 
	        	 }
	        }));
        }
    }
    
    /**
     * 打开编辑名片界面
     */
    public void openEditProfile() { 
        // From the no-profile prompt, profile holds whatever was last loaded, and it is null when
        // nothing was ever loaded.
        NavigateUtil.startEditProfileActivity(getActivity(), profile, member);
    }
    
    /**
     * 加载各类名片项目的布局并加入容器
     */
    private static class ItemViewInflater {
    	
    	/**
    	 * Inflating with a null root drops the layout params of the XML root, so addView gives the
    	 * row the container's default params; each helper returns the row after appending it.
    	 */
    	public static View inflatePhotoItem(ViewGroup container) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_profile_has_photo_item, null);
            container.addView(item);
            return item;
        }
    	
        public static View inflateTextItem(ViewGroup container) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_profile_text_item, null);
            container.addView(item);
            return item;
        }
        
        public static View inflateVoiceItem(ViewGroup container) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_profile_text_have_voice_item, null);
            container.addView(item);
            return item;
        }

        public static View inflateHeadImageItem(ViewGroup container) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_profile_has_image_head_manarge_item, null);
            container.addView(item);
            return item;
        }
    }
    
    /**
     * 抽象名片集合列表项的模型
     */
    private static class ItemData {
        /**选项的类型名称**/
        String title = null;
        /**选项的具体内容**/
        String text = null;
        /**选项的链接地址，如语音，图片等**/
        String url = null;
    }
    
    /**
     * Required by IFragmentRequestPermission; the body is empty, so a result has no effect
     * whatever the requestCode.
     */
    @Override
    public void onSuccess(int requestCode) {
    	
    }

}
