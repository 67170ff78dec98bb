/*
 * Field, entry and operation keys for the transfer-application bill. Header, entry and source-bill
 * keys are kept apart by prefix, and base bill keys come from TmcBillDataProp.
 */
package kd.tmc.fca.common.property;

import kd.tmc.fbp.common.property.TmcBillDataProp;

public class ApplyTransBillProp extends TmcBillDataProp {

    public static final String HEAD_TRANSDATE = "transdate";
    public static final String HEAD_BIZDATE = "bizdate";
    public static final String HEAD_CREATEUSER = "createuser";
    public static final String HEAD_PARENTORG = "parentorg";
    public static final String HEAD_AMOUNT = "amount";
    /**
     * Header transfer amount is "transamount", while the entry field ENTRY_TRANSAMT is "transamt";
     * the two keys are distinct.
     */
    public static final String HEAD_TRANSUMOUNT = "transamount";

    public static final String ENTRY_APPLYAMT  = "applyamt";
    public static final String ENTRY_TRANSAMT  = "transamt";
    public static final String ENTRY_PAYSTATUS  = "paystatus";
    public static final String ENTRY_TRANSDETAIL  = "transdetail";
    public static final String ENTRY_SUBACCT  = "subacct";
    public static final String ENTRY_ACCTGROUP  = "acctgrp";
    public static final String ENTRY_PBANKACCT  = "pbankacct";
    public static final String ENTRY_INNERACCT  = "inneracct";

    /**
     * ENTRY_ISGENERATEBILL and ISGENERATEBILL hold the same string, so either constant reaches the
     * same field.
     */
    public static final String ENTRY_ISGENERATEBILL  = "isgeneratebill";

    /**
     * Key of the entry collection that the ENTRY_* fields belong to.
     */
    public static final String ENTITY = "entrys";

    public static final String ISGENERATEBILL  = "isgeneratebill";
    public static final String ISPUSHIFM = "ispushifm";

    public static final String HEAD_SOURCE_BILL_ID = "sourcebillid";
    public static final String HEAD_CREATE_TIME = "createtime";
    /**
     * Dotted paths into the sourcebillentry entry, usable directly in queries without a separate
     * entry lookup.
     */
    public static final String SOURCE_BILL_ENTRY_S_BILL_ID = "sourcebillentry.sbillid";
    public static final String SOURCE_BILL_ENTRY_SOURCE_ENTITY = "sourcebillentry.sourceentity";
    public static final String SOURCE_BILL_ENTRY_PUSH_DATE = "sourcebillentry.pushdate";
    public static final String SOURCEBILLTYPE = "sourcebilltype";

    /**
     * The refresh-balance operation key, followed by the entry balance fields for sub and inner
     * accounts.
     */
    public static final String OP_REFRESH_BALANCE = "refreshbalance";
    public static final String ENTRY_SUB_CUR_BALANCE = "subcurbalance";
    public static final String ENTRY_SUB_VAL_BALANCE = "subvalbalance";
    public static final String ENTRY_INNER_CUR_BALANCE = "innercurbalance";
    public static final String ENTRY_INNER_VAL_BALANCE = "innervalbalance";
    public static final String ENTRY_ENTRYMATCHFLAG = "entrymatchflag";
}
