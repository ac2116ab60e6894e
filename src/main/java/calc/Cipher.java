package calc;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity arithmetic on decimal strings with BigDecimal, so amounts never pass through
 * double. Results have two decimals (half up). An empty or non-numeric operand counts as 0.
 */
public class Cipher {

    public static String add(String a, String b) {
        return scale(number(a).add(number(b)));
    }

    public static String subtract(String a, String b) {
        return scale(number(a).subtract(number(b)));
    }

    public static String multiply(String a, String b) {
        return scale(number(a).multiply(number(b)));
    }

    /** a / b; dividing by zero gives "0.00". */
    public static String divide(String a, String b) {
        BigDecimal divisor = number(b);
        // signum is used rather than equals(ZERO), because BigDecimal.equals also compares scale
        // and "0.00" would not match ZERO.
        if (divisor.signum() == 0) {
            return scale(BigDecimal.ZERO);
        }
        // divide sets the scale itself, so scale() is not needed. For example, divide("10", "3")
        // gives "3.33".
        return number(a).divide(divisor, 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal number(String s) {
        if (s == null) {
            return BigDecimal.ZERO;
        }
        try {
            // trim lets " 12.5 " parse. BigDecimal also accepts exponent forms such as "1E3".
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String scale(BigDecimal value) {
        // toPlainString keeps "1000.00" out of exponent form. For example, add("1.005", "0") gives
        // "1.01".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
