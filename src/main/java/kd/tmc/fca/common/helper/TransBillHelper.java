/*
 * Helpers for transfer bills: they map a transfer entity to its bank-side entity and back, test
 * flags on a bill, and build lookup maps between bank accounts and inner accounts. getInnerAccount
 * first narrows the bank account ids to those listed in fca_acctgroup entries. It then groups the
 * matching ifm_inneracct records under an org_company_currency key built by buildKey.
 * getBankAcctByInnerAcct goes the other way, from inner accounts to their bd_accountbanks records.
 * All methods are static and stateless.
 */
package kd.tmc.fca.common.helper;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fca.common.enums.LinkSubOrgBillScopeEnum;

import org.apache.commons.lang.StringUtils;

public class TransBillHelper {

    /**
     * 转帐交易对应的银行交易实体
     * @param transBill 交易实体
     * @return  银行交易实体
     */
    public static String getBankTransBillEntity(DynamicObject transBill) {
        // Any entity other than fca_transupbill, including an unknown one, maps to
        // bei_banktransdownbill.
        String transBillName = transBill.getDataEntityType().getName();
        return StringUtils.equals("fca_transupbill",transBillName) ?
                "bei_banktransupbill":"bei_banktransdownbill";
    }

    /*
     * 根据银行交易实体获取相应的交易实体，bei_banktransupbill - fca_transupbill，bei_banktransdownbill - fca_transdownbill
     * @param bankTransBill 银行交易实体
     * @return 交易实体
     */
    public static String getTransBillEntity(DynamicObject bankTransBill){
        String bankTransBillName = bankTransBill.getDataEntityType().getName();
        // Any entity other than bei_banktransupbill maps to fca_transdownbill.
        return "bei_banktransupbill".equals(bankTransBillName) ?
                "fca_transupbill":"fca_transdownbill";
    }

    /**
     * True only when ispushifm is set and the first entrys row has an inneracctbank value; later
     * rows are not inspected.
     */
    public static boolean isInnerAcctTrans(DynamicObject tranBill) {
        if(!tranBill.getBoolean("ispushifm")){
            return false;
        }
        DynamicObjectCollection entrys = (DynamicObjectCollection) tranBill.get("entrys");
        if(EmptyUtil.isNoEmpty(entrys.get(0).get("inneracctbank"))){
            return true;
        }
        return false;
    }

    public static boolean checkLinkGenerateCasBillScope(DynamicObject tranBill, LinkSubOrgBillScopeEnum billScopeEnum){
        String billScope = tranBill.getString("linkcasbillscope");
        if(EmptyUtil.isEmpty(billScope)){
            return false;
        }
        // linkcasbillscope holds comma-separated enum constant names. Empty tokens are dropped,
        // and valueOf throws IllegalArgumentException for a name that is not a constant.
        List<LinkSubOrgBillScopeEnum> enumList = Arrays.stream(billScope.split(",")).filter(EmptyUtil::isNoEmpty).map(LinkSubOrgBillScopeEnum::valueOf).collect(Collectors.toList());
        // EnumSet.copyOf throws on an empty plain collection, so a value made only of commas must
        // return false here first.
        if(EmptyUtil.isEmpty(enumList)){
            return false;
        }
        return EnumSet.copyOf(enumList).contains(billScopeEnum);
    }


    /**
     * 获取目标下组织与内部账户的关系
     * @param bankAccountIds 目标下组织银行账户
     * @return K:<组织_公司_币别>，V:K:<关联银行账户> V:<内部账户实体>
     */
    public static Map<Object, Map<Object, DynamicObject>> getInnerAccount(Set<Object> bankAccountIds){
        // 过滤不在银行账户组的账户
        bankAccountIds = filterAccountIds(bankAccountIds);
        // K:<组织_公司_币别>，V:K:<关联银行账户> V:<内部账户实体>
        Map<Object, Map<Object, DynamicObject>> orgInnerAccountMap = new HashMap<>(16);
        if(!bankAccountIds.isEmpty()) {
            // Loads the inner accounts whose relationacc list contains any of the filtered bank
            // accounts.
            Map<Object, DynamicObject> innerAccountsCache = BusinessDataServiceHelper.loadFromCache("ifm_inneracct",
                    "relationacc, org, company, currency,currency_dflt", new QFilter("relationacc.fbasedataid.id", "in", bankAccountIds).toArray());
            if(EmptyUtil.isEmpty(innerAccountsCache)){
                return orgInnerAccountMap;
            }
            for (DynamicObject innerAccount : innerAccountsCache.values()) {
                DynamicObjectCollection relationAccounts = innerAccount.getDynamicObjectCollection("relationacc");
                // Accounts without org or company are skipped. The key uses currency_dflt; for
                // example, org 100, company 200 and currency 1 give "100_200_1". Every related
                // bank account of the inner account is mapped to it, not only the filtered ones. A
                // later inner account with the same key and bank account replaces the earlier one.
                if (innerAccount.get("org") != null && innerAccount.get("company") != null) {
                    String key = buildKey(innerAccount.getDynamicObject("org").getPkValue().toString(), innerAccount.getDynamicObject("company").getPkValue().toString(), String.valueOf(innerAccount.getLong("currency_dflt.id")));
                    orgInnerAccountMap.computeIfAbsent(key, k -> new HashMap<>(16));
                    for (DynamicObject relationAcct : relationAccounts) {
                        // computeIfAbsent above guarantees the key exists, so this update always
                        // runs.
                        orgInnerAccountMap.computeIfPresent(key, (k, v) -> {
                            v.put(relationAcct.getDynamicObject("fbasedataid").getPkValue(), innerAccount);
                            return v;
                        });
                    }

                }
            }
        }
        return orgInnerAccountMap;
    }

    /**
     * Works in two steps: a query finds the ids of bd_accountbanks whose inneracct is one of the
     * given accounts, then the full records are loaded from cache and keyed by inner account id.
     * When several bank accounts share one inner account, only one of them remains.
     */
    public static Map<Object, DynamicObject> getBankAcctByInnerAcct(Set<DynamicObject> innerAccounts){
        if(EmptyUtil.isEmpty(innerAccounts)){
            return new HashMap<>(0);
        }
        // 所有内部账户ID
        Set<Object> innerAccountIds = innerAccounts.stream().map(DataEntityBase::getPkValue).collect(Collectors.toSet());
        HashMap<Object, DynamicObject> innerAcctMap = new HashMap<>(16);
        QFilter acctFlt = new QFilter("inneracct.id", "in", innerAccountIds);
        DynamicObjectCollection acc = QueryServiceHelper.query("bd_accountbanks", "id", new QFilter[]{acctFlt});
        if(!acc.isEmpty()){
            Object[] pks = acc.stream().map(d -> d.get("id")).toArray();
            Map<Object, DynamicObject> accountBankMap = BusinessDataServiceHelper.loadFromCache(pks,"bd_accountbanks");
            for(Map.Entry<Object, DynamicObject> entry : accountBankMap.entrySet()){
                innerAcctMap.put(entry.getValue().getDynamicObject("inneracct").getPkValue(), entry.getValue());
            }
        }
        return innerAcctMap;
    }

    /**
     * Returns a new set holding only the ids that occur as entrys.bankacct in some fca_acctgroup,
     * so the caller's set is left untouched. Null or empty input gives an empty set.
     */
    private static Set<Object> filterAccountIds(Set<Object> bankAccountIds){
        if(bankAccountIds != null && !bankAccountIds.isEmpty()){
            // 从银行账户组的分录中查询所有账户ID
            QFilter groupAcctFilter = new QFilter("entrys.bankacct", "in", bankAccountIds);
            DynamicObjectCollection accountGroups = QueryServiceHelper.query("fca_acctgroup", "entrys.bankacct", groupAcctFilter.toArray());
            Set<Object> accountIds = accountGroups.stream().map(a -> a.get("entrys.bankacct")).collect(Collectors.toSet());
            // 剔除不在银行账户组管理的账户
            Set<Object> intersectionAccountIds = new HashSet<>(bankAccountIds);
            intersectionAccountIds.retainAll(accountIds);
            return intersectionAccountIds;
        }
        return new HashSet<>();
    }

    /*
     * 生成Key
     */
    public static String buildKey(String parOrgId, String subOrgId, String curId){
        // Joins the three ids with underscores, e.g. a, b and c give "a_b_c"; all three must be
        // non-null.
        return parOrgId.concat("_").concat(subOrgId).concat("_").concat(curId);
    }
}
