/*
 * Startup setup run once from an Application. init stores the application and context in static
 * fields and configures the XMPP session. It then hands the context to several resource and data
 * helpers. Last, it starts a background task that caches users, loads emotions and seeds default
 * phrases on first run. The background task and the two readers depend on those static fields, so
 * init must run before seedDefaultPhrases, readPhrases or readMyInfoLines is called. Both readers
 * decode bundled raw text resources as GBK, one list entry per line.
 */
package com.ralrimex.workgroup.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.inoutstock.base.InOutStockApplication;
import com.ralrimex.share.WxRegistry;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.xmpp.beans.XmppConnectionConfig;
import com.ralrimex.workgroup.lisenter.LoginResultListener;
import com.ralrimex.workgroup.lisenter.WorkCircleMessageReceiver;
import com.ralrimex.workgroup.main.LoginIActivity;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import com.ralrimex.wq.message.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 應用在開始啓動的時候可以初始化的數據。
 */
public class AppInitializer {
	/**
	 * Static, yet assigned through init; the background task and every method read the last values
	 * passed to init.
	 */
	private static Application application;
	private static Context appContext;
	/**
	 * In-memory guard that limits seeding to one run per process, alongside the saved preference.
	 */
	private boolean phrasesInitialized = false;
	private static AppInitializer instance;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}

		return instance;
	}

	/**
	 * Order matters here. LogUtil.debug is set before initImConfig, which reads it.
	 * InitMessageDatas gets its context before loadUserData calls initEmotions on a background
	 * thread.
	 */
	public void init(Application application, Context appContext) {
		this.application = application;
		this.appContext = appContext;
		// Log控制狀態
		LogUtil.debug = false;
		// 初始化 im 配置。
		initImConfig();

		ResourceUtil.setContext(appContext);
		PlugResourceUtil.setContext(appContext);

		InitMessageDatas.setContext(appContext);
		InOutStockApplication.getInstance().onCreate(application, appContext);

        WxRegistry.register(appContext);

        loadUserData();

		onSetupComplete();

		// The reflection step runs only from API 28 onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			disableHiddenApiWarning();
		}
	}

	/**
	 * 屏蔽 Android 9 及以上调用隐藏 API 时的警告弹窗
	 */
	private void disableHiddenApiWarning() {
		try {
			// Looks up a hidden constructor and makes it accessible; any failure is only printed
			// and does not stop the second step.
			Class clazz = Class.forName("android.content.pm.PackageParser$Package");
			Constructor constructor =
					clazz.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread =
					clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			// currentActivityThread is static, so it is invoked with a null receiver.
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown =
					clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			// Marks the thread's hidden API warning flag as already shown.
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on an xUtils background task so table creation and database reads stay off the calling
	 * thread; init returns before they finish.
	 */
	private void loadUserData() {
		x.task().run(new Runnable() {
			@Override
			public void run() {
				// The table is created before the query so that queryAllUser reads from an
				// existing table.
				UserDaoImpl.getInstance(application).createXxUserTable();
				ArrayList<UserBean> list = UserDaoImpl.getInstance(appContext).queryAllUser();
				UserCache.getInstance().cacheUsers(list);
				InitMessageDatas.getInstance().initEmotions();
				seedDefaultPhrases();

			}
		});
	}

	/**
	 * Called from the background task; seeds only while the saved PhraseisSave value is still 0,
	 * which is also its default when unset.
	 */
	protected void seedDefaultPhrases() {
		CaptionBeanDao captionBeanDao = CaptionBeanDao.getInstance(application);
		int isSave = SystemPreferences.getInt("PhraseisSave", 0);
		if (isSave == 0 && !phrasesInitialized) {
			// The flag and the preference are set before reading and inserting, so an exception in
			// those steps does not lead to another attempt on a later call or launch.
			phrasesInitialized = true; // flag, that we've executed init
			// routine
			SystemPreferences.save("PhraseisSave", 1);
			List<String> phrases = readPhrases();
			List<String> mInfoBeans = readMyInfoLines();
			List<PhraseBean> phrasesList = new ArrayList<PhraseBean>();
			// Each phrase line becomes a bean with type 0 and rate 0; the myinfo lines are
			// inserted as plain strings.
			for (String pvalue : phrases) {
				PhraseBean pbean = new PhraseBean();
				pbean.setContent(pvalue);
				pbean.setType(0);
				pbean.setRate(0);
				phrasesList.add(pbean);
			}
			captionBeanDao.insertPhraseAll(phrasesList);
			captionBeanDao.insertAll(mInfoBeans);
			// Stores whole seconds since the epoch, e.g. 5500 ms becomes 5.
			SystemPreferences.save("sharetime", System.currentTimeMillis() / 1000);
		}
	}

	/**
	 * Returns every line of the myinfo raw resource decoded as GBK, empty lines included; on an
	 * IOException it returns the lines read so far.
	 */
	public List<String> readMyInfoLines() {
		List<String> lines = new ArrayList<String>();

		InputStream is = appContext.getResources().openRawResource(
				R.raw.myinfo);

		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			isr = new InputStreamReader(is, "gbk");
			br = new BufferedReader(isr);
			String mInfo = "";
			// readLine strips the line terminator and returns null at end of stream, which ends
			// the loop.
			while ((mInfo = br.readLine()) != null) {
				lines.add(mInfo);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and stream; the later
			// closes are repeats, and their errors are only printed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * Same reading and closing steps as readMyInfoLines, applied to the phrases resource.
	 */
	public List<String> readPhrases() {
		List<String> lines = new ArrayList<String>();

		InputStream is = appContext.getResources().openRawResource(
				R.raw.phrases);

		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			isr = new InputStreamReader(is, "gbk");
			br = new BufferedReader(isr);
			String mInfo = "";
			while ((mInfo = br.readLine()) != null) {
				lines.add(mInfo);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * Builds the XMPP configuration and installs it on the session together with the login
	 * listener; it reads appContext, so init must store that first.
	 */
	private void initImConfig() {
		ImSession.setAppContext(appContext);

		// 设置 Xmpp 所需要的资源，包括消息监听、登录冲突时的跳转和服务路径等。
		XmppConnectionConfig xmppConnectionConfig = new XmppConnectionConfig();
		xmppConnectionConfig.messageListener = new WorkCircleMessageReceiver();
		// Intent used on a login conflict; NEW_TASK is needed because it is started from a
		// non-activity context.
		Intent intent = new Intent(appContext, LoginIActivity.class);
		intent.putExtra("login", "conflict");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		xmppConnectionConfig.stateIntent = intent;
		// servicePath is chosen by the installed package name, which is matched against three
		// known values.
		if (appContext.getPackageName().equals("com.ralrimex.wq.message")) {
			xmppConnectionConfig.servicePath = "/DAB";
		} else if (appContext.getPackageName().equals("com.ralrimex.wq.xiaogezi")) {
			xmppConnectionConfig.servicePath = "/RBX";
		} else if (appContext.getPackageName().equals("com.zenvozo.xiaorenmai")) {
			xmppConnectionConfig.servicePath = "/RBP";
		}
		xmppConnectionConfig.domain = "chatserver.example";
		// The resource is the service path without slashes, e.g. "/RBX" becomes "RBX".
		xmppConnectionConfig.resource = xmppConnectionConfig.servicePath.replace("/", "");
		// 设置配置
		ImSession.setXmppConfig(xmppConnectionConfig);

		// init sets LogUtil.debug to false just before this runs, so this passes false.
		ImSession.setConnected(LogUtil.debug);

		// 设置登录状态监听
		LoginManager.getInstance(appContext).setLoginListener(new LoginResultListener());

	}


	private void onSetupComplete() {

	}

}
