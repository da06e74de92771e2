/*
 * Number helpers: an amount formatted with thousands separators and two decimals, and num as a
 * percentage of total, rounded up.
 */
package com.syvotro.android.boot.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CommonUtils {
    public static String parseAmountNumber(double amount) {
        // Zero gives "0" rather than "0.00"; otherwise, for example, 1234.5 gives "1,234.50".
        if (amount == 0) {
            return "0";
        }
        String pattern = ",###,##0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(amount);
    }

    public static double accuracy(double num, double total, int scale) {
        // Rounds away from zero at the given scale: num 1, total 3, scale 2 gives 33.34. A zero
        // total makes divide throw ArithmeticException.
        BigDecimal bg = BigDecimal.valueOf(num).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(total), scale, RoundingMode.UP);
        return bg.doubleValue();
    }
}
