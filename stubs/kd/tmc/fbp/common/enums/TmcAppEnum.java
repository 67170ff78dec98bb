/*
 * Stand-in for the treasury base module's app list (not available here): the two apps whose
 * parameters the library reads.
 */
package kd.tmc.fbp.common.enums;

public enum TmcAppEnum {
    FCA("fca"),
    FCS("fcs");
    private String id;
    TmcAppEnum(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
}
