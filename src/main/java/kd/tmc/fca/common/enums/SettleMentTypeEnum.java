/*
 * Settlement types (settletype.settlementtype) of pay bills that in-transit and paid amounts leave out.
 */
package kd.tmc.fca.common.enums;

public enum SettleMentTypeEnum {
    BUSINESS("business"),
    BANK("bank"),
    CHECK("check");
    private String value;
    SettleMentTypeEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
