/*
 * Renders an incoming file message row: a type icon, the file name and size, and a status area
 * that shows either a status text or a progress layout with a stop button. It also shows the date
 * tag, time, sender photo and menu icon, and for non-zero chat types the sender's nickname and
 * role. bindMessage(bean, appkey, appMessage) stores the bean and runs the parent's bind. It then
 * fills the file info from the bean's state, then the common views, then the bubble background.
 * Progress layout, stop button, nickname, role label and date tag come from ViewStubs inflated on
 * first need, so null checks guard their uses. Download cancel goes to the parent's
 * fileMessageLisenter, and taps on the content go to this item as its click listener.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class FileLeftChatItem extends ChatCommonMessage{

    private TextView nicknameView, memberRoleView, fileNameView,fileStatusView,progressTextView,netTextView;
	private TextView timeView, dateTagView,fileSizeView;

    private ImageView photo, menuIcon,stopButton, fileTypeIcon;

    private MessageBean message;

    private Context context4;

    private ViewStub dateTagStub;
    
    public CheckBoxEx checkBox;

    private LinearLayout contentLayout, fileProgressLayout;
    private ProgressBar progressBar;
    

    public boolean enabled = true;
    
    
    @SuppressWarnings("deprecation")
	private int bgColor = Color.parseColor("#D9D2CF");


    public FileLeftChatItem(Context context) {
        super(context);
        this.context4 = context;
        LayoutInflater.from(context4).inflate(R.layout.wc_ku_chat_item_file_left, this, true);

        initViews();
    }

    private void initViews() {
        photo = (ImageView) findViewById(R.id.file_left_peoplePhoto);
      
        contentLayout = (LinearLayout) findViewById(R.id.file_left_data_layout);
        timeView = (TextView) findViewById(R.id.file_left_smsTime);
        menuIcon = (ImageView) findViewById(R.id.file_left_menu);
        fileNameView = (TextView) findViewById(R.id.file_left_file_name);
        fileStatusView= (TextView) findViewById(R.id.file_left_file_status);
        fileSizeView= (TextView) findViewById(R.id.file_left_file_size);
        fileTypeIcon = (ImageView) findViewById(R.id.file_left_type_img);
    }


    public void bindMessage(final MessageBean bean, String appkey, boolean appMessage) {
        // Must be set before bindCommonViews, because updateTimeText reads the field, not the
        // parameter.
        this.message = bean;
        bindMessage(bean, context4);
        bindFileInfo(bean, appkey, appMessage);
        bindCommonViews(bean);
        setBubbleBackground();
    }

	public TextView getFileStatusView() {
		return fileStatusView;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

    public ImageView getPhoto() {
        return photo;
    }
    
    /**
     * Only a VISIBLE request inflates the progress layout; any other value is applied only if it
     * already exists. Example: setProgressLayoutVisible(View.GONE) on a fresh item does nothing
     * and leaves fileProgressLayout null.
     */
    public void setProgressLayoutVisible(int Visible) {
    	if(Visible==View.VISIBLE){
    		if (fileProgressLayout == null) {
    			ViewStub wstub = (ViewStub) findViewById(R.id.file_left_viewstub_progress_layout);
    			View v = wstub.inflate();
    			fileProgressLayout = (LinearLayout) v.findViewById(R.id.chat_item_file_progress_layout);
    		}
    		fileProgressLayout.setVisibility(Visible);
    	}else if(fileProgressLayout!=null){
    		fileProgressLayout.setVisibility(Visible);
    	}
    }

    public LinearLayout getFileProgressLayout() {
        return fileProgressLayout;
    }
  
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getjinduTextView() {
        return progressTextView;
    }
    public TextView getNetTextView() {
        return netTextView;
    }
    public TextView getFilestaTextView() {
        return fileStatusView;
    }

    public void setBubbleBackground() {
        contentLayout.setBackgroundResource(R.drawable.wc_ku_people_sms_body_left_xxtx_bg);
    }

  
    private void bindCommonViews(final MessageBean bean) {
        setDate(bean);
        updateTimeText();
        applyTimeAndMenuStyle();
        // The click opens the member detail for the sender of the bean passed to this bind.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberDetailActivity(context4, bean.getFrom());
            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

    }

    private void setDate(MessageBean bean) {

        if (dateTagView == null) {
            dateTagStub = (ViewStub) findViewById(R.id.file_left_viewstub_todyTag);
            View v = dateTagStub.inflate();
            dateTagView = (TextView) v.findViewById(R.id.chat_item_todyTag);
        }

        if (bean.getDateTag() != null) {
            dateTagStub.setVisibility(View.VISIBLE);
            dateTagView.setText(bean.getDateTag());

        } else {
            if (dateTagStub != null) {
                dateTagStub.setVisibility(View.GONE);
            }
        }
    }

    private void updateTimeText() {
        timeView.setText(message.getTime() + "");
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBox;
    }
 
   
    private void applyTimeAndMenuStyle() {
        timeView.setTextColor(colorGray);
        menuIcon.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    private void bindFileInfo(final MessageBean bean, String appkey, boolean appMessage) {
        setMulileftnickname(bean);
    	// On a rebind the existing stop button gets a new listener that captures the new bean, so
    	// cancel targets the current message rather than the one bound when the button was
    	// inflated.
    	if(stopButton!=null)
    	stopButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View arg0) {
    			fileMessageLisenter.canceldownload(bean);	
    		}
    	});
        String name = bean.getFileName();
        // WORD, PPT and EXCEL each get their own icon; any other file type gets the generic icon.
        if (FileUtils.getFileType(name) == FileUtils.WORD) {
			fileTypeIcon.setImageDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_ku_people_file_type_word));
		} else if (FileUtils.getFileType(name) == FileUtils.PPT) {
			fileTypeIcon.setImageDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_ku_people_file_type_ppt));
		} else if (FileUtils.getFileType(name) == FileUtils.EXCEL) {
			fileTypeIcon.setImageDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_ku_people_file_type_excel));
		} else{
			fileTypeIcon.setImageDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_ku_people_file_type_other));
		}  
        fileNameView.setText(bean.getFileName());
        fileSizeView.setText(bean.getFileSize());
        String staText;
        // States 5, 6 and every state other than 4 show the status text and hide the progress
        // layout and stop button if they exist; state 4 does the reverse.
        if(bean.getState()==5){
        	 staText = "点击下载";
        	 ViewUtil.show(fileStatusView);
        	 if (fileProgressLayout != null) {
         				ViewUtil.hide(fileProgressLayout);
         			}
        	 if(stopButton!=null)ViewUtil.hide(stopButton);
        }
        else if(bean.getState()==6){
       	 staText = "下载失败";
       	 ViewUtil.show(fileStatusView);
       	 if (fileProgressLayout != null) {
				ViewUtil.hide(fileProgressLayout);
			}
       	if(stopButton!=null)ViewUtil.hide(stopButton);
       }else if(bean.getState()==4){
      	 // The label chosen here is still written to the status view at the end of the method,
      	 // even though that view is hidden in this state.
      	 staText = "下载中...";
      	 ViewUtil.hide(fileStatusView);
      	 if (fileProgressLayout == null) {
				ViewStub wstub = (ViewStub) findViewById(R.id.file_left_viewstub_progress_layout);
				View v = wstub.inflate();
				fileProgressLayout = (LinearLayout) v.findViewById(R.id.chat_item_file_progress_layout);
			}
      	 // On the first downloading bind both stubs are inflated here, and the stop listener is
      	 // attached at once, since the check near the top of the method saw a null button.
      	 if (stopButton == null) {
 			ViewStub wstub = (ViewStub) findViewById(R.id.file_left_viewstub_stop);
 			View v = wstub.inflate();
 			stopButton = (ImageView) v.findViewById(R.id.chat_item_file_stop);
 			stopButton.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View arg0) {
 					fileMessageLisenter.canceldownload(bean);
 				}
 			});
 		}
      	 ViewUtil.show(fileProgressLayout);
      	 ViewUtil.show(stopButton);
       }
       
        else{
        	staText = "已下载";
        	ViewUtil.show(fileStatusView);
        	if (fileProgressLayout != null) {
       		ViewUtil.hide(fileProgressLayout);
       	}
        	if(stopButton!=null)ViewUtil.hide(stopButton);
        }
        fileStatusView.setText(staText);
        // This item itself receives taps on the content bubble as its click listener.
        contentLayout.setOnClickListener(this);
    }
    
    private void setMulileftnickname(final MessageBean bean){
    	// Chat type 0 hides the nickname and role if they exist; any other type inflates both
    	// stubs on first need and colours them with the parent's gray and orange.
    	if(bean.getChatType()!= 0){
        	if(nicknameView==null){
        		ViewStub wstub = (ViewStub) findViewById(R.id.file_left_viewstub_nickname);
        		View v = wstub.inflate();
        		nicknameView = (TextView) v.findViewById(R.id.chat_item_muli_nickname);
        	}if(memberRoleView==null){
    			ViewStub wstub = (ViewStub) findViewById(R.id.file_left_viewstub_memberrole);
    			View v = wstub.inflate();
    			memberRoleView = (TextView) v.findViewById(R.id.chat_item_memberrole);
    		} 
        	ViewUtil.show(nicknameView);
        	nicknameView.setTextColor(colorGray);
        	memberRoleView.setTextColor(colorOrange);
        	
        	// The nickname comes from ContactDao, looked up by the sender value from getFrom.
        	String nickName = ContactDao.getIntance(context4).getContactNameByPhone(bean.getFrom());
    		// An empty contact name clears the nickname text.
    		if(!TextUtils.isEmpty(nickName)){
    			nicknameView.setText(nickName);
        	}else{
    			nicknameView.setText("");
        	}
    		
    		// The role shows only when MemberCache has the sender and a non-empty duty name;
    		// otherwise it is hidden, so a role from an earlier bind does not remain.
    		MemberBean memberBean = MemberCache.getInstance().getMemberBean(bean.getFrom());
    		if(memberBean != null && !TextUtils.isEmpty(memberBean.getDutiename()) ){
    			ViewUtil.show(memberRoleView);
    			memberRoleView.setText(memberBean.getDutiename());
    		}else{
    			ViewUtil.hide(memberRoleView);
    		}
        }else {
			if (nicknameView != null) {
				ViewUtil.hide(nicknameView);
			}
			if (memberRoleView != null) {
				ViewUtil.hide(memberRoleView);
			}
		}
    }
}
