/*
 * Number text helpers.
 */
package com.mellevia.dly.Utils;

import java.math.BigDecimal;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 金额显示：整数不带小数，其余最多两位小数并去掉末尾的0，空值显示0
     */
    public static String doubleTrans(Double d) {
        if (d == null) {
            return "0";
        }
        // Round half up to two places, then strip zeros: 12.345 gives 12.35, 50.0 gives 50, and
        // toPlainString keeps 50 from printing as 5E+1.
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
