/*
 * States of a transfer bill entry (entrys.state): normal or discarded.
 */
package kd.tmc.fca.common.enums;

public enum FcaTransDetailStatusEnum {
    NORMAL("normal"),
    DISCARD("discard");
    private String value;
    FcaTransDetailStatusEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
