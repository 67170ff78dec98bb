/*
 * Transfer-down ways of a strategy (downway): top-up, fixed quota and the FPM report.
 */
package kd.tmc.fca.common.enums;

public enum FcaDownWayEnum {
    ISPOLISH("ispolish"),
    ISDOWNQUOTA("isdownquota"),
    ISFPM("isfpm");
    private String value;
    FcaDownWayEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
