/*
 * Collects extra column names, plus a data MIME type and URI for contact records, as constants
 * grouped by the table each one extends.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsContractExt {
    public interface ContactsColumnsExt {

        String SMS_CONTACTS_STATUS_TEXT = "status_update_id";

        String SNS_STATUS_TEXT = "sns_status";
        String SNS_NAME = "sns_name";
        String DEFAULT_TEL = "default_tel";
        //联系人头像index
        String RANDOM_PHOTO_INDEX = "photo_index";
        String SINGLE_IS_SECRET = "single_is_secret";
    }

    public interface RawContactsColumnsExt {
        String SECRET = "secret";
    }

    public interface GroupsColumnsExt {
        String SMS_RING = "smsring";
        String RING_TONE = "ringtone";
    }

    public static final class Xxtx {
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/xxtxother";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/xxtxother";
        /**
         * The standard Data URI with the path segment xxtxother appended.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "xxtxother");

        /**
         * Private so that the class only holds constants and is never instantiated.
         */
        private Xxtx() {
        }
    }

}
