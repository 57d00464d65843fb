/*
 * Formats money with two decimals; Locale.CHINA keeps the decimal separator a dot, so 43f becomes
 * "43.00".
 */
package com.veltavel.microPos.Utils;

import java.util.Locale;

public class Util {
    /** 保留两位小数：2.5f 为 "2.50" */
    public static String formatMoneyStr(float money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }
}
