/*
 * Runs file downloads through xUtils HTTP and drives a multi-step customer download-and-import
 * flow inside a progress dialog that the user cannot dismiss. It also saves chat images and files,
 * GIFs and web images into fixed local folders. The customer flow keeps its progress in static
 * fields: the company list, completedCount, pending record counts, measured speeds, the countdown
 * timer, the current task and the wake lock. It runs as a chain: a show…Dialog method calls
 * prepareRegionStep, which calls downloadFile, whose success starts importRegionCustomers or
 * importCustomers. Each import completion starts prepareRegionStep for the next company until the
 * list is exhausted, then calls finishDownload. Chat-file downloads are tracked per message id in
 * maps of listeners, cancelable tasks and last byte counts.
 */
package com.ralrimex.workgroup.message.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrimex.workgroup.base.UIConstants;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.lisenter.UIChatFileRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.message.lisenter.listviewMessageLisenter;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.TimeFormatUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerCacheBean;
import com.ralrimex.workgroup.tuoke.dao.PcCustomerDao;
import com.ralrimex.workgroup.tuoke.dao.PcCustomerDbManager;
import com.ralrimex.workgroup.zeroDetails.Listener.OnDownloadLisenter;
import com.ralrimex.workgroup.zeroDetails.utrls.BigDecimalUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.cache.DiskCacheFile;
import org.xutils.cache.LruDiskCache;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @类的用途 工具类:下载一些文件
 */
public class Download {

    // 消息Listener
    private static listviewMessageLisenter messageListener;
    // 聊天列表刷新Listener
    private static ChatRecycleViewRefreshLisenter chatRefreshListener;
    // 唤醒锁
    private static PowerManager.WakeLock wakeLock;

    // 注册消息Listener
    public static void setMessageListener(listviewMessageLisenter listener) {
        // Replaces any earlier listener. It receives setMessage(message, 1) after a chat file is
        // saved locally and setMessage(message, 0) on each state change of a chat-file download;
        // null turns those notifications off.
        messageListener = listener;
    }

    // 注册聊天列表刷新Listener
    public static void setChatRefreshListener(ChatRecycleViewRefreshLisenter listener) {
        chatRefreshListener = listener;
    }

    /**
     * 图片下载接口
     */
    public interface IDownloadImageLisenter {
        /**
         * Receives a file path through getResult.
         */
        void getResult(String path);
    }

    /**************************************************************************
     *
     * 省份区域客户下载
     *
     *************************************************************************/
    private static int completedCount = 0;
    /**
     * Holds the caller's own list, not a copy, because the show…Dialog methods assign it directly.
     * The stop button and the normal finish both clear it, so the caller's list ends up empty.
     * completedCount above is both the number of finished companies and the index of the next one
     * to process.
     */
    private static List<CompanyData> companies = new ArrayList<>();
    /**
     * Fallback records-per-second rates that the countdown estimate uses until measured rates
     * replace them. The stop button and the normal finish both restore them, so the next flow
     * starts from these values again.
     */
    private static final int DEFAULT_DOWNLOAD_SPEED = 5000;
    private static final int DEFAULT_IMPORT_SPEED = 1000;

    /**
     * Starts the region flow: it resets the counter, shares the list, builds a dialog the user
     * cannot dismiss, then starts the first step with isRegion true, so each download is followed
     * by importRegionCustomers. companiesTemp must be non-empty, because get(0) is read for both
     * the labels and the first step.
     */
    public static void showRegionDownloadDialog(Activity activity, List<CompanyData> companiesTemp) {
        completedCount = 0;
        companies = companiesTemp;
        Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.download_itype_dialog_layout);

        TextView total_view = (TextView) dialog.findViewById(R.id.total_view);
        TextView done_view = (TextView) dialog.findViewById(R.id.done_view);
        TextView jindu_view1 = (TextView) dialog.findViewById(R.id.jindu_view1);
        ProgressBar progresshor_bar = (ProgressBar) dialog.findViewById(R.id.progresshor_bar);
        TextView jindu_view = (TextView) dialog.findViewById(R.id.jindu_view);

        // The first company decides the wording for the whole run: an empty iprcode gives the
        // province/region wording, otherwise the city/district wording.
        if (TextUtils.isEmpty(companiesTemp.get(0).getIprcode())) {
            total_view.setText("总任务数：" + companiesTemp.size() + "个" + "省份" + "【" + "地区" + "】");
            done_view.setText("已完成：" + 0 + "个" + "省份" + "【" + "地区" + "】");
        } else {
            total_view.setText("总任务数：" + companiesTemp.size() + "个" + "城市" + "【" + "区县" + "】");
            done_view.setText("已完成：" + 0 + "个" + "城市" + "【" + "区县" + "】");
        }
        jindu_view1.setText("0/" + companiesTemp.size());
        progresshor_bar.setProgress(0);
        jindu_view.setText("0%");

        // With cancel and outside-touch disabled, the dialog closes only through the stop button
        // during a download phase, an error, or the end of the list.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Only the first company is started here; every later one is started from the import
        // completion handler, using completedCount as its index. The wake lock is taken right
        // after, because downloadFile returns at once and the work continues asynchronously.
        prepareRegionStep(dialog, companiesTemp.get(0), true, true);
        acquireWakeLock(activity);
    }

    /**
     * A FULL_WAKE_LOCK keeps the device awake during the long download and import. The lock is
     * stored in the shared field so that finishDownload or a download error in prepareRegionStep
     * can release it. A second call overwrites the field with a new lock.
     */
    private static void acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "InitItypeCustomer");
        wakeLock.acquire();
    }

    // 结束下载
    private static void finishDownload(boolean isEnd) {
        // Checking isHeld first avoids releasing a lock that is no longer held. The field is then
        // set to null so that a later call skips the release. The outer listener, if one is set,
        // hears onSuccess when isEnd is true and onError otherwise.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (downloadListener != null) {
            if (isEnd)
                downloadListener.onSuccess();
            else
                downloadListener.onError();
        }
    }

    /**
     * Created lazily by startCountdown and set back to null by the stop button and the normal
     * finish, so each flow gets its own timer. countdown_view caches the dialog's countdown label
     * the same way.
     */
    private static Timer countdownTimer;
    private static TextView countdown_view;
    /**
     * Seconds left in the estimate. The timer task counts it down once per second and
     * startCountdown overwrites it with a fresh estimate.
     */
    private static long remainingSeconds = 0;
    /**
     * Records still to download and still to import for the current company. The download progress
     * callback updates the first and the import progress callbacks update the second;
     * startCountdown reads both.
     */
    private static int pendingDownloadCount;
    private static int pendingImportCount;
    /**
     * Measured records per second for the download and import phases, written by the progress
     * callbacks.
     */
    private static int downloadSpeed = DEFAULT_DOWNLOAD_SPEED;
    private static int importSpeed = DEFAULT_IMPORT_SPEED;
    private static TimerTask countdownTask = null;

    /**
     * 开始倒计时
     */
    private static void startCountdown(final Dialog dialog) {
        // Adds up the seconds left using integer division. The current company counts its pending
        // records; each later company counts its datacount against both speeds. Example: pending
        // download 10000 at 5000/s gives 2, pending import 3000 at 1000/s gives 3, and one later
        // company with datacount 20000 adds 4 + 20, for 29 seconds.
        long remainingTotal = 0;
        for (int i = completedCount; i < companies.size(); i++) {
            if (i == completedCount) {
                remainingTotal += pendingDownloadCount / downloadSpeed + pendingImportCount / importSpeed;
            } else {
                remainingTotal += Integer.valueOf(companies.get(i).getDatacount()) / downloadSpeed
                        + Integer.valueOf(companies.get(i).getDatacount()) / importSpeed;
            }
        }
        // Overwriting the shared value re-bases a timer that is already running, so the text jumps
        // to the new estimate on its next tick without a second timer being created.
        remainingSeconds = remainingTotal;
        // Only the first call in a flow creates the timer and task; later calls, every fifth
        // progress tick, only refresh remainingSeconds and make the layout visible.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. It stops changing the text once the count
                    // reaches 0. The formatted string is posted to the main looper because the
                    // TextView may only be touched on the UI thread.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        final String time = TimeFormatUtil.getInstance().getTimeBySeconds1(remainingSeconds);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                countdown_view.setText("预估还需" + time);
                            }
                        });
                    }
                }
            };
            // Starts at once and then repeats every 1000 ms, which is why the estimate is kept in
            // whole seconds.
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
        // The label is looked up from the dialog once per flow and cached until the stop button or
        // the finish clears it.
        if (countdown_view == null) {
            countdown_view = (TextView) dialog.findViewById(R.id.countdown_view);
        }
        ((LinearLayout) dialog.findViewById(R.id.countdown_layout)).setVisibility(View.VISIBLE);
    }

    /**
     * 下载文件
     */
    public static Callback.Cancelable downloadFile(final String url, final String fileName, final SingleDownloadLisenter listener, final boolean isToast) {
        // Makes sure the DialIMAGEPATH folder exists, although the file is written to the fileName
        // passed in. Callers must pass a full save path. The returned Cancelable is what
        // prepareRegionStep keeps in downloadTask so that the stop button can cancel it.
        File directory = new File(UIConstants.DialIMAGEPATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The contains check keeps each URL in the list at most once. The success handler and the
        // error handler both remove it.
        if (!downloadingUrls.contains(url)) {
            downloadingUrls.add(url);
        }
        // Only the starting toast depends on isToast; the error toast below is shown in every
        // case.
        if (isToast) {
            ToastUtils.showShort(MainApplication.getContext(), "文件下载中...");
        }

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(fileName);
        params.setAutoResume(true); // 设置断点续传，默认是false不开启
        // The SSL socket factory comes from HttpRequest.getSslContext with the given key name, so
        // this request uses the same TLS setup as the rest of the app's HTTP layer.
        params.setSslSocketFactory(HttpRequest.getSslContext(MainApplication.getContext(), "httpskey120").getSocketFactory());

        // xUtils passes the results to the ProgressCallback below; waiting, started, cancelled and
        // finished have empty bodies.
        return x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // xUtils gives (total, current), but the listener is called with (current, total);
                // implementers must read them in that order.
                if (listener != null)
                    listener.setProgress(current, total);
            }

            @Override
            public void onSuccess(File result) {
                if (listener != null)
                    listener.onDone();
                // Asks the media scanner to index the saved file so that other apps can see it.
                // Nothing is done with the scan result.
                MediaScannerConnection.scanFile(MainApplication.getContext(), new String[]{fileName}, null, null);
                if (downloadingUrls.contains(url)) {
                    downloadingUrls.remove(url);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Deletes whatever part of the file was written, so that no truncated file is left
                // at fileName.
                File file = new File(fileName);
                if (file.isFile() && file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ToastUtils.showShort(MainApplication.getContext(), "网络异常,请稍后再试");
                // ex.getMessage() may be null; SingleDownloadLisenter.onError receives it as it
                // is.
                if (listener != null) {
                    listener.onError(ex.getMessage());
                }
                if (downloadingUrls.contains(url)) {
                    downloadingUrls.remove(url);
                }
                // In the region flow this is where the outer listener learns that a download
                // failed. The step's own onError closes the dialog and releases the wake lock but
                // does not call finishDownload.
                if (Download.downloadListener != null) {
                    Download.downloadListener.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Callbacks for downloadFile: setProgress gets byte counts as (current, total), onError gets
     * the exception message, and onDone fires after the file is saved, before the media scan.
     */
    public interface SingleDownloadLisenter {
        void setProgress(long current, long total);

        void onError(String msg);

        void onDone();
    }

    /**
     * 准备下载区域步骤
     */
    private static void prepareRegionStep(final Dialog dialog, final CompanyData companyData, final boolean isRegion, final boolean isShowTip) {
        // Sets up the download phase for one company. It refreshes the step labels, enables the
        // stop button, seeds the pending counts from datacount and downloads the company's file
        // into the "dbfile" folder. When the download completes, isRegion chooses
        // importRegionCustomers or importCustomers, and isShowTip is passed on to every later
        // step.
        final TextView current_view = (TextView) dialog.findViewById(R.id.current_view);
        final ProgressBar progresshor_bar = (ProgressBar) dialog.findViewById(R.id.progresshor_bar);
        final TextView jindu_view = (TextView) dialog.findViewById(R.id.jindu_view);
        final TextView jindu_current = (TextView) dialog.findViewById(R.id.jindu_current);
        final TextView jindu_total = (TextView) dialog.findViewById(R.id.jindu_total);
        final TextView stop_view = (TextView) dialog.findViewById(R.id.stop_view);
        ((TextView) dialog.findViewById(R.id.stop_hint_view)).setVisibility(View.GONE);
        // Only the download phase shows the active button style and has a click handler; both
        // import methods switch to the other drawable and set the listener to null, so stopping is
        // possible only while a file is downloading.
        stop_view.setBackground(ResourceUtil.getDrawableById(R.drawable.btn_tixian_selector));
        stop_view.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
        stop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the current request, stops the timer and task, clears the list and
                // resets every shared counter and speed to its default, so that a new flow cannot
                // see stale progress. finishDownload(false) then releases the wake lock and
                // reports onError to the outer listener.
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                if (companies != null) {
                    companies.clear();
                }
                completedCount = 0;
                remainingSeconds = 0;
                downloadSpeed = DEFAULT_DOWNLOAD_SPEED;
                importSpeed = DEFAULT_IMPORT_SPEED;
                pendingDownloadCount = 0;
                pendingImportCount = 0;
                countdownTimer = null;
                countdown_view = null;
                if (countdownTask != null)
                    countdownTask.cancel();
                countdownTask = null;

                ToastUtils.showShort(MainApplication.getContext(), "客户下载已中断");
                dialog.cancel();
                finishDownload(false);
            }
        });

        // The label uses prcodename, with "-iprcodename" added only when the sub-region name is
        // present.
        if (!TextUtils.isEmpty(companyData.getIprcodename()))
            current_view.setText("进行中：下载【" + companyData.getPrcodename() + "-" + companyData.getIprcodename() + "】的客户");
        else
            current_view.setText("进行中：下载【" + companyData.getPrcodename() + "】的客户");
        progresshor_bar.setProgress(0);
        jindu_view.setText("0%");
        // "100" and "0/" are placeholders until the first progress callback writes real sizes in
        // MB.
        jindu_total.setText("100");
        jindu_current.setText("0/");

        final String urlPic = companyData.getFileurl();
        // The substring starts at the last "/", so the slash is kept: ".../files/gd.db" gives
        // "/gd.db", and joining it with File.separator gives "dbfile-dir//gd.db". A URL with no
        // "/" makes substring(-1) throw. The same string is later the SystemPreferences key prefix
        // and the name passed to PcCustomerDbManager.open.
        final String fileName = urlPic.substring(urlPic.lastIndexOf("/"));
        // startTime is the base for the download speed. The one-element array lets the anonymous
        // listener change the tick counter.
        final long startTime = System.currentTimeMillis();
        final int[] countTick = {0};
        // datacount must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise. Before any progress arrives, both pending counts are set to the full record
        // count.
        pendingDownloadCount = Integer.valueOf(companyData.getDatacount());
        pendingImportCount = Integer.valueOf(companyData.getDatacount());

        // Stored in the shared field so that the stop button cancels this request; isToast is
        // false, so no starting toast is shown during the flow.
        downloadTask = downloadFile(urlPic, FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile")
                + File.separator + fileName, new SingleDownloadLisenter() {
            @Override
            public void setProgress(long current, long total) {
                // Percent is 100 * current / total, through BigDecimalUtil.divint, or plain long
                // division if that throws. Example: 3 MB of 12 MB gives 25. The MB labels use
                // integer division, so 1.5 MB shows as "1M".
                long progress = 100 * current;
                int pro;
                try {
                    pro = BigDecimalUtil.divint(progress, total);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    pro = (int) (progress / total);
                }
                progresshor_bar.setProgress(pro);
                jindu_view.setText(pro + "%");
                jindu_current.setText(current / 1024 / 1024 + "M" + "/");
                jindu_total.setText(total / 1024 / 1024 + "M");

                // 根据下载进度计算下载速度
                float totalCount = Integer.valueOf(companyData.getDatacount()) * 1.0f / total;
                // Turns bytes into records by assuming they are spread evenly through the file.
                // Example: datacount 50000 over 10,000,000 bytes is 0.005 records per byte; at
                // current 4,000,000 there are 6,000,000 bytes left, which gives
                // pendingDownloadCount 30000.
                pendingDownloadCount = (int) ((total - current) * totalCount);
                long currentTime = System.currentTimeMillis();
                // Bytes per ms times records per byte times 1000 gives records per second.
                // Example: 4,000,000 bytes after 2000 ms is 2000 bytes/ms, times 0.005 is 10
                // records/ms, which is 10000 records/s.
                int speed = (int) ((current * 1.0f / (currentTime - startTime)) * totalCount * 1000);
                // Early ticks can round down to 0; keeping only positive values means the last
                // good speed, or the default, stays in use.
                if (speed > 0) {
                    downloadSpeed = speed;
                }
                countTick[0]++;
                // Every fifth progress callback refreshes the estimate; the first of these also
                // creates the timer and shows the countdown layout.
                if (countTick[0] == 5) {
                    startCountdown(dialog);
                    countTick[0] = 0;
                }
            }

            @Override
            public void onError(String msg) {
                // downloadFile's error handler calls this first; it shows the toast and notifies
                // the outer listener right after this returns. The wake lock is released here
                // because finishDownload is not called on this path.
                dialog.cancel();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }

            @Override
            public void onDone() {
                // The download's file name, with its leading slash, is passed on to the import,
                // which opens it and later deletes it.
                if (isRegion) {
                    importRegionCustomers(dialog, fileName, companyData, isShowTip);
                } else {
                    importCustomers(dialog, fileName, companyData, isShowTip);
                }
            }
        }, false);
    }

    /**
     * 下载导入地区客户
     */
    private static void importRegionCustomers(final Dialog dialog, final String fileName, final CompanyData companyData, final boolean isShowTip) {
        // Runs after a region file has downloaded, in phases: it deletes the customers that
        // already exist for the region ("analysing"), syncs records from the downloaded database
        // ("importing"), then re-applies cached call counts ("merging"). It then saves the version
        // and either starts the next company or ends the flow. The stop button is disabled for all
        // of these phases.
        final TextView current_view = (TextView) dialog.findViewById(R.id.current_view);
        final ProgressBar progresshor_bar = (ProgressBar) dialog.findViewById(R.id.progresshor_bar);
        final TextView jindu_view = (TextView) dialog.findViewById(R.id.jindu_view);
        final TextView jindu_current = (TextView) dialog.findViewById(R.id.jindu_current);
        final TextView jindu_total = (TextView) dialog.findViewById(R.id.jindu_total);
        final TextView stop_view = (TextView) dialog.findViewById(R.id.stop_view);
        ((TextView) dialog.findViewById(R.id.stop_hint_view)).setVisibility(View.GONE);
        stop_view.setBackground(ResourceUtil.getDrawableById(R.drawable.btn_shape_z));
        stop_view.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_ZX));
        // Removing the click listener makes the stop button do nothing while the database is being
        // changed, so a partial delete or import cannot be interrupted from the UI.
        stop_view.setOnClickListener(null);

        if (!TextUtils.isEmpty(companyData.getIprcodename()))
            current_view.setText("进行中：分析【" + companyData.getPrcodename() + "-" + companyData.getIprcodename() + "】的客户");
        else
            current_view.setText("进行中：分析【" + companyData.getPrcodename() + "】的客户");

        progresshor_bar.setProgress(0);
        jindu_view.setText("0%");
        jindu_total.setText("100");
        jindu_current.setText("0/");

        // The delete and sync work runs on an xUtils background task. Every UI change below is
        // therefore posted to the main looper.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // When iprcode is set, prcode stays empty, so the delete is narrowed by iprcode;
                // otherwise it is narrowed by prcode. isdirectly must not be null, because equals
                // is called on it, and "1" becomes true.
                String prcode = "";
                if (TextUtils.isEmpty(companyData.getIprcode()))
                    prcode = companyData.getPrcode();
                PcCustomerDao.getInstance().deleteCustomersWithListener(companyData.getItype(), prcode, companyData.getIprcode(),
                        companyData.getIsdirectly().equals("1"), new PcCustomerDbManager.ISynLisenter() {
                    @Override
                    public void onError(String msg) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(MainApplication.getContext(), "数据更新失败");
                                dialog.cancel();
                                finishDownload(false);
                            }
                        });
                    }

                    @Override
                    public void onStart(final int total) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                jindu_total.setText("" + total);
                                jindu_current.setText("0/");
                            }
                        });
                    }

                    @Override
                    public void onLoading(final int progress, final long totalCount) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The percent is worked out in long arithmetic from the delete
                                // callback's own count. Example: 250 of 1000 gives 25.
                                int pro = (int) (progress * 100 / totalCount);
                                progresshor_bar.setProgress(pro);
                                jindu_view.setText(pro + "%");
                                jindu_current.setText(progress + "/");
                            }
                        });
                    }

                    @Override
                    public void ondone() {
                        // Runs when the delete completes. The downloaded database is opened by the
                        // same slash-prefixed file name. The import speed is measured from this
                        // moment, not from the start of the download.
                        PcCustomerDbManager pcCustomerDbManager = PcCustomerDbManager.open(fileName);
                        final long startTime = System.currentTimeMillis();
                        final int[] countTick = {0};
                        // Resets the labels for the import phase. The sync below is called
                        // directly from this callback; only the UI reset is posted.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(companyData.getIprcodename()))
                                    current_view.setText("进行中：导入【" + companyData.getPrcodename() + "-" + companyData.getIprcodename() + "】的客户");
                                else
                                    current_view.setText("进行中：导入【" + companyData.getPrcodename() + "】的客户");
                                progresshor_bar.setProgress(0);
                                jindu_view.setText("0%");
                                jindu_total.setText("100");
                                jindu_current.setText("0/");
                            }
                        });
                        // The sync gets the item type, the expected record count and both region
                        // codes. Its callbacks also arrive off the UI thread, so each of them
                        // posts.
                        pcCustomerDbManager.syncCustomers(companyData.getItype(), Integer.valueOf(companyData.getDatacount()),
                                companyData.getPrcode(), companyData.getIprcode(), new PcCustomerDbManager.ISynLisenter() {
                            @Override
                            public void onStart(int total) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label shows datacount, not the total the callback
                                        // was given, so the total matches the unit the progress
                                        // percent is worked out from.
                                        jindu_total.setText(companyData.getDatacount());
                                        jindu_current.setText("0/");
                                    }
                                });
                            }

                            @Override
                            public void onLoading(final int progress, long totalCount) {
                                Log.d("updatecutomer", "onLoading: progress=" + progress + "--total=" + totalCount);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Percent against datacount in int arithmetic. Example:
                                        // progress 1200 of 4800 gives 25. The speed is records per
                                        // ms times 1000: 1200 records after 600 ms gives 2000
                                        // records/s.
                                        int total = Integer.valueOf(companyData.getDatacount());
                                        int pro = 100 * progress / total;
                                        progresshor_bar.setProgress(pro);
                                        jindu_view.setText(pro + "%");
                                        jindu_current.setText(progress + "/");

                                        // The records not yet imported feed the next countdown
                                        // estimate.
                                        pendingImportCount = total - progress;
                                        long currentTime = System.currentTimeMillis();
                                        importSpeed = (int) (progress * 1.0f / (currentTime - startTime) * 1000);
                                        countTick[0]++;
                                        if (countTick[0] == 5) {
                                            startCountdown(dialog);
                                            countTick[0] = 0;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void ondone() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Records that this file has been imported under the key
                                        // fileName + "init", then deletes the downloaded database
                                        // from the "dbfile" folder.
                                        SystemPreferences.save(fileName + "init", true);
                                        File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile")
                                                + File.separator + fileName);
                                        if (file.exists()) {
                                            file.delete();
                                        }

                                        // This whole block runs on the main thread. The "merging"
                                        // label is posted and therefore appears only after the
                                        // loop below has finished. Each cached entry is written
                                        // back by phone number into the newly imported region, and
                                        // then the cache is emptied.
                                        List<PcCustomerCacheBean> pcCustomerCacheList = PcCustomerDao.getInstance().getCacheList();
                                        if (pcCustomerCacheList != null) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!TextUtils.isEmpty(companyData.getIprcodename()))
                                                        current_view.setText("进行中：合并【" + companyData.getPrcodename() + "-" + companyData.getIprcodename() + "】的客户");
                                                    else
                                                        current_view.setText("进行中：合并【" + companyData.getPrcodename() + "】的客户");
                                                }
                                            });
                                            // Uses the same region narrowing as the delete step:
                                            // an empty prcode whenever iprcode is set.
                                            String prcode = "";
                                            if (TextUtils.isEmpty(companyData.getIprcode())) {
                                                prcode = companyData.getPrcode();
                                            }
                                            for (PcCustomerCacheBean pcCustomerCacheBean : pcCustomerCacheList) {
                                                PcCustomerDao.getInstance().updateCallCounts(companyData.getItype(), prcode,
                                                        companyData.getIprcode(), companyData.getIsdirectly().equals("1"),
                                                        pcCustomerCacheBean.getPhone(), pcCustomerCacheBean);
                                            }
                                            PcCustomerDao.getInstance().clearCache();
                                        }

                                        // Posted behind the merge label, so the counters advance
                                        // only after the merge. The version key here is iprcode +
                                        // "version", while importCustomers falls back to prcode.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SystemPreferences.save(companyData.getIprcode() + "version",
                                                        companyData.getVersion());
                                                // After the increment, completedCount is both the
                                                // number done and the index of the next company.
                                                // Example: with three companies, the first import
                                                // sets it to 1, 1 < 3, and companies.get(1) starts
                                                // next.
                                                completedCount++;
                                                TextView done_view = (TextView) dialog.findViewById(R.id.done_view);
                                                TextView jindu_view1 = (TextView) dialog.findViewById(R.id.jindu_view1);
                                                if (TextUtils.isEmpty(companyData.getIprcode()))
                                                    done_view.setText("已完成：" + completedCount + "省份" + "【" + "地区" + "】");
                                                else
                                                    done_view.setText("已完成：" + completedCount + "个" + "城市" + "【" + "区县" + "】");

                                                jindu_view1.setText(completedCount + "/" + companies.size());
                                                // The next step keeps isRegion true, so every
                                                // company in this flow goes through delete, import
                                                // and merge.
                                                if (completedCount < companies.size()) {
                                                    // 交接棒
                                                    prepareRegionStep(dialog, companies.get(completedCount), true, isShowTip);
                                                } else {
                                                    // 下载结束
                                                    if (countdownTimer != null) {
                                                        countdownTimer.cancel();
                                                    }
                                                    if (companies != null) {
                                                        companies.clear();
                                                    }
                                                    completedCount = 0;
                                                    remainingSeconds = 0;
                                                    downloadSpeed = DEFAULT_DOWNLOAD_SPEED;
                                                    importSpeed = DEFAULT_IMPORT_SPEED;
                                                    pendingDownloadCount = 0;
                                                    pendingImportCount = 0;
                                                    countdownTimer = null;
                                                    countdown_view = null;
                                                    if (countdownTask != null) {
                                                        countdownTask.cancel();
                                                        countdownTask = null;
                                                    }
                                                    // The dialog is closed before the outer listener is
                                                    // told that the flow succeeded.
                                                    dialog.cancel();
                                                    finishDownload(true);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            // A failed sync closes the dialog and reports failure; the downloaded
                            // database is left in the "dbfile" folder.
                            @Override
                            public void onError(String msg) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 导入失败
                                        dialog.cancel();
                                        finishDownload(false);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 下载导入客户
     */
    private static void importCustomers(final Dialog dialog, final String fileName, final CompanyData companyData, final boolean isShowTip) {
        // Import for the non-region path. It syncs records from the downloaded database straight
        // away, with no delete or merge phase. When done, it saves the version, broadcasts an
        // EventBus event and starts the next company or ends the flow. isShowTip decides whether
        // the stop hint is shown during the import.
        final TextView current_view = (TextView) dialog.findViewById(R.id.current_view);
        final ProgressBar progresshor_bar = (ProgressBar) dialog.findViewById(R.id.progresshor_bar);
        final TextView jindu_view = (TextView) dialog.findViewById(R.id.jindu_view);
        final TextView jindu_current = (TextView) dialog.findViewById(R.id.jindu_current);
        final TextView jindu_total = (TextView) dialog.findViewById(R.id.jindu_total);
        final TextView stop_view = (TextView) dialog.findViewById(R.id.stop_view);
        final TextView stop_hint_view = (TextView) dialog.findViewById(R.id.stop_hint_view);
        // This is the only phase that may show the hint; prepareRegionStep and
        // importRegionCustomers always hide it.
        if (isShowTip)
            stop_hint_view.setVisibility(View.VISIBLE);
        else
            stop_hint_view.setVisibility(View.GONE);

        stop_view.setBackground(ResourceUtil.getDrawableById(R.drawable.btn_shape_z));
        stop_view.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_ZX));
        stop_view.setOnClickListener(null);

        if (!TextUtils.isEmpty(companyData.getIprcodename()))
            current_view.setText("进行中：导入【" + companyData.getPrcodename() + "-" + companyData.getIprcodename() + "】的客户");
        else
            current_view.setText("进行中：导入【" + companyData.getPrcodename() + "】的客户");

        progresshor_bar.setProgress(0);
        jindu_view.setText("0%");
        jindu_total.setText("100");
        jindu_current.setText("0/");

        x.task().run(new Runnable() {
            @Override
            public void run() {
                // The database is opened on the xUtils background task. The start time taken here
                // is the base for the import speed.
                PcCustomerDbManager pcCustomerDbManager = PcCustomerDbManager.open(fileName);
                final long startTime = System.currentTimeMillis();
                final int[] countTick = {0};
                pcCustomerDbManager.syncCustomers(companyData.getItype(), Integer.valueOf(companyData.getDatacount()),
                        companyData.getPrcode(), companyData.getIprcode(), new PcCustomerDbManager.ISynLisenter() {
                    @Override
                    public void onStart(int total) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // As in the region import, the total shown is datacount, not the
                                // callback's own count.
                                jindu_total.setText(companyData.getDatacount());
                                jindu_current.setText("0/");
                            }
                        });
                    }

                    @Override
                    public void onLoading(final int progress, long totalCount) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Same arithmetic as the region import: progress 1200 of 4800
                                // gives 25%, and 1200 records after 600 ms gives an importSpeed of
                                // 2000 records/s.
                                int total = Integer.valueOf(companyData.getDatacount());
                                int pro = 100 * progress / total;
                                progresshor_bar.setProgress(pro);
                                jindu_view.setText(pro + "%");
                                jindu_current.setText(progress + "/");
                                pendingImportCount = total - progress;

                                long currentTime = System.currentTimeMillis();
                                importSpeed = (int) ((progress * 1.0f / (currentTime - startTime)) * 1000);
                                countTick[0]++;
                                if (countTick[0] == 5) {
                                    startCountdown(dialog);
                                    countTick[0] = 0;
                                }
                            }
                        });
                    }

                    @Override
                    public void ondone() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the file as imported and removes the downloaded database,
                                // as the region path does.
                                SystemPreferences.save(fileName + "init", true);
                                File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile")
                                        + File.separator + fileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The version key uses iprcode when it is set, otherwise prcode.
                                // Example: prcode "44" with no iprcode saves "44version".
                                String prcode = companyData.getPrcode();
                                if (!TextUtils.isEmpty(companyData.getIprcode())) {
                                    prcode = companyData.getIprcode();
                                }
                                SystemPreferences.save(prcode + "version", companyData.getVersion());
                                // Subscribers receive an EventBusBean carrying 180 and this
                                // company's item type once its customers are stored.
                                EventBus.getDefault().post(new EventBusBean(180, companyData.getItype()));

                                // The increment doubles as the index of the next company, as in
                                // the region import.
                                completedCount++;
                                TextView done_view = (TextView) dialog.findViewById(R.id.done_view);
                                TextView jindu_view1 = (TextView) dialog.findViewById(R.id.jindu_view1);
                                if (TextUtils.isEmpty(companyData.getIprcode()))
                                    done_view.setText("已完成：" + completedCount + "个" + "省份" + "【" + "地区" + "】");
                                else
                                    done_view.setText("已完成：" + completedCount + "个" + "城市" + "【" + "区县" + "】");

                                jindu_view1.setText(completedCount + "/" + companies.size());
                                // Chains with isRegion false, so every later company also goes
                                // through this method.
                                if (completedCount < companies.size()) {
                                    // 交接棒
                                    prepareRegionStep(dialog, companies.get(completedCount), false, isShowTip);
                                } else {
                                    // 下载结束
                                    if (countdownTimer != null) {
                                        // End of list: the shared state is reset exactly as in the
                                        // region path, then the dialog closes and success is
                                        // reported.
                                        countdownTimer.cancel();
                                    }
                                    if (companies != null) {
                                        companies.clear();
                                    }
                                    completedCount = 0;
                                    remainingSeconds = 0;
                                    downloadSpeed = DEFAULT_DOWNLOAD_SPEED;
                                    importSpeed = DEFAULT_IMPORT_SPEED;
                                    pendingDownloadCount = 0;
                                    pendingImportCount = 0;
                                    countdownTimer = null;
                                    countdown_view = null;
                                    if (countdownTask != null) {
                                        countdownTask.cancel();
                                        countdownTask = null;
                                    }

                                    dialog.cancel();
                                    finishDownload(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed sync closes the dialog and reports failure through
                        // finishDownload(false).
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // 导入失败
                                dialog.cancel();
                                finishDownload(false);
                            }
                        });
                    }
                });
            }
        });
    }

    /**************************************************************************
     *
     * 客户导入
     *
     *************************************************************************/
    public static void showCustomerDownloadDialog(Activity activity, List<CompanyData> companiesTemp, boolean isRegion) {
        // Starts a flow in the same dialog. Because prepareRegionStep is given isRegion false,
        // every company is imported by importCustomers; this method's isRegion only decides the
        // layout and is passed on as isShowTip. companiesTemp must be non-empty.
        completedCount = 0;
        companies = companiesTemp;
        Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.download_itype_dialog_layout);

        TextView title_view = (TextView) dialog.findViewById(R.id.titleview);
        TextView total_view = (TextView) dialog.findViewById(R.id.total_view);
        TextView done_view = (TextView) dialog.findViewById(R.id.done_view);
        TextView jindu_view1 = (TextView) dialog.findViewById(R.id.jindu_view1);
        ProgressBar progresshor_bar = (ProgressBar) dialog.findViewById(R.id.progresshor_bar);
        TextView jindu_view = (TextView) dialog.findViewById(R.id.jindu_view);

        // With isRegion true, the counts use the city/district wording and the stop controls stay
        // visible.
        if (isRegion) {
            total_view.setText("总任务数：" + companiesTemp.size() + "个" + "城市" + "【" + "区县" + "】");
            done_view.setText("已完成：" + 0 + "个" + "城市" + "【" + "区县" + "】");
        } else {
            // Without isRegion, the counts, current label, progress bar, hint and stop button are
            // all hidden, leaving only the title and the countdown.
            total_view.setVisibility(View.GONE);
            dialog.findViewById(R.id.done_layout).setVisibility(View.GONE);
            dialog.findViewById(R.id.current_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.hor_progress_layout).setVisibility(View.GONE);
            dialog.findViewById(R.id.stop_hint_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.stop_view).setVisibility(View.GONE);
            // The first company's item type must not be null. "50" selects one customer wording
            // for the title and any other value selects the other; both include datacount.
            if (companiesTemp.get(0).getItype().equals("50")) {
                title_view.setText("搜客机器人正在玩命找" + companiesTemp.get(0).getDatacount() + "女客户\n请主银耐心等一会哈~");
            } else {
                title_view.setText("搜客机器人正在玩命找" + companiesTemp.get(0).getDatacount() + "男客户\n请主银耐心等一会哈~");
            }
        }

        jindu_view1.setText("0/" + companiesTemp.size());
        progresshor_bar.setProgress(0);
        jindu_view.setText("0%");

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // isRegion doubles as isShowTip, so the stop hint appears during imports only in the
        // visible layout.
        prepareRegionStep(dialog, companiesTemp.get(0), false, isRegion);
        acquireWakeLock(activity);
    }

    /************************************************************************
     *
     * 聊天文件
     *
     *************************************************************************/
    // 下载文件Listener集合
    private static HashMap<Long, UIChatFileRefreshLisenter> fileListenerMap = new HashMap<>();
    // 文件下载任务集合
    private static HashMap<Long, Callback.Cancelable> downloadTaskMap = new HashMap<>();
    // 上一次下载文件尺寸
    private static HashMap<Long, Long> lastBytesMap = new HashMap<>();
    /**
     * The request of the current flow step, replaced at each prepareRegionStep and cancelled by
     * the stop button.
     */
    private static Callback.Cancelable downloadTask;
    /**
     * The outer listener that finishDownload and downloadFile's error handler notify.
     */
    private static OnDownloadLisenter downloadListener;
    /**
     * URLs that downloadFile currently has in flight; each is added once and removed on success or
     * error.
     */
    private static List<String> downloadingUrls = new ArrayList<>();

    /**
     * 保存聊天文件到本地
     */
    public static void saveMessageFile(final MessageBean message) {
        // Saves a chat item into WORKGROUPIMAGEPATH by one of three routes: copying a local file,
        // copying from the image disk cache, or downloading. Every successful route marks the
        // message saved locally, triggers a media scan, shows the path in a toast, persists the
        // flag, refreshes the message cache and calls setMessage(message, 1). The copy routes do
        // their UI work on the main looper.
        if (message.getMsgDirection() == 0) {
            // For a message with direction 0, content is read as a local file path.
            final File sourceFile = new File(message.getContent());
            if (sourceFile.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The copy runs on a new thread so that file I/O stays off the UI thread.
                        // The broadcast and the database update follow only after it returns.
                        FileUtils.copyfile(sourceFile, new File(UIConstants.WORKGROUPIMAGEPATH + sourceFile.getName()), true);
                        // copy完成，更新系统图库
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                message.setHavaSaveLocal(true);
                                MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(UIConstants.WORKGROUPIMAGEPATH + sourceFile.getName()))));
                                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                                        "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");

                                MessageDao.getInstance().update(message, "isHavaSaveLocal");
                                InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
                                if (messageListener != null) messageListener.setMessage(message, 1);
                            }
                        });
                    }
                }).start();
                // Returning stops the later branches. If the source file is missing, execution
                // falls through and content is then used as a URL or cache key.
                return;
            }
        }

        // For content type 5 the local copy lives at localPath; when it is missing, the file is
        // downloaded from content instead.
        if ((message.getContentType() == 5)) {
            final File sourceFile = new File(message.getLocalPath());
            // 创建异步线程，先复制到工作群文件夹下
            if (sourceFile.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The target name is the message's file name without directories, so every
                        // route writes to the same WORKGROUPIMAGEPATH + name.
                        File file = new File(UIConstants.WORKGROUPIMAGEPATH + localFileName(message));
                        FileUtils.copyfile(sourceFile, file, true);
                        // copy完成，更新系统图库
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                message.setHavaSaveLocal(true);
                                MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(UIConstants.WORKGROUPIMAGEPATH + localFileName(message)))));
                                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                                        "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");
                                MessageDao.getInstance().update(message, "isHavaSaveLocal");
                                InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
                                // 更新界面
                                if (messageListener != null) messageListener.setMessage(message, 1);
                            }
                        });
                    }
                }).start();
            } else {
                // 从网络端下载文件
                RequestParams parms = new RequestParams(message.getContent());
                // A download saves directly to the final path, so onSuccess only has to scan and
                // record the result.
                parms.setSaveFilePath(UIConstants.WORKGROUPIMAGEPATH + localFileName(message));
                x.http().post(parms, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(final File result) {
                        // 下载完成，更新系统图库
                        message.setHavaSaveLocal(true);
                        // These xUtils callbacks update the message and the view directly, with no
                        // Handler post.
                        MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(result)));
                        ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                                "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");
                        MessageDao.getInstance().update(message, "isHavaSaveLocal");
                        InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
                        // 更新界面
                        if (messageListener != null) messageListener.setMessage(message, 1);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failure only shows a toast; the message keeps its unsaved state.
                        ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesfail"));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } else {
            // Other content types look up the image disk cache under content + "?". If the lookup
            // is interrupted, cacheFile stays null and the file is downloaded instead.
            DiskCacheFile cacheFile = null;
            try {
                cacheFile = LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName)
                        .getDiskCacheFile(message.getContent() + "?");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (cacheFile != null) {
                // 从本地缓存中获取文件
                final File cachedFile = cacheFile.getAbsoluteFile();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(UIConstants.WORKGROUPIMAGEPATH + localFileName(message));
                        FileUtils.copyfile(cachedFile, file, true);

                        // copy完成，更新系统图库
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                message.setHavaSaveLocal(true);
                                MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(UIConstants.WORKGROUPIMAGEPATH + localFileName(message)))));
                                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                                        "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");
                                MessageDao.getInstance().update(message, "isHavaSaveLocal");
                                InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
                                // UI更新
                                if (messageListener != null) messageListener.setMessage(message, 1);
                            }
                        });
                    }
                }).start();
            } else {
                // 从网络端下载文件
                RequestParams parms = new RequestParams(message.getContent());
                parms.setSaveFilePath(UIConstants.WORKGROUPIMAGEPATH + localFileName(message));
                x.http().post(parms, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(final File result) {
                        // 下载完成，更新系统图库
                        message.setHavaSaveLocal(true);
                        MainApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(result)));
                        ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                                "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");

                        MessageDao.getInstance().update(message, "isHavaSaveLocal");
                        InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
                        // 更新UI
                        if (messageListener != null) messageListener.setMessage(message, 1);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesfail"));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Keeps only the last part of the message's file name: "docs/2/report.pdf" gives "report.pdf".
     * A null name stays null.
     */
    private static String localFileName(MessageBean message) {
        String name = message.getFileName();
        return name == null ? null : new File(name).getName();
    }

    /**
     * 下载网络图片到工作群目录
     */
    public static void downloadAndScanFile(String url) {
        // The name is the text after the last "/", without the slash (unlike prepareRegionStep):
        // ".../img/p.jpg" is saved as WORKGROUPIMAGEPATH + "p.jpg". The success toast is shown
        // right away, without waiting for the scan.
        RequestParams parms = new RequestParams(url);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        parms.setSaveFilePath(UIConstants.WORKGROUPIMAGEPATH + fileName);
        x.http().post(parms, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                MediaScannerConnection.scanFile(InitMessageDatas.getInstance().getContext(), new String[]{UIConstants.WORKGROUPIMAGEPATH
                        + fileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesuccess") +
                        "保存在" + UIConstants.WORKGROUPIMAGEPATH + "目录下");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), ResourceUtil.getStringByName("people_saveimagesfail"));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 下载聊天文件
     */
    public static void downloadChatFile(MessageBean message) {
        // State 4 is stored and pushed to the UI and the cache before the request starts, so the
        // message shows as downloading at once. Success sets state 0 and failure sets state 6.
        message.setState(4);
        if (messageListener != null) messageListener.setMessage(message, 0);
        MessageDao.getInstance().update(message, "state");
        InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);

        File file = new File(UIConstants.WORKGROUPFILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        final long id = message.getId();
        final String url = message.getContent();
        String pathname = message.getLocalPath();

        // Resets the byte baseline so that the first speed reading is measured from zero.
        lastBytesMap.put(id, 0l);
        RequestParams parms = new RequestParams(url);
        parms.setSaveFilePath(pathname);
        // The file is saved to the message's localPath; only WORKGROUPFILEPATH is created above.
        Callback.Cancelable cancelTask = x.http().post(parms, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The listener is fetched on every callback, so one registered after the download
                // began still gets the later updates.
                UIChatFileRefreshLisenter lisenter = fileListenerMap.get(id);
                // Worked in double to avoid long overflow on current * 100. Example: 512000 of
                // 2048000 bytes gives 25.
                int progress = (int) (((double) current * 100) / total);
                // The speed text comes from the bytes gained since the previous callback. The new
                // count is then stored as the next baseline.
                String net = StringUtil.getNetSpeed(current, lastBytesMap.get(id));
                lastBytesMap.put(id, current);
                if (lisenter != null) {
                    // The id is narrowed to int for the listener.
                    lisenter.current(progress, (int) id);
                    lisenter.net(net, (int) id);
                }
            }

            @Override
            public void onSuccess(File result) {
                UIChatFileRefreshLisenter lisenter = fileListenerMap.get(id);
                if (lisenter != null) lisenter.state("已下载", (int) id);
                message.setState(0);
                if (messageListener != null) messageListener.setMessage(message, 0);
                // Indexes the finished file. State 0 is then persisted and the message cache
                // refreshed, so the chat list shows it as downloaded.
                MediaScannerConnection.scanFile(InitMessageDatas.getInstance().getContext(), new String[]{message.getLocalPath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                MessageDao.getInstance().update(message, "state");
                InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIChatFileRefreshLisenter lisenter = fileListenerMap.get(id);
                // Removes the partial file at localPath before marking the message as failed.
                File file = new File(message.getLocalPath());
                if (file.isFile() && file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showShort(InitMessageDatas.getInstance().getContext(), "网络异常！下载失败，请稍后再试");
                if (lisenter != null) lisenter.state("下载失败", (int) id);

                message.setState(6);
                if (messageListener != null) messageListener.setMessage(message, 0);
                MessageDao.getInstance().update(message, "state");
                InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // The map keeps only the latest task per message id, so cancelDownload acts on the most
        // recent request.
        if (downloadTaskMap.containsKey(id)) {
            downloadTaskMap.remove(id);
        }
        downloadTaskMap.put(id, cancelTask);
    }

    /**
     * 取消下载
     */
    public static void cancelDownload(long id) {
        // An unknown id does nothing. A known id cancels the stored task; onCancelled has an empty
        // body, so no state change or listener call follows from it.
        if (downloadTaskMap.containsKey(id)) {
            downloadTaskMap.get(id).cancel();
        }
    }

    /**
     * Called with true when the GIF was saved and false on error.
     */
    public interface downloadGifLisenter {
        public void isDone(boolean is);
    }

    /**
     * 下载GIF文件到本地
     */
    public static void downloadGif(final MessageBean bean, final downloadGifLisenter listener) {
        // Creates GIFCHAEPATH before saving to the bean's localPath. The listener may be null.
        File file = new File(UIConstants.GIFCHAEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        RequestParams parms = new RequestParams(bean.getContent());
        parms.setSaveFilePath(bean.getLocalPath());
        x.http().post(parms, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (listener != null) listener.isDone(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 下载失败
                if (listener != null) listener.isDone(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 注册下载Listener
    public static void registerFileListener(long id, UIChatFileRefreshLisenter lisenter) {
        // A null listener is ignored and any existing one stays. Otherwise the new listener
        // replaces the old one for that message id, and downloadChatFile picks it up on its next
        // callback.
        if (lisenter != null) {
            if (fileListenerMap.containsKey(id)) {
                fileListenerMap.remove(id);
            }
            fileListenerMap.put(id, lisenter);
        }
    }
}
