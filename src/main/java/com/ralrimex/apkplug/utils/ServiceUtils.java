/*
 * Wraps the Context calls that start, stop, bind and unbind services with null guards, so a
 * missing intent, context or connection quietly does nothing. Start, stop and bind each have three
 * overloads that end in the Intent form: the IntentInfos form first fills in the context if it has
 * none, and the Class form builds a fresh IntentInfos from the class and context; both then take
 * their Intent from getIntent.
 */
package com.ralrimex.apkplug.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * 
 * 安全的 Service 操作工具类
 * 
 */
public final class ServiceUtils
{
	/*
	 * 启动Service
	 */
	public static void startService(Context context, IntentUtils.IntentInfos infos)
	{
		if ( infos == null )
			return;
		// The caller's context is used only when infos carries none, so a context already set on
		// infos is kept.
		if ( infos.getCtx() == null )
		{
			infos.setCtx(context);
		}
		startService(context, infos.getIntent());
	}

	public static void startService(Context context, Class<? extends Service> clazz)
	{
		IntentUtils.IntentInfos infos = new IntentUtils.IntentInfos();
		infos.setClazz(clazz);
		infos.setCtx(context);
		startService(context, infos.getIntent());
	}

	public static void startService(Context context, Intent i)
	{
		if ( i == null )
			return;
		if ( context == null )
			return;
		context.startService(i);
	}

	/*
	 * 停止Service
	 */
	public static void stopService(Context context, IntentUtils.IntentInfos infos)
	{
		if ( infos == null )
			return;
		if ( infos.getCtx() == null )
		{
			infos.setCtx(context);
		}
		stopService(context, infos.getIntent());
	}

	public static void stopService(Context context, Intent i)
	{
		if ( i == null )
			return;
		if ( context == null )
			return;
		context.stopService(i);
	}

	public static void stopService(Context context, Class<? extends Service> clazz)
	{
		IntentUtils.IntentInfos infos = new IntentUtils.IntentInfos();
		infos.setClazz(clazz);
		infos.setCtx(context);
		stopService(context, infos.getIntent());
	}

	/*
	 * 绑定Service
	 */
	public static void bindService(Context context, IntentUtils.IntentInfos infos, ServiceConnection conn)
	{
		if ( infos == null )
			return;
		if ( infos.getCtx() == null )
		{
			infos.setCtx(context);
		}
		bindService(context, infos.getIntent(), conn);
	}

	public static void bindService(Context context, Class<? extends Service> clazz, ServiceConnection conn)
	{
		IntentUtils.IntentInfos infos = new IntentUtils.IntentInfos();
		infos.setClazz(clazz);
		infos.setCtx(context);
		bindService(context, infos.getIntent(), conn);
	}

	public static void bindService(Context context, Intent i, ServiceConnection conn)
	{
		if ( i == null )
			return;
		if ( context == null )
			return;
		if ( conn == null )
			return;
		// BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while the
		// binding lasts.
		context.bindService(i, conn, Context.BIND_AUTO_CREATE);
	}

	/*
	 * 解除绑定Service
	 */
	public static void unbindService(Context context, ServiceConnection conn)
	{
		// No null guards here: context must be non-null, and conn should be a connection bound
		// earlier, or Android throws IllegalArgumentException.
		context.unbindService(conn);
	}
}
