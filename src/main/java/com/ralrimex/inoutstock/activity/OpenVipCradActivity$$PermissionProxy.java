/*
 * Routes permission results for OpenVipCradActivity. Only request code 3, the audio recording
 * request, is handled: a grant calls requestRecordAudioSuccess and a denial calls
 * requestRecordAudioFailed. needShowRationale always returns false, and any other request code
 * does nothing.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class OpenVipCradActivity$$PermissionProxy implements PermissionProxy<OpenVipCradActivity> {

    // 是否需要弹窗提示给用户，注意是用户
    @Override
    public boolean needShowRationale(int requestCode) {
        return false ;
    }

    // 跟准备弹窗有关的
    @Override
    public void rationale(OpenVipCradActivity target, int requestCode) {
    }

    // 同意授权的先 回调
    @Override
    public void grant(OpenVipCradActivity target, int requestCode) {
        switch (requestCode){
            case  3 : // 录音、所涉及到 方法的requestCode
                target.requestRecordAudioSuccess();
                break ;
        }
    }

    // 不同意授权的后 回调
    @Override
    public void denied(OpenVipCradActivity target, int requestCode) {
        switch (requestCode){
            case  3 : // 录音、所涉及到 requestCode
                target.requestRecordAudioFailed();
                break ;
        }
    }
}
