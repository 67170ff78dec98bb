/*
 * Stand-in for the platform's data set row (the platform is not available here).
 */
package kd.bos.algo;

import java.math.BigDecimal;

public interface Row {

    BigDecimal getBigDecimal(String field);
}
