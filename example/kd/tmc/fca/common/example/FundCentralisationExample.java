/*
 * The caller's part, as the treasury module's forms and operations play it: it saves a bank
 * account with its strategy and balance, a transfer-up strategy and an account group with an
 * inner account, registers the running-balance service, and prints what the library computes.
 */
package kd.tmc.fca.common.example;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fca.common.enums.FcaUpWayEnum;
import kd.tmc.fca.common.helper.AcctGroupRelInnerAcctHelper;
import kd.tmc.fca.common.helper.AmtCalcHelper;

public class FundCentralisationExample {

    public static void main(String[] args) {
        DynamicObject cny = record("bd_currency", 1L, "number", "CNY");
        DynamicObject company = record("bos_org", 100L, "number", "HQ");
        DynamicObject subOrg = record("bos_org", 200L, "number", "BRANCH");

        // The account's own strategy: overdraft 500, minimum balance 1000.
        DynamicObject acctStrategy = record("am_strategy", 10L, "enable", true);
        acctStrategy.set("currency", cny);
        acctStrategy.set("overamt", new BigDecimal("500"));
        acctStrategy.set("miniacctlimit", new BigDecimal("1000"));
        DynamicObject account = record("bd_accountbanks", 1001L, "number", "6222-0001");
        account.set("strategy", acctStrategy);
        DynamicObject balance = record("ifm_accountbalance", 1L, "accountbank", account);
        balance.set("currency", cny);
        balance.set("amount", new BigDecimal("12345.67"));
        balance.set("bizdate", new Date());

        // Transfer up the full amount, in units of 100 and at least 1000.
        DynamicObject upStrategy = record("fca_transtrategy", 20L, "istransup", true);
        upStrategy.set("upway", FcaUpWayEnum.ISFULLAMT.getValue());
        upStrategy.set("transupint", "100");
        upStrategy.set("minupamt", new BigDecimal("1000"));

        // The branch's inner account at the head office, related to the bank account.
        DynamicObject innerAcct = record("ifm_inneracct", 3001L, "number", "IN-BRANCH-CNY");
        innerAcct.set("org", company);
        innerAcct.set("company", subOrg);
        innerAcct.set("currency_dflt", cny);
        innerAcct.getDynamicObjectCollection("currency").addNew().set("fbasedataid", cny);
        innerAcct.getDynamicObjectCollection("relationacc").addNew().set("fbasedataid", account);
        DynamicObject group = record("fca_acctgroup", 5001L, "company", company);
        group.set("currency", cny);
        DynamicObject row = group.getDynamicObjectCollection("entrys").addNew();
        row.set("bankacct", account);
        row.set("e_useorg", subOrg);

        SaveServiceHelper.save(new DynamicObject[]{cny, company, subOrg, acctStrategy, account, balance, upStrategy,
                innerAcct, group});
        // The balance model answers the saved balance.
        DispatchServiceHelper.register("fbp", "BalanceModelService", "getRunningBalance",
                a -> balance.getBigDecimal("amount"));

        BigDecimal[] am2 = AmtCalcHelper.getAM2(account, 1L, true);
        System.out.println("Available amount AM2 = " + am2[0] + " (balance " + am2[1] + " + overdraft " + am2[2]
                + " - in transit " + am2[3] + " - minimum " + am2[4] + ")");
        System.out.println("Transfer-up amount = " + AmtCalcHelper.getBillTransUpRefTransAmt(account, 1L, upStrategy, 100L));
        AcctGroupRelInnerAcctHelper.fillInnerAccounts(group);
        DynamicObject filled = row.getDynamicObject("inneracct");
        System.out.println("Inner account of " + account.getString("number") + " in the group: "
                + (filled == null ? "none" : filled.getString("number")));
    }

    private static DynamicObject record(String entityName, long id, String name, Object value) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        record.set("id", id);
        record.set(name, value);
        return record;
    }
}
