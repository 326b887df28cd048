/*
 * Checks contact data before it is saved, and offers standalone checks for phone numbers, email
 * addresses, free disk space and ASCII text. validateRawContact is the instance entry point: it
 * picks the contact's name and applies one rule set to card contacts and another to the rest. It
 * then walks every phone number, throwing ContactException on the first failure with a string
 * resource id looked up by name. The static helpers keep no state and need no instance.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.utils.LogUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public final class Validator {

    /**
     * Upper bound on a card number's length, applied after trimming in validateRawContact and to
     * the string as given in validateCardTelNumber.
     */
    public static final int CARD_NUM_MAX_LENGTH = 20;

    /**
     * Character class of the symbols a card number may contain: digits, *, #, + and the letters P
     * and T in either case.
     */
    private static final String CARD_NUM_PATTERN_DIANXIN = "[\\d*#+PpTt]";

    private static final char CHAR_0 = '0';

    private static final char CHAR_9 = '9';

    public static final String MAIL_PATTERN = "^[\\w-+]+(\\.[\\w-+]+)*@[\\w-]+(\\.[\\w-]+)+$";

    /**
     * 7 MiB, that is 7,340,032 bytes; checkDiskSpace needs strictly more free space than this.
     */
    private static final int MIN_DISK_SIZE = 1024 * 1024 * 7;

    /**
     * 匹配中文、字母和数字以外的字符
     */
    public static final String SPECIAL_PATTERN = "[^\u4E00-\u9FA5a-zA-Z0-9]";

    public static final String DISK_DIRECTORY = "/data";

    public static final String DISK_UDIRECTORY = "/udisk";

    public static final String SDISK_DIRECTORY = "/sdcard";

    private Context context = null;

    public Validator(Context context) {
        this.context = context;
    }

    /**
     * 验证联系人添加或编辑操作的合法性
     * @param rawContactBean
     * @return 校验是否通过
     * @throws ContactException 抛出的ContactException携带着错误提示信息
     */
    public boolean validateRawContact(RawContactBean rawContactBean) throws ContactException {
        // A null bean is the only case that returns false; every other failure throws, so callers
        // must handle both outcomes.
        if (rawContactBean == null) {
            return false;
        }

        String firstName = null;

        NameBean nameBean = rawContactBean.getName();
        if (nameBean != null) {
            firstName = nameBean.getGivenName();
            if (StringUtil.isEmpty(firstName)) {
                firstName = nameBean.getDisplayName();
            }
        }
        boolean isCardContact = rawContactBean.isCardContact();

        // 1.检验联系人姓名
        if (isCardContact) {
            // 卡联系人可以没有姓名, 但此时必须有电话号码
            if (StringUtil.isEmpty(firstName)) {
                List<PhoneBean> phones = rawContactBean.getPhones();
                if (phones == null || phones.size() == 0) {
                    throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_ALL_EMPTY"));
                }

            }
            else {
                // The limit depends on whether every character is ASCII. "Alexander Smith" has 15
                // ASCII characters and fails the 14 limit. A name with even one non-ASCII
                // character is capped at 6, so a 7-character Chinese name fails.
                if (Validator.isAscii(firstName)) {
                    if (firstName.length() > 14) {
                        throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_NAME_TOO_LONG"));
                    }
                }
                else {
                    if (firstName.length() > 6) {
                        throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_NAME_TOO_LONG"));
                    }
                }
            }
        }
        else {
            // 手机联系人没有姓名不允许保存
            if (nameBean == null || StringUtil.isEmpty(firstName)) {
                throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_NAME_EMPTY"));
            }
            else if (checkDuplicateName(rawContactBean)) {
                // 手机联系人姓名重复不允许保存
                throw new ContactException(ResourceUtil.getStringIdByName("LKM_RECORD_REPEAT"));
            }
        }

        // 2.检验电话号码列表
        List<PhoneBean> phones = rawContactBean.getPhones();
        if (phones != null) {
            for (PhoneBean phone : phones) {
                String number = phone.getNumber();

                // 2.1 验证是否至少有一个数字字符
                if (!checkHasOneNumber(number)) {
                    // A null or empty number has no digit and throws here, so the isNotEmpty
                    // checks below always pass once reached.
                    throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_ILLEGAL_TEL_ONE_NUMBER"));
                }

                if (isCardContact) {
                    if (StringUtil.isNotEmpty(number)) {
                        // Trimming comes before both the length check and validateCardTelNumber,
                        // so surrounding spaces neither count toward the 20-character limit nor
                        // fail the character check.
                        number = number.trim();
                        // 2.2 检验号码长度
                        if (number.length() > CARD_NUM_MAX_LENGTH) {
                            throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_OVERFLOW_TEL_CARD"));
                        }
                        // 2.3 检验号码合法性
                        else if (!validateCardTelNumber(number)) {
                            throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_ILLEGAL_TEL"));
                        }
                    }
                }
                else {
                    if (StringUtil.isNotEmpty(number)) {
                        // 手机联系人号码最长32位
                        if (number.trim().length() > 32) {
                            throw new ContactException(ResourceUtil.getStringIdByName("LKM_ERROR_OVERFLOW_TEL_PHONE"));
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Rejects a number with a plus sign after the first position, more than 20 characters or no
     * digit. It then deletes every legal character and accepts only if nothing is left. "+86*123#"
     * passes, "123-456" keeps "-" and fails, and "1+2" fails on the plus rule.
     */
    public static boolean validateCardTelNumber(String number) {
        // 空号码不合法
        if (number == null || number.length() == 0) {
            return false;
        }
        // "+" 只允许出现在首位
        if (number.indexOf("+", 1) != -1) {
            return false;
        }

        if (number.length() > CARD_NUM_MAX_LENGTH) {
            return false;
        }
        String pureNum = number.replaceAll("[\\D]", "");
        if (pureNum == null || pureNum.length() == 0) {
            return false;
        }

        String legalPat = getLegalPattern();
        String rNumber = number.replaceAll(legalPat, "");
        if (rNumber == null || rNumber.length() <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Only '0' to '9' count, so full-width digits do not satisfy this check.
     */
    private boolean checkHasOneNumber(String number) {
        if (number == null) {
            return false;
        }

        boolean hasOneNumber = false;

        int length = number.length();
        for (int i = 0; i < length; i++) {
            char currentChar = number.charAt(i);
            if (currentChar >= CHAR_0 && currentChar <= CHAR_9) {
                hasOneNumber = true;
                break;
            }
        }

        return hasOneNumber;
    }

    public static boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        else {
            Pattern emailPattern = Pattern.compile(MAIL_PATTERN, Pattern.CASE_INSENSITIVE);
            return emailPattern.matcher(email).matches();
        }
    }

    public static boolean checkDiskSpace(String path) {
        File file = new File(path);
        if (file.getPath() == null) {
            LogUtils.debug("checkDiskSpace: " + path);
            return false;
        }

        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        // blockSize is a long, so the product is computed in long arithmetic. For example, 1,792
        // free blocks of 4,096 bytes give exactly 7,340,032 bytes and fail, while 1,793 blocks
        // pass.
        long availableSpace = statFs.getAvailableBlocks() * blockSize;

        if (availableSpace > MIN_DISK_SIZE) {
            return true;
        }

        LogUtils.error("disk space is not enough : " + availableSpace);
        return false;
    }

    public static boolean isAscii(String str) {
        // Null and empty strings count as ASCII, so isAscii("") is true.
        if (StringUtil.isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= 128) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps only CJK characters in U+4E00 to U+9FA5, ASCII letters and digits, so "a b-c_1中"
     * becomes "abc1中". A null str throws NullPointerException.
     */
    public static String specialStringFilter(String str) {
        return str.replaceAll(SPECIAL_PATTERN, "");
    }

    private static String getLegalPattern() {
        return CARD_NUM_PATTERN_DIANXIN;
    }

    public static boolean isAscii(char c) {
        if (c < 128) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean checkDuplicateName(RawContactBean rawContactBean) {
        return false;
    }
}
