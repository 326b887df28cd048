/*
 * Lets the logged-in member take or pick a photo, shrinks and rotates it into JPEG bytes, and
 * registers it with the Baidu face service, then uploads the file and saves its server URL as the
 * member's face URL. onActivityCreated binds the views and starts a background lookup that labels
 * the register button as register or update. A picked image first comes back through
 * onActivityResult to start a crop; a later result with request code 3 decodes the saved photo
 * into imageBytes and photoPath. registerFace needs imageBytes, and only a successful registration
 * calls uploadFace with photoPath; network calls run off the main thread and UI changes are posted
 * back.
 */
package com.ralrimex.workgroup.robotattendance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ProgressDailogUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robotattendance.util.BaiduFaceUtil;
import com.ralrimex.workgroup.robotattendance.util.PhotoFileUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RobotFaceSetFragment extends BaseFragment implements IFragmentRequestPermission {

    private View rootView;
    private StoreBean storeBean;
    private Button takePhotoButton, registerButton, takePictureButton;
    private HashMap<String, String> params = new HashMap<>();
    private ImageView photoView;
    /**
     * Decoded, downsampled and rotated photo; it is shown in photoView and is the source of
     * imageBytes.
     */
    private Bitmap bitmap = null;
    /**
     * JPEG bytes of the processed photo; stays null until a request-code-3 result decodes a photo,
     * which registerFace checks before doing anything.
     */
    private byte[] imageBytes = null;

    private MemberBean memberBean;
    /**
     * Set on the main thread from the lookup's result_num.
     */
    private boolean registered = false;
    /**
     * Path returned by PhotoFileUtil.getPhotoPath when the photo was processed; the same file is
     * uploaded after a successful registration.
     */
    private String photoPath;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must hold a StoreBean under "store_bean"; it supplies the face-service
        // credentials to BaiduFaceUtil and the sid used as group id and upload target.
        storeBean = (StoreBean) getArguments().getSerializable(
                "store_bean");
        memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_face_set_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are not bound and no lookup starts, so the buttons keep no
        // listeners.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadRegisterState();

    }

    /**
     * getUser is a blocking network call, so it runs on a new thread. A positive result_num marks
     * the user registered and shows the update label, anything else shows the register label; both
     * changes are posted to mHandler because views must be touched on the main thread. If
     * result_num is missing, the JSONException is only printed and the button keeps its layout
     * text.
     */
    private void loadRegisterState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The username is the user id in the face service, the same id registerFace
                // registers under.
                String userName = memberBean.getUsername();
                HashMap<String, String> params = new HashMap<>();
                final JSONObject userResult = BaiduFaceUtil.getInstance(storeBean)
                        .getUser(userName, params);
                Log.e(RobotFaceSetFragment.class.getSimpleName(), userResult.toString());
                try {
                    final int resultNum = userResult.getInt("result_num");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultNum > 0) {
                                registered = true;
                                registerButton.setText(ResourceUtil
                                        .getStringById(R.string.update));
                            } else {
                                registered = false;
                                registerButton.setText(ResourceUtil.getStringById(R.string.register));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void initViews() {
        takePhotoButton = (Button) rootView.findViewById(R.id.take_photo_item);
        takePictureButton = (Button) rootView.findViewById(R.id.take_picture_item);
        registerButton = (Button) rootView.findViewById(R.id.register_item);
        photoView = (ImageView) rootView.findViewById(R.id.photo_id);

        // A face URL saved earlier is loaded into the preview by the xUtils image loader.
        if (StringUtil.isNotEmpty(memberBean.getFaceurl())) {
            Log.d("RobotFaceSetFragment", "faceurl=" + memberBean.getFaceurl());
            x.image().bind(photoView, memberBean.getFaceurl());
        }
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFace();

            }
        });
    }

    @Override
    public void onSuccess(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper resolves a file path from the request code and data; an empty path falls
        // through to the request-code-3 branch.
        String filePath = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        // A chosen or captured file is handed to the crop first; decoding happens only when a
        // later result arrives with request code 3.
        if (!TextUtils.isEmpty(filePath) && resultCode == Activity.RESULT_OK) {//返回的是文件
            File file = new File(filePath);
            Uri uri = FileUtils.getUri(file);
            PhotoFileUtil.startCrop(getActivity(), uri);
        } else if (requestCode == 3) {
            // If the result carries a bitmap in the "data" extra, it is saved through
            // PhotoFileUtil first; otherwise whatever file already sits at the photo path is
            // decoded.
            Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
            if (bitmap != null) {
                PhotoFileUtil.saveBitmap(getActivity(), bitmap);
            }
            photoPath = PhotoFileUtil.getPhotoPath(getActivity());
            // 压缩图片
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding reads just outWidth and outHeight and returns no bitmap, so
            // nothing is allocated yet.
            opts.inJustDecodeBounds = true;
            this.bitmap = BitmapFactory.decodeFile(photoPath,
                    opts);

            // The scale is relative to a 1024-pixel limit on the longer side. For 3000x2000 the
            // scale is max(2.93, 1.95) = 2.93, which is ceiled to 3, and the decoder rounds a
            // sample size down to a power of two, so 2 is used (1500x1000). Images of 1024 pixels
            // or less per side get 1.
            double actualScale = Math.max(opts.outWidth / 1024.0,
                    opts.outHeight / 1024.0);
            int inSimpleSize = Math.max(1, (int) Math.ceil(actualScale));
            opts.inSampleSize = inSimpleSize;
            opts.inJustDecodeBounds = false;
            this.bitmap = BitmapFactory.decodeFile(photoPath,
                    opts);
            // If the file can't be decoded, the method returns with a short toast; imageBytes
            // keeps any earlier photo's bytes.
            if (this.bitmap == null) {
                ToastUtils.showLengthShort(this.getContext(),
                        "");
                return;
            }
            // The rotation read from the file's EXIF data is applied so the preview and the
            // uploaded bytes share that orientation.
            int degree = PhotoFileUtil.readPictureDegree(photoPath);
            if (degree != 0) {
                this.bitmap = PhotoFileUtil.rotateBitmap(
                        degree, this.bitmap);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 80 JPEG in memory; these bytes are exactly what registerFace sends.
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                    baos);
            imageBytes = baos.toByteArray();
            photoView.setImageBitmap(this.bitmap);
        }
    }

    /**
     * 注册人脸
     */
    private void registerFace() {
        // Without a processed photo, the method stops with a toast before any dialog or network
        // work.
        if (imageBytes == null) {
            ToastUtils.showLengthShort(getContext(), ResourceUtil.getStringById(R.string.no_picture));
            return;
        }

        // The dialog is cancelled through mHandler after the listener runs, on success or failure
        // alike.
        final ProgressDailogUtil progressDailogUtil = new ProgressDailogUtil();
        progressDailogUtil.show(getActivity(), com.zenralia.phone.R.string.people_waitemsg);

        String userName = memberBean.getUsername();
        String userInfo = memberBean.getName();
        String groupId = storeBean.getSid();
        groupId = "" + groupId;
        HashMap<String, String> params = new HashMap<>();
        // BaiduFaceUtil calls the listener on its own worker thread, which is why the upload goes
        // through runOnUiThread and the cancel through mHandler.
        BaiduFaceUtil.getInstance(storeBean).registerUser(userName, userInfo, "" + groupId, imageBytes, params, new BaiduFaceUtil.Baidulistener() {
            @Override
            public void result(JSONObject response) {
                // Registration counts as successful only when the response has no error_code and
                // does carry a log_id.
                if (response.isNull("error_code") && !response.isNull("log_id")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFace(photoPath);
                        }
                    });
                    ToastUtils.showLengthShort(getActivity(), "人脸注册成功");
                } else {
                    ToastUtils.showLengthShort(getActivity(), "人脸注册失败");
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDailogUtil.cancel();
                    }
                });

            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadFace(String fileName) {
        // Uploads the photo under the store sid; a non-empty server path then updates the member's
        // face URL on the server, and only when that succeeds is the local MemberBean updated so
        // later views load the new image. An empty file name, an empty server path or a failed
        // update each show the same failure toast.
        if (StringUtil.isNotEmpty(fileName)) {
            ServerInterfaceUtil.uploadImage(getActivity(), fileName, storeBean.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(final String serverPath) {
                    if (StringUtil.isNotEmpty(serverPath)) {
                        LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfoFaceurl(memberBean.getUsername(), memberBean.getCid(), serverPath, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean ok) {
                                if (ok) {
                                    memberBean.setFaceurl(serverPath);
                                } else {
                                    showToast(getString(R.string.robot_face_upload_image_fail), false);
                                }
                            }
                        });

                    } else {
                        showToast(getString(R.string.robot_face_upload_image_fail), false);
                    }
                }
            }, true, 30);
        } else {
            showToast(getString(R.string.robot_face_upload_image_fail), false);
        }
    }
}
