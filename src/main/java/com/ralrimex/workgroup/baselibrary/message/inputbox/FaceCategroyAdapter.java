/*
 * ViewPager adapter for the emotion panel, with one page per EmotionBean in a SparseArray. Page 0
 * is a seven-column grid of basic emoji backed by one FaceAdapter; every later page is an inflated
 * layout holding a GIF grid (BigFaceAdapter) and a download button. setData must run first: it
 * builds every page view and adapter up front, and instantiateItem later fills them, page 0 from
 * the bean's own list and the others from a JSON file parsed from the category's local folder.
 * When that parse yields nothing, the page shows the download button, which checks network state
 * and runs downLoadGif to fetch and unzip the set and fill the grid. Basic taps go to
 * OnBaseEmotionListener and GIF taps to OnMessageSendListener.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.EmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.ContainerUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.AnimDownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FaceCategroyAdapter extends PagerAdapter {
	/**
	 * Read by index through valueAt, so page order is the SparseArray's ascending key order, not
	 * insertion order.
	 */
	private SparseArray<EmotionBean> data ;
	/**
	 * Index i holds page i's root view; filled only by setData.
	 */
	private List<View> mViews = new ArrayList<>();
    /**
     * One adapter per GIF page, so page p uses index p - 1, because page 0 uses mFaceAdapter
     * instead.
     */
    private List<BigFaceAdapter> mAdapters = new ArrayList<>();
	private OnBaseEmotionListener onBaseEmotionListener;//基本表情监听器，不同于高级表情
	private PopupWindow mBaseEmoPopu;//显示表情的popup
	/**
	 * Replaced on each long press so that only the newest popup's one-second dismissal is pending.
	 */
	private Timer timer;//计时器
	private TimerTask timerTask;
	private Context mContext;

	private FaceAdapter mFaceAdapter;
	//大表情监听
	private OnMessageSendListener onOperationListener;

	public FaceCategroyAdapter(Context context) {
		this.mContext = context;
	}

	public OnBaseEmotionListener getOnBaseEmotionListener() {
		return onBaseEmotionListener;
	}

	public void setOnBaseEmotionListener(OnBaseEmotionListener onBaseEmotionListener) {
		this.onBaseEmotionListener = onBaseEmotionListener;
	}
	// 页卡标题

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes data directly, so it needs setData to have run.
		return data.valueAt(position).getName();
	}

	@Override
	public int getCount() {
		// Reports no pages until setData has run.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
        if (mViews.get(position) == null) {
            // view 还没有创建

			return null;
        }

        if (position == 0) {

            // Page 0 reloads the shared FaceAdapter from the bean's list every time the page is
            // instantiated.
            mFaceAdapter.setDatas(data.valueAt(position).getDate());
        } else {
            String categoryType = data.valueAt(position).getType();
            String gifEmotionJsonPath = ContainerUtil.getInstance().getGifEmotionJsonPath(categoryType);
            // For type "abc" this is the category folder followed by "abc.json". onSuccess in
            // downLoadGif parses the same path after unzipping, so the archive must yield that
            // file there.
            String jsonName = gifEmotionJsonPath + categoryType + ".json";
            List<GifEmotionBean> gifEmotionBeans = FileUtils.parserBean(mContext, jsonName, categoryType);
            //下载按钮
            AnimDownloadProgressButton progressBar = (AnimDownloadProgressButton) mViews.get(position).findViewById(R.id.anim_btn);
            //gridview
            GridView gridView = (GridView) mViews.get(position).findViewById(R.id.gridview);
            // A null or empty parse is taken to mean the set is not on disk yet, so the download
            // button replaces the grid.
            if (gifEmotionBeans==null||gifEmotionBeans.size()==0) {
                ViewUtil.show(progressBar);
                ViewUtil.hide(gridView);
                progressBar.setCurrentText(ResourceUtil.getStringById(R.string.people_download));
                // The listener carries the page view, type and position so that the download later
                // updates this page's button, grid and adapter.
                progressBar.setOnClickListener(new MyGifClicListener(mViews.get(position),categoryType,position));
            } else {
                ViewUtil.hide(progressBar);
                ViewUtil.show(gridView);
                // Page position minus one maps to the matching BigFaceAdapter, e.g. page 3 uses
                // mAdapters index 2.
                mAdapters.get(position - 1).setDatas(gifEmotionBeans,categoryType);
            }
        }
        ((ViewGroup) container).addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewGroup) container).removeView(mViews.get(position));
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Pages act as their own keys because instantiateItem returns the view itself.
		return object == view;
	}

    public OnMessageSendListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnMessageSendListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }


    public SparseArray<EmotionBean> getData() {
        return data;
    }

    /**
     * 填充数据
     * @param data
     */
    public void setData(SparseArray<EmotionBean> data){
        this.data = data;
        // Earlier views and adapters are dropped, so any page built before this call no longer
        // gets updates. The notifyDataSetChanged at the end makes the pager recount.
        mViews.clear();
        mAdapters.clear();
        for (int i = 0; i < data.size(); i++) {
            // Only the first page is built in code as a plain GridView; its adapter becomes the
            // shared mFaceAdapter.
            if (i == 0) {
                GridView gv = new GridView(mContext);
                gv.setNumColumns(7);
                gv.setBackgroundColor(Color.TRANSPARENT);
                gv.setHorizontalSpacing(1);
                gv.setVerticalSpacing(1);
                gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gv.setCacheColorHint(0);
                gv.setPadding(5, 0, 5, 0);
                gv.setSelector(ResourceUtil.getDrawableById(R.drawable.wc_people_fuction_item_backgroup));
                gv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                gv.setGravity(Gravity.CENTER);
                mFaceAdapter = new FaceAdapter(mContext);
                gv.setAdapter(mFaceAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Sends the raw code, wrapping characters included. Taps do nothing while
                        // no listener is set.
                        if (onBaseEmotionListener!=null) {
                            String emojiName = (String) mFaceAdapter.getItem(i);
                            onBaseEmotionListener.sendContent(emojiName);
                        }
                    }
                });
                gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String emojiName = (String) mFaceAdapter.getItem(i);
                        // The delete key gets no name popup. Returning true consumes the long
                        // press, so the grid does not also deliver it as a tap.
                        if (!emojiName.contains("delete")) {
                            showFaceTips(view,emojiName);
                        }
                        return true;
                    }
                });
                mViews.add(gv);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.wc_ku_people_message_big_face_item2, null);
                GridView gridView = (GridView) view.findViewById(R.id.gridview);
                gridView.setSelector(ResourceUtil.getDrawableById(R.drawable.wc_people_fuction_item_backgroup));
                mViews.add(view);
                // Each GIF page gets its own adapter, captured as final so the tap listener reads
                // items from that page's adapter.
                final BigFaceAdapter bigFaceAdapter = new BigFaceAdapter(mContext);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(onOperationListener != null){
                            GifEmotionBean bigFaceInfo = (GifEmotionBean) bigFaceAdapter.getItem(i);
                            onOperationListener.selectedFace(bigFaceInfo);
                        }
                    }
                });
                gridView.setAdapter(bigFaceAdapter);
                mAdapters.add(bigFaceAdapter);
            }
        }
        notifyDataSetChanged();
    }

	public class MyGifClicListener implements View.OnClickListener {

		private View convertView;
		private String type;
		private int position;
		public MyGifClicListener(View convertView,String type,int position) {
			this.convertView = convertView;
			this.type = type;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// There are three branches on the state code: a value other than 1 or 0 asks for
			// confirmation before downloading, 1 downloads at once, and 0 only shows a toast. Each
			// branch reads the state again, so if it changes between calls, no branch may run.
			if(NetUtil.getNetworkState(mContext) != 1 && NetUtil.getNetworkState(mContext) != 0){ //不是wifi网络，给出提示
				new AlertDialog.Builder(mContext).setIcon(0).setTitle("提示").setMessage(ResourceUtil.getStringById(R.string.people_net_mobile_hint)).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downLoadGif(convertView, type,position);
					}
				}).create().show();
			}else if(NetUtil.getNetworkState(mContext) == 1){
				downLoadGif(convertView, type,position);
			}else if(NetUtil.getNetworkState(mContext) == 0){
				Toast.makeText(mContext, R.string.people_network_settings, Toast.LENGTH_SHORT).show();
			}
		}
	}

    public void downLoadGif(final View item, final String type, final int position){
		// The remote archive is HOST_ITEM + "gif/" + type + ".zip", and it is saved as type +
		// ".zip" under the "Gif" save directory.
		String path = HttpPostManager.HOST_ITEM+"gif/"+ type +".zip";
		String aFile = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Gif") + File.separator+type+".zip";
		RequestParams params = new RequestParams(path);
		params.setConnectTimeout(20 * 1000);
		params.setSaveFilePath(aFile);
        final AnimDownloadProgressButton progressBar = (AnimDownloadProgressButton) item.findViewById(R.id.anim_btn);
        final GridView gridView = (GridView) item.findViewById(R.id.gridview);
		final String finalAFile = aFile;
        x.http().post(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                ViewUtil.show(progressBar);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage of bytes received, e.g. 512 of 2048 gives 25; an unknown or zero
                // total shows 0.
                int i = total > 0 ? (int) (current * 100 / total) : 0;
                progressBar.setState(1);
                progressBar.setProgressText(ResourceUtil.getStringById(R.string.people_downloading),i);
            }

            @Override
            public void onSuccess(File result) {
                // State 2 is set before unzipping. If the parse below finds nothing, state goes
                // back to 0 with the redownload text.
                progressBar.setState(2);

				String gifEmotionJsonPath = ContainerUtil.getInstance().getGifEmotionJsonPath(type);
				// Unzip failures are only printed, and the parse that follows decides whether the
				// download counts as done.
				try {
					FileUtils.unzip(finalAFile, gifEmotionJsonPath);
				} catch (Exception e) {
					e.printStackTrace();
				}

                List<GifEmotionBean> gifEmotionBeans = FileUtils.parserBean(mContext, gifEmotionJsonPath + type + ".json", type );
                if (gifEmotionBeans==null||gifEmotionBeans.size()==0) {
                    progressBar.setState(0);
                    progressBar.setCurrentText(ResourceUtil.getStringById(R.string.people_redownload));
                } else {
                    ViewUtil.hide(progressBar);
                    ViewUtil.show(gridView);
                    // Fills this page's grid and records the type in InitMessageDatas.mTypeGif as
                    // an installed set.
                    mAdapters.get(position - 1).setDatas(gifEmotionBeans, type);
					InitMessageDatas.mTypeGif.add(type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the button text changes here; the state stays as onLoading last set it.
                progressBar.setCurrentText(ResourceUtil.getStringById(R.string.people_redownload));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

	/**
	 *
	 * 创建PopupWindow
	 *
	 * @param view
	 */
	private void showFaceTips(View view,String emojiName) {
		String emojiChineseName = InitMessageDatas.mEmotions_chinese.get(emojiName);
		int location[] = new int[2];

		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		View popuView = LayoutInflater.from(mContext).inflate(R.layout.wc_ku_people_chat_face_tips, null);
		ImageView imageView = (ImageView)popuView.findViewById(R.id.people_chat_face_tips_image);
		TextView textView = (TextView) popuView.findViewById(R.id.people_chat_face_tips_text);
		// Uses the same strip-and-prefix rule as FaceAdapter to find the drawable for the emoji
		// code.
		imageView.setImageDrawable(ResourceUtil.getDrawableByName("ku_" + emojiName.substring(1, emojiName.length() - 1)));
		textView.setText(""+emojiChineseName);
		// The one PopupWindow is reused, so any popup still showing is closed before it gets new
		// content.
		if (mBaseEmoPopu != null && mBaseEmoPopu.isShowing()) {// 关闭之前的popup
			mBaseEmoPopu.dismiss();
		}

		if (mBaseEmoPopu == null) {
			mBaseEmoPopu = new PopupWindow(mContext);
		}

		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		mBaseEmoPopu.setBackgroundDrawable(cd);// 设置PopupWindow背景
		mBaseEmoPopu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mBaseEmoPopu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mBaseEmoPopu.setContentView(popuView);
		// Places the popup a quarter of the cell's width to the right and about one and a quarter
		// cell heights above its top. For example, a 100×80 cell at (200, 900) gives (225, 800).
		mBaseEmoPopu.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x + view.getWidth() / 4, y - (view.getHeight() + view.getHeight() / 4));
		// Cancels the previous timer so that an older pending dismissal cannot close the new popup
		// early.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		final Timer currentTimer = timer;
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The timer cancels itself after its single run. The dismissal is posted to the
				// main looper because the TimerTask runs on the timer's own thread, and the popup
				// must be touched on the UI thread.
				currentTimer.cancel();
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mBaseEmoPopu != null && mBaseEmoPopu.isShowing()) {
							mBaseEmoPopu.dismiss();
						}
					}
				});

			}
		};
		timer.schedule(timerTask, 1000);
	}

}
