/*
 * Keeps one progress dialog per instance. The first show builds it with the message of a string
 * resource id, and later calls reshow it with that first message. cancel closes the dialog only
 * while it is showing.
 */
package com.ralrimex.inoutstock.utils;

import android.content.Context;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class ProgressDailogUtil {

	ProgressDialog  mProgressDialog;
	public void show(Context context, int id){
		
		if(mProgressDialog==null)
			mProgressDialog= ProgressDialog.show(context,null, ResourceUtil.getStringById(id));
		else
			mProgressDialog.show();
	}
	public void cancel(){
		if(mProgressDialog!=null && mProgressDialog.isShowing() ){
			try{
				mProgressDialog.cancel();
			}catch(Exception e){
			}
		}
	}
}
