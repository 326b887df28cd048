/*
 * Formats numbers for display. floatNumberManage and floatNumberManages drop a fraction that is
 * all zeros. subZeroAndDot drops trailing fractional zeros and a bare dot. numBerUnit scales a
 * value into bands of 10^4, 10^6, 10^7 and 10^8 and appends a unit label, taken from string
 * resources or, for the top band, a literal. numBerNumber parses, rounds to two places with
 * getFloatByDecimal, then passes a plain decimal string to floatNumberManage. Every method is
 * static and shares no state.
 */
package com.ralrimex.inoutstock.utils;

import android.text.TextUtils;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumberUtil {
	/**
	 * Strings under two characters return unchanged. Trimming happens only when the fraction
	 * parses as the integer zero, so "12.00" gives "12" while "12.50" stays. If parseInt rejects
	 * the fraction, as with the "0E10" of "1.0E10" or digits beyond int range, the exception is
	 * caught and the input returns as is.
	 */
	public static String floatNumberManage(String s) {
		if (s == null) {
			return "";
		}
		if (s.length() < 2)
			return s;
		int n = 0;
		if (s.contains(".")) {
			n = s.indexOf(".");
			try {
				String value = s.substring(n + 1, s.length());
				if (StringUtil.isNotEmpty(value)) {
					int a = Integer.parseInt(value);
					if (a == 0) {
						// BigDecimal keeps every digit: "16777217.0" becomes 16777217.
						s = new BigDecimal(s).setScale(0).toPlainString();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}
    /**
     * Works like floatNumberManage except that the length cutoff is three, so a two-character
     * input such as "5." comes back unchanged.
     */
    public static String floatNumberManages(String s) {
    	if (s == null) {
			return "";
		}
        if (s.length() < 3)
            return s;
        int n = 0;
        if (s.contains(".")) {
            n = s.indexOf(".");
            try {
                String value = s.substring(n + 1, s.length());
                if (StringUtil.isNotEmpty(value)) {
                    int a = Integer.parseInt(value);
                    if (a == 0) {
                        s = new BigDecimal(s).setScale(0).toPlainString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Starts from the float's String.valueOf form, so 3.0f gives "3.0" and then "3". Exponent
     * forms such as "1.0E7" or "1.0E-4" fail parseInt and are returned unchanged.
     */
    public static String floatNumberManages(float s1) {
        String s = String.valueOf(s1);
        if (s == null) {
            return "";
        }
        if (s.length() < 3)
            return s;
        int n = 0;
        if (s.contains(".")) {
            n = s.indexOf(".");
            try {
                String value = s.substring(n + 1, s.length());
                if (StringUtil.isNotEmpty(value)) {
                    int a = Integer.parseInt(value);
                    if (a == 0) {
                        n = Math.round(s1);
                        s = String.valueOf(n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }
	/**
	 * Bands are chosen by absolute value, so negatives keep their sign: -25000f gives "-2.5" plus
	 * the wan label, and 1234567f gives "1.234567" plus baiwan. Values of 10^8 and above fall to
	 * the 亿 branch, and so does NaN, because every comparison on it is false.
	 */
	public static String numBerUnit(float answer) {
		if (Math.abs(answer)< 10000) {
			return NumberUtil.subZeroAndDot(answer + "");
		} else if (Math.abs(answer)>= 10000 && Math.abs(answer)< 1000000) {
			return NumberUtil.subZeroAndDot(answer / 10000f + "")
					+ ResourceUtil.getStringById(R.string.wan);
		} else if (Math.abs(answer)>= 1000000 && Math.abs(answer)< 10000000) {
			return NumberUtil.subZeroAndDot(answer / 1000000f + "")
					+ ResourceUtil.getStringById(R.string.baiwan);
		} else if (Math.abs(answer)>= 10000000l && Math.abs(answer)< 100000000) {
			return NumberUtil.subZeroAndDot(answer / 10000000f + "")
					+ ResourceUtil.getStringById(R.string.qianwan);
		} else{
			return NumberUtil.subZeroAndDot(answer / 100000000f + "")
				+ "亿";
		}
	}
	/**
	 * BigDecimal.valueOf widens each float to double first, so 0.1f enters as 0.10000000149011612.
	 * add(0.1f, 0.2f) sums to about 0.30000000447, rounds half up to 0.30 at scale 2, and returns
	 * 0.3f.
	 */
	public static float add(float b1, float b2,int i){ 
	    BigDecimal bg1 = BigDecimal.valueOf(b1); 
	    BigDecimal bg2 = BigDecimal.valueOf(b2); 
	    return  bg1.add(bg2).setScale(i, BigDecimal.ROUND_HALF_UP).floatValue(); 
	}
	public static float add(float b1, float b2){ 
	    // Uses two decimal places by default.
	    return add(b1, b2, 2); 
	}
	/**
	 * 数量格式化
	 * 
	 * @param str
	 * @return
	 */
	public static String numBerNumber(String str) {
		// Empty or null input parses the zero string resource. Any other non-numeric text throws
		// NumberFormatException to the caller.
		float f1 = Float
				.valueOf(TextUtils.isEmpty(str) ? ResourceUtil
						.getStringById(R.string.zero) : str);
		float num = NumberUtil.getFloatByDecimal(f1, 2);
		// Float.toString can produce exponent form, e.g. 12345678f prints "1.2345678E7". The
		// BigDecimal round trip turns that into "12345678" before the zero fraction is trimmed,
		// and 3f becomes "3.0" and then "3".
		return NumberUtil.floatNumberManage(new BigDecimal(Float.toString(num)).toPlainString());
	}
	/**
	 * Parses the string with the same empty-string fallback as numBerNumber, then applies the same
	 * bands as numBerUnit(float).
	 */
	public static String numBerUnit(String str) {
		float answer = Float
				.valueOf(TextUtils.isEmpty(str) ? ResourceUtil
						.getStringById(R.string.zero) : str);

		if (Math.abs(answer)< 10000) {
			return NumberUtil.subZeroAndDot(answer + "");
		} else if (Math.abs(answer)>= 10000 && Math.abs(answer)< 1000000) {
			return NumberUtil.subZeroAndDot(answer / 10000f + "")
					+ ResourceUtil.getStringById(R.string.wan);
		} else if (Math.abs(answer)>= 1000000 && Math.abs(answer)< 10000000) {
			return NumberUtil.subZeroAndDot(answer / 1000000f + "")
					+ ResourceUtil.getStringById(R.string.baiwan);
		} else if (Math.abs(answer)>= 10000000l && Math.abs(answer)< 100000000) {
			return NumberUtil.subZeroAndDot(answer / 10000000f + "")
					+ ResourceUtil.getStringById(R.string.qianwan);
		} else{
			return NumberUtil.subZeroAndDot(answer / 100000000f + "")
				+ "亿";
		}
	}
	 //保留精度
	 public static float getFloatByDecimal(float number,int n){  
	        // Scales by 10^n and rounds, e.g. (1.235f, 2) becomes round(123.5)/100.
	        // The product is rounded as a double to a long, so large number*m keeps its value.
	        if (n == 0) {
	        	return Math.round(number*1.0f);
	        }else{
	        	int m = (int) Math.pow(10, n);
		        return Math.round((double) (number*m))/(float)m ;  
	        }
	        
	 }
	/**
	 * 使用java正则表达式去掉多余的.与0
	 * 
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		// The dot must come after the first character, so a dotless integer such as "100" keeps
		// its zeros. The lazy "0+?" is anchored at the end, so it still consumes every trailing
		// zero: "2.500" gives "2.5", and "3.0" gives "3." and then "3".
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}
	/**
	 * Uses the default locale's percent style, so 0.1234 gives "12.34%". All integer digits are
	 * kept, so 12.345 shows as 1234.5% with locale grouping. Returns null on failure, unlike the
	 * String version.
	 */
	public static String getPercent(double d1){
		 //获取格式化对象  
		NumberFormat nt = NumberFormat.getPercentInstance();  
		  
		//设置百分数精确度2即保留两位小数  
		nt.setMaximumIntegerDigits(Integer.MAX_VALUE);
		nt.setMaximumFractionDigits(2);  
		//最后格式化并输出  
		 try {
			 return nt.format(d1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;  
	}
	public static String getPercent(String str){
		if(TextUtils.isEmpty(str))
			return "";
		// Non-numeric text throws NumberFormatException here, outside the try, so only a failure
		// in formatting yields the empty string.
		double d1 = Double.valueOf(str);
		 //获取格式化对象  
		NumberFormat nt = NumberFormat.getPercentInstance();  
		  
		//设置百分数精确度2即保留两位小数  
		nt.setMaximumIntegerDigits(Integer.MAX_VALUE);
		nt.setMaximumFractionDigits(2);  
		//最后格式化并输出  
		 try {
			 return nt.format(d1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";  
	}
}
