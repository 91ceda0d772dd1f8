/*
 * Checks user input against fixed patterns: mainland phone numbers, ID card numbers with their
 * checksum, and email addresses.
 */
package com.fennemex.utils;

import java.util.regex.Pattern;

public class Validator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 身份证前17位的加权因子与校验码(ISO 7064 MOD 11-2)
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean validatePhone(String phone) {
        return PHONE.matcher(phone).matches();
    }

    /**
     * 身份证号：18位(末位为校验码，x不区分大小写)或旧的15位数字
     */
    public static boolean validateCard(String card) {
        // A 15-digit number passes on the pattern alone; only the 18-character form is
        // checksummed.
        if (CARD_15.matcher(card).matches()) return true;
        if (!CARD_18.matcher(card).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees the first 17 characters are digits. For example, seventeen 1s
            // sum to 100, and 100 % 11 = 1 picks '0'.
            sum += (card.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        // toUpperCase lets a trailing x match the 'X' check character.
        return Character.toUpperCase(card.charAt(17)) == CARD_CHECKS[sum % 11];
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
