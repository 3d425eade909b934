/*
 * Static helpers that parse strings leniently and format numbers for display: two- or
 * three-decimal text, signed text, values scaled into ten-thousand based Chinese units,
 * clock-style durations and Chinese numerals. Most parsing helpers swallow bad input and return 0
 * after printing the stack trace; parseBoxedFloat lets NumberFormatException through. The
 * two-decimal DecimalFormat is created lazily and shared by formatDecimal and formatFloat2.
 */
package app.common;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * A digit's value indexes number; units is indexed by the digit's position from the right,
     * repeating the tens, hundreds and thousands units after 万 and 亿.
     */
    public static String[] number = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    public static String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十"};

    public static DecimalFormat twoDecimalFormat;
    public static DecimalFormat threeDecimalFormat;

    /**
     * Each step up the list is a factor of 10000.
     */
    public static String[] unitNames = {"", "万", "亿", "万亿"};

    /**
     * Divides by 10000 until below 10000 or the largest unit is reached, formats with two decimals
     * and drops a trailing .00. Examples: 50000 becomes 5 and then '5万'; 123456789 becomes
     * 1.23456789 and then '1.23亿'; 1234 stays '1234'.
     */
    public static String formatWithUnit(double number) {
        if (number == 0) {
            return "0";
        } else {
            int unitIndex = 0;
            while (Math.abs(number) >= 10000 && unitIndex < unitNames.length - 1) {
                number = number / 10000;
                unitIndex++;
            }
            String numberStr = formatDecimal(number);
            if (numberStr.endsWith(".00")) {
                numberStr = numberStr.substring(0, numberStr.indexOf("."));
            }
            return numberStr + unitNames[unitIndex];
        }
    }

    public static String formatDecimal(double number) {
        // #.00 表示两位小数 #.0000四位小数 以此类推...
        if (twoDecimalFormat == null) {
            // The #0 part keeps a leading zero for values below 1, so 0.5 prints as 0.50.
            twoDecimalFormat = new DecimalFormat("#0.00");
        }
        return twoDecimalFormat.format(number);
    }

    public static String formatDecimal(float number) {
        return formatDecimal((double) number);
    }

    public static String formatSigned(double number) {
        // Only positive values get a '+'; zero prints as 0.00 and negatives carry the formatter's
        // minus sign.
        if (number > 0) {
            return "+" + formatDecimal(number);
        } else {
            return formatDecimal(number);
        }
    }

    /**
     * Returns 0 for null, empty or unparseable text, so a real 0 and bad input look the same to
     * callers.
     */
    public static int parseIntSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long parseLongSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public static Float parseBoxedFloat(String s) {
        // Empty text and '-' map to 0; any other non-numeric text throws NumberFormatException to
        // the caller.
        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "-")) {
            return 0f;
        } else {
            return Float.parseFloat(s);
        }
    }


    /**
     * Empty input returns '0' with no decimals, while unparseable text formats as 0.00.
     */
    public static String formatDoubleString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        double number = 0;
        try {
            number = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatDecimal(number);
    }

    /**
     * Unlike formatDoubleString, empty input gives an empty string; unparseable text gives 0.00.
     */
    public static String formatSignedString(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            double number = 0;
            try {
                number = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (number > 0) {
                return "+" + formatDecimal(number);
            }
            return formatDecimal(number);
        }
    }

    public static String formatFloat2(float number) {
        if (twoDecimalFormat == null) {
            twoDecimalFormat = new DecimalFormat("#0.00");
        }
        return twoDecimalFormat.format(number);
    }

    public static String formatFloat3(float number) {
        if (threeDecimalFormat == null) {
            threeDecimalFormat = new DecimalFormat("#0.000");
        }

        return threeDecimalFormat.format(number);
    }

    public static float parseFloatSafe(String input) {
        if (TextUtils.isEmpty(input)) {
            return 0f;
        } else {
            float value = 0f;

            try {
                value = Float.parseFloat(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    public static long parseLongHundredths(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            long result = 0;
            try {
                // Integer division truncates toward zero: '12345' gives 123 and '-150' gives -1.
                result = Long.parseLong(value) / 100;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Milliseconds to HH:MM:SS, dropping the hour part when it is zero: 3725000 gives 01:02:05 and
     * 65000 gives 01:05. Leftover milliseconds are truncated.
     */
    public static String formatSeconds(int ms) {
        int second = ms / 1000;
        String time = String.format("%02d", second / 3600) + ":" + String.format("%02d", second % 3600 / 60) + ":" + String.format("%02d", second % 3600 % 60);
        if (time.startsWith("00:")) {
            time = time.substring(3);
        }
        return time;
    }

    /**
     * Float counterpart of formatWithUnit, with the same unit steps and .00 trimming.
     */
    public static String formatFloatWithUnit(float number) {
        if (number == 0) {
            return "0";
        } else {
            int unitIndex = 0;
            while (Math.abs(number) >= 10000 && unitIndex < unitNames.length - 1) {
                number = number / 10000;
                unitIndex++;
            }
            String numberStr = formatFloat2(number);
            if (numberStr.endsWith(".00")) {
                numberStr = numberStr.substring(0, numberStr.indexOf("."));
            }
            return numberStr + unitNames[unitIndex];
        }
    }

    public static String formatStringWithUnit(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            double number = 0;
            try {
                number = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return formatWithUnit(number);
        }
    }

    /**
     * @param n      要保留的小数个数
     */
    public static String formatWithPrecision(double number, int n) {
        // n = 3 builds '#0.000'; n of 0 or less builds '#0', which rounds to a whole number.
        StringBuffer pattern = new StringBuffer();
        pattern.append("#0");
        if (n > 0) {
            pattern.append(".");
            for (int i = 0; i < n; i++) {
                pattern.append("0");
            }
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }

    /**
     * @param n     要保留的小数个数
     */
    public static String formatStringWithPrecision(String input, int n) {
        // The text goes through parseFloatSafe, so empty or invalid input formats as zero with n
        // decimals, and values carry only float precision.
        return formatWithPrecision(NumberFormatUtils.parseFloatSafe(input), n);
    }

    /**
     * Writes each digit followed by its positional unit, skipping the unit for zeros except at
     * positions 0, 4 and 8, then tidies the zeros. Example 10005: '一万零零零五' collapses to '一万零五'.
     * Example 10: '一十零' loses its trailing zero and leading 一, giving '十'.
     */
    public static String formatChineseNumber(int input) {
        if (input == 0) {
            return number[0];
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            boolean negative = false;
            if (input < 0) {
                input = Math.abs(input);
                negative = true;
            }

            char[] chars = String.valueOf(input).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                Integer index = Integer.valueOf("" + chars[i]);
                stringBuilder.append(number[index]);
                if (index == 0 && (chars.length - 1 - i) % 4 != 0) {
                    continue;
                }
                stringBuilder.append(units[chars.length - 1 - i]);
            }
            // The possessive '++' turns any run of zeros into one; '亿万' is merged because an
            // all-zero 万 group still writes its unit.
            String result = stringBuilder.toString().replaceAll(number[0] + "++", number[0]).replace(number[0] + "万", "万").replace(number[0] + "亿", "亿").replace("亿万", "亿");
            if (result.endsWith(number[0])) {
                result = result.substring(0, result.length() - 1);
            }
            if (result.startsWith("一十")) {
                result = result.substring(1, result.length());
            }
            // The sign is handled apart so the digit loop only sees a non-negative value.
            return negative ? "负" + result : result;
        }
    }

}
