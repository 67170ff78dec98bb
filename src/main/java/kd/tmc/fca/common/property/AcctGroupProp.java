/*
 * Constant keys for the account-group forms, lists and bills. They cover field names, operation
 * keys, control ids and status values, grouped by sub-account, inner account, transfer strategy,
 * automatic transfer and bank interface. Most groups come in "_in", "_out" and "_inout" variants;
 * per the existing comments these are receiving, paying and inner-account. Each variant has an
 * ".id" form that addresses the referenced object's id in filters and queries. Further shared keys
 * are inherited from TmcBaseDataProp.
 */
package kd.tmc.fca.common.property;

import kd.tmc.fbp.common.property.TmcBaseDataProp;

public class AcctGroupProp extends TmcBaseDataProp{
    /**
     * Operation keys; they must match the operation ids configured on the form for button handling
     * to find them.
     */
    public static final String SAVE = "save";
    public static final String DISABLE = "disable";
    public static final String DELETE = "delete";
    public static final String REFRESH = "refresh";
    public static final String STATUS = "status";
    public static final String LINK_SUB_ORG_BILL = "linksuborgbill";
    public static final String LINK_SUB_ORG_BILL_SCOPE  = "linksuborgbillscope";
    public static final String SON_BANK_ACCT_NUM = "bankaccountnumber";
    public static final String PORTAL_ACCT = "portal_acct";
    public static final String MANAGEMODE = "managemode";
    public static final String INCOME_TWOLINE = "income_twoline";
    public static final String BANK_ACCT = "accountbank";
    public static final String BANK = "bank";
    public static final String COMPANY = "company";
    /**
     * A prefix rather than a whole key: appending a sub-field gives a path such as "company." +
     * "name" = "company.name", while COMPANYID is the ready-made id path.
     */
    public static final String COMPANYPOINT = "company.";
    public static final String COMPANYID = "company.id";
    public static final String SEQ = "seq";

    //子账户
    public static final String SON_BANK_ACCT = "bankacct";
    /**
     * The _IN, _OUT and _INOUT keys name three separate fields, and the matching _ID constants
     * append ".id" for use in query filters.
     */
    public static final String SON_BANK_ACCT_IN = "bankacct_in";
    public static final String SON_BANK_ACCT_IN_ID = "bankacct_in.id";
    public static final String SON_BANK_ACCT_OUT = "bankacct_out";
    public static final String SON_BANK_ACCT_OUT_ID = "bankacct_out.id";
    public static final String SON_BANK_ACCT_INOUT = "bankacct_inout";
    public static final String SON_BANK_ACCT_INOUT_ID = "bankacct_inout.id";
    public static final String CURRENCY = "currency";
    public static final String CURRENCYID = "currency.id";
    public static final String JUDGE = "judge";

    //内部户
    public static final String SON_INNER_ACCT = "inneracct";
    /**
     * Inner-account keys follow the same in/out/inout pattern as the bank sub-account keys,
     * including their ".id" forms.
     */
    public static final String SON_INNER_ACCT_IN = "inneracct_in";
    public static final String SON_INNER_ACCT_IN_ID = "inneracct_in.id";
    public static final String SON_INNER_ACCT_OUT = "inneracct_out";
    public static final String SON_INNER_ACCT_OUT_ID = "inneracct_out.id";
    public static final String SON_INNER_ACCT_INOUT = "inneracct_inout";
    public static final String SON_INNER_ACCT_INOUT_ID = "inneracct_inout.id";

    // 信息面板相关
    public static final String INFO_PANEL = "fs_moninfo"; // 信息面板
    /**
     * Shares the value "advconap" with ADVCONAP below, so both constants address the same control.
     */
    public static final String SON_INFO_PANEL = "advconap"; // 子账户信息面板

    public static final String ACCTSTATUS = "acctstatus";
    public static final String NORMAL = "normal";
    public static final String FINORGTYPE = "finorgtype";
    /**
     * A plain value rather than a field key; it sits beside FINORGTYPE but its meaning is not
     * given here.
     */
    public static final String BANKTYPE = "0";

    /**
     * Transfer-strategy fields, again split into in, out and inout variants with ".id" paths for
     * filtering.
     */
    public static final String TRANSTRATEGY = "transtrategy";
    public static final String TRANSTRATEGY_IN = "transtrategy_in";
    public static final String TRANSTRATEGY_IN_ID = "transtrategy_in.id";
    public static final String TRANSTRATEGY_OUT = "transtrategy_out";
    public static final String TRANSTRATEGY_OUT_ID = "transtrategy_out.id";
    public static final String TRANSTRATEGY_INOUT = "transtrategy_inout";
    public static final String TRANSTRATEGY_INOUT_ID = "transtrategy_inout.id";
    
    /**
     * Entry-grid operation keys; the per-tab versions for in, out and inout are NEWENTRY_IN
     * through DELETEENTRY_INOUT further down.
     */
    public static final String DEl_ENTRY = "deleteentry";
    public static final String FILL_ENTRY = "fillentry";
    public static final String FILL_DOORENTRY = "filldoorentry";
    
    /**
     * Tab control ids for the sub-account, income, expense and inout pages.
     */
    public static final String SONACCT_TABAP = "sonaccttabap";
    public static final String INCOME_TABAP = "incometabap";
    public static final String EXPEND_TABAP = "expendtabap";
    public static final String INOUT_TABAP = "inouttabap";
    public static final String ENTRYS = "entrys";
    
    /**
     * Table control ids for the in, out and inout tables.
     */
    public static final String TBL_IN = "tbl_in";
    public static final String TBL_OUT = "tbl_out";
    public static final String TBL_IN_OUT = "tbl_inout";
    public static final String ACCT_TYPE = "accttype";
    
    /**
     * Ends in ".id" but does not start with the currency key, so it is not interchangeable with
     * CURRENCYID.
     */
    public static final String CURRENCY_ID = "fbasedataid.id"; // 币种id

    //打印工具条
    public static final String BAR_PRINT = "bar_print";
    public static final String SPLITCONTAINERAP = "splitcontainerap";
    public static final String CARDBILLLIST = "cardbilllist";
    public static final String BILLLISTAP = "billlistap";
    public static final String NAME = "name";
    
    /**
     * Mixed-case keys such as "entityId" and "isFirst" must be matched exactly, because string
     * keys are case-sensitive.
     */
    public static final String ENTITYID = "entityId";
    public static final String DELETECARD = "deletecard";
    public static final String DISABLECARD = "disablecard";
    public static final String ENABLECARD = "enablecard";
    public static final String ISFIRST = "isFirst";
    public static final String WHICHCHOOSE = "whichchoose";
    public static final String BATCHCONTENT = "batchcontent";
    
    public static final String ADVCONAP = "advconap";
    public static final String ADVCONAPINOUT = "advconapinout";

    //自动调拨归集,备付金归集
    public static final String AUTOTRANSUP = "autotransup";
    /**
     * Each direction of automatic transfer has its own key per in, out and inout variant, each
     * paired with an ".id" path.
     */
    public static final String AUTOTRANSDOWN = "autotransdown";

    public static final String AUTOTRANSUP_IN = "autotransup_in";
    public static final String AUTOTRANSDOWN_IN = "autotransdown_in";
    public static final String AUTOTRANSUP_IN_ID = "autotransup_in.id";
    public static final String AUTOTRANSDOWN_IN_ID = "autotransdown_in.id";
    public static final String AUTOTRANSUP_OUT   = "autotransup_out";
    public static final String AUTOTRANSDOWN_OUT = "autotransdown_out";
    public static final String AUTOTRANSUP_OUT_ID   = "autotransup_out.id";
    public static final String AUTOTRANSDOWN_OUT_ID = "autotransdown_out.id";
    public static final String AUTOTRANSUP_INOUT   = "autotransup_inout";
    public static final String AUTOTRANSDOWN_INOUT = "autotransdown_inout";
    public static final String AUTOTRANSUP_INOUT_ID   = "autotransup_inout.id";
    public static final String AUTOTRANSDOWN_INOUT_ID = "autotransdown_inout.id";

    //银企联
    public static final String ISSETBANKINTERFACE = "issetbankinterface";
    public static final String ISSETBANKINTERFACE_IN = "issetbankinterface_in";
    public static final String ISSETBANKINTERFACE_OUT = "issetbankinterface_out";

    public static final String NEWENTRY_IN = "newentry_in";
    public static final String DELETEENTRY_IN = "deleteentry_in";
    public static final String NEWENTRY_OUT = "newentry_out";
    public static final String DELETEENTRY_OUT = "deleteentry_out";
    public static final String NEWENTRY_INOUT = "newentry_inout";
    public static final String DELETEENTRY_INOUT = "deleteentry_inout";
    
    //账户控制方式
    public static final String ACCTCTLMODE = "acctctlmode";

    //单据状态
    public static final String BILLSTATUS = "billstatus";
    /**
     * Transfer-result keys; ENTRYSPAYDATE addresses paydate inside the "entrys" entry, the same
     * key as ENTRYS.
     */
    public static final String TRANSSUCAMT = "transsucamt";
    public static final String ENTRYSPAYDATE = "entrys.paydate";

    //资金组
    public static final String FCAGROUP = "fcagroup";

    /**
     * The up and down transfer id keys are kept apart so the two directions are not mixed.
     */
    public static final String TRANSUPIDS = "transupids";
    public static final String TRANSDOWNIDS = "transdownids";
    public static final String ENTRYENTITY = "entryentity";

    //主账户和子账户属性: 合计列字段key
    public static final String BANKLOGO = "banklogo";
    public static final String AMOUNT = "amount";
    public static final String AMOUNTALL = "amountall";
    public static final String TRANSUPAMOUNT = "transupamount";
    public static final String TRANSDOWNAMOUNT = "transdownamount";

    /**
     * Keys shared with account records: the account-group field, the default flag, and the
     * opening-unit fields for each variant.
     */
    public static final String HEAD_ACCTGROUP = "acctgrpid"; // 账户组字段
    public static final String IS_DEFAULT = "isdefault"; // 默认账户
    public static final String E_USE_ORG = "e_useorg"; // 开户单位
    public static final String E_USE_ORG_IN = "e_useorg_in"; // 收款开户单位
    public static final String E_USE_ORG_OUT = "e_useorg_out"; // 付款开户单位
    public static final String E_USE_ORG_INOUT = "e_useorg_inout"; // 内部户 开户单位
    public static final String E_USE_ORG_IN_ID = "e_useorg_in.id"; // 收款开户单位
    public static final String E_USE_ORG_OUT_ID = "e_useorg_out.id"; // 付款开户单位
    public static final String E_USE_ORG_INOUT_ID = "e_useorg_inout.id"; // 内部户 开户单位

}
