/*
 * Renders a nursing-record chat message as a card. show parses the message's JSON content into a
 * NursingBean, setTextViews fills the labelled text and voice fields from it, and setStatus sets
 * the approval badge. Messages waiting for a response also get action buttons. On incoming ones,
 * agree and refuse write a status into the bean and send it back as a handle message, and modify
 * opens the record editor. The widgets are bound once at construction, and show can be called
 * again to refill them.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <B>类 名：</B>NursingRecordMessageView<BR/>
 * 
 */
public class NursingRecordMessageView extends LinearLayout {
  
  /**
   * Used for inflating, for initialising the voice views and for the modify navigation.
   */
  private Context mContext;
  private View mView;
  /**
   * Set on each show call and read by the detail handler when it is tapped.
   */
  private Activity mActivity;
  /**
   * The record parsed most recently, read by the detail handler when it is tapped.
   */
  private NursingBean mNursingBean;
  
  private ImageView mStatusImageView;		// 审批状态
  
  private TextView mStoreNameView;		// 门店
  
  private TextView mCustomerName;			// 客户名字
  
  private TextView mMarketerView;			// 销售员
  
  private TextView mSalesorderView;		// 销售单号
  
  private TextView mBeauticianName;		// 美容师姓名
  
  private TextView mAppointmentView;		// 预约项目
  
  private TextView mProjectView;			// 体验项目
  
  private TextView mTimeLongView;			// 时长
  
  private TextView mNursingRecordView;	// 护理记录
  
  private PlayVoiceView mNursingRecordVoiceView;		// 护理记录语音
  
  private TextView mReferenceProductView;				// 推荐产品
  
  private TextView mSalesVendentionView;				// 销售单号
  
  private TextView mStartSaleView;						// 是否销售
  
  private TextView mMemoView;									// 备注
  
  private PlayVoiceView mMemoVoiceView;				// 备注语音
  
  
  private TextView mRefuseButton;
  
  private TextView mAgreeButton;
  
  private TextView mModifyButton;
  private TextView mAfterCommunocationButton;
  private LinearLayout mButtomLayout;
  
  private View mFirstLineView;
  private View mSencondLineView;
  private View mThirdLineView;
  
  private TextView mDetailView;//详情
  
  
  public NursingRecordMessageView(Context context) {
    super(context);
    mContext = context;
    initView();
  }

  public NursingRecordMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView();
  }

  public NursingRecordMessageView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    initView();
  }
  
  private void initView(){
    // Inflates through a clone of the context's inflater and attaches the layout directly to this
    // view.
    mView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_nursing_record_message_view_layout, this);
    mStoreNameView = (TextView) mView.findViewById(R.id.store_view);
    mCustomerName = (TextView) mView.findViewById(R.id.ocm_custom);
    mMarketerView = (TextView) mView.findViewById(R.id.ocm_marketer);
    mSalesorderView = (TextView) mView.findViewById(R.id.ocm_salesorder);
    
    // Only when the layout uses the marquee-capable view does its controllable mode get switched
    // on; a plain TextView is left as it is.
    if (mSalesorderView instanceof MarqueeControllableTextView) {
      ((MarqueeControllableTextView) mSalesorderView).setControllable(true);
    }
    
    mBeauticianName = (TextView) mView.findViewById(R.id.beautician);
    mAppointmentView = (TextView) mView.findViewById(R.id.appointment);
    mProjectView = (TextView) mView.findViewById(R.id.project);
    mTimeLongView = (TextView) mView.findViewById(R.id.time_long);
    mNursingRecordView = (TextView) mView.findViewById(R.id.nursing_record);
    mNursingRecordVoiceView = (PlayVoiceView) mView.findViewById(R.id.nursing_record_voice);
    mReferenceProductView = (TextView) mView.findViewById(R.id.reference_product);
    mSalesVendentionView = (TextView) mView.findViewById(R.id.sales_vendention);
    mStartSaleView = (TextView) mView.findViewById(R.id.start_sale);
    mMemoView = (TextView) mView.findViewById(R.id.ocm_memo);
    mMemoVoiceView = (PlayVoiceView) mView.findViewById(R.id.ocm_memo_voice);
    mRefuseButton = (TextView) mView.findViewById(R.id.ocm_refuse_button);
    mAgreeButton = (TextView) mView.findViewById(R.id.ocm_agree_button);
    mModifyButton = (TextView) mView.findViewById(R.id.ocm_modify_button);
    mAfterCommunocationButton = (TextView) mView.findViewById(R.id.ocm_after_communication_button);
    mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
    mButtomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
    // These ids, like the status drawables, come from com.zenralia.phone.R rather than this module's
    // R, so the layout has to declare them there.
    mFirstLineView = mView.findViewById(com.zenralia.phone.R.id.first_line);
    mSencondLineView = mView.findViewById(com.zenralia.phone.R.id.sencond_line);
    mThirdLineView = mView.findViewById(R.id.thrid_line);
    mDetailView = (TextView)mView.findViewById(R.id.detail);
    
  }
  /**
   * 
   * <B>概要说明：</B> 审批状态<BR/>
   * @param status 0:审批中  1:审批通过  2：审批不通过
   */
  private void setStatus(int status){
    ViewUtil.show(mStatusImageView);
    if (status==0) {
      mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_ing);
    } else if(status==1){
      mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_pass);
    }  else if(status==2){
      mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_not_pass);
    } 
  }

  /**
   * isFormSelf matters only for outgoing pending messages, where it decides whether the
   * after-communication button shows.
   */
  public void show(final MessageBean messageBean,Activity activity,boolean isFormSelf){
    try {
      final String contentjsons = messageBean.getContentjsons(); 
      mActivity = activity;
      // Invalid JSON jumps to the catch block before setTextViews, so no fields, buttons or badge
      // are updated for this message.
      JSONObject jsonObject = new JSONObject(contentjsons);
      final NursingBean bean = new NursingBean(jsonObject);
      setTextViews(bean);

      mNursingBean = bean;
      // The detail handler is attached only when the message state is neither 2 nor 3. For those
      // states, tapping detail does nothing from this call.
      if (messageBean.getState()!=3&&messageBean.getState()!=2) {
        mDetailView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if(mNursingBean!=null){
              // The time argument joins start and end with a dash; for example, "10:00" and
              // "11:00" become "10:00-11:00".
              NavigateUtil.startNursingRecordDeatailActivity(mActivity,null, mNursingBean.getSellcode(), mNursingBean.getBespokeitemid(), mNursingBean.getBesbokingstime()+"-"+mNursingBean.getBesbokingetime());
            }
          }
        });
      }
      
      // Status 0 is the in-approval state listed for setStatus, the only state that gets the
      // button bar.
      if (messageBean.getStatus()==0) {  // 等待响应
        mButtomLayout.setVisibility(View.VISIBLE);
        // For direction 0, the whole button bar is gone. The visibility of the individual buttons
        // is still set below, by isFormSelf.
        if (messageBean.getMsgDirection()==0) {
          mButtomLayout.setVisibility(View.GONE);
          mAgreeButton.setText(R.string.modify);
          mRefuseButton.setVisibility(View.GONE);
          mAgreeButton.setVisibility(View.GONE);
          mModifyButton.setVisibility(View.GONE);
          mAfterCommunocationButton.setText(R.string.afterCommunication);
          
          mAgreeButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
          });
          if (isFormSelf) {
            ViewUtil.hide(mAfterCommunocationButton);
            ViewUtil.hide(mFirstLineView);
            ViewUtil.hide(mSencondLineView);
            ViewUtil.hide(mThirdLineView);
          }else{
            ViewUtil.hide(mFirstLineView);
            ViewUtil.show(mAfterCommunocationButton);
            ViewUtil.hide(mSencondLineView);
            ViewUtil.hide(mThirdLineView);
          }
        } else {
          // For other directions, agree and refuse are shown, while modify and after-communication
          // stay hidden.
          mAgreeButton.setText(R.string.agree);
          mRefuseButton.setText(R.string.refuse);
          mModifyButton.setText(ResourceUtil.getStringById(R.string.modify));
          mRefuseButton.setVisibility(View.VISIBLE);
          mModifyButton.setVisibility(View.GONE);
          mAgreeButton.setVisibility(View.VISIBLE);
          mAfterCommunocationButton.setText(R.string.afterCommunication);
          ViewUtil.hide(mAfterCommunocationButton);
          ViewUtil.hide(mThirdLineView);
          // Writes status "1" into the parsed bean, which is the same object as mNursingBean, then
          // serializes it and sends it with handle code 1. Only a successful send posts the event
          // that refreshes the business statistics.
          mAgreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              bean.setStatus("1");
              String json = JsonBuilder.valueToJson(bean);
              LogUtil.d("json",json);
              SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), Integer.valueOf(messageBean.getChatType()), Integer.valueOf(1), messageBean.getPacketId(), json,messageBean.getTcid(),new SendJIMResultLisenter() {
				
				@Override
				public void getResult(boolean sucess, long messageId) {
					
					if(sucess){
						// 刷新业务统计
						EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");
					}
				}
			});
            }
          });
          
          // Writes status "-1" and sends the bean with handle code 2, with no result callback.
          mRefuseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              bean.setStatus("-1");
              String json = JsonBuilder.valueToJson(bean);
              SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 2, messageBean.getPacketId(), json,messageBean.getTcid());
            }
          });
          
          mModifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // Opens the editor with both the message and the parsed bean.
              NavigateUtil.startNursingRecordActivity(NursingRecordMessageView.this.mContext, messageBean, bean);
            }
          });
        }
      }else{
        // Messages that are not pending show no buttons at all.
        mButtomLayout.setVisibility(View.GONE);
      }
      // The badge is set after the buttons, straight from the message status.
      setStatus(messageBean.getStatus());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Fields with a check keep their old text when the value is empty or unmatched. The other fields
   * are always overwritten.
   */
  private void setTextViews(NursingBean bean){
    if(!TextUtils.isEmpty(bean.getSname())){
      mStoreNameView.setText(bean.getSname());
    }
    final String title3;
    if (!TextUtils.isEmpty(bean.getConsumername())) {
      // The customer name, or the raw customer value when it is empty, is wrapped in a font tag
      // and rendered through Html.fromHtml. The suffix reads "'s nursing record".
      title3 = "<font color='"+Color.parseColor("#FF39b4de")+"'>"+bean.getConsumername()+"</font>"+"的护理记录单";
    }else{
      title3 = "<font color='"+Color.parseColor("#FF39b4de")+"'>"+bean.getCustomer()+"</font>"+"的护理记录单";
    }
    mCustomerName.setText(Html.fromHtml(title3));
    
    mMarketerView.setText(bean.getOperatorname());
    mSalesorderView.setText(bean.getSellcode());
    
    if (!TextUtils.isEmpty(bean.getBeauticianname())) {
      mBeauticianName.setText(bean.getBeauticianname());
    }else{
      mBeauticianName.setText(bean.getBeautician());
    }
    
    // "0" shows the walk-in label and "1" shows the booked item id. Any other value leaves the
    // text unchanged.
    if ("0".equals(bean.getIsbespoke())) {// 不预约为自到店
      mAppointmentView.setText("自到店");
    } else  if ("1".equals(bean.getIsbespoke())){
      mAppointmentView.setText(bean.getBespokeitemid());
    }
    
    mProjectView.setText(bean.getProjectname());
    // The duration is formatted by NumberUtil.numBerUnit and placed into the time-length string.
    mTimeLongView.setText(ResourceUtil.getStringById(R.string.time_lenth, NumberUtil.numBerUnit(bean.getDuration())));
    mNursingRecordView.setText(bean.getNursingeffect());
    // The voice view is set up with the recording URL. A tap plays it only when the view reports a
    // non-empty voice path.
    mNursingRecordVoiceView.init(mContext, bean.getNursingeffecturl());
    mNursingRecordVoiceView.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View v) {
      if(!TextUtils.isEmpty(mNursingRecordVoiceView.getVoicePath())){
        mNursingRecordVoiceView.play();
      }
    }
    });
    
    mReferenceProductView.setText(bean.getIntroctname());
    mSalesVendentionView.setText(bean.getSalecode());
    // "0" shows "no" and "1" shows "yes"; other values leave the text unchanged.
    if ("0".equals(bean.getSales())) {
      mStartSaleView.setText("否");
    } else if("1".equals(bean.getSales())){
      mStartSaleView.setText("是");
    }
    mMemoView.setText(bean.getRemarks());
    // The memo voice is handled the same way as the nursing-record voice: it plays only when a
    // path is present.
    mMemoVoiceView.init(mContext, bean.getRemarkseffecturl());
    mMemoVoiceView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!TextUtils.isEmpty(mMemoVoiceView.getVoicePath())){
          mMemoVoiceView.play();
        }
      }
    });
  }
  
}
