/*
 * Writes a money amount in formal Chinese numerals with yuan, jiao and fen units. Input is parsed
 * into a sign and a value rounded half-up to two decimals, and values above 999999999999.99 are
 * rejected. The integer part is spelled digit by digit with place units, runs of zeros are
 * collapsed, and the fraction becomes jiao and fen. 负 marks negatives and 整 ends amounts with no
 * fraction; unparsable input gives an empty string.
 */
package app.support;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChineseAmountFormatter {

    public static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    // 整数位单位
    public static final String[] UNITS = {"", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟"};
    // 小数单位
    public static final String[] DECIMAL_UNITS = {"角", "分"};

    public static String formatAmount(Double amount) {
        if (amount == null) {
            return ""; // 兼容空值
        } else {
            // Double.toString can give exponent form such as "1.0E7", which BigDecimal still
            // parses.
            return convertToChinese(amount.toString());
        }
    }

    public static String convertToChinese(String amountStr) {
        AmountValue parsed = parseAmount(amountStr);
        if (parsed == null) {
            return "";
        }

        BigDecimal value = parsed.value;
        // 处理零值
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            // Zero, including "-0", returns here without 负; past this point at least one of the
            // two parts is non-empty.
            return "零元整";
        }

        // 分离整数和小数部分
        long integerPart = value.setScale(0, RoundingMode.DOWN).longValue();
        BigDecimal decimalDec = value.subtract(new BigDecimal(integerPart));
        // decimalPart holds the cents as a whole number: 1005.20 gives integerPart 1005 and
        // decimalPart 20.
        int decimalPart = decimalDec.multiply(new BigDecimal(100))
                .setScale(0, RoundingMode.DOWN).intValue();

        // 整数部分转中文
        StringBuilder intPart = new StringBuilder();
        if (integerPart != 0) {
            char[] digits = String.valueOf(integerPart).toCharArray();
            int len = digits.length;
            for (int i = 0; i < len; i++) {
                int digit = digits[i] - '0';
                int unitIndex = len - 1 - i;

                if (digit == 0) {
                    // 前一位不是零时补零
                    if (i > 0 && digits[i-1] - '0' != 0) {
                        intPart.append(DIGITS[0]);
                    }
                    // 添加万、亿单位
                    if (unitIndex == 4 || unitIndex == 8) {
                        intPart.append(UNITS[unitIndex]);
                    }
                } else {
                    intPart.append(DIGITS[digit]);
                    intPart.append(UNITS[unitIndex]);
                }
            }
            // 处理连续零
            String temp = intPart.toString()
                    .replaceAll("零+", "零")
                    .replaceAll("零万", "万")
                    .replaceAll("零亿", "亿")
                    .replaceAll("亿万", "亿")
                    .replaceAll("零$", ""); // 移除末尾零
            // Example: 100500 is first built as 壹拾零万伍佰零; removing the 零 before 万 and the trailing
            // 零 leaves 壹拾万伍佰.
            intPart.setLength(0);
            intPart.append(temp);
            if (intPart.length() > 0) {
                intPart.append("元");
            }
        }

        // 小数部分转中文
        StringBuilder decimalStr = new StringBuilder();
        int jiao = (decimalPart / 10) % 10;  // 角位
        int fen = decimalPart % 10;           // 分位
        if (jiao != 0) {
            decimalStr.append(DIGITS[jiao]).append(DECIMAL_UNITS[0]);
        }
        if (fen != 0) {
            // 角位为零时补"零"
            if (jiao == 0 && decimalStr.length() == 0) {
                decimalStr.append(DIGITS[0]);
            }
            decimalStr.append(DIGITS[fen]).append(DECIMAL_UNITS[1]);
        }

        // 拼接结果：负号 + 整数 + 小数 + "整"（无小数时加"整"）
        StringBuilder result = new StringBuilder();
        if (parsed.negative) {
            result.append("负");
        }
        // With no integer part no 元 is written, so -0.5 gives 负伍角; 1005.20 gives 壹仟零伍元贰角 and 3
        // gives 叁元整.
        if (intPart.length() == 0) {
            result.append(decimalStr);
        } else if (decimalStr.length() == 0) {
            result.append(intPart).append("整");
        } else {
            result.append(intPart).append(decimalStr);
        }
        return result.toString();
    }

    private static AmountValue parseAmount(String amountStr) {
        if (amountStr == null || amountStr.trim().isEmpty()) {
            return null;
        }
        amountStr = amountStr.trim();
        boolean negative = false;
        if (amountStr.startsWith("-")) {
            negative = true;
            amountStr = amountStr.substring(1);
            // A bare "-" or a second minus sign is rejected; any other format is left to
            // BigDecimal.
            if (amountStr.isEmpty() || amountStr.startsWith("-")) {
                return null;
            }
        }
        // 转换为BigDecimal（保留两位小数）并校验范围
        try {
            // Rounding runs before the limit check, so 999999999999.994 passes as 999999999999.99
            // and 999999999999.995 is rejected. The limit keeps the integer part within the twelve
            // entries of UNITS.
            BigDecimal dec = new BigDecimal(amountStr).setScale(2, RoundingMode.HALF_UP);
            if (dec.compareTo(new BigDecimal("999999999999.99")) > 0) {
                return null;
            }
            return new AmountValue(negative, dec);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class AmountValue {
        public boolean negative;
        public BigDecimal value;

        public AmountValue(boolean negative, BigDecimal value) {
            this.negative = negative;
            this.value = value;
        }
    }
}
