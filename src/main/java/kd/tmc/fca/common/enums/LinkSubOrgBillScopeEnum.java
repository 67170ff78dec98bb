/*
 * Names the two scopes a linked sub-organization bill can cover, each with a localized label from
 * its bridge.
 */
package kd.tmc.fca.common.enums;

import kd.tmc.fca.common.bridge.MultiLangEnumBridge;

public enum LinkSubOrgBillScopeEnum{
    SUB_ACCOUNT( new MultiLangEnumBridge("子账户","LinkSubOrgBillScopeEnum_1","tmc-fca-common")),
    SUB_INNER_ACCOUNT(new MultiLangEnumBridge("子账户内部账号","LinkSubOrgBillScopeEnum_2","tmc-fca-common"));
    private MultiLangEnumBridge bridge = null;
    LinkSubOrgBillScopeEnum( MultiLangEnumBridge bridge) {
        this.bridge = bridge;
    }

    public String getName(){
        return bridge.loadKDString();
    }

    /**
     * Joins the constant names with a comma, giving "SUB_ACCOUNT,SUB_INNER_ACCOUNT". Renaming or
     * adding a constant changes this string.
     */
    public static String getMultiValue() {
        return SUB_ACCOUNT.name() + "," + SUB_INNER_ACCOUNT.name();
    }

}
