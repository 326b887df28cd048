/*
 * Holds one Android raw contact: its RawContacts columns as boxed fields, plus its data rows
 * grouped by kind into single-valued fields or lists. addData sorts each incoming DataBean into
 * those fields, first by its Java subclass and otherwise by its MIME type. getAllDatas flattens
 * them back into one list, and toContentValues builds the RawContacts row from the base fields.
 * compareRawContacts and compareBaseRawContact check two instances for equality over the data
 * kinds and the base columns respectively. copy makes a deep copy through Java serialization, and
 * RawContactComparator orders beans by account type.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.accounts.Account;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 原始联系人 */
public class RawContactBean implements Serializable {

    /**
     * Fixed so that the serialized form used by copy stays readable; changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8140342054722295993L;
    /**
     * Boxed fields use null to mean "not set". toContentValues skips most null fields, and the
     * getters below turn null into 0, false or a fixed default. The id is written to _ID only when
     * it is positive.
     */
    private Long id;
    private String accountName;
    private String accountType;
    private String sourceid;
    private Integer version;
    private Boolean dirty;
    private Boolean deleted;
    private Integer aggregationMode;
    private String customRingtone;
    private Boolean sendToVoicemail;
    private Integer timesContacted;
    private Long lastTimeContacted;
    private Boolean starred;
    private Long contactId;
    private String dataSet;
    private Boolean rawContactIsReadOnly;
    private Boolean aggregationNeeded;
    private Boolean secret;
    private String phoneticName; // 姓名按照拼音排列
    private String phoneticNameStyle; // 姓名按照拼音排列的方式
    private String displayName;
    private String displayNameAlt;
    /**
     * Unlike the boxed fields, this primitive cannot be unset: it starts at 0. toContentValues
     * never writes it.
     */
    private int displayNameSource;
    /**
     * May be null here, but getPhotoIndex reports null as 0.
     */
    private Integer photoIndex;
    /**
     * Single-valued kinds. addData replaces any earlier value instead of keeping both.
     */
    private NameBean name;
    private PhotoBean photo;
    private VoiceInfoBean voiceInfo;
    private GestureInfoBean gestureInfo;
    private SavePositionBean savePositionBean;
    private InterestBean interestBean;
    private WeChatNumberBean weChatNumberBean;
    private GroupsInfoBean groupsInfoBean;
    /**
     * Multi-valued kinds stay null until the first add* call creates the list. A null list and an
     * empty list are different states, and isEmptyData and compareRawContacts treat them
     * differently.
     */
    private List<PhoneBean> phones;
    private List<EmailBean> emails;
    private List<IMBean> ims;
    private List<PostalAddressBean> addresses;
    private List<OrganizationBean> organizations;
    private List<NoteBean> notes;
    private List<NickNameBean> nickNames;
    private List<WebSiteBean> webSites;
    private List<RelationBean> relations;
    private List<XxtxDateBean> xxtxDates;
    /**
     * Receives any DataBean whose class and MIME type match none of the routes in addData, so
     * getAllDatas still returns it.
     */
    private List<DataBean> otherDatas;
    /**
     * Single bean whose SMS ring and sex values are read by isEmptyData and compareRawContacts. A
     * sex of 0 counts as unset in both.
     */
    private XxtxBean xxtxBean;

    /** 涉密联系人的分组集合 */
    private List<String> groupNamesList;

    private boolean isRawContactIsReadOnly;

    /**
     * An empty or null name leaves name null. A non-empty phone becomes one mobile PhoneBean, but
     * it goes through addData, so a number that fails validate() is dropped without notice.
     */
    public RawContactBean(String name, String phone, boolean isAccount) {
        if (StringUtil.isEmpty(name)) {
            setName(null);
        } else {
            setName(new NameBean(name));
        }
        if (!StringUtil.isEmpty(phone)) {
            addData(new PhoneBean(phone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null, null));
        }
    }

    /**
     * Builds the bean with the other constructor, then copies the account name and type. A null
     * account clears both.
     */
    public RawContactBean(String name, String phone, Account isAccount) {
        this(name, phone, false);
        setAccount(isAccount);
    }

    /**
     * Leaves every boxed field and every list null, ready for addData and the setters.
     */
    public RawContactBean() {

    }

    /**
     * Only set fields go into the values, so on an update the provider leaves absent columns
     * alone. Booleans become 1 or 0. Example: dirty = TRUE and starred = null gives DIRTY = 1 and
     * no STARRED key. contactId, secret, aggregationNeeded and the display names are not written
     * here.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // An unsaved bean has id null or 0, so no _ID key is sent and the provider picks the row
        // id.
        if (id != null && id > 0)
            contentValues.put(RawContacts._ID, id);
        if (accountName != null)
            contentValues.put(RawContacts.ACCOUNT_NAME, accountName);
        if (accountType != null)
            contentValues.put(RawContacts.ACCOUNT_TYPE, accountType);
        if (sourceid != null)
            contentValues.put(RawContacts.SOURCE_ID, sourceid);
        if (version != null)
            contentValues.put(RawContacts.VERSION, version);
        if (dirty != null)
            contentValues.put(RawContacts.DIRTY, dirty ? 1 : 0);
        if (deleted != null)
            contentValues.put(RawContacts.DELETED, deleted ? 1 : 0);
        if (aggregationMode != null)
            contentValues.put(RawContacts.AGGREGATION_MODE, aggregationMode);
        // This is the one column put even when null, so an update with no ringtone clears the
        // stored one.
        contentValues.put(RawContacts.CUSTOM_RINGTONE, customRingtone);
        if (sendToVoicemail != null)
            contentValues.put(RawContacts.SEND_TO_VOICEMAIL, sendToVoicemail ? 1 : 0);
        // A zero count or zero timestamp is treated the same as unset and is left out.
        if (timesContacted != null && timesContacted > 0)
            contentValues.put(RawContacts.TIMES_CONTACTED, timesContacted);
        if (lastTimeContacted != null && lastTimeContacted > 0)
            contentValues.put(RawContacts.LAST_TIME_CONTACTED, lastTimeContacted);
        if (starred != null)
            contentValues.put(RawContacts.STARRED, starred ? 1 : 0);
        if (dataSet != null)
            contentValues.put(RawContacts.DATA_SET, dataSet);
        if (rawContactIsReadOnly != null)
            contentValues.put(RawContacts.RAW_CONTACT_IS_READ_ONLY, rawContactIsReadOnly ? 1 : 0);
        return contentValues;
    }

    /** 添加数据 */
    public void addData(DataBean data) {
        // Null input and beans whose validate() fails are ignored. Typed subclasses are routed by
        // class before any MIME check, so their MIME type is never consulted. Only a plain
        // DataBean, or an unlisted subclass, reaches the MIME branch, where it is wrapped in the
        // matching typed bean.
        if (data != null && data.validate()) {
            if (data instanceof XxtxBean) {
                setXxtxBean((XxtxBean) data);
            } else if (data instanceof XxtxDateBean) {
                addXxtxDate((XxtxDateBean) data);
            } else if (data instanceof EmailBean) {
                addEmail((EmailBean) data);
            } else if (data instanceof IMBean) {
                addIM((IMBean) data);
            } else if (data instanceof NameBean) {
                setName((NameBean) data);
            } else if (data instanceof NickNameBean) {
                addNickName((NickNameBean) data);
            } else if (data instanceof NoteBean) {
                addNote((NoteBean) data);
            } else if (data instanceof OrganizationBean) {
                addOrganization((OrganizationBean) data);
            } else if (data instanceof PhoneBean) {
                addPhone((PhoneBean) data);
            } else if (data instanceof PhotoBean) {
                setPhoto((PhotoBean) data);
            } else if (data instanceof PostalAddressBean) {
                addAddress((PostalAddressBean) data);
            } else if (data instanceof WebSiteBean) {
                addWebSite((WebSiteBean) data);
            } else if (data instanceof RelationBean) {
                addRelationBean((RelationBean) data);
            } else if (data instanceof VoiceInfoBean) {
                setVoiceInfo((VoiceInfoBean) data);
            } else if (data instanceof GestureInfoBean) {
                setGestureInfo((GestureInfoBean) data);
            } else if (data instanceof SavePositionBean) {
                setSavePositionBean((SavePositionBean) data);
            } else if (data instanceof InterestBean) {
                setInterestBean((InterestBean) data);
            } else if (data instanceof WeChatNumberBean) {
                setWeChatNumberBean((WeChatNumberBean) data);
            } else if (data instanceof GroupsInfoBean) {
                setGroupsInfoBean((GroupsInfoBean) data);
            } else {
                // A null MIME type matches none of the literal equals() calls below, so such a row
                // falls through to otherDatas.
                String mimeType = data.getMimeType();
                // Kinds specific to this app are recognised only by exact, case-sensitive literal
                // MIME strings. Platform kinds use the ContactsContract CONTENT_ITEM_TYPE
                // constants.
                if ("vnd.android.cursor.item/xxtxother".equals(mimeType)) {
                    setXxtxBean(new XxtxBean(data));
                } else if ("vnd.android.cursor.item/contact_event".equals(mimeType)) {
                    addXxtxDate(new XxtxDateBean(data));
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addEmail(new EmailBean(data));
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addIM(new IMBean(data));
                } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    setName(new NameBean(data));
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addNickName(new NickNameBean(data));
                } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addNote(new NoteBean(data));
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addOrganization(new OrganizationBean(data));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addPhone(new PhoneBean(data));
                } else if ("vnd.android.cursor.item/xxtx_voice_info".equals(mimeType)) {
                    setVoiceInfo(new VoiceInfoBean(data));
                } else if ("vnd.android.cursor.item/xxtx_gesture_info".equals(mimeType)) {
                    setGestureInfo(new GestureInfoBean(data));
                } else if ("vnd.android.cursor.item/save_positon".equals(mimeType)) {
                    setSavePositionBean(new SavePositionBean(data));
                } else if ("vnd.android.cursor.item/wechat_number".equals(mimeType)) {
                    setWeChatNumberBean(new WeChatNumberBean(data));
                } else if ("vnd.android.cursor.item/interest".equals(mimeType)) {
                    setInterestBean(new InterestBean(data));
                } else if ("vnd.android.cursor.item/xxtx_groups_info".equals(mimeType)) {
                    setGroupsInfoBean(new GroupsInfoBean(data));
                } else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    setPhoto(new PhotoBean(data));
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addAddress(new PostalAddressBean(data));
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addWebSite(new WebSiteBean(data));
                } else if (Relation.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addRelationBean(new RelationBean(data));
                } else {
                    // Unknown kinds are kept as they are instead of being discarded, so they
                    // survive a round trip through getAllDatas.
                    addOtherData(data);
                }
            }

        }
    }

    /** 获取所有data */
    public List<DataBean> getAllDatas() {
        // Builds a new list on every call, so adding to or removing from it leaves the bean's own
        // lists unchanged; the element objects are shared. Order: name, photo, the other single
        // beans, then phones, emails, ims, addresses, organizations, notes, nicknames, websites,
        // xxtxBean, dates, other data, and relations last. groupNamesList is not a DataBean and is
        // never included.
        List<DataBean> datas = new ArrayList<>();
        if (name != null) {
            datas.add(name);
        }
        if (photo != null) {
            datas.add(photo);
        }
        if (voiceInfo != null) {
            datas.add(voiceInfo);
        }
        if (gestureInfo != null) {
            datas.add(gestureInfo);
        }
        if (savePositionBean != null) {
            datas.add(savePositionBean);
        }
        if (weChatNumberBean != null) {
            datas.add(weChatNumberBean);
        }
        if (interestBean != null) {
            datas.add(interestBean);
        }
        if (groupsInfoBean != null) {
            datas.add(groupsInfoBean);
        }
        if (phones != null) {
            datas.addAll(phones);
        }
        if (emails != null) {
            datas.addAll(emails);
        }
        if (ims != null) {
            datas.addAll(ims);
        }
        if (addresses != null) {
            datas.addAll(addresses);
        }
        if (organizations != null) {
            datas.addAll(organizations);
        }
        if (notes != null) {
            datas.addAll(notes);
        }
        if (nickNames != null) {
            datas.addAll(nickNames);
        }
        if (webSites != null) {
            datas.addAll(webSites);
        }
        if (xxtxBean != null) {
            datas.add(xxtxBean);
        }
        if (xxtxDates != null) {
            datas.addAll(xxtxDates);
        }
        if (otherDatas != null) {
            datas.addAll(otherDatas);
        }
        if (relations != null) {
            datas.addAll(relations);
        }
        return datas;
    }

    /**
     * True only when the bean holds no data row of any kind. Base fields such as the account,
     * ringtone or starred flag are not considered.
     */
    public boolean isEmpty() {
        List<DataBean> datas = getAllDatas();
        return datas == null || datas.size() == 0;
    }

    /** 判断联系人信息是否是空 */
    public boolean isEmptyData() {
        // Only the given name counts. A name bean holding just a family name, or a null given
        // name, falls through to the next check.
        if (name != null && StringUtil.isNotEmpty(name.getGivenName())) {
            // 名字
            return false;
        }
        if (photo != null) {
            // 头像
            return false;
        }
        if (voiceInfo != null) {
            // 录音
            return false;
        }
        if (gestureInfo != null) {
            // 手势设置
            return false;
        }
        if (groupsInfoBean != null) {
            // 涉密联系人-分组
            return false;
        }
        if (organizations != null) {
            return false;
        }
        // Example: phones = [] returns false. phones = [PhoneBean with empty number] falls
        // through. Only the first element is examined, so a number in the second entry is not
        // seen.
        if (phones != null) {
            if (phones.size() == 0) {
                return false;
            } else if (phones.get(0) != null && StringUtil.isNotEmpty(phones.get(0).getNumber())) {
                return false;
            }

        }
        if (emails != null) {
            if (emails.size() == 0) {
                return false;
            } else if (emails.get(0) != null && StringUtil.isNotEmpty(emails.get(0).getEmail())) {
                return false;
            }
        }
        if (notes != null) {
            return false;
        }
        if (ims != null) {
            if (ims.size() == 0) {
                return false;
            } else if (ims.get(0) != null && StringUtil.isNotEmpty(ims.get(0).getIm())) {
                return false;
            }
        }
        // Any non-null ringtone counts, including an empty string.
        if (customRingtone != null) {
            return false;
        }
        if (xxtxBean != null && xxtxBean.getSmsRing() != null) {
            return false;
        }
        if (groupNamesList != null && groupNamesList.size() > 0) {
            return false;
        }
        if (webSites != null) {
            if (webSites.size() == 0) {
                return false;
            } else if (webSites.get(0) != null && StringUtil.isNotEmpty(webSites.get(0).getUrl())) {
                return false;
            }
        }
        if (addresses != null) {
            if (addresses.size() == 0) {
                return false;
            } else if (addresses.get(0) != null && StringUtil.isNotEmpty(addresses.get(0).getFormattedAddress())) {
                return false;
            }
        }
        // A sex of 0 counts as unset, matching the sex check in compareRawContacts.
        if (xxtxBean != null && xxtxBean.getSex() != 0) {
            return false;
        }

        if (nickNames != null) {
            return false;
        }
        if (xxtxDates != null && xxtxDates.size() > 0) {
            return false;
        }
        if (relations != null) {
            return false;
        }
        return true;
    }

    /** 通过序列化对象的方式深拷贝 */
    public RawContactBean copy() {

        // Serializes the whole object graph, so every nested bean must be Serializable. Any
        // exception is printed and null is returned, so callers must handle a null copy. Changes
        // made to the copy never reach the original.
        RawContactBean cloneBean = null;
        try {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Closing the output stream before toByteArray flushes the block data that
            // ObjectOutputStream buffers. Without it the byte array could be truncated and
            // readObject would fail.
            oo.writeObject(this);
            oo.close();

            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);

            // 返回生成的新对象
            cloneBean = (RawContactBean) (oi.readObject());
            oi.close();
            return cloneBean;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneBean;

    }

    /**
     * Uses only its two arguments, not this. Returns true when every compared kind matches: given
     * name, photo, voice info, groups info, organizations, phones, emails, notes, IMs, ringtone,
     * SMS ring and sex, group names, websites, addresses, nicknames, dates and relations. Gesture,
     * saved position, WeChat number, interest, other data and the base columns are not compared.
     * List kinds use List.equals, which depends on element order and on each bean's equals.
     */
    public boolean compareRawContacts(RawContactBean thisRawContact, RawContactBean newRawContact) {

        if (thisRawContact == null || newRawContact == null) {
            return false;
        }
        if (thisRawContact.getAllDatas() == null || newRawContact.getAllDatas() == null) {
            return false;
        }

        // 姓名
        if (thisRawContact.getName() == null) {
            if (newRawContact.getName() != null) {
                return false;
            }
        } else {
            if (thisRawContact.getName() != null) {
                if (newRawContact.getName() == null) {
                    return false;
                }
                if (thisRawContact.getName().getGivenName() != null) {
                    if (!thisRawContact.getName().getGivenName().equals(newRawContact.getName().getGivenName())) {
                        return false;
                    }
                }
            }
        }

        // 头像
        if (thisRawContact.getPhoto() == null) {
            if (newRawContact.getPhoto() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getPhoto().equals(newRawContact.getPhoto())) {
                return false;
            }
        }
        // 录音
        if (thisRawContact.getVoiceInfo() == null) {
            if (newRawContact.getVoiceInfo() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getVoiceInfo().equals(newRawContact.getVoiceInfo())) {
                return false;
            }
        }

        // 涉密联系人 - 分组信息
        if (thisRawContact.getGroupsInfoBean() == null) {
            if (newRawContact.getGroupsInfoBean() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getGroupsInfoBean().equals(newRawContact.getGroupsInfoBean())) {
                return false;
            }
        }
        // 组织
        if (thisRawContact.getOrganizations() == null) {
            if (newRawContact.getOrganizations() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getOrganizations().equals(newRawContact.getOrganizations())) {
                return false;
            }
        }
        // 电话号码
        if (thisRawContact.getPhones() == null) {
            if (newRawContact.getPhones() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getPhones().equals(newRawContact.getPhones())) {
                return false;
            }
        }
        // 邮箱
        if (thisRawContact.getEmails() == null) {
            if (newRawContact.getEmails() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getEmails().equals(newRawContact.getEmails())) {
                return false;
            }
        }

        // 备注
        if (thisRawContact.getNotes() == null) {
            if (newRawContact.getNotes() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getNotes().equals(newRawContact.getNotes())) {
                return false;
            }
        }
        // 即时通信
        if (thisRawContact.getIms() == null) {
            if (newRawContact.getIms() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getIms().equals(newRawContact.getIms())) {
                return false;
            }
        }

        // 铃声
        if (thisRawContact.getCustomRingtone() == null) {
            if (newRawContact.getCustomRingtone() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getCustomRingtone().equals(newRawContact.getCustomRingtone())) {
                return false;
            }
        }
        // 短信铃声、性别
        if (thisRawContact.getXxtxBean() == null) {
            if (newRawContact.getXxtxBean() != null) {
                if (newRawContact.getXxtxBean().getSmsRing() != null) {
                    return false;
                } else {
                    if (newRawContact.getXxtxBean().getSex() != 0) {
                        return false;
                    }
                }
            }
        } else {
            if (thisRawContact.getXxtxBean() != null) {
                if (newRawContact.getXxtxBean() == null) {
                    if (thisRawContact.getXxtxBean().getSex() != 0) {
                        return false;
                    }
                }
                if (newRawContact.getXxtxBean() != null
                        && thisRawContact.getXxtxBean().getSex() != newRawContact.getXxtxBean().getSex()) {
                    return false;
                }
                if (newRawContact.getXxtxBean() == null) {
                    return false;
                }
                if (thisRawContact.getXxtxBean().getSmsRing() != null) {
                    if (!thisRawContact.getXxtxBean().getSmsRing().equals(newRawContact.getXxtxBean().getSmsRing())) {
                        return false;
                    }
                }

            }
        }

        // 分组信息
        if (thisRawContact.getGroupNamesList() == null) {
            if (newRawContact.getGroupNamesList() != null) {
                return false;
            }
        } else {
            if (newRawContact.getGroupNamesList() != null) {
                if (!thisRawContact.getGroupNamesList().equals(newRawContact.getGroupNamesList())) {
                    return false;
                }
            }
        }
        // 网站
        if (thisRawContact.getWebSites() == null) {
            if (newRawContact.getWebSites() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getWebSites().equals(newRawContact.getWebSites())) {
                return false;
            }
        }
        // 地址
        if (thisRawContact.getAddresses() == null) {
            if (newRawContact.getAddresses() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getAddresses().equals(newRawContact.getAddresses())) {
                return false;
            }
        }
        // 昵称
        if (thisRawContact.getNickNames() == null) {
            if (newRawContact.getNickNames() != null) {
                return false;
            }
        } else {
            if (thisRawContact.getNickNames() != null) {
                if (newRawContact.getNickNames() == null) {
                    return false;
                }
                if (thisRawContact.getNickNames().size() != newRawContact.getNickNames().size()) {
                    return false;
                }

                for (NickNameBean nickName : thisRawContact.getNickNames()) {
                    if (nickName == null || nickName.getNickName() == null)
                        continue;
                    boolean equals = false;
                    for (NickNameBean checkNickName : newRawContact.getNickNames()) {
                        if (checkNickName == null)
                            continue;
                        if (nickName.getNickName().equals(checkNickName.getNickName())) {
                            equals = true;
                            break;
                        }
                    }
                    if (!equals) {
                        return false;
                    }
                }
            }
        }

        // 日期
        if (thisRawContact.getXxtxDates() == null) {
            if (newRawContact.getXxtxDates() != null && newRawContact.getXxtxDates().size() != 0) {
                return false;
            }
        } else {
            if (!thisRawContact.getXxtxDates().equals(newRawContact.getXxtxDates())) {
                return false;
            }
        }
        // 关系
        if (thisRawContact.getRelations() == null) {
            if (newRawContact.getRelations() != null) {
                return false;
            }
        } else {
            if (!thisRawContact.getRelations().equals(newRawContact.getRelations())) {
                return false;
            }
        }
        return true;

    }

    /**
     * Sorts "com.ralrimex.contacts" raw contacts before others and "com.weibo.type" ones after. A null
     * account type on either side, equal types or two other types compare as 0.
     */
    public static final class RawContactComparator implements Comparator<RawContactBean> {

        @Override
        public int compare(RawContactBean thisContact, RawContactBean other) {
            String firstAccountType = thisContact.getAccountType();
            String secondAccountType = other.getAccountType();
            if (firstAccountType == null || secondAccountType == null) {
                return 0;
            } else if (firstAccountType.equals(secondAccountType)) {
                return 0;
            } else if (firstAccountType.equals("com.ralrimex.contacts")) {
                return -1;
            } else if (firstAccountType.equals("com.weibo.type")) {
                // The first argument's type is tested before the second's. So when the types
                // differ and the first is one of the two literals, the second type is never
                // examined. Example: first is the second literal and second is the first literal,
                // giving 1.
                return 1;
            } else if (secondAccountType.equals("com.ralrimex.contacts")) {
                return 1;
            } else if (secondAccountType.equals("com.weibo.type")) {
                return -1;
            } else {
                // 其余类型的联系人无法判断
                return 0;
            }
        }

    }

    /**
     * Unlike addData, the add* methods do no validate() check and no null check, so a null element
     * is stored. getFirstTel and getFirstEmail skip null entries.
     */
    public void addPhone(PhoneBean phone) {
        if (this.phones == null) {
            this.phones = new ArrayList<PhoneBean>();
        }
        this.phones.add(phone);
    }

    /**
     * phoneList must not be null, because ArrayList.addAll(null) throws NullPointerException.
     * Elements are appended in order after any existing phones.
     */
    public void addAllPhone(List<PhoneBean> phoneList) {
        if (this.phones == null) {
            this.phones = new ArrayList<PhoneBean>();
        }
        this.phones.addAll(phoneList);
    }

    public void addEmail(EmailBean email) {
        if (this.emails == null) {
            this.emails = new ArrayList<EmailBean>();
        }
        this.emails.add(email);
    }

    public void addIM(IMBean im) {
        if (this.ims == null) {
            this.ims = new ArrayList<IMBean>();
        }
        this.ims.add(im);
    }

    public void addAddress(PostalAddressBean address) {
        if (this.addresses == null) {
            this.addresses = new ArrayList<PostalAddressBean>();
        }
        this.addresses.add(address);
    }

    public void addOrganization(OrganizationBean organization) {
        if (this.organizations == null) {
            this.organizations = new ArrayList<OrganizationBean>();
        }
        this.organizations.add(organization);
    }

    public void addNote(NoteBean note) {
        if (this.notes == null) {
            this.notes = new ArrayList<NoteBean>();
        }
        this.notes.add(note);
    }

    public void addNickName(NickNameBean nickName) {
        if (this.nickNames == null) {
            this.nickNames = new ArrayList<NickNameBean>();
        }
        this.nickNames.add(nickName);
    }

    public void addWebSite(WebSiteBean webSite) {
        if (this.webSites == null) {
            this.webSites = new ArrayList<WebSiteBean>();
        }
        this.webSites.add(webSite);
    }

    public void addRelationBean(RelationBean relationBean) {
        if (this.relations == null) {
            this.relations = new ArrayList<RelationBean>();
        }
        this.relations.add(relationBean);
    }

    public void addXxtxDate(XxtxDateBean xxtxDate) {
        if (this.xxtxDates == null) {
            this.xxtxDates = new ArrayList<XxtxDateBean>();
        }
        this.xxtxDates.add(xxtxDate);
    }

    /**
     * Also reached from addData's last branch; nothing here looks at the MIME type.
     */
    public void addOtherData(DataBean data) {
        if (otherDatas == null) {
            otherDatas = new ArrayList<DataBean>();
        }
        otherDatas.add(data);
    }

    /**
     * Returns null only when both parts are empty. With just one of them set, the platform Account
     * constructor rejects the empty part with IllegalArgumentException.
     */
    public Account getAccount() {
        if (StringUtil.isEmpty(accountName) && StringUtil.isEmpty(accountType)) {
            return null;
        }
        return new Account(accountName, accountType);
    }

    /**
     * A null account clears both parts, so getAccount then returns null.
     */
    public void setAccount(Account account) {
        if (account == null) {
            accountName = null;
            accountType = null;
        } else {
            accountName = account.name;
            accountType = account.type;
        }
    }

    /**
     * Case-insensitive match on the SIM card account type, so a null accountType returns false
     * instead of throwing.
     */
    public boolean isCardContact() {
        return "com.android.contacts.usim".equalsIgnoreCase(accountType);
    }

    public boolean isPhoneContact() {
        return "com.ralrimex.contacts".equalsIgnoreCase(accountType);
    }

    /** 是否为本地联系人 */
    public boolean isNativeContact() {
        // A contact with no account type at all, null or empty, also counts as local, together
        // with the card and phone account types.
        return isCardContact() || isPhoneContact() || TextUtils.isEmpty(getAccountType());
    }

    /**
     * Phones and emails are handled independently. Each list gets a default primary entry only if
     * it has no super-primary entry yet.
     */
    public void resetPrimary() {
        resetPrimary(phones);
        resetPrimary(emails);
    }

    /**
     * If some element is already super-primary, nothing changes. Otherwise the first element is
     * marked both primary and super-primary, and the other elements keep their flags. Example: [A,
     * B], neither super-primary, makes A primary and super-primary. A null or empty list is left
     * as it is.
     */
    private void resetPrimary(List<? extends DataBean> datas) {
        if (datas != null && datas.size() != 0) {
            boolean find = false;
            for (DataBean data : datas) {
                if (data.isSuperPrimary()) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                DataBean data = datas.get(0);
                if (data != null) {
                    data.setPrimary(true);
                    data.setSuperPrimary(true);
                }
            }
        }
    }

    /**
     * Returns the number of the first super-primary phone. Without one, the loop keeps overwriting
     * tel, so it returns the last non-empty number. Example: [A, B(super), C] gives B, and [A, B]
     * gives B. Null entries and empty numbers are skipped, and null is returned when none has a
     * number.
     */
    public String getFirstTel() {
        if (phones == null || phones.size() == 0) {
            return null;
        }
        String tel = null;
        for (PhoneBean phone : phones) {
            if (phone == null || StringUtil.isEmpty(phone.getNumber())) {
                continue;
            }
            tel = phone.getNumber();
            if (phone.isSuperPrimary()) {
                break;
            }
        }
        return tel;
    }

    /**
     * Same selection as getFirstTel: the first super-primary address wins, and without one the
     * last non-empty address is returned.
     */
    public String getFirstEmail() {
        if (emails == null || emails.size() == 0) {
            return null;
        }
        String email = null;
        for (EmailBean emailObj : emails) {
            if (emailObj == null || StringUtil.isEmpty(emailObj.getEmail())) {
                continue;
            }
            email = emailObj.getEmail();
            if (emailObj.isSuperPrimary()) {
                break;
            }
        }
        return email;
    }

    /**
     * An unset id reads as 0, the same value toContentValues treats as "no _ID".
     */
    public long getId() {
        if (null == id) {
            return 0;
        }
        return id;
    }

    public void setId(long newId) {
        this.id = newId;
    }

    public String getDataSet() {
        if (null == dataSet) {
            return null;
        }
        return dataSet;
    }

    public void setDataSet(String newDataSet) {
        this.dataSet = newDataSet;
    }

    public boolean getRawContactIsReadOnly() {
        if (rawContactIsReadOnly == null) {
            return false;
        }
        return rawContactIsReadOnly;
    }

    public void setRawContactIsReadOnly(boolean readOnly) {
        this.rawContactIsReadOnly = readOnly;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String newSourceid) {
        this.sourceid = newSourceid;
    }

    /**
     * Like the other boolean getters, an unset value reads as false, so callers cannot tell unset
     * from an explicit false. compareBaseRawContact reads the fields directly and does tell them
     * apart.
     */
    public boolean isSecret() {
        if (secret == null) {
            return false;
        }
        return secret;
    }

    public void setSecret(boolean newSecret) {
        this.secret = newSecret;
    }

    /**
     * An unset version reads as 0.
     */
    public int getVersion() {
        if (version == null) {
            return 0;
        }
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getDirty() {
        if (dirty == null) {
            return false;
        }
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean getDeleted() {
        if (deleted == null) {
            return false;
        }
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getContactId() {
        if (null == contactId) {
            return 0;
        }
        return contactId;
    }

    public void setContactId(long newContactId) {
        this.contactId = newContactId;
    }

    /**
     * When unset, this reports AGGREGATION_MODE_DISABLED, yet toContentValues leaves the column
     * out. So the getter's value is not necessarily what the provider stores.
     */
    public int getAggregationMode() {
        if (aggregationMode == null) {
            return RawContacts.AGGREGATION_MODE_DISABLED;
        }
        return aggregationMode;
    }

    public void setAggregationMode(int aggregationMode) {
        this.aggregationMode = aggregationMode;
    }

    public String getCustomRingtone() {
        return customRingtone;
    }

    public void setCustomRingtone(String customRingtone) {
        this.customRingtone = customRingtone;
    }

    public boolean getSendToVoicemail() {
        if (sendToVoicemail == null) {
            return false;
        }
        return sendToVoicemail;
    }

    public void setSendToVoicemail(boolean sendToVoicemail) {
        this.sendToVoicemail = sendToVoicemail;
    }

    public int getTimesContacted() {
        if (timesContacted == null) {
            return 0;
        }
        return timesContacted;
    }

    public void setTimesContacted(int timesContacted) {
        this.timesContacted = timesContacted;
    }

    public long getLastTimeContacted() {
        if (lastTimeContacted == null) {
            return 0;
        }
        return lastTimeContacted;
    }

    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    public boolean getStarred() {
        if (starred == null) {
            return false;
        }
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public NameBean getName() {
        return name;
    }

    public void setName(NameBean newName) {
        this.name = newName;
    }

    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    public VoiceInfoBean getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceInfoBean voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public GestureInfoBean getGestureInfo() {
        return gestureInfo;
    }

    public void setGestureInfo(GestureInfoBean gestureInfo) {
        this.gestureInfo = gestureInfo;
    }

    public SavePositionBean getSavePositionBean() {
        return savePositionBean;
    }

    public void setSavePositionBean(SavePositionBean savePositionBean) {
        this.savePositionBean = savePositionBean;
    }

    public InterestBean getInterestBean() {
        return interestBean;
    }

    public void setInterestBean(InterestBean interestBean) {
        this.interestBean = interestBean;
    }

    public WeChatNumberBean getWeChatNumberBean() {
        return weChatNumberBean;
    }

    public void setWeChatNumberBean(WeChatNumberBean weChatNumberBean) {
        this.weChatNumberBean = weChatNumberBean;
    }

    public List<PhoneBean> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneBean> phones) {
        this.phones = phones;
    }

    public List<EmailBean> getEmails() {
        return emails;
    }

    public void setEmails(List<EmailBean> emails) {
        this.emails = emails;
    }

    public List<IMBean> getIms() {
        return ims;
    }

    public void setIms(List<IMBean> ims) {
        this.ims = ims;
    }

    public List<PostalAddressBean> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<PostalAddressBean> newAddresses) {
        this.addresses = newAddresses;
    }

    public List<OrganizationBean> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<OrganizationBean> newOrganizations) {
        this.organizations = newOrganizations;
    }

    public List<NoteBean> getNotes() {
        return notes;
    }

    public void setNotes(List<NoteBean> newNotes) {
        this.notes = newNotes;
    }

    public List<NickNameBean> getNickNames() {
        return nickNames;
    }

    public void setNickNames(List<NickNameBean> newNickNames) {
        this.nickNames = newNickNames;
    }

    public List<WebSiteBean> getWebSites() {
        return webSites;
    }

    public void setWebSites(List<WebSiteBean> webSites) {
        this.webSites = webSites;
    }

    public List<RelationBean> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationBean> relations) {
        this.relations = relations;
    }

    public XxtxBean getXxtxBean() {
        return xxtxBean;
    }

    public void setXxtxBean(XxtxBean xxtxBean) {
        this.xxtxBean = xxtxBean;
    }

    public List<XxtxDateBean> getXxtxDates() {
        return xxtxDates;
    }

    public void setXxtxDates(List<XxtxDateBean> xxtxDates) {
        this.xxtxDates = xxtxDates;
    }

    public boolean getAggregationNeeded() {
        if (aggregationNeeded == null) {
            return false;
        }
        return aggregationNeeded;
    }

    public void setAggregationNeeded(boolean needed) {
        this.aggregationNeeded = needed;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDisplayNameSource() {
        return displayNameSource;
    }

    public void setDisplayNameSource(int displayNameSource) {
        this.displayNameSource = displayNameSource;
    }

    public GroupsInfoBean getGroupsInfoBean() {
        return groupsInfoBean;
    }

    public void setGroupsInfoBean(GroupsInfoBean groupsInfoBean) {
        this.groupsInfoBean = groupsInfoBean;
    }

    public List<DataBean> getOtherDatas() {
        return otherDatas;
    }

    public void setOtherDatas(List<DataBean> otherDatas) {
        this.otherDatas = otherDatas;
    }

    public List<String> getGroupNamesList() {
        return groupNamesList;
    }

    public void setGroupNamesList(List<String> groupNamesList) {
        this.groupNamesList = groupNamesList;
    }

    /**
     * Declared as Integer but never returns null: an unset index reads as 0.
     */
    public Integer getPhotoIndex() {
        if (photoIndex == null) {
            return 0;
        }
        return photoIndex;
    }

    public void setPhotoIndex(Integer photoIndex) {
        this.photoIndex = photoIndex;
    }

    /** 只要有一项不相同，就返回-1 */
    public static int compareBaseRawContact(RawContactBean first, RawContactBean second) {
        // The same reference, including two nulls, is equal without any field check.
        if (first == second) {
            return 0;
        }
        if (first == null || second == null) {
            return -1;
        }
        // Each block below checks one field the same way: when the first side is null, the second
        // must be null too; otherwise the first value's equals() decides. The first difference
        // found returns -1 at once.
        if (first.accountName == null) {
            if (second.accountName != null) {
                return -1;
            }
        } else {
            if (!first.accountName.equals(second.accountName)) {
                return -1;
            }
        }
        if (first.accountType == null) {
            if (second.accountType != null) {
                return -1;
            }
        } else {
            if (!first.accountType.equals(second.accountType)) {
                return -1;
            }
        }
        // Boxed Integer.equals compares values, so two separately boxed equal modes match.
        if (first.aggregationMode == null) {
            if (second.aggregationMode != null) {
                return -1;
            }
        } else {
            if (!first.aggregationMode.equals(second.aggregationMode)) {
                return -1;
            }
        }

        if (first.deleted == null) {
            if (second.deleted != null) {
                return -1;
            }
        } else {
            if (!first.deleted.equals(second.deleted)) {
                return -1;
            }
        }
        if (first.dirty == null) {
            if (second.dirty != null) {
                return -1;
            }
        } else {
            if (!first.dirty.equals(second.dirty)) {
                return -1;
            }
        }

        if (first.secret == null) {
            if (second.secret != null) {
                return -1;
            }
        } else {
            if (!first.secret.equals(second.secret)) {
                return -1;
            }
        }

        if (first.starred == null) {
            if (second.starred != null) {
                return -1;
            }
        } else {
            if (!first.starred.equals(second.starred)) {
                return -1;
            }
        }

        if (first.dataSet == null) {
            if (second.dataSet != null) {
                return -1;
            }
        } else {
            if (!first.dataSet.equals(second.dataSet)) {
                return -1;
            }
        }

        if (first.dataSet == null) {
            if (second.dataSet != null) {
                return -1;
            }
        } else {
            if (!first.dataSet.equals(second.dataSet)) {
                return -1;
            }
        }
        // Boxed Long.equals compares values, so equal ids match even when the boxes are separate
        // objects.
        if (first.contactId == null) {
            if (second.contactId != null) {
                return -1;
            }
        } else {
            if (!first.contactId.equals(second.contactId)) {
                return -1;
            }
        }
        if (first.sourceid == null) {
            if (second.sourceid != null) {
                return -1;
            }
        } else {
            if (!first.sourceid.equals(second.sourceid)) {
                return -1;
            }
        }

        // An empty ringtone string and a null ringtone are treated as different.
        if (first.customRingtone == null) {
            if (second.customRingtone != null) {
                return -1;
            }
        } else {
            if (!first.customRingtone.equals(second.customRingtone)) {
                return -1;
            }
        }
        return 0;
    }

}
