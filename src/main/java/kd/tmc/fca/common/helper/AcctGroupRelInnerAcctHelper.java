/*
 * Fills the inneracct field on each row of an account group's entrys collection. One variant works
 * on a DynamicObject; the other works through an IDataModel, writing by row index. Both collect
 * the rows' bankacct ids and fetch inner accounts in one bulk call to
 * TransBillHelper.getInnerAccount. They then look up each row by a key built from company, the
 * row's use org and currency. A match is kept only if its currency entries include the group
 * currency. virtualAcctQfNew separately builds a bank-account filter on isvirtual and, when
 * present, a bank category.
 */
package kd.tmc.fca.common.helper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;

public class AcctGroupRelInnerAcctHelper {

    /**
     * Number of the bd_bankcgsetting record whose category virtualAcctQfNew excludes.
     */
    private static final String number = "BC-9999";

    /**
     * 获取子账户内部账号
     */
    public static void fillInnerAccounts(DynamicObject acctGroup) {
        if (acctGroup == null) {
            return;
        }
        DynamicObjectCollection rows = acctGroup.getDynamicObjectCollection("entrys");
        DynamicObject company = acctGroup.getDynamicObject("company");
        DynamicObject currency = acctGroup.getDynamicObject("currency");
        // Without company or currency no key can be built, so rows keep whatever inneracct they
        // already had.
        if (company == null || currency == null) {
            return;
        }
        // Only rows with a bank account contribute ids, and the cast requires Long primary keys.
        // The set collapses duplicate accounts, so each is queried once.
        Set<Object> bankAccountIds = rows.stream().filter(r -> r.getDynamicObject("bankacct") != null)
                .map(r -> (Long)r.getDynamicObject("bankacct").getPkValue()).collect(Collectors.toSet());
        Map<Object, Map<Object, DynamicObject>> orgInnerAccountMap = TransBillHelper.getInnerAccount(bankAccountIds);
        for (DynamicObject row : rows) {
            DynamicObject useOrg = row.getDynamicObject("e_useorg");
            DynamicObject sonBankAccount = row.getDynamicObject("bankacct");
            // Cleared before any check, so a row that fails any later test ends up empty rather
            // than keeping an earlier value.
            row.set("inneracct", null);
            if (null == sonBankAccount || useOrg == null) {
                continue;
            }
            String key = TransBillHelper.buildKey(company.getPkValue().toString(), useOrg.getPkValue().toString(), currency.getPkValue().toString());
            if (!orgInnerAccountMap.containsKey(key)) {
                continue;
            }
            // The outer map is keyed by company/use org/currency and the inner map by bank account
            // id. An account with no entry gives null.
            DynamicObject innerAccount = orgInnerAccountMap.get(key).get(sonBankAccount.getPkValue());
            if (innerAccount != null) {
                DynamicObjectCollection currencies = innerAccount.getDynamicObjectCollection("currency");
                List<Object> currencyIdList = currencies.stream().map(c -> c.get("fbasedataid_id")).collect(Collectors.toList());
                // An inner account whose fbasedataid_id entries lack the group currency is
                // dropped. For example, group currency 1 against entries [2, 3] leaves the row
                // empty.
                if (!currencyIdList.contains(currency.getPkValue())) {
                    innerAccount = null;
                }
            }
            row.set("inneracct", innerAccount);
        }
    }

    /**
     * 获取子账户内部账号
     */
    public static void fillInnerAccounts(IDataModel model) {
        // Reads the same fields as the DynamicObject variant, but from the model.
        DynamicObjectCollection rows = model.getEntryEntity("entrys");
        DynamicObject company = (DynamicObject) model.getValue("company");
        DynamicObject currency = (DynamicObject) model.getValue("currency");
        if (company == null || currency == null) {
            return;
        }
        Set<Object> bankAccountIds = rows.stream().filter(r -> r.getDynamicObject("bankacct") != null)
                .map(r -> (Long)r.getDynamicObject("bankacct").getPkValue()).collect(Collectors.toSet());
        Map<Object, Map<Object, DynamicObject>> orgInnerAccountMap = TransBillHelper.getInnerAccount(bankAccountIds);
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject row = rows.get(i);
            DynamicObject useOrg = row.getDynamicObject("e_useorg");
            DynamicObject sonBankAccount = row.getDynamicObject("bankacct");
            row.set("inneracct", null);
            // Clears both the row object and the model value at index i.
            TmcViewInputHelper.setValWithoutDataChanged(model, "inneracct", null, i);
            if (null == sonBankAccount || useOrg == null) {
                continue;
            }
            String key = TransBillHelper.buildKey(company.getPkValue().toString(), useOrg.getPkValue().toString(), currency.getPkValue().toString());
            if (!orgInnerAccountMap.containsKey(key)) {
                continue;
            }
            DynamicObject innerAccount = orgInnerAccountMap.get(key).get(row.getDynamicObject("bankacct").getPkValue());
            if (innerAccount != null) {
                DynamicObjectCollection currencies = innerAccount.getDynamicObjectCollection("currency");
                List<Object> currencyIdList = currencies.stream().map(c -> c.get("fbasedataid_id")).collect(Collectors.toList());
                if (!currencyIdList.contains(currency.getPkValue())) {
                    innerAccount = null;
                }
            }

            // The match is written only through the model at index i, so positions in rows must
            // line up with the model's entry rows.
            TmcViewInputHelper.setValWithoutDataChanged(model, "inneracct", innerAccount, i);
        }
    }

    /**
     * Looks up the category record by number. When none exists, the filter only requires isvirtual
     * to be "0".
     */
    public static QFilter virtualAcctQfNew() {
        DynamicObject bdType = QueryServiceHelper.queryOne("bd_bankcgsetting", "id", new QFilter[] {new QFilter("number", "=", number)});
        if (bdType != null) {
            // Excludes accounts whose bank category id equals the found record's id, and also
            // requires isvirtual to be "0".
            return new QFilter("bank.bank_cate.id",  "!=", bdType.getLong("id")).and(new QFilter("isvirtual", "=", "0"));
        }
        return new QFilter("isvirtual", "=", "0");
    }


}
