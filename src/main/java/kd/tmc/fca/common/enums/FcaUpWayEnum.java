/*
 * Transfer-up ways of a strategy (upway): full amount, fixed quota, scale and safety balance.
 */
package kd.tmc.fca.common.enums;

public enum FcaUpWayEnum {
    ISFULLAMT("isfullamt"),
    ISUPQUOTA("isupquota"),
    ISSCALE("isscale"),
    ISSAFETY("issafety");
    private String value;
    FcaUpWayEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
