/*
 * Formats numbers for display: it strips suffixes that are read from string resources, scales
 * amounts into wan or 亿 units, renders percentages, removes dialing prefixes from phone numbers
 * and trims trailing zeros. numBerUnit relies on getFloatByDecimal for rounding and on
 * floatNumberManage to drop the resource suffix. The remaining methods stand alone and keep no
 * state.
 */
package com.ralrimex.workgroup.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 字符串工具类
 */
public class NumberUtil {

    /**
     * 处理电话号码汇中 等浮点号码，去掉尾数后的 ”.0“
     */
    public static String floatNumberManage(String number) {

        if (number == null) {
            return "";
        }

        // Input shorter than two characters is returned as is. Otherwise the last two characters
        // are removed only when they equal the float_number_suffix resource.
        if (number.length() < 2) {
            return number;
        }
        String temp = null;

        try {
            temp = number.substring(number.length() - 2, number.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ResourceUtil.getStringById(R.string.float_number_suffix).equals(temp)) {

            return number.substring(0, number.length() - 2);
        } else {

            return number;
        }

    }

    /**
     * 处理电话号码汇中 等浮点号码，去掉尾数后的 ”.00“
     */
    public static String floatNumberManages(String number) {

        if (number == null) {
            return "";
        }

        // Same as floatNumberManage, but compares the last three characters with the
        // float_number_suffixs resource.
        if (number.length() < 3) {
            return number;
        }
        String temp = null;

        try {
            temp = number.substring(number.length() - 3, number.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ResourceUtil.getStringById(R.string.float_number_suffixs).equals(temp)) {

            return number.substring(0, number.length() - 3);
        } else {

            return number;
        }

    }

    /**
     * 将浮点型转化为 XX.XX 万
     */
    public static String numBerUnit(float money) {

        String result = null;

        // Magnitudes below 10000 are rounded to two decimals, those from 10000 up to 100000000 are
        // divided by 10000 and given the wan resource suffix, and larger ones are divided by
        // 100000000 and given "亿". For example, 123456 becomes 12.3456, rounds to 12.35 and then
        // gets the wan suffix. Only NaN fails every test and reaches the last branch.
        if (Math.abs(money) < 10000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(money, 2)));
        } else if (Math.abs(money) >= 10000 && Math.abs(money) < 100000000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(money / 10000f, 2))) + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.wan);
        } else if (Math.abs(money) >= 100000000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(money / 100000000f, 2))) + "亿";
        } else {

            result = money + "";
        }

        return result;
    }

    /**
     * 将浮点型转化为 XX.XX 万
     *
     * @param money  此参数该类型必须String
     */
    public static String numBerUnit(String money) {

        String result = null;

        String moneyTemps = null;

        //当传入金额为空时，按0处理
        if (TextUtils.isEmpty(money)) {
            // Empty input is treated as the zero resource string. Non-numeric text makes
            // Float.valueOf throw NumberFormatException.
            moneyTemps = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.zero);
        } else {
            moneyTemps = money;
        }

        float moneys = Float.valueOf(moneyTemps);


        if (Math.abs(moneys) < 10000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(moneys, 2)));
        } else if (Math.abs(moneys) >= 10000 && Math.abs(moneys) < 100000000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(moneys / 10000f, 2))) + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.wan);
        } else if (Math.abs(moneys) >= 100000000) {

            result = floatNumberManage(String.valueOf(getFloatByDecimal(moneys / 100000000f, 2))) + "亿";
        } else {

            result = moneys + "";
        }

        return result;
    }


    /**
     * 保留N位小数,返回浮点型
     */
    public static float getFloatByDecimal(float f, int num) {

        // Scales by 10^num, rounds with Math.round and scales back, so f = 3.14159 with num = 2
        // gives 314 / 100 = 3.14. num 0 returns the plain rounded value.
        if (num == 0) {
            return Math.round(f * 1);
        } else {
            int a = (int) Math.pow(10, num);
            return Math.round(f * a) / (float) a;
        }
    }


    /**
     * 格式化百分比，在计算公式中都是0.##
     * 所以这里使用percentInstance,将得到%，保留了小数
     *
     * <p/>
     * <p/>
     * 由于此处需要Double类型传参，所以在获取单价时需要除以100
     */
    public static String getPercent(double number) {
        // The percent instance multiplies by 100 and uses the default locale, so 0.1234 gives
        // "12.34%". Values with more than three integer digits keep only the lowest three.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumIntegerDigits(3);//小数点前保留几位
        numberFormat.setMaximumFractionDigits(2);//小数点后保留几位

        String baifenbi = null;

        try {
            baifenbi = numberFormat.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baifenbi;
    }

    /**
     * 格式化百分比,在此方法中单价如果是直接从服务器获取到的单价，不需要进行任何处理
     */
    public static String getPercent(String number) {

        String result = "";

        // Empty input returns an empty string. Non-numeric text makes Double.valueOf throw before
        // formatting starts.
        if (TextUtils.isEmpty(number)) {

            return result;
        }

        double numbers = Double.valueOf(number);

        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumIntegerDigits(3);//小数点前保留几位
        numberFormat.setMaximumFractionDigits(2);//小数点后保留几位

        String baifenbi = null;

        try {
            baifenbi = numberFormat.format(numbers);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        return baifenbi;
    }

    /**
     * 拨打电话返回对比后的结果
     */
    public static String isStartWithCountryCodeOrIPCode(String str) {

        //用于客户端，为取得PhoneNumber中的dialable的字符，例如当str = (045) 5151-222转换后，可以使得str = 0455151222
        String temp = PhoneNumberUtils.stripSeparators(str);

        //当temp为空时，则直接返回
        if (StringUtil.isEmpty(temp))
            return null;

        //将空格去除
        temp = temp.replaceAll(" ", "");

        // At most one prefix is removed, namely the first match in this order, so "+8613800000000"
        // gives "13800000000". A number with none of these prefixes is returned with only
        // separators and spaces removed.
        if (temp.startsWith("+86")) {
            temp = temp.substring("+86".length(), temp.length());
        } else if (temp.startsWith("17900")) {
            temp = temp.substring("17900".length(), temp.length());
        } else if (temp.startsWith("17901")) {
            temp = temp.substring("17901".length(), temp.length());

        } else if (temp.startsWith("17909")) {
            temp = temp.substring("17909".length(), temp.length());

        } else if (temp.startsWith("17911")) {
            temp = temp.substring("17911".length(), temp.length());

        } else if (temp.startsWith("17951")) {
            temp = temp.substring("17951".length(), temp.length());

        }

        return temp;

    }

    public static String subZeroAndDot(String s){
        // Rounds to one decimal place. Ties move upward numerically for both signs: HALF_UP gives
        // 2.25 → 2.3, and HALF_DOWN on negatives gives -2.25 → -2.2. Non-numeric text throws
        // NumberFormatException.
        float money = Float.valueOf(s);

        int num = 1;

        s = new BigDecimal(Float.toString(money)).setScale(num, money < 0 ? RoundingMode.HALF_DOWN : RoundingMode.HALF_UP).toPlainString();
        // Zero-trimming runs only when there is a decimal point, so integers such as "100" keep
        // their zeros. "12.04" rounds to "12.0", becomes "12." and then "12".
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
