/*
 * Stand-in for the treasury base module's bill statuses (not available here): the six that the
 * library names, each a distinct stored value.
 */
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
    SUBMIT("B"),
    AUDIT("C"),
    PAYED("D"),
    DISCARD("E"),
    BEING("F"),
    PAYING("G");
    private String value;
    BillStatusEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
