/*
 * Builds Android Intents from loose values. setIntentExtras copies a map of extras onto an intent,
 * choosing the putExtra overload by each value's runtime type. IntentInfos collects action, data,
 * type, category, flags, extras and a target class, and turns them into an explicit or an implicit
 * intent. getIntent either decorates an intent handed in through setIntent or builds a new one,
 * and both paths end in setIntentExtras.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class IntentUtils {
	/**
	 * 设置额外数据的源类型有：<br>
	 * boolean,char,String,CharSequence,byte,int,float,long,double,Bundle,Intent,<br>
	 * boolean[],char[],String[],int[],Parcelable,Parcelable[],Serializable<br>
	 * 如果业务需要，以上的类型可以根据条件进行相互转化<br>
	 * 如果extras为null，则直接返回一个原始的intent
	 * @param intent
	 * @param extras
	 * @return
	 * @see android.content.Intent
	 * @see android.os.Bundle
	 */
	public static Intent setIntentExtras(Intent intent,Map<String,Object> extras)
	{
		if(intent==null)
		{
			intent = new Intent();
		}
		else
		{
			// The existing extras are read out and written back through the same conversion, so
			// for example a CharSequence extra becomes a String, while extras of unlisted types
			// stay as they were since nothing is removed.
			Bundle bundle = intent.getExtras();
			if(bundle!=null)
			{
				Iterator<String> iterator = bundle.keySet().iterator();
					Map<String,Object> _extras = new HashMap<String, Object>();
					while(iterator.hasNext())
					{
						String key = iterator.next();
						_extras.put(key, bundle.get(key));
					}
					setIntentExtrasInternal(intent, _extras);
			}
		}
		// Supplied extras are put last, so for a key present in both, the supplied value replaces
		// the intent's own.
		setIntentExtrasInternal(intent, extras);
		return intent;
	}
	
	private static void setIntentExtrasInternal(Intent intent,Map<String,Object> extras)
	{
		if(extras!=null && extras.size()>0)
		{
			for(Map.Entry<String, Object> bean:extras.entrySet())
			{
				String key = bean.getKey();
				// Blank keys and null values are skipped rather than stored, so a map holding only
				// such entries leaves the intent unchanged.
				if(key==null || "".equals(key.trim())) continue;
				Object value = bean.getValue();
				if(value==null) continue;
				if(value instanceof Boolean)
				{
					intent.putExtra(key, ((Boolean)value).booleanValue());
				}
				else if(value instanceof Character)
				{
					intent.putExtra(key, (Character)value);
				}
				else if(value instanceof String)
				{
					intent.putExtra(key, (String)value);
				}
				else if(value instanceof CharSequence)
				{
					// Reached only for CharSequence types other than String, because String is
					// tested first; these are flattened with toString.
					intent.putExtra(key, ((CharSequence)value).toString());
				}
				else if(value instanceof Byte)
				{
					intent.putExtra(key, ((Byte)value).byteValue());
				}
				else if(value instanceof Integer)
				{
					intent.putExtra(key, ((Integer)value).intValue());
				}
				else if(value instanceof Float)
				{
					intent.putExtra(key, ((Float)value).floatValue());
				}
				else if(value instanceof Long)
				{
					intent.putExtra(key, ((Long)value).longValue());
				}
				else if(value instanceof Double)
				{
					intent.putExtra(key, ((Double)value).doubleValue());
				}
				else if(value instanceof Bundle)
				{
					intent.putExtra(key, (Bundle)value);
				}
				else if(value instanceof Intent)
				{
					intent.putExtra(key, (Intent)value);
				}
				else if(value instanceof boolean[])
				{
					intent.putExtra(key, (boolean[])value);
				}
				else if(value instanceof char[])
				{
					intent.putExtra(key, (char[])value);
				}
				else if(value instanceof String[])
				{
					intent.putExtra(key, (String[])value);
				}
				else if(value instanceof int[])
				{
					intent.putExtra(key, (int[])value);
				}
				else if(value instanceof Parcelable)
				{
					// Parcelable is tested before Parcelable[] and Serializable, so a value that
					// is both goes out as a Parcelable. Values that are neither one of the listed
					// types nor Serializable are dropped without notice.
					intent.putExtra(key, (Parcelable)value);
				}
				else if(value instanceof Parcelable[])
				{
					intent.putExtra(key, (Parcelable[])value);
				}
				else if(value instanceof Serializable)
				{
					intent.putExtra(key, (Serializable)value);
				}
			}
		}
	}
	/**
	 * Mutable description of an intent. A flags value of -1 means no flags were set, and getIntent
	 * decides at call time whether to build an explicit or an implicit intent.
	 */
	public static final class IntentInfos
	{
		private String action;
		private Uri data;
		private String type;
		private String category;
		private int flags = -1;
		private Intent intent;
		private Map<String,Object> extras;
		private Context ctx;
		private Class<?> clazz;
		/**
		 * 获取数据
		 * @return
		 * @see Intent#getData()
		 */
		public Uri getData() {
			return data;
		}
		/**
		 * 获取action
		 * @return
		 * @see Intent#getAction()
		 */
		public String getAction() {
			return action;
		}
		/**
		 * 获取数据类型
		 * @return
		 * @see Intent#getType()
		 */
		public String getType() {
			return type;
		}
		/**
		 * 获取flags
		 * @return
		 * @see Intent#getFlags()
		 */
		public int getFlags() {
			return flags;
		}
		/**
		 * 设置新的数据
		 * @param data
		 * @see Intent#setData(Uri)
		 */
		public void setData(Uri data) {
			this.data = data;
		}
		/**
		 * 设置新的action
		 * @param action
		 * @see Intent#setAction(String)
		 */
		public void setAction(String action) {
			this.action = action;
		}
		/**
		 * 设置新的数据类型
		 * @param type
		 * @see Intent#setType(String)
		 */
		public void setType(String type) {
			this.type = type;
		}

		/**
		 * 设置新的flags
		 * @param flags
		 * @see Intent#setFlags(int)
		 */
		public void setFlags(int flags) {
			this.flags = flags;
		}
		
		public Context getCtx() {
			return ctx;
		}
		
		public Map<String, Object> getExtras() {
			return extras;
		}
		
		public void setCtx(Context ctx) {
			this.ctx = ctx;
		}
		
		public void setExtras(Map<String, Object> extras) {
			this.extras = extras;
		}
		public Class<?> getClazz() {
			return clazz;
		}
		public void setClazz(Class<?> clazz) {
			this.clazz = clazz;
		}
		public String getCategory() {
			return category;
		}
		public void setCategory(String category) {
			this.category = category;
		}
		private Intent getInternalIntent()
		{
			// With both a class and a context the intent is explicit, and action, type, category
			// and data are ignored on this path.
			if(clazz!=null && ctx!=null)
			{
				Intent intent = new Intent(ctx, clazz);
				// Only non-negative flags are applied, so -1 keeps the defaults; setFlags replaces
				// any earlier flags rather than ORing them in.
				if(flags>-1)
				{
					intent.setFlags(flags);
				}
				IntentUtils.setIntentExtras(intent, extras);
				return intent;
			}
			else if(TextUtils.isEmpty(action))
			{
				// Without a target class an action is required, so a null or empty action yields
				// null rather than an intent.
				return null;
			}
			else
			{
				Intent intent = new Intent();
				// Action and type are trimmed before use, while the category is added as given.
				intent.setAction(action.trim());
								if(!TextUtils.isEmpty(type))
								{
									intent.setType(type.trim());
								}
								if(!TextUtils.isEmpty(category))
								{
									intent.addCategory(category);
								}
								if(data!=null)
								{
									// On an Intent, setType clears the data and setData clears the
									// type, so the data goes in through setDataAndType with the
									// type just set, which keeps both.
									intent.setDataAndType(data, intent.getType());
								}
								if(flags>-1)
								{
									intent.setFlags(flags);
								}
								IntentUtils.setIntentExtras(intent, extras);
								return intent; 
								
			}
		}
		public Intent getIntent() {
			// An intent supplied through setIntent is changed in place: extras are merged into it
			// and flags are ORed in with addFlags, so each call to getIntent applies both again to
			// the same object.
			if(intent!=null)
			{
				IntentUtils.setIntentExtras(intent, extras);
				if(flags>-1)
				{
					this.intent.addFlags(flags);
				}
				return intent;
			}
			return getInternalIntent();
		}
		public void setIntent(Intent intent) {
			this.intent = intent;
		}
		
				
	}
}
