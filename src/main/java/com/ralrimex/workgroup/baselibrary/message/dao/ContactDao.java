/*
 * Reads and writes the Android contacts provider through a ContentResolver, and resolves display
 * names from the app's own member, user and department stores. An insert passes through
 * addContact, which validates, then addContact1, which builds a batch with RawContactDAO and
 * applies it; insertContact then turns the URI it gets back into an aggregate contact id. Reads
 * build ContactBean, CustomerBean or RawContactBean objects from cursors, and parseDataBean turns
 * each data row into a typed bean chosen by its MIME type. One instance is kept per process and
 * holds the Context from the first getIntance call.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.ContactBean;
import com.ralrimex.workgroup.baselibrary.beans.ContactException;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.DataBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.EmailBean;
import com.ralrimex.workgroup.baselibrary.beans.GestureInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.GroupsInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.IMBean;
import com.ralrimex.workgroup.baselibrary.beans.InterestBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.NameBean;
import com.ralrimex.workgroup.baselibrary.beans.NickNameBean;
import com.ralrimex.workgroup.baselibrary.beans.NoteBean;
import com.ralrimex.workgroup.baselibrary.beans.OrganizationBean;
import com.ralrimex.workgroup.baselibrary.beans.PhoneBean;
import com.ralrimex.workgroup.baselibrary.beans.PhotoBean;
import com.ralrimex.workgroup.baselibrary.beans.PostalAddressBean;
import com.ralrimex.workgroup.baselibrary.beans.RawContactBean;
import com.ralrimex.workgroup.baselibrary.beans.SavePositionBean;
import com.ralrimex.workgroup.baselibrary.beans.Validator;
import com.ralrimex.workgroup.baselibrary.beans.VoiceInfoBean;
import com.ralrimex.workgroup.baselibrary.beans.WeChatNumberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebSiteBean;
import com.ralrimex.workgroup.baselibrary.beans.XxtxBean;
import com.ralrimex.workgroup.baselibrary.beans.XxtxDateBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.utils.LogUtils;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactDao {

	/**
	 * Context from the first getIntance call; every query here uses its resolver except
	 * getContactInGroups, which uses BaseApplication's context.
	 */
	private Context mContext;
	private static ContactDao contactDao;

	private ContactDao(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the shared instance; the context passed on any later call is ignored, so the
	 * first caller's context is the one kept.
	 */
	public static ContactDao getIntance(Context context){
		if(contactDao == null)
			contactDao = new ContactDao(context);
		return contactDao;
	}

    /**
     * Inserts without validation and returns the URI of the first result in the batch; null input,
     * an empty batch or a provider error all give null.
     */
    public Uri addContact1(RawContactBean raw) {
        if (raw == null){
            return null;
        }
        raw.resetPrimary();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        RawContactDAO dao = new RawContactDAO(mContext);
        dao.buildInsert(ops, raw);
        // When buildInsert added no operations, nothing is sent and the method falls through to
        // return null.
        if(ops.size()>0){
            try {
                ContentProviderResult[] result = mContext.getContentResolver().applyBatch(
                        ContactsContract.AUTHORITY, ops);
                if (result != null && result.length > 0){
                    return result[0].uri;
                }
            } catch (RemoteException e) {
                LogUtils.printException(e);
            } catch (OperationApplicationException e) {
                LogUtils.printException(e);
            }
        }
        return null;
    }

	/**
	 * Validates through Validator first; a failed check returns null rather than throwing, so null
	 * means either rejected input or a failed insert.
	 */
	public Uri addContact(RawContactBean raw) throws ContactException{
		if (raw == null){
			return null;
		}
		raw.resetPrimary();
		
		Validator v = new Validator(mContext);
		if (!v.validateRawContact(raw)) {
			return null;
		}
		return addContact1(raw);
	}

    /**
     * 增加联系人，返回给联系人的Id
     */
    public long insertContact(RawContactBean rawContactBean) {
        //插入联系人
        Uri uri_rawContact = null;
        // A ContactException is only printed; the URI stays null and the method returns 0.
        try {
            uri_rawContact = addContact(rawContactBean);
        } catch (ContactException e) {
            e.printStackTrace();
        }
        if (uri_rawContact != null) {
            String str_rawContact = uri_rawContact.toString();
            // The raw contact id is the last path segment of the insert URI, e.g.
            // ".../raw_contacts/57" gives 57; a non-numeric tail would throw
            // NumberFormatException.
            long lo_rawContactID = Long.valueOf(str_rawContact.substring(str_rawContact.lastIndexOf("/") + 1));
            // Maps the raw contact to the lookup URI of the aggregate contact it joined; that URI
            // ends in the contact id, e.g. ".../lookup/<key>/123" gives 123.
            Uri contactUri = ContactsContract.RawContacts.getContactLookupUri(mContext.getContentResolver(), ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, lo_rawContactID));
            if (contactUri != null) {
                List<String> segments = contactUri.getPathSegments();
                if (segments != null) {
                    return Long.parseLong(segments.get(segments.size() - 1));
                }
            }
        }
        // 0 signals that the insert, the id parsing or the lookup produced nothing.
        return 0;
    }

    @SuppressWarnings("deprecation")
	protected ContactBean loadContactBean(Cursor cursor, boolean hasAlias){
		ContactBean contact = new ContactBean();
		long contactId = cursor.getLong(cursor.getColumnIndex(Data._ID));
		if (hasAlias) {
			contact.setId(cursor.getLong(cursor.getColumnIndex(Data.CONTACT_ID)));
		} else {
			contact.setId(cursor.getLong(cursor.getColumnIndex(Contacts._ID)));
		}
		contact.setDisplayName(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
		contact.setPhotoID(cursor.getLong(cursor.getColumnIndex(Contacts.PHOTO_ID)));
		contact.setCustomRingtone(cursor.getString(cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE)));
		contact.setSendToVoicemail(cursor.getInt(cursor.getColumnIndex(Contacts.SEND_TO_VOICEMAIL)) > 0);
		contact.setTimesContacted(cursor.getInt(cursor.getColumnIndex(Contacts.TIMES_CONTACTED)));
		contact.setLastTimeContacted(cursor.getLong(cursor.getColumnIndex(Contacts.LAST_TIME_CONTACTED)));
		contact.setStarred(cursor.getInt(cursor.getColumnIndex(Contacts.STARRED)) > 0);
		contact.setHasPhoneNumber(cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)) > 0);
		contact.setLookup(cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY)));
		// PHOTO_FILE_ID is read only when the cursor reports that column at an index above 0.
		int col = cursor.getColumnIndex(Contacts.PHOTO_FILE_ID);
		if(col > 0){
			contact.setPhotoFileId(cursor.getLong(col));
		}

		// A second query over the contact's phone rows supplies the default number: the first row
		// in the provider's default order.
		Cursor phoneCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id="+contact.getId(), null, null);
		try {
			if(phoneCursor.moveToFirst()){
				contact.setDefaultTel(phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)));
			}
		} finally {
			phoneCursor.close();
		}
		// "photo_index" is a custom column, read only when the cursor carries it.
		col = cursor.getColumnIndex("photo_index");
		if (col > 0) {
			contact.setPhotoIndex(cursor.getInt(col));
		}
		return contact;
	}
	/**
	 * Looks up a number in three forms, e.g. "13812345678" also as "138 1234 5678" and
	 * "138-1234-5678"; num must have at least 11 characters or substring throws, and null throws.
	 */
	public ContactBean getContactByNumberForPhoneState(String num){
		StringBuffer sppeDial = new StringBuffer(num.subSequence(0, 3)).append(" ").append(num.substring(3, 7)).append(" ").append(num.substring(7, 11));
		StringBuffer minusDial = new StringBuffer(num.subSequence(0, 3)).append("-").append(num.substring(3, 7)).append("-").append(num.substring(7, 11));
		Cursor c = mContext.getContentResolver().query(Phone.CONTENT_URI, null, Phone.NUMBER +" in(?,?,?)",new String[]{num,sppeDial.toString(),minusDial.toString()}, null);
		ContactBean b = null;
		if (c != null) {
			try {
				// Only the first matching phone row is used; hasAlias is true because Phone rows
				// carry CONTACT_ID, and the default number is then overwritten with num as given.
				if (c.moveToNext()){
					b = loadContactBean(c, true);
					b.setDefaultTel(num);
				}
			} finally {
				c.close();
			}
		}
		
		
		return b;
	}
	public CustomerBean getContactById(long id){
		// Queries the contact's entity directory, one row per data row ordered by raw contact id;
		// only the first row is read.
		Uri u = ContentUris.appendId(Contacts.CONTENT_URI.buildUpon(), id)
				.appendPath(Contacts.Entity.CONTENT_DIRECTORY).build();
		Cursor c = mContext.getContentResolver().query(u, null, null, null, Contacts.Entity.RAW_CONTACT_ID);
		CustomerBean customerBean = null;
		if(c != null){
			try {
				if(c.moveToNext()){
					customerBean = new CustomerBean();
					customerBean.setName(c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME)));
					// The phone query filters contact_id by the entity row's _ID value, and the
					// first number found becomes the username.
					Cursor phoneCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id="+ c.getLong(c.getColumnIndex(Data._ID)), null, null);
					try {
						if(phoneCursor.moveToFirst()){
							customerBean.setUsername(phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)));
						}
					} finally {
						phoneCursor.close();
					}
				}
			} finally {
				c.close();
			}
		}
		return customerBean;
	}



    /**
     * A missing or non-convertible key reads as 0 instead of null, so callers can unbox without a
     * null check.
     */
    private static int getInt(ContentValues contentValues, String key) {
        Integer value = contentValues.getAsInteger(key);
        return value != null ? value : 0;
    }

    private static long getLong(ContentValues contentValues, String key) {
        Long value = contentValues.getAsLong(key);
        return value != null ? value : 0;
    }

    /**
     * Loads whole raw contacts with all their data rows; an empty or null id array returns an
     * empty list without querying.
     */
    public List<RawContactBean> getRawContactsByRawContactIDs(long[] ids) {
		List<RawContactBean> list = new ArrayList<RawContactBean>();
		if (ids == null || ids.length == 0){
			return list;
		}
		// Ids are joined with commas into an IN clause, e.g. {3, 8} selects "_id in(3,8)".
		String str_ids = StringUtil.join(",", ids);
		String s = RawContacts._ID + " in("+str_ids+")";
		Uri uri = RawContactsEntity.CONTENT_URI;
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(uri, null, s, null, null);
			if (c != null) {
				// EntityIterator groups consecutive RawContactsEntity rows of one raw contact into
				// a single Entity with its data rows as sub-values.
				EntityIterator it = RawContacts.newEntityIterator(c);
				while (it.hasNext()){
                    Entity entity = it.next();
                    ContentValues entityValues = entity.getEntityValues();
                    RawContactBean rawContactBean = new RawContactBean();
                    rawContactBean.setId(getLong(entityValues, RawContacts._ID));
                    rawContactBean.setAccountName(entityValues.getAsString(RawContacts.ACCOUNT_NAME));
                    rawContactBean.setAccountType(entityValues.getAsString(RawContacts.ACCOUNT_TYPE));
                    rawContactBean.setSourceid(entityValues.getAsString(RawContacts.SOURCE_ID));
                    rawContactBean.setVersion(getInt(entityValues, RawContacts.VERSION));
                    rawContactBean.setDirty(getInt(entityValues, RawContacts.DIRTY) > 0);
                    rawContactBean.setDeleted(getInt(entityValues, RawContacts.DELETED) > 0);
                    rawContactBean.setContactId(getLong(entityValues, RawContacts.CONTACT_ID));
                    rawContactBean.setAggregationMode(getInt(entityValues, RawContacts.AGGREGATION_MODE));
                    rawContactBean.setCustomRingtone(entityValues.getAsString(RawContacts.CUSTOM_RINGTONE));
                    rawContactBean.setSendToVoicemail(getInt(entityValues, RawContacts.SEND_TO_VOICEMAIL) > 0);
                    rawContactBean.setTimesContacted(getInt(entityValues, RawContacts.TIMES_CONTACTED));
                    rawContactBean.setLastTimeContacted(getLong(entityValues, RawContacts.LAST_TIME_CONTACTED));
                    rawContactBean.setStarred(getInt(entityValues, RawContacts.STARRED) > 0);
                    // RAW_CONTACT_IS_READ_ONLY is read as a long and any positive value counts as
                    // read-only.
                    rawContactBean.setRawContactIsReadOnly(getLong(entityValues, RawContacts.RAW_CONTACT_IS_READ_ONLY) > 0);
                    rawContactBean.setDataSet(entityValues.getAsString(RawContacts.DATA_SET));
                    //数据项
                    List<Entity.NamedContentValues> subValues = entity.getSubValues();
                    for (Entity.NamedContentValues namedContentValues : subValues){
                        // Sub-values with null content are skipped, so parseDataBean receives
                        // non-null values here and adds no null beans.
                        if (namedContentValues != null && namedContentValues.values != null){
                            DataBean dataBean = parseDataBean(namedContentValues.values);
                            rawContactBean.addData(dataBean);
                        }
                    }
                    list.add(rawContactBean);
                }
			}
		} finally{
			if (c != null){
                c.close();
            }
		}
		
		return list;
	}

    /**
     * Copies every generic data column into a DataBean and then wraps it in the bean type matching
     * its MIME type; unknown types return the plain DataBean, and null values return null.
     */
    private static DataBean parseDataBean(ContentValues values) {
        if (values == null) {
            return null;
        }
        DataBean bean = new DataBean();
        bean.setId(getLong(values, Data._ID));
        bean.setMimeType(values.getAsString(Data.MIMETYPE));
        bean.setRawContactID(getLong(values, Data.RAW_CONTACT_ID));
        bean.setPrimary(getInt(values, Data.IS_PRIMARY) > 0);
        bean.setSuperPrimary(getInt(values, Data.IS_SUPER_PRIMARY) > 0);
        bean.setDataVersion(getInt(values, Data.DATA_VERSION));
        bean.setIsReadOnly(getInt(values, Data.IS_READ_ONLY) > 0);
        bean.setData1(values.getAsString(Data.DATA1));
        bean.setData2(values.getAsString(Data.DATA2));
        bean.setData3(values.getAsString(Data.DATA3));
        bean.setData4(values.getAsString(Data.DATA4));
        bean.setData5(values.getAsString(Data.DATA5));
        bean.setData6(values.getAsString(Data.DATA6));
        bean.setData7(values.getAsString(Data.DATA7));
        bean.setData8(values.getAsString(Data.DATA8));
        bean.setData9(values.getAsString(Data.DATA9));
        bean.setData10(values.getAsString(Data.DATA10));
        bean.setData11(values.getAsString(Data.DATA11));
        bean.setData12(values.getAsString(Data.DATA12));
        bean.setData13(values.getAsString(Data.DATA13));
        bean.setData14(values.getAsString(Data.DATA14));
        // DATA15 is the provider's blob column, so it is read as bytes rather than as a string.
        bean.setData15(values.getAsByteArray(Data.DATA15));
        // Matching is on the exact MIME string, e.g. a row typed
        // "vnd.android.cursor.item/phone_v2" becomes a PhoneBean; the custom xxtx and other app
        // types are matched the same way.
        String mimeType = bean.getMimeType();
        if ("vnd.android.cursor.item/xxtxother".equals(mimeType)) {
            return new XxtxBean(bean);
        } else if ("vnd.android.cursor.item/contact_event".equals(mimeType)) {
            return new XxtxDateBean(bean);
        } else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
            return new EmailBean(bean);
        } else if ("vnd.android.cursor.item/im".equals(mimeType)) {
            return new IMBean(bean);
        } else if ("vnd.android.cursor.item/name".equals(mimeType)) {
            return new NameBean(bean);
        } else if ("vnd.android.cursor.item/nickname".equals(mimeType)) {
            return new NickNameBean(bean);
        } else if ("vnd.android.cursor.item/note".equals(mimeType)) {
            return new NoteBean(bean);
        } else if ("vnd.android.cursor.item/organization".equals(mimeType)) {
            return new OrganizationBean(bean);
        } else if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
            return new PhoneBean(bean);
        }else if ("vnd.android.cursor.item/photo".equals(mimeType)) {
            return new PhotoBean(bean);
        }else if ("vnd.android.cursor.item/xxtx_voice_info".equals(mimeType)) {
            return new VoiceInfoBean(bean);
        }else if ("vnd.android.cursor.item/xxtx_gesture_info".equals(mimeType)) {
            return new GestureInfoBean(bean);
        }else if ("vnd.android.cursor.item/save_positon".equals(mimeType)) {
            return new SavePositionBean(bean);
        }else if ("vnd.android.cursor.item/interest".equals(mimeType)) {
            return new InterestBean(bean);
        }else if ("vnd.android.cursor.item/wechat_number".equals(mimeType)) {
            return new WeChatNumberBean(bean);
        }else if ("vnd.android.cursor.item/xxtx_groups_info".equals(mimeType)) {
            return new GroupsInfoBean(bean);
        }else if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType)) {
            return new PostalAddressBean(bean);
        }else if ("vnd.android.cursor.item/website".equals(mimeType)) {
            return new WebSiteBean(bean);
        }  else {
            return bean;
        }
    }

    /**
     * Returns the contact id of every membership row for the group, in cursor order and without
     * de-duplication, unlike getContactInGroups; a null cursor gives null.
     */
    public long[] getContactIdsByGroup(long groupId) {
        String[] projection = {GroupMembership.CONTACT_ID};
        String selection = GroupMembership.GROUP_ROW_ID + "=" + groupId + " AND " + GroupMembership.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'";
        Cursor cursor = mContext.getContentResolver().query(Data.CONTENT_URI, projection, selection, null, null);
        long[] contactIds = null;
        if (cursor != null) {
            try {
                // The array is sized from the row count before iterating, so each row fills
                // exactly one slot.
                contactIds = new long[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    contactIds[index++] = cursor.getLong(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contactIds;
    }

	/**
	 * 通过电话号取得联系人姓名
	 * 
	 * @param phone
	 *            电话号
	 * @return 姓名
	 */
	public String getContactNameByPhone(String phone) {
		// Type 0 resolves the key as a member.
		return getContactNameByPhone(phone, 0);
	}

	/**
	 * 通过电话号取得联系人姓名
	 * 
	 * @param phone 电话号
	 * @param type 0：人员id 1：部门id
	 * @return 姓名
	 */

	public String getContactNameByPhone(String phone, int type) {

		// Type 0 tries the member cache, then the user table, and finally returns the key itself,
		// so it never yields null or empty for a non-empty key; type 1 returns the department name
		// or null; any other type returns null.
		String name = null;
		switch (type) {
		case 0: {
			MemberBean memberBean = MemberCache.getInstance().getMemberBean(phone);
			if (memberBean != null) {
				name = memberBean.getName();
			}
			if (TextUtils.isEmpty(name)) {
				UserBean userBean = UserDaoImpl.getInstance(mContext).queryUser(phone);
				if (userBean != null) {
					name = userBean.getByname();
				}
			}
			if (TextUtils.isEmpty(name)) {
				name = phone;
			}
			break;
		}
		case 1:

			DepartmentBean departmentBean = MemberCache.getInstance().getDepartmentBean(phone);
			if (departmentBean != null) {
				name = departmentBean.getName();
				Log.d("xxxx", "name=" + name);
			}

			break;
		}
		return name;
	}

    /**
     * Collects the distinct contact ids belonging to any of the given groups; order follows
     * HashSet iteration, null or empty input returns null, and no matches return an empty array.
     */
    public Long[] getContactInGroups(long[] groupIds) {
        Cursor cursor = null;
        if (groupIds != null && groupIds.length != 0) {
            try {
                Set<Long> ids = new HashSet<Long>();
                ContentResolver resolver = BaseApplication.getContext().getContentResolver();
                // The MIME filter keeps only group-membership rows, so GROUP_ROW_ID is matched
                // against the listed group ids alone.
                String selection = Data.MIMETYPE + "= 'vnd.android.cursor.item/group_membership' "
                        + "  and " + GroupMembership.GROUP_ROW_ID
                        + " in("
                        + StringUtil.join(", ", groupIds)
                        + " ) ";
                cursor = resolver.query(Data.CONTENT_URI,
                        new String[] { Data.CONTACT_ID },
                        selection,
                        null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int contactIdIndex = cursor.getColumnIndex(Data.CONTACT_ID);
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(contactIdIndex));
                    }
                }
                Long[] longs = new Long[ids.size()];
                ids.toArray(longs);
                return longs;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

}
