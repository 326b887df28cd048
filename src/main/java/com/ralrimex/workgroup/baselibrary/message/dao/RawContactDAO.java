/*
 * Loads Android raw contacts and their data rows from the contacts provider into bean objects, and
 * builds ContentProviderOperation batches that insert, update or delete them. Reads go through
 * RawContactsEntity: an EntityIterator groups the joined rows into one Entity per raw contact, the
 * raw-contact columns are copied into a RawContactBean, and each data sub-row passes through
 * parseDataBean, which picks a bean subclass by MIME type. On the write side, buildInsert appends
 * a raw-contact insert followed by data inserts that back-reference it. buildUpdate reloads the
 * stored raw contact with getRawContactById and lets compareRawContacts split the data rows into
 * insert, update and delete lists. The build methods only append to the caller's list, and the
 * only shared state is the Context.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.DataBean;
import com.ralrimex.workgroup.baselibrary.beans.EmailBean;
import com.ralrimex.workgroup.baselibrary.beans.GestureInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.GroupsInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.IMBean;
import com.ralrimex.workgroup.baselibrary.beans.InterestBean;
import com.ralrimex.workgroup.baselibrary.beans.NameBean;
import com.ralrimex.workgroup.baselibrary.beans.NickNameBean;
import com.ralrimex.workgroup.baselibrary.beans.NoteBean;
import com.ralrimex.workgroup.baselibrary.beans.OrganizationBean;
import com.ralrimex.workgroup.baselibrary.beans.PhoneBean;
import com.ralrimex.workgroup.baselibrary.beans.PhotoBean;
import com.ralrimex.workgroup.baselibrary.beans.PostalAddressBean;
import com.ralrimex.workgroup.baselibrary.beans.RawContactBean;
import com.ralrimex.workgroup.baselibrary.beans.SavePositionBean;
import com.ralrimex.workgroup.baselibrary.beans.VoiceInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.WeChatNumberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebSiteBean;
import com.ralrimex.workgroup.baselibrary.beans.XxtxBean;
import com.ralrimex.workgroup.baselibrary.beans.XxtxDateBean;
import com.ralrimex.workgroup.baselibrary.util.ListUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 联系人操作帮助类
 */
public class RawContactDAO {

	/**
	 * Every query method calls getContentResolver on this Context, so it must be non-null before
	 * any read or before buildUpdate, which also reads.
	 */
	private Context context;
	
	
	public RawContactDAO(Context context) {
		this.context = context;
	}

	/**
	 * ContentValues.getAsInteger gives null when the key is absent or cannot be converted, and
	 * that null is mapped to 0. A row with no IS_PRIMARY value therefore reads as 0, and the "> 0"
	 * tests in the callers turn it into false.
	 */
	private static int getInt(ContentValues values, String key) {
		Integer value = values.getAsInteger(key);
		return value == null ? 0 : value;
	}

	/**
	 * This is the long counterpart of getInt. A missing id reads as 0, which the callers' "<= 0"
	 * checks treat as "no id".
	 */
	private static long getLong(ContentValues values, String key) {
		Long value = values.getAsLong(key);
		return value == null ? 0 : value;
	}

	/**
	 * Returns null only for null input. Every caller skips null sub-values before calling, so in
	 * practice it always returns a bean: a MIME-specific subclass built from the filled DataBean,
	 * or the plain DataBean itself when no MIME type matches.
	 */
	private static DataBean parseDataBean(ContentValues values) {
		if (values == null)
			return null;
		DataBean data = new DataBean();
		// The common columns are copied first so that every subclass constructor receives a fully
		// populated DataBean.
		data.setId(getLong(values, RawContacts.Data._ID));
		data.setMimeType(values.getAsString(RawContacts.Data.MIMETYPE));
		data.setRawContactID(getLong(values, RawContacts.Data.RAW_CONTACT_ID));
		data.setPrimary(getInt(values, RawContacts.Data.IS_PRIMARY) > 0);
		data.setSuperPrimary(getInt(values, RawContacts.Data.IS_SUPER_PRIMARY) > 0);
		data.setDataVersion(getInt(values, RawContacts.Data.DATA_VERSION));
		data.setIsReadOnly(getInt(values, RawContacts.Data.IS_READ_ONLY) > 0);
		// DATA1 to DATA14 are read with getAsString, which converts numeric values to their text
		// form, so typed columns such as a phone's type code arrive as strings.
		data.setData1(values.getAsString(RawContacts.Data.DATA1));
		data.setData2(values.getAsString(RawContacts.Data.DATA2));
		data.setData3(values.getAsString(RawContacts.Data.DATA3));
		data.setData4(values.getAsString(RawContacts.Data.DATA4));
		data.setData5(values.getAsString(RawContacts.Data.DATA5));
		data.setData6(values.getAsString(RawContacts.Data.DATA6));
		data.setData7(values.getAsString(RawContacts.Data.DATA7));
		data.setData8(values.getAsString(RawContacts.Data.DATA8));
		data.setData9(values.getAsString(RawContacts.Data.DATA9));
		data.setData10(values.getAsString(RawContacts.Data.DATA10));
		data.setData11(values.getAsString(RawContacts.Data.DATA11));
		data.setData12(values.getAsString(RawContacts.Data.DATA12));
		data.setData13(values.getAsString(RawContacts.Data.DATA13));
		data.setData14(values.getAsString(RawContacts.Data.DATA14));
		// DATA15 is the blob column in the contacts schema (photo rows keep their image bytes
		// here), so it is read as a byte array rather than a string.
		data.setData15(values.getAsByteArray(RawContacts.Data.DATA15));

		// The checks run in order and the first equal MIME type wins. The custom type strings are
		// compared literally, so they must match exactly what the stored rows carry, spelling
		// included.
		String mimeType = data.getMimeType();
		if ("vnd.android.cursor.item/xxtxother".equals(mimeType)) {
			return new XxtxBean(data);
		} else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new XxtxDateBean(data);
		} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new EmailBean(data);
		} else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new IMBean(data);
		} else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new NameBean(data);
		} else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new NickNameBean(data);
		} else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new NoteBean(data);
		} else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new OrganizationBean(data);
		} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new PhoneBean(data);
		} else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
			return new PhotoBean(data);
		} else if ("vnd.android.cursor.item/xxtx_voice_info".equals(mimeType)) { 
			return new VoiceInfoBean(data);
		} else if ("vnd.android.cursor.item/xxtx_gesture_info".equals(mimeType)) { 
 			return new GestureInfoBean(data);
		}else if ("vnd.android.cursor.item/save_positon".equals(mimeType)) { 
			return new SavePositionBean(data);
		}else if ("vnd.android.cursor.item/interest".equals(mimeType)) { 
			return new InterestBean(data);
		}else if ("vnd.android.cursor.item/wechat_number".equals(mimeType)) { 
			return new WeChatNumberBean(data);
		}else if ("vnd.android.cursor.item/xxtx_groups_info".equals(mimeType)) { 
			return new GroupsInfoBean(data);
		}else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) { 
			return new PostalAddressBean(data);
		}else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) { 
			return new WebSiteBean(data);
		}else {
			// Rows of any other MIME type keep their raw columns in a plain DataBean, so they
			// survive the round trip through compareRawContacts and buildUpdate unchanged in kind.
			return data;
		}
	}

	/**
	 * 根据ID获得指定的联系人
	 * 
	 * @param rawContactId
	 * @return
	 */
	public RawContactBean getRawContactById(long rawContactId) {
		// A non-positive id, or an id with no rows, yields an empty bean rather than null. This
		// method never sets the id in those cases, and buildUpdate uses exactly that to detect a
		// missing row.
		RawContactBean rawContact = new RawContactBean();
		if (rawContactId <= 0)
			return rawContact;
		final Uri uri = RawContactsEntity.CONTENT_URI;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// RawContactsEntity returns one row per data row, each joined with its raw-contact
			// columns. The selection on the raw contact's _ID keeps only that contact's rows.
			cursor = resolver.query(uri, null, RawContacts._ID + "=?",
					new String[] { String.valueOf(rawContactId) }, null);
			if (cursor != null) {
				// The iterator folds consecutive rows that share a raw contact id into one Entity.
				// Only the first Entity is read, which is the only one the id filter can produce.
				EntityIterator entities = RawContacts.newEntityIterator(cursor);
				if (entities.hasNext()) {
					Entity entity = entities.next();
					ContentValues contentValues = entity.getEntityValues();
					rawContact.setId(getLong(contentValues, RawContacts._ID));
					rawContact.setAccountName(contentValues.getAsString(RawContacts.ACCOUNT_NAME));
					rawContact.setAccountType(contentValues.getAsString(RawContacts.ACCOUNT_TYPE));
					rawContact.setSourceid(contentValues.getAsString(RawContacts.SOURCE_ID));
					rawContact.setVersion(getInt(contentValues, RawContacts.VERSION));
					rawContact.setDirty(getInt(contentValues, RawContacts.DIRTY) > 0);
					rawContact.setDeleted(getInt(contentValues, RawContacts.DELETED) > 0);
					rawContact.setContactId(getLong(contentValues, RawContacts.CONTACT_ID));
					rawContact.setAggregationMode(getInt(contentValues, RawContacts.AGGREGATION_MODE));
					rawContact.setCustomRingtone(contentValues.getAsString(RawContacts.CUSTOM_RINGTONE));
					rawContact.setSendToVoicemail(getInt(contentValues, RawContacts.SEND_TO_VOICEMAIL) > 0);
					rawContact.setTimesContacted(getInt(contentValues, RawContacts.TIMES_CONTACTED));
					rawContact.setLastTimeContacted(getLong(contentValues,
							RawContacts.LAST_TIME_CONTACTED));
					rawContact.setStarred(getInt(contentValues, RawContacts.STARRED) > 0);
					// The "secret" column is read like the standard flags: absent or 0 means
					// false.
					rawContact.setSecret(getInt(contentValues, "secret") > 0);
					rawContact.setRawContactIsReadOnly(getLong(contentValues,
							RawContacts.RAW_CONTACT_IS_READ_ONLY) > 0);
					rawContact.setDataSet(contentValues.getAsString(RawContacts.DATA_SET));
					// Each sub-value is one data row, and null entries are skipped so that
					// parseDataBean never returns null into addData.
					for (NamedContentValues namedContentValues : entity.getSubValues()) {
						if (namedContentValues == null || namedContentValues.values == null)
							continue;
						DataBean data = parseDataBean(namedContentValues.values);
						rawContact.addData(data);
					}
				}
			}

			// The iterator has already walked the cursor, so it is rewound to read the photo_index
			// column from the first row. getColumnIndex returns -1 when the provider does not
			// expose that column, and a SQL NULL is skipped too, leaving the bean's photo index
			// untouched.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("photo_index");
				if (index != -1 && !cursor.isNull(index))
					rawContact.setPhotoIndex(cursor.getInt(index));
			}
		} finally {
			// Closing in finally releases the cursor even when parsing throws. The EntityIterator
			// is not closed separately.
			if (cursor != null)
				cursor.close();
		}
		return rawContact;
	}

	/**
	 * 根据ContactId获得所有联系人
	 * 
	 * @param contactId
	 * @return
	 */
	public List<RawContactBean> getRawContacts(long contactId) {
		// Collects every raw contact whose contact id matches, that is, all the raw contacts
		// aggregated into one contact. A non-positive id returns an empty list without a query.
		// Unlike the array overloads, the result is sorted with
		// RawContactBean.RawContactComparator before it is returned.
		List<RawContactBean> rawContacts = new ArrayList<RawContactBean>();
		if (contactId <= 0)
			return rawContacts;

		final Uri uri = RawContactsEntity.CONTENT_URI;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(uri, null, RawContacts.CONTACT_ID + "=?",
					new String[] { String.valueOf(contactId) }, null);
			if (cursor != null) {
				EntityIterator entities = RawContacts.newEntityIterator(cursor);
				// Each Entity becomes a new RawContactBean filled exactly as in getRawContactById,
				// and is added to the list only after all of its data rows are attached.
				if (entities != null) {
					while (entities.hasNext()) {
						RawContactBean rawContact = new RawContactBean();
						Entity entity = entities.next();
						ContentValues contentValues = entity.getEntityValues();
						rawContact.setId(getLong(contentValues, RawContacts._ID));
						rawContact.setAccountName(contentValues.getAsString(RawContacts.ACCOUNT_NAME));
						rawContact.setAccountType(contentValues.getAsString(RawContacts.ACCOUNT_TYPE));
						rawContact.setSourceid(contentValues.getAsString(RawContacts.SOURCE_ID));
						rawContact.setVersion(getInt(contentValues, RawContacts.VERSION));
						rawContact.setDirty(getInt(contentValues, RawContacts.DIRTY) > 0);
						rawContact.setDeleted(getInt(contentValues, RawContacts.DELETED) > 0);
						rawContact.setContactId(getLong(contentValues, RawContacts.CONTACT_ID));
						rawContact.setAggregationMode(getInt(contentValues, RawContacts.AGGREGATION_MODE));
						rawContact.setCustomRingtone(contentValues.getAsString(RawContacts.CUSTOM_RINGTONE));
						rawContact.setSendToVoicemail(getInt(contentValues, RawContacts.SEND_TO_VOICEMAIL) > 0);
						rawContact.setTimesContacted(getInt(contentValues, RawContacts.TIMES_CONTACTED));
						rawContact.setLastTimeContacted(getLong(contentValues,
								RawContacts.LAST_TIME_CONTACTED));
						rawContact.setStarred(getInt(contentValues, RawContacts.STARRED) > 0);
						rawContact.setSecret(getInt(contentValues, "secret") > 0);
						rawContact.setRawContactIsReadOnly(getLong(contentValues,
								RawContacts.RAW_CONTACT_IS_READ_ONLY) > 0);
						rawContact.setDataSet(contentValues.getAsString(RawContacts.DATA_SET));

						for (NamedContentValues namedContentValues : entity.getSubValues()) {
							if (namedContentValues == null || namedContentValues.values == null)
								continue;
							DataBean data = parseDataBean(namedContentValues.values);
							rawContact.addData(data);
						}

						rawContacts.add(rawContact);
					}
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// 排序后返回
		Collections.sort(rawContacts, new RawContactBean.RawContactComparator());
		return rawContacts;
	}

	/**
	 * 根据数组中的Contact的ID查询所有的联系人
	 * 
	 * @param contactIDs
	 * @return
	 */
	public List<RawContactBean> getRawContacts(long[] contactIDs) {
		// Delegates to the two-argument overload with true as the second argument.
		return getRawContacts(contactIDs, true);
	}

	/**
	 * 根据数组中的Contact的ID查询所有的联系人
	 * 
	 * @param contactIDs
	 * @param isDeleted
	 * @return
	 */
	public List<RawContactBean> getRawContacts(long[] contactIDs, boolean isDeleted) {
		// A null or empty array returns an empty list without a query. The selection is an in(...)
		// clause built as text from the joined ids, with no selection arguments. The beans come
		// back in cursor order and are not sorted.
		List<RawContactBean> rawContacts = new ArrayList<RawContactBean>();
		if (contactIDs == null || contactIDs.length == 0)
			return rawContacts;
		// select * from raw_contacts where contact_id in
		String where = RawContacts.CONTACT_ID + " in(" + StringUtil.join(",", contactIDs) + ")";
		// The same entity URI and the same per-Entity mapping as getRawContacts(long) are used, so
		// each bean carries its full set of data rows.
		final Uri uri = RawContactsEntity.CONTENT_URI;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(uri, null, where, null, null);
			if (cursor != null) {
				EntityIterator entities = RawContacts.newEntityIterator(cursor);
				while (entities.hasNext()) {
					Entity entity = entities.next();
					ContentValues contentValues = entity.getEntityValues();

					RawContactBean rawContact = new RawContactBean();
					rawContact.setId(getLong(contentValues, RawContacts._ID));
					rawContact.setAccountName(contentValues.getAsString(RawContacts.ACCOUNT_NAME));
					rawContact.setAccountType(contentValues.getAsString(RawContacts.ACCOUNT_TYPE));
					rawContact.setSourceid(contentValues.getAsString(RawContacts.SOURCE_ID));
					rawContact.setVersion(getInt(contentValues, RawContacts.VERSION));
					rawContact.setDirty(getInt(contentValues, RawContacts.DIRTY) > 0);
					rawContact.setDeleted(getInt(contentValues, RawContacts.DELETED) > 0);
					rawContact.setContactId(getLong(contentValues, RawContacts.CONTACT_ID));
					rawContact.setAggregationMode(getInt(contentValues, RawContacts.AGGREGATION_MODE));
					rawContact.setCustomRingtone(contentValues.getAsString(RawContacts.CUSTOM_RINGTONE));
					rawContact.setSendToVoicemail(getInt(contentValues, RawContacts.SEND_TO_VOICEMAIL) > 0);
					rawContact.setTimesContacted(getInt(contentValues, RawContacts.TIMES_CONTACTED));
					rawContact.setLastTimeContacted(getLong(contentValues,
							RawContacts.LAST_TIME_CONTACTED));
					rawContact.setStarred(getInt(contentValues, RawContacts.STARRED) > 0);
					rawContact.setSecret(getInt(contentValues, "secret") > 0);
					rawContact.setRawContactIsReadOnly(getLong(contentValues,
							RawContacts.RAW_CONTACT_IS_READ_ONLY) > 0);
					rawContact.setDataSet(contentValues.getAsString(RawContacts.DATA_SET));

					for (NamedContentValues namedContentValues : entity.getSubValues()) {
						if (namedContentValues == null || namedContentValues.values == null)
							continue;
						DataBean data = parseDataBean(namedContentValues.values);
						rawContact.addData(data);
					}
					rawContacts.add(rawContact);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return rawContacts;
	}

	/**
	 * A lighter query: it hits the RawContacts table itself rather than the entity view and
	 * projects only four columns, so each bean gets its id, source id and account type and name,
	 * and no data rows.
	 */
	public List<RawContactBean> getRawContactsByContactIDs(long[] contactIDs) {
		List<RawContactBean> beans = new ArrayList<RawContactBean>();
		if (contactIDs == null || contactIDs.length == 0)
			return beans;

		String selection = RawContacts.CONTACT_ID + " in(" + StringUtil.join(",", contactIDs) + ")";
		// Every column read below is in this projection, so getColumnIndex always finds it.
		String[] projection = new String[] { RawContacts._ID, RawContacts.SOURCE_ID,
				RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, projection,
					selection, null, null);

			if (cursor != null) {
				// moveToNext starts before the first row, so the loop visits each row exactly once
				// and does nothing on an empty cursor.
				while (cursor.moveToNext()) {
					RawContactBean bean = new RawContactBean();

					bean.setId(cursor.getLong(cursor.getColumnIndex(RawContacts._ID)));
					bean.setAccountType(cursor.getString(cursor
							.getColumnIndex(RawContacts.ACCOUNT_TYPE)));
					bean.setAccountName(cursor.getString(cursor
							.getColumnIndex(RawContacts.ACCOUNT_NAME)));
					bean.setSourceid(cursor.getString(cursor.getColumnIndex(RawContacts.SOURCE_ID)));
					beans.add(bean);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return beans;
	}

	/**
	 * 根据数组中的RawContact的ID查询所有的联系人
	 * 
	 * @param rawContactIDs
	 * @param isDeleted
	 * @return
	 */
	public List<RawContactBean> getRawContactsByRawContactIDs(long[] rawContactIDs,
			boolean isDeleted) {
		// Mirrors getRawContacts(long[], boolean), but matches raw contact _ID values instead of
		// contact ids. An empty or null array returns an empty list.
		List<RawContactBean> rawContacts = new ArrayList<RawContactBean>();
		if (rawContactIDs == null || rawContactIDs.length == 0)
			return rawContacts;
		// select * from raw_contacts where _id in
		String where = RawContacts._ID + " in(" + StringUtil.join(",", rawContactIDs) + ")";
		// The entity view again supplies the raw-contact columns and all data rows for each
		// matched id.
		final Uri uri = RawContactsEntity.CONTENT_URI;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(uri, null, where, null, null);
			if (cursor != null) {
				EntityIterator entities = RawContacts.newEntityIterator(cursor);
				while (entities.hasNext()) {
					Entity entity = entities.next();
					ContentValues contentValues = entity.getEntityValues();

					RawContactBean rawContact = new RawContactBean();
					rawContact.setId(getLong(contentValues, RawContacts._ID));
					rawContact.setAccountName(contentValues.getAsString(RawContacts.ACCOUNT_NAME));
					rawContact.setAccountType(contentValues.getAsString(RawContacts.ACCOUNT_TYPE));
					rawContact.setSourceid(contentValues.getAsString(RawContacts.SOURCE_ID));
					rawContact.setVersion(getInt(contentValues, RawContacts.VERSION));
					rawContact.setDirty(getInt(contentValues, RawContacts.DIRTY) > 0);
					rawContact.setDeleted(getInt(contentValues, RawContacts.DELETED) > 0);
					rawContact.setContactId(getLong(contentValues, RawContacts.CONTACT_ID));
					rawContact.setAggregationMode(getInt(contentValues, RawContacts.AGGREGATION_MODE));
					rawContact.setCustomRingtone(contentValues.getAsString(RawContacts.CUSTOM_RINGTONE));
					rawContact.setSendToVoicemail(getInt(contentValues, RawContacts.SEND_TO_VOICEMAIL) > 0);
					rawContact.setTimesContacted(getInt(contentValues, RawContacts.TIMES_CONTACTED));
					rawContact.setLastTimeContacted(getLong(contentValues,
							RawContacts.LAST_TIME_CONTACTED));
					rawContact.setStarred(getInt(contentValues, RawContacts.STARRED) > 0);
					rawContact.setSecret(getInt(contentValues, "secret") > 0);
					rawContact.setRawContactIsReadOnly(getLong(contentValues,
							RawContacts.RAW_CONTACT_IS_READ_ONLY) > 0);
					rawContact.setDataSet(contentValues.getAsString(RawContacts.DATA_SET));

					for (NamedContentValues namedContentValues : entity.getSubValues()) {
						if (namedContentValues == null || namedContentValues.values == null)
							continue;
						DataBean data = parseDataBean(namedContentValues.values);
						rawContact.addData(data);
					}

					rawContacts.add(rawContact);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return rawContacts;
	}

	/**
	 * 获取ContentProvider Insert 操作对象
	 * 
	 * @param operations
	 * @param rawContact
	 */
	public void buildInsert(List<ContentProviderOperation> operations, RawContactBean rawContact) {
		// Both the bean and the list must be non-null, or nothing is appended. The operations list
		// is shared with the caller, who applies the whole batch later.
		if (rawContact == null)
			return;
		if (operations == null)
			return;
		// This is taken before the raw-contact insert is added, so it equals that insert's
		// position in the batch. If the list already held 4 operations, the raw contact goes in at
		// index 4 and every data insert back-references result 4, the new raw contact's id.
		int rawContactIndex = operations.size();
		final ContentProviderOperation.Builder insertRawContact = ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI);
		final ContentValues rawContactValues = rawContact.toContentValues();
		// _ID is removed so the provider assigns a fresh row id instead of receiving the bean's
		// old one. The data rows below get the same treatment with Data._ID.
		rawContactValues.remove(RawContacts._ID);
		insertRawContact.withValues(rawContactValues);
		operations.add(insertRawContact.build());

		for (DataBean data : rawContact.getAllDatas()) {
			final ContentProviderOperation.Builder insertData = ContentProviderOperation
					.newInsert(Data.CONTENT_URI);
			final ContentValues dataValues = data.toContentValues();
			dataValues.remove(Data._ID);
			insertData.withValues(dataValues);
			// The back reference supplies RAW_CONTACT_ID from the earlier insert's result when the
			// batch runs, so the data rows attach to the new raw contact whatever id the bean
			// carried.
			insertData.withValueBackReference(Data.RAW_CONTACT_ID, rawContactIndex);
			operations.add(insertData.build());
		}
	}

	/**
	 * 获取ContentProvider Update 操作对象：包括了Insert 操作，即如果一个联系人没有id，则添加
	 * 
	 * @param operations
	 * @param newRaw
	 */
	public void buildUpdate(List<ContentProviderOperation> operations, RawContactBean newRaw) {
		// Like buildInsert, it appends nothing when either argument is null.
		if (newRaw == null)
			return;
		if (operations == null)
			return;
		// 如果是添加操作
		long rawContactId = newRaw.getId();
		// A bean without a positive id has never been stored, so it is inserted whole, raw contact
		// and data rows together.
		if (rawContactId <= 0) {
			buildInsert(operations, newRaw);
			return;
		}
		// The stored state is read from the provider at build time. The diff is against what is
		// stored now, not against what the caller last loaded.
		final RawContactBean oldRaw = getRawContactById(rawContactId);
		// getRawContactById returns a bean whose id is unset when no row exists. That case is
		// handled as an insert as well, so a stale id still produces a new raw contact.
		if (oldRaw == null || oldRaw.getId() <= 0) {
			buildInsert(operations, newRaw);
			return;
		}
		
		// 添加 主表记录的Update。
		if (RawContactBean.compareBaseRawContact(oldRaw, newRaw) != 0) {
			// The raw-contact row is updated only when compareBaseRawContact reports a difference,
			// and the update then writes all of newRaw's content values to that row's URI.
			final ContentProviderOperation.Builder updateRecordBuilder = ContentProviderOperation
					.newUpdate(Uri.withAppendedPath(RawContacts.CONTENT_URI,
							Long.toString(rawContactId)));
			updateRecordBuilder.withValues(newRaw.toContentValues());
			operations.add(updateRecordBuilder.build());
		}

		// compareRawContacts returns null only for null arguments, and both are non-null here. Its
		// insert, update and delete lists are turned into operations in that order, after the
		// optional raw-contact update.
		CompareResult compareResult = compareRawContacts(oldRaw, newRaw);
		// 添加 数据插入
		for (DataBean data : compareResult.insertDatas) {
			// No back reference is used here. Each row's RAW_CONTACT_ID was set to the existing
			// raw contact's id by compareRawContacts, and _ID is removed so the provider assigns a
			// new one.
			final ContentProviderOperation.Builder recordBuilder = ContentProviderOperation
					.newInsert(Data.CONTENT_URI);
			final ContentValues values = data.toContentValues();
			values.remove(Data._ID);
			recordBuilder.withValues(values);
			operations.add(recordBuilder.build());
		}
		// 添加 数据Update。
		for (DataBean data : compareResult.updateDatas) {
			// Updates and deletes address a single data row through its id appended to
			// Data.CONTENT_URI, so they need no selection.
			final ContentProviderOperation.Builder recordBuilder = ContentProviderOperation
					.newUpdate(Uri.withAppendedPath(Data.CONTENT_URI, Long.toString(data.getId())));
			final ContentValues match_values = data.toContentValues();
			recordBuilder.withValues(match_values);
			operations.add(recordBuilder.build());
		}
		// 添加 数据删除。
		for (DataBean data : compareResult.deleteDatas) {
			final ContentProviderOperation.Builder recordBuilder = ContentProviderOperation
					.newDelete(Uri.withAppendedPath(Data.CONTENT_URI, Long.toString(data.getId())));
			operations.add(recordBuilder.build());
		}
	}

	/**
	 * 比较2个RawContact数据，即更细新数据中的Data数据，最终将返回Insert、Update、Delelete三种操作的数据集
	 * 
	 * @param oldRaw
	 * @param newRaw
	 * @return
	 */
	public CompareResult compareRawContacts(RawContactBean oldRaw, RawContactBean newRaw) {
		// Old rows are indexed by data id. Each new row is either inserted, compared, or treated
		// as new, and any old row left unmatched is deleted. For example, with old ids {10, 11,
		// 12} and new ids {0, 11, 15}: row 0 is inserted; 15 is unknown, so its id is reset to 0
		// and it is inserted; 11 is compared and updated only if it changed; and 10 and 12 remain
		// and are deleted.
		if (oldRaw == null || newRaw == null)
			return null;

		CompareResult compareResult = new CompareResult();
		List<DataBean> olds = oldRaw.getAllDatas();
		// If two old rows share an id, the later one replaces the earlier in this map, so only one
		// of them can be matched or deleted.
		Map<Long, DataBean> oldDatas = new TreeMap<Long, DataBean>();
		for (DataBean old : olds) {
			oldDatas.put(old.getId(), old);
		}
		for (DataBean newData : newRaw.getAllDatas()) {
			if (newData == null)
				continue;
			// The caller's beans are changed in place. Every new row is tied to the stored raw
			// contact's id, which the insert operations in buildUpdate rely on.
			newData.setRawContactID(oldRaw.getId());
			long dataId = newData.getId();
			if (dataId <= 0) {
				compareResult.insertDatas.add(newData);
				continue;
			}
			DataBean oldData = oldDatas.get(dataId);
			// The id was matched and then removed, or never existed. In that case it is zeroed so
			// the row is inserted rather than written over someone else's row. A second new row
			// carrying an already-matched id also ends up here and is inserted as a fresh row.
			if (oldData == null) {
				newData.setId(0);
				compareResult.insertDatas.add(newData);
				continue;
			}
			// Both sides now carry the same raw contact id, so a difference in that field alone
			// cannot make the equality check below report a change.
			oldData.setRawContactID(oldRaw.getId());
			// 先比较这条记录的指定字段：不同则更新；否则过滤此条记录
			if (newData instanceof NameBean && oldData instanceof NameBean) {
				// Name rows count as changed only when the given name, family name or display name
				// differs. Edits confined to other name columns produce no update.
				ContentValues newValues = newData.toContentValues();
				ContentValues oldValues = oldData.toContentValues();
				if (TextUtils.equals(newValues.getAsString(StructuredName.GIVEN_NAME), oldValues.getAsString(StructuredName.GIVEN_NAME))
						&& TextUtils.equals(newValues.getAsString(StructuredName.FAMILY_NAME), oldValues.getAsString(StructuredName.FAMILY_NAME))
						&& TextUtils.equals(newValues.getAsString(StructuredName.DISPLAY_NAME), oldValues.getAsString(StructuredName.DISPLAY_NAME))) {
					LogUtils.debug("do nothing");
				} else {
					compareResult.updateDatas.add(newData);
				}
			} else {
				// Every other row type relies on the bean classes' equals to decide whether an
				// update is needed.
				if (!newData.equals(oldData))
					compareResult.updateDatas.add(newData);
			}
			// Removing the matched id is what keeps the row out of the delete list and makes a
			// repeated id fall into the insert branch.
			oldDatas.remove(dataId);
		}
		// 需要删除的
		if (!oldDatas.isEmpty())
			compareResult.deleteDatas.addAll(oldDatas.values());
		return compareResult;
	}

	/**
	 * 比较的结果
	 */
	private class CompareResult {
		/**
		 * Filled only by compareRawContacts and read only by buildUpdate. All three lists start
		 * empty, so an unchanged contact yields no data operations.
		 */
		private List<DataBean> insertDatas = new ArrayList<DataBean>();
		private List<DataBean> updateDatas = new ArrayList<DataBean>();
		private List<DataBean> deleteDatas = new ArrayList<DataBean>();
	}

	/**
	 * 获取ContentProvider Delete 操作对象
	 * 
	 * @param operations
	 * @param ids
	 * @param updateAdapter
	 * @param isDirty
	 */
	public void buildDelete(List<ContentProviderOperation> operations, List<Long> ids,
			boolean updateAdapter, boolean isDirty) {
		// Builds a single delete covering every id through one in(...) selection. A null or empty
		// id list, or a null operations list, appends nothing.
		if (ids == null || ids.size() <= 0)
			return;
		if (operations == null)
			return;
		Uri uri = RawContacts.CONTENT_URI;
		// The CALLER_IS_SYNCADAPTER flag makes the provider remove the raw contacts outright.
		// Without it, the contacts provider only marks them deleted so that a sync adapter can
		// propagate the removal.
		if (updateAdapter) {
			uri = uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
					.build();
		}
		final ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(uri);
		String where = RawContacts._ID + " in(" + StringUtil.join(",", ids) + ")";
		builder.withSelection(where, null);

		// withYieldAllowed lets the provider commit and yield its transaction after this operation
		// when the batch is applied, splitting a long batch.
		if (isDirty) {
			builder.withYieldAllowed(true);
		}
		operations.add(builder.build());
	}

	/**
	 * 获取ContentProvider Delete 操作对象
	 * 
	 * @param operations
	 * @param oldRaws
	 * @param isAdapter
	 */
	public void buildDelete(List<ContentProviderOperation> operations, List<RawContactBean> oldRaws,
			boolean isAdapter) {
		// Same idea as the id-list overload, but the ids come from beans. This version never sets
		// the yield flag.
		if (oldRaws == null || oldRaws.size() <= 0)
			return;
		if (operations == null)
			return;
		// Only positive ids are kept, so beans that were never stored do not contribute to the
		// in(...) selection.
		List<Long> ids = ListUtil.newList();
		for (RawContactBean oldRaw : oldRaws) {
			long rawId = oldRaw.getId();
			if (rawId > 0)
				ids.add(rawId);
		}
		Uri uri = RawContacts.CONTENT_URI;
		if (isAdapter)
			uri = uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
					.build();

		final ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(uri);
		String where = RawContacts._ID + " in(" + StringUtil.join(",", ids) + ")";
		builder.withSelection(where, null);

		operations.add(builder.build());
	}
}
