/*
 * Maps stored match-status codes to localized display labels. Each constant pairs a code with a
 * MultiLangEnumBridge, and the static getName scans all constants to turn a code into its label.
 */
package kd.tmc.fca.common.enums;

import kd.tmc.fca.common.bridge.MultiLangEnumBridge;

public enum FcaTransMatchFlagEnum {
    UNMATCHED("0", new MultiLangEnumBridge("未匹配","FcaTransMatchFlagEnum_0","tmc-fca-common")),
    MATCHED("1", new MultiLangEnumBridge("已匹配","FcaTransMatchFlagEnum_1","tmc-fca-common")),
    PARTIALMATCH("2", new MultiLangEnumBridge("部分匹配","FcaTransMatchFlagEnum_2","tmc-fca-common")),
    MATCHINGEXCEPTION("3", new MultiLangEnumBridge("匹配异常","FcaTransMatchFlagEnum_3","tmc-fca-common")),
    NOMATCHINGREQUIRED("8", new MultiLangEnumBridge("无需匹配","FcaTransMatchFlagEnum_8","tmc-fca-common"));
    private String value;
    private MultiLangEnumBridge bridge = null;
    FcaTransMatchFlagEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }
    public String getValue() {
        return value;
    }

    /**
     * This is a linear scan over values(). It returns null for a null code or for a code with no
     * constant: "8" yields the no-matching-required label, while "4" yields null.
     */
    public static String getName(String value) {
        if (value == null) {return null;}
        for (FcaTransMatchFlagEnum se : FcaTransMatchFlagEnum.values()) {
            if (value.equals(se.getValue())) {
                return se.getName();
            }
        }
        return null;
    }

    /**
     * Resolves the label through this constant's bridge on every call.
     */
    public String getName(){
        return bridge.loadKDString();
    }
}
