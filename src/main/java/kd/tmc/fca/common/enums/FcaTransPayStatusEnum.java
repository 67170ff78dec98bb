/*
 * Open pay statuses of a transfer bill entry (entrys.paystatus), whose amounts are still in transit.
 */
package kd.tmc.fca.common.enums;

public enum FcaTransPayStatusEnum {
    INIT("init"),
    BEIPROC("beiproc"),
    PAYPROC("payproc"),
    NOCONFIRM("noconfirm");
    private String value;
    FcaTransPayStatusEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
