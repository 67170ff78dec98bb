/*
 * Stand-in for the treasury base module's constants (not available here).
 */
package kd.tmc.fbp.common.constant;

import java.math.BigDecimal;

public class Constants {

    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
