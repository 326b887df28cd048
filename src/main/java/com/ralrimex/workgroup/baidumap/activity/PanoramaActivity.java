/*
 * Shows a Baidu panorama for an address passed in the launching intent. On first launch onCreate
 * only finishes; otherwise initPanorama sets up a BMapManager kept on the application, inflates a
 * custom top bar, sets the body layout and geocodes the address through MapUtils. The geocoded
 * AMap LatLng is converted to Baidu coordinates and handed to the PanoramaView. A null result or
 * any exception during setup shows a failure toast and closes the screen. The pause, resume and
 * destroy callbacks are forwarded to the view once it exists.
 */
package com.ralrimex.workgroup.baidumap.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.utils.MapUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

public class PanoramaActivity extends BaseActivity {

    /**
     * Assigned in initPanorama; stays null if the activity finishes on first launch or setup
     * throws before findViewById, which is why every lifecycle method checks it.
     */
    private PanoramaView panoramaView;

    /**
     * Inflated in initPanorama before initTopBarCustomView runs, because that method reads its
     * child views.
     */
    private View topBarView;

    /**
     * 初始化自定义头部
     */
    private void initTopBarCustomView() {
        // Without company info the default top bar stays in place and neither back button nor
        // title is set up.
        if(PersonInfoManager.getInstance().getCompanyBean()==null) return;
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView backImg = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView customtitle = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Marquee control is enabled only when the layout actually supplies that subclass; a plain
        // TextView is used as is.
        if (customtitle instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) customtitle).setControllable(true);
        }

        backImg.setVisibility(View.VISIBLE);
        customtitle.setText("卫星定位(点击可360°旋转)");

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView rightMenuImageView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView add = (TextView) topBarView.findViewById(R.id.add);
        TextView add_store = (TextView) topBarView.findViewById(R.id.add_store);

        // The right menu and both add entries are hidden, leaving only the back arrow and the
        // title.
        rightMenuImageView.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        add_store.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the screen closes before initPanorama, so panoramaView stays null and
        // the lifecycle overrides skip it.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        initPanorama();
    }

    /**
     * Static and built on the application context, so the listener holds no reference to the
     * activity. Any nonzero permission code shows the failure toast, and the code is logged in
     * both cases.
     */
    private static MKGeneralListener createPermissionListener() {
        return new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int iError) {
                if (iError != 0) {
                    Toast.makeText(MainApplication.getContext(), "位置信息加载失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.d("位置信息", "" + iError);
            }
        };
    }

    private void initPanorama() {
        try {
            // The manager is created only when the field is empty and then kept on
            // MainApplication.getInstance(), so later openings do not initialize it again.
            if (MainApplication.getInstance().bMapManager == null) {
                MainApplication.getInstance().bMapManager = new BMapManager(MainApplication.getContext());
                MainApplication.getInstance().bMapManager.init(createPermissionListener());
            }
            // Must be inflated before initTopBarCustomView, which looks up the back, title and
            // menu views inside it.
            topBarView = LayoutInflater.from(this).inflate(
                    R.layout.wc_custom_topbar_layout1, null);
            initTopBarCustomView();
            View view = setBodyLayout(R.layout.panorama_activity_layout);
            // Top padding equal to the top bar height keeps the panorama content below the bar.
            view.setPadding(0, getTopBarHeight(), 0, 0);
            panoramaView = (PanoramaView) findViewById(R.id.panorama);
            TextView titleview = (TextView) findViewById(R.id.titleview);
            // 设置全景图像的清晰度
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);

            // 设置全景图的回调函数
            panoramaView.setPanoramaViewListener(new PanoramaViewListener() {

                @Override
                public void onLoadPanoramaBegin() {
                }

                @Override
                public void onLoadPanoramaEnd(String i) {
                }

                @Override
                public void onLoadPanoramaError(String i) {
                }

                @Override
                public void onDescriptionLoadEnd(String i) {
                }

                @Override
                public void onMessage(String i, int iError) {
                }

                @Override
                public void onCustomMarkerClick(String i) {
                }

                @Override
                public void onMoveStart() {
                }

                @Override
                public void onMoveEnd() {
                }

            });

            // 根据地址设置全景坐标
            String address = getIntent().getStringExtra("address");
            // If the intent has no address extra, string concatenation renders it as null in this
            // title.
            titleview.setText("Ta的位置：" + address);

            MapUtils.getInstance().getLatPoint(this, address, true, new MapUtils.IGetLatlntLisenter() {
                @Override
                public void getResult(LatLng latLng) {
                    // A null point means the address could not be geocoded, so the user is told
                    // and the screen closes. Otherwise the converted pair is passed to setPanorama
                    // in the same index order it was returned.
                    if (latLng != null) {
                        double[] doubles = MapUtils.getInstance().gaoDeToBaidu(latLng.longitude, latLng.latitude);
                        panoramaView.setPanorama(doubles[0], doubles[1]);
                    } else {
                        showToast("位置信息加载失败", false);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during setup, including a missing view, ends in a long toast and
            // leaves the screen through onBackPressed.
            e.printStackTrace();
            Toast.makeText(MainApplication.getContext(), "位置信息加载失败", Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (panoramaView != null) {
            panoramaView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (panoramaView != null) {
            panoramaView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy so its resources are released while the
        // activity is still intact.
        if (panoramaView != null) {
            panoramaView.destroy();
        }
        super.onDestroy();
    }
}
