package numbers;

import java.math.BigDecimal;

/**
 * Exact decimal products for display.
 */
public class BigDecimalNumsUtils {

    /** a × b without binary noise or trailing zeros: (0.8, 10) gives "8", (0.85, 10) gives "8.5". */
    public static String multiply(double a, int b) {
        // valueOf goes through the double's shortest text, so 0.1 stays 0.1 and picks up no long
        // binary tail.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).stripTrailingZeros().toPlainString();
    }
}
