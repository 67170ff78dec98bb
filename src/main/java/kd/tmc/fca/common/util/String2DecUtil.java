/*
 * Parses an amount held as text.
 */
package kd.tmc.fca.common.util;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class String2DecUtil {

    /**
     * Null or blank text gives BigDecimal.ZERO itself, so callers may test the result with
     * equals(BigDecimal.ZERO); other text gives its number.
     */
    public static BigDecimal string2Dec(String text) {
        if (StringUtils.isBlank(text)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(text.trim());
    }
}
