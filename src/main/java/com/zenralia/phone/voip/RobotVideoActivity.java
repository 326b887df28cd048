/*
 * Runs a full-screen video call to a robot and turns button presses into movement commands for it.
 * onCreate requests permissions under code 3, and MPermissions sends the result back through the
 * permission proxy. A grant builds the layout, reads the robot number, name and type from the
 * launching intent, and places a muted video call. A denial offers a dialog that opens the app's
 * settings page. The activity registers itself as the VoIP listener, hides the loading layout once
 * the call is answered, and closes when the call fails. callId is shared between call setup and
 * releaseAndFinish, which releases the call before finishing.
 */
package com.zenralia.phone.voip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.zenralia.phone.chat.RobotControl;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class RobotVideoActivity extends Activity implements
        View.OnClickListener, ECVoIPCallManager.OnVoIPListener {
    private static final String TAG = RobotVideoActivity.class
            .getSimpleName();
    private Button cancelButton;
    private Button headLeftButton;
    private Button headRightButton;
    private Button forwardButton;
    private Button backButton;
    private Button turnLeftButton;
    private Button turnRightButton;
    private Button headUpButton;
    private Button headDownButton;
    private Button submitButton;
    private Button previewButton;
    private ECOpenGlView remoteView;
    private AlertDialog permissionDialog;
    /**
     * Read from the intent in startVideoWatch. It is the target of the VoIP call and the argument
     * passed with every RobotControl command.
     */
    private String robotNumber;

    /**
     * Selects the layout mode. The value "jungepeixun" shows preview and submit and hides the
     * movement controls; any other value shows cancel instead. It is also sent as the nickname in
     * the call user info.
     */
    private String robotType;
    private RelativeLayout robotControlLayout;
    private LinearLayout loadingLayout;

    private String callName;

    /**
     * Id returned by makeCall. It stays null until a call is placed, or if makeCall returns null,
     * and then releaseAndFinish skips releaseCall.
     */
    private String callId;

    private TextView messageText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here; the layout is built only after the permissions are granted,
        // in startVideoWatch.
        super.onCreate(savedInstanceState);
        // Asks for all four permissions under code 3, but only when MPermissions reports that no
        // rationale is needed for RECORD_AUDIO; otherwise no request is made here. The result
        // arrives in onRequestPermissionsResult.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO, 3)) {
            MPermissions.requestPermissions(this, 3, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @PermissionGrant(3)
    public void onCameraPermissionGranted() {
        // Reached through the proxy on a grant for code 3; this is the only path that builds the
        // video screen and places the call.
        startVideoWatch();
    }

    @PermissionDenied(3)
    public void onPermissionDenied() {
        // Builds the message from the permission_denied_hint resource plus an action label, then
        // offers the settings dialog.
        showPermissionDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "录制视频"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions looks up the proxy for this activity and calls grant or denied, which reach
        // the annotated methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showPermissionDialog(final String msg) {
        // Only one dialog at a time: a call while it is still showing is ignored.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        // "no" only dismisses the dialog. "yes" opens this app's details page in system settings,
        // built from a package URI with the application's package name, so the permissions can be
        // granted by hand.
        permissionDialog = new AlertDialog.Builder(this).setMessage(msg).setNegativeButton("no", null).setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null));
                startActivity(intent);
            }
        }).create();
        permissionDialog.show();
    }


    @Override
    public void onClick(final View v) {
        // Cancel and preview both release the call and finish. Head and turn buttons each send one
        // RobotControl command per tap, addressed with robotNumber.
        int id = v.getId();
        if (id == R.id.cancel) {
            releaseAndFinish();
        } else if (id == R.id.bt_head_left) {
            RobotControl.getInstance().sendType0Cmd4(robotNumber);
        } else if (id == R.id.bt_head_right) {
            RobotControl.getInstance().sendType0Cmd5(robotNumber);
        } else if (id == R.id.bt_head_up) {
            RobotControl.getInstance().sendType0Cmd1(robotNumber);
        } else if (id == R.id.bt_head_down) {
            RobotControl.getInstance().sendType0Cmd2(robotNumber);
        } else if (id == R.id.bt_turn_left) {
            RobotControl.getInstance().sendType1Cmd3(robotNumber);
        } else if (id == R.id.bt_turn_right) {
            RobotControl.getInstance().sendType1Cmd4(robotNumber);
        } else if (id == R.id.preview) {
            releaseAndFinish();
        } else if (id == R.id.submit) {
            // Sends the trainFinish action through LocalBroadcastManager, so only receivers inside
            // this app's process get it, before the call is released and the screen closes.
            Intent intent = new Intent();
            intent.setAction("com.ralrimex.junge.trainFinish");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            releaseAndFinish();
        }
    }

    private void startVideoWatch() {
        // requestWindowFeature has to run before setContentView, which is why the title and
        // full-screen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wc_activity_robot_video);
        previewButton = (Button) findViewById(R.id.preview);
        cancelButton = (Button) findViewById(R.id.cancel);
        submitButton = (Button) findViewById(R.id.submit);
        headLeftButton = (Button) findViewById(R.id.bt_head_left);//头向左
        headRightButton = (Button) findViewById(R.id.bt_head_right);//头向右
        forwardButton = (Button) findViewById(R.id.bt_forward);//前进
        backButton = (Button) findViewById(R.id.bt_back);//后退
        turnLeftButton = (Button) findViewById(R.id.bt_turn_left);//向左转
        turnRightButton = (Button) findViewById(R.id.bt_turn_right);//向右转
        headUpButton = (Button) findViewById(R.id.bt_head_up);//头向上
        headDownButton = (Button) findViewById(R.id.bt_head_down);//头向下
        robotControlLayout = (RelativeLayout) findViewById(R.id.rl_robot_control);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        messageText = (TextView) findViewById(R.id.message);
        // The loading layout stays visible until onCallEvents sees ECCALL_ANSWERED.
        loadingLayout.setVisibility(View.VISIBLE);
        headLeftButton.setOnClickListener(this);
        headRightButton.setOnClickListener(this);
        // Forward and back move while pressed and stop on release
        forwardButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press starts the movement and a release sends type 1 command 5, which
                        // the back button also uses when it is released.
                        RobotControl.getInstance().sendType1Cmd1(robotNumber);
                        break;
                    case MotionEvent.ACTION_UP:
                        RobotControl.getInstance().sendType1Cmd5(robotNumber);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal press
                // handling still runs.
                return false;
            }
        });
        backButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        RobotControl.getInstance().sendType1Cmd2(robotNumber);
                        break;
                    case MotionEvent.ACTION_UP:
                        RobotControl.getInstance().sendType1Cmd5(robotNumber);
                        break;
                }
                return false;
            }
        });
        turnLeftButton.setOnClickListener(this);
        turnRightButton.setOnClickListener(this);
        headUpButton.setOnClickListener(this);
        headDownButton.setOnClickListener(this);

        remoteView = (ECOpenGlView) findViewById(R.id.ev_remote_view);
        remoteView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        remoteView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        // Gives remoteView to the SDK as its display window, with null passed as the other view.
        ECDevice.getECVoIPSetupManager().setGlDisplayWindow(null, remoteView);

        Intent intent = getIntent();
        // Extras are read after the views are bound; robotNumber must be set before openWatcher
        // places the call.
        robotNumber = intent.getStringExtra("com.ralrimex.wq.message.VoIP_CALL_NUMBER");
        callName = intent.getStringExtra("com.ralrimex.wq.message.VoIP_CALL_NAME");
        robotType = intent.getStringExtra("com.ralrimex.wq.message.intent.ROBOT_VEDIO_TYPE");
        // Training mode keeps only preview and submit. Other types keep cancel and the movement
        // controls.
        if (robotType.equals("jungepeixun")) {
            ViewUtil.hide(robotControlLayout);
            ViewUtil.hide(cancelButton);
            previewButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        } else {
            ViewUtil.hide(previewButton);
            ViewUtil.hide(submitButton);
            cancelButton.setOnClickListener(this);
        }
        openWatcher();
    }


    private void openWatcher() {
        Log.e(TAG, "openWatcher");
        // The checks run in order: SDK initialised, then robot number present. Either failure
        // shows a toast and returns without placing a call or finishing.
        if (!ECDevice.isInitialized()) {
            Toast.makeText(RobotVideoActivity.this, "sdk未初始化完毕", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(robotNumber)) {
            Toast.makeText(RobotVideoActivity.this, "机器未绑定到门店！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            VoIPCallUserInfo info = new VoIPCallUserInfo();
            info.setPhoneNumber(robotNumber);
            info.setNickName(robotType);
            ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(info);
            // Mute is set before the call is made, so audio from this side stays off from the
            // start.
            ECDevice.getECVoIPSetupManager().setMute(true);
            ECVoIPCallManager callin = ECDevice.getECVoIPCallManager();
            // The listener is registered before makeCall, so state changes for the new call reach
            // onCallEvents.
            callin.setOnVoIPCallListener(this);
            callId = callin.makeCall(ECVoIPCallManager.CallType.VIDEO, robotNumber);
            // A null id means no call was placed, so the screen reports the failure and closes.
            if (null == callId) {
                showConnectFailed();
            }
        } catch (Exception e) {
            // Any SDK exception is logged and reported, and the screen closes.
            e.printStackTrace();
            showConnectFailed();
        }
    }

    /**
     * Shared by setup failures and ECCALL_FAILED. finish leads to onDestroy, which runs
     * releaseAndFinish and clears the listener.
     */
    private void showConnectFailed() {
        Toast.makeText(this, "监控摄像头连接失败，稍后再试", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAndFinish();
        // The listener is cleared only while the SDK is initialised and returns a manager, so
        // later call events stop reaching this activity.
        if (ECDevice.isInitialized()) {
            ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
            if (callManager != null) {
                callManager.setOnVoIPCallListener(null);
            }
        }
    }

    /**
     * Releases the call first when callId is set, then finishes. Cancel, preview, submit and
     * onDestroy all end here.
     */
    private void releaseAndFinish() {
        if (callId != null) {
            ECDevice.getECVoIPCallManager().releaseCall(callId);
        }
        finish();
    }

    /**
     * Media switch requests and responses, DTMF, ratio and destination changes are all ignored by
     * this screen.
     */
    @Override
    public void onSwitchCallMediaTypeResponse(String arg0,
                                              ECVoIPCallManager.CallType arg1) {

    }

    @Override
    public void onSwitchCallMediaTypeRequest(String arg0,
                                             ECVoIPCallManager.CallType arg1) {

    }

    @Override
    public void onDtmfReceived(String call, char dtmf) {

    }

    @Override
    public void onVideoRatioChanged(VideoRatio ratio) {
    }

    @Override
    public void onMediaDestinationChanged(VoipMediaChangedInfo mediaInfo) {
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        // Null events are logged and dropped.
        if (voipCall == null) {
            Log.e("SDKCoreHelper", "handle call event error , voipCall null");
            return;
        }
        ECVoIPCallManager.ECCallState state = voipCall.callState;
        switch (state) {
            case ECCALL_PROCEEDING:
                Log.i("","正在连接服务器处理呼叫请求，callid：" + voipCall.callId);
                break;

            case ECCALL_ALERTING:
                Log.i("","呼叫到达对方，正在振铃，callid：" + voipCall.callId);
                break;
            // A failed call logs its reason, shows the toast and closes the screen.
            case ECCALL_FAILED:
                Log.i(TAG, "called:"+voipCall.callId + ",reason:" + voipCall.reason);
                showConnectFailed();
                break;
            case ECCALL_ANSWERED:
                // An answered call replaces the message with the success tip and hides the loading
                // layout.
                messageText.setText(R.string.connect_video_success_tip);
                loadingLayout.setVisibility(View.GONE);
                break;
            case ECCALL_RELEASED:
                // A release from the far side is not acted on, so the screen stays open.
                break;
            default:
                // Any other state is only logged.
                Log.e("SDKCoreHelper", "handle call event error , callState " + state);
                break;
        }
    }

}
