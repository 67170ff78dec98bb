/*
 * Checks the amounts AmtCalcHelper derives for bank account 1001: its strategy figures, the
 * available balance AM2, pay and transfer bills still in transit, amounts paid in a period, and
 * the transfer-up and transfer-down amounts of each strategy way. Each test saves its own records
 * after setup clears the earlier ones. Remote services are answered by lambdas registered with
 * DispatchServiceHelper, and extension plugins by PluginProxy. The running balance and the
 * balance-model amounts sit in the fields running and models, which those lambdas read on every
 * call, so a test can change them between calls.
 */
package kd.tmc.fca.common.helper;

import static kd.tmc.fca.common.helper.TestRecords.fill;
import static kd.tmc.fca.common.helper.TestRecords.row;
import static kd.tmc.fca.common.helper.TestRecords.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.extplugin.PluginProxy;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.sdk.tmc.fca.extpoint.IBalanceService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.model.fpm.ReportQueryParamDTO;
import kd.tmc.fbp.common.model.fpm.ReportQueryResultDTO;
import kd.tmc.fca.common.enums.FcaDownWayEnum;
import kd.tmc.fca.common.enums.FcaTransDetailStatusEnum;
import kd.tmc.fca.common.enums.FcaTransPayStatusEnum;
import kd.tmc.fca.common.enums.FcaUpWayEnum;
import kd.tmc.fca.common.enums.SettleMentTypeEnum;
import kd.tmc.fca.common.model.FpmReportResultBean;

/** Jobs 15 to 22: available, in-transit and transfer amounts of a bank account. */
class AmtCalcHelperTest {

    /**
     * Extension point the helper asks before its own transfer rules; registering it with no
     * plugin, as setup and transferDownWays do, leaves only the standard rules.
     */
    private static final String EXT = "FCA_BALANCE_AMOUNT";
    private static final String NORMAL = FcaTransDetailStatusEnum.NORMAL.getValue();
    private static final String INIT = FcaTransPayStatusEnum.INIT.getValue();

    private DynamicObject cny;
    private DynamicObject usd;
    private DynamicObject org;
    private DynamicObject strategy;
    private DynamicObject account;
    private DynamicObject other;
    private DynamicObject settle;
    /**
     * Running balance of account 1001 in CNY, read by the registered service at each call, so a
     * test that sets it changes every later result.
     */
    private BigDecimal running;
    /**
     * Balance-model amounts keyed by model id, filled by billStrategies and returned by the
     * registered getBalanceModelAmount service for its first argument.
     */
    private final Map<Object, BigDecimal> models = new HashMap<>();

    /** Account 1001 has a CNY strategy with overdraft 500 and minimum 1000; its running balance is 5350. */
    @BeforeEach
    void saveAccount() {
        // Drops records saved by earlier tests so each query sees only this test's data.
        SaveServiceHelper.clear();
        PluginProxy.register(EXT);
        cny = saved("bd_currency", 1, "amtprecision", 2);
        usd = saved("bd_currency", 2, "amtprecision", 2);
        org = saved("bos_org", 100);
        strategy = saved("am_strategy", 10, "enable", true, "currency", cny, "overamt", dec("500"), "miniacctlimit", dec("1000"));
        // The account holds a strategy record with only id 10, so the assertSame in
        // accountStrategy shows the helper returns the saved strategy found by that id.
        DynamicObject strategyRef = fill(BusinessDataServiceHelper.newDynamicObject("am_strategy"), "id", 10L);
        account = saved("bd_accountbanks", 1001, "strategy", strategyRef);
        other = saved("bd_accountbanks", 1002);
        settle = saved("bd_settlementtype", 1, "settlementtype", "normal");
        running = dec("5350");
        // Org 100 takes its balance from the key current; the running-balance lambda answers only
        // for that key with account 1001 and currency 1 and gives null for anything else.
        SystemParamServiceHelper.setAppParameter("fcs", 100L, "balancevalue", "current");
        DispatchServiceHelper.register("fbp", "BalanceModelService", "getRunningBalance",
                a -> "current".equals(a[0]) && a[1].equals(1001L) && a[2].equals(1L) ? running : null);
        models.clear();
        DispatchServiceHelper.register("fbp", "BalanceModelService", "getBalanceModelAmount", a -> models.get(a[0]));
        // Registered as null so the service in-transit amounts count as zero unless a test
        // registers its own, as availableAmount and payBillsInTransit do.
        DispatchServiceHelper.register("fbp", "CasBusinessHelper", "getPayBillOnWayAmt", null);
        DispatchServiceHelper.register("fbp", "CasBusinessHelper", "getAgentPayBillOnWayAmt", null);
    }

    private static BigDecimal dec(String amount) {
        return new BigDecimal(amount);
    }

    /**
     * Strips trailing zeros so 500 and 500.00 compare equal whatever scale the helper returns.
     */
    private static void amount(String expected, BigDecimal actual) {
        assertEquals(expected, actual.stripTrailingZeros().toPlainString());
    }

    private static Date date(int month, int day) {
        // Month is 1-based here and turned into Calendar's 0-based month; the time is midnight.
        return new GregorianCalendar(2026, month - 1, day).getTime();
    }

    /**
     * The defaults make a bill that counts: not waiting for scheduling, same currency, CNY and
     * normal settlement, so each test changes one field to drop a bill.
     */
    private DynamicObject payBill(long id, DynamicObject acct, BillStatusEnum status, String actPayAmt) {
        return saved("cas_paybill", id, "payeracctbank", acct, "billstatus", status.getValue(), "iswaitsche", false,
                "isdiffcur", false, "currency", cny, "settletype", settle, "actpayamt", dec(actPayAmt));
    }

    @Test
    void accountStrategy() {
        // An account with only its id still yields the saved strategy, while currency 2, an
        // account without strategy and a disabled strategy each give null, and a null strategy
        // gives zero overdraft and minimum.
        DynamicObject withoutStrategy = fill(BusinessDataServiceHelper.newDynamicObject("bd_accountbanks"), "id", 1001L);
        assertSame(strategy, AmtCalcHelper.getAcctStratg(withoutStrategy, 1L));
        assertNull(AmtCalcHelper.getAcctStratg(account, 2L));
        assertNull(AmtCalcHelper.getAcctStratg(other, 1L));
        amount("500", AmtCalcHelper.getB_OverdrawBalance(strategy));
        amount("1000", AmtCalcHelper.getD_MinRemainedAmt(strategy));
        strategy.set("enable", false);
        assertNull(AmtCalcHelper.getAcctStratg(account, 1L));
        amount("0", AmtCalcHelper.getB_OverdrawBalance(null));
        amount("0", AmtCalcHelper.getD_MinRemainedAmt(null));
    }

    @Test
    void availableAmount() {
        // Only the latest CNY balance of account 1001 counts: 12000 of March 1 wins over 100 and
        // 50, and the other account's 99999 and the USD 700 are ignored.
        saved("ifm_accountbalance", 1, "accountbank", account, "currency", cny, "amount", dec("100"), "bizdate", date(1, 1));
        saved("ifm_accountbalance", 2, "accountbank", account, "currency", cny, "amount", dec("12000"), "bizdate", date(3, 1));
        saved("ifm_accountbalance", 3, "accountbank", account, "currency", cny, "amount", dec("50"), "bizdate", date(2, 1));
        saved("ifm_accountbalance", 4, "accountbank", other, "currency", cny, "amount", dec("99999"), "bizdate", date(4, 1));
        saved("ifm_accountbalance", 5, "accountbank", account, "currency", usd, "amount", dec("700"), "bizdate", date(3, 2));
        payBill(1, account, BillStatusEnum.BEING, "300");
        // In transit is the pay bill's 300 plus this agent amount 50, so 350, and AM2 = 12000 +
        // 500 - 350 - 1000 = 11150.
        DispatchServiceHelper.register("fbp", "CasBusinessHelper", "getAgentPayBillOnWayAmt", a -> dec("50"));
        BigDecimal[] am2 = AmtCalcHelper.getAM2(account, 1L, true);
        assertEquals(Arrays.asList("11150", "12000", "500", "350", "1000"),
                Arrays.stream(am2).map(BigDecimal::toPlainString).collect(Collectors.toList()));
        assertEquals(am2[0], AmtCalcHelper.getAM2Total(account, 1L, true));
        // The strategy is CNY, so for currency 2 overdraft and minimum are zero: 700 less the
        // agent 50 in transit gives 650.
        amount("650", AmtCalcHelper.getAM2(account, 2L, true)[0]);
    }

    @Test
    void availableAmountByBalanceSource() {
        DispatchServiceHelper.register("bei", "BankServiceHelper", "getCurBalance", a -> dec("7000"));
        DispatchServiceHelper.register("bei", "BankServiceHelper", "getValidBalance", a -> dec("6000"));
        DispatchServiceHelper.register("cas", "accountAmountService", "getAmountByAccount", a -> dec("5000"));
        account.set("issetbankinterface", true);
        SystemParamServiceHelper.setAppParameter("fca", 100L, "amountvalway", "AccCurrBalance");
        // With the bank interface on and amountvalway AccCurrBalance the balance is 7000 and AM2 =
        // 7000 + 500 - 0 - 1000 = 6500, no bill being in transit; AccValidBalance takes 6000 and a
        // missing parameter gives 0.
        BigDecimal[] am2 = AmtCalcHelper.getAM2Bank(account, 1L, true, 100L);
        amount("6500", am2[0]);
        amount("7000", am2[1]);
        SystemParamServiceHelper.setAppParameter("fca", 100L, "amountvalway", "AccValidBalance");
        amount("6000", AmtCalcHelper.getAM2Bank(account, 1L, true, 100L)[1]);
        SystemParamServiceHelper.setAppParameter("fca", 100L, "amountvalway", null);
        amount("0", AmtCalcHelper.getAM2Bank(account, 1L, true, 100L)[1]);

        // Without the bank interface, finorgtype 0 reads both balances from the cash service
        // (5000) and finorgtype 1 reads the bank's current balance (7000), which falls to 0 once
        // that service is unregistered.
        account.set("issetbankinterface", false);
        account.set("finorgtype", "0");
        amount("5000", AmtCalcHelper.getA_CurrBalance(account, 1L));
        amount("5000", AmtCalcHelper.getA_ValidBalance(account, 1L));
        account.set("finorgtype", "1");
        amount("7000", AmtCalcHelper.getA_CurrBalance(account, 1L));
        DispatchServiceHelper.register("bei", "BankServiceHelper", "getCurBalance", null);
        amount("0", AmtCalcHelper.getA_CurrBalance(account, 1L));
    }

    @Test
    void payBillsInTransit() {
        // With the true flag bill 1's 300 and bill 2's dpamt 200, taken because isdiffcur is set,
        // give 500; the false flag also counts submitted bill 3, giving 540. Bills waiting for
        // scheduling, settled by check, of another account or in USD never count.
        payBill(1, account, BillStatusEnum.BEING, "300");
        fill(payBill(2, account, BillStatusEnum.BEING, "999"), "isdiffcur", "1", "currency", usd, "dpcurrency", cny, "dpamt", dec("200"));
        payBill(3, account, BillStatusEnum.SUBMIT, "40");
        payBill(4, account, BillStatusEnum.BEING, "1000").set("iswaitsche", true);
        payBill(5, account, BillStatusEnum.BEING, "2000").set("settletype",
                saved("bd_settlementtype", 2, "settlementtype", SettleMentTypeEnum.CHECK.getValue()));
        payBill(6, other, BillStatusEnum.BEING, "4000");
        payBill(7, account, BillStatusEnum.BEING, "8000").set("currency", usd);
        amount("500", AmtCalcHelper.getPayBillOnWayAmt(1001L, 1L, true));
        amount("540", AmtCalcHelper.getPayBillOnWayAmt(1001L, 1L, false));
        amount("0", AmtCalcHelper.getPayBillOnWayAmt(1003L, 1L, false));

        // Once the service answers 70, getC1_PayingAmt takes it while getC1_PayingAmt_1 still sums
        // the bills (500); both C totals add the agent 30, giving 100 and 530.
        DispatchServiceHelper.register("fbp", "CasBusinessHelper", "getPayBillOnWayAmt", a -> a[0].equals(1001L) ? dec("70") : null);
        DispatchServiceHelper.register("fbp", "CasBusinessHelper", "getAgentPayBillOnWayAmt", a -> dec("30"));
        amount("70", AmtCalcHelper.getC1_PayingAmt(account, 1L, true));
        amount("500", AmtCalcHelper.getC1_PayingAmt_1(account, 1L, true));
        amount("30", AmtCalcHelper.getC1_AgentPayingAmt(account, 1L, true));
        amount("100", AmtCalcHelper.getC_PayingAmt(account, 1L, true));
        amount("530", AmtCalcHelper.getC_PayingAmt_1(account, 1L, true));
    }

    private void transferEntry(DynamicObject bill, DynamicObject subAcct, String state, String payStatus, String amt) {
        row(bill, "entrys", "subacct", subAcct, "state", state, "paystatus", payStatus, "transamt", dec(amt));
    }

    @Test
    void transferBillsInTransit() {
        String paying = BillStatusEnum.PAYING.getValue();
        DynamicObject up = saved("fca_transupbill", 1, "billstatus", paying, "currency", cny);
        // Only normal entries of account 1001 in an open pay status count: this 100, not the
        // discarded 1000, the paid 2000 or the other account's 4000.
        transferEntry(up, account, NORMAL, INIT, "100");
        transferEntry(up, account, FcaTransDetailStatusEnum.DISCARD.getValue(), INIT, "1000");
        transferEntry(up, account, NORMAL, "paid", "2000");
        transferEntry(up, other, NORMAL, INIT, "4000");
        // The submitted bill's 10 counts only with the false flag, giving 365 against 355.
        transferEntry(saved("fca_transupbill", 2, "billstatus", BillStatusEnum.SUBMIT.getValue(), "currency", cny),
                account, NORMAL, FcaTransPayStatusEnum.PAYPROC.getValue(), "10");
        transferEntry(saved("fca_transupbill", 3, "billstatus", paying, "currency", usd), account, NORMAL, INIT, "20000");
        // Down-bill entries have no sub-account, so the bill's accountbank decides: 250 and 5
        // count, bill 5's 7000 does not, and the total is 100 + 250 + 5 = 355.
        DynamicObject down = saved("fca_transdownbill", 4, "billstatus", paying, "currency", cny, "accountbank", account);
        transferEntry(down, null, NORMAL, FcaTransPayStatusEnum.BEIPROC.getValue(), "250");
        transferEntry(down, null, NORMAL, FcaTransPayStatusEnum.NOCONFIRM.getValue(), "5");
        transferEntry(saved("fca_transdownbill", 5, "billstatus", paying, "currency", cny, "accountbank", other), null, NORMAL, INIT, "7000");
        amount("355", AmtCalcHelper.getC2_PayingAmt(account, 1L, true));
        amount("365", AmtCalcHelper.getC2_PayingAmt(account, 1L, false));
        // Currency 3 has no transfer bills, so nothing is in transit.
        amount("0", AmtCalcHelper.getC2_PayingAmt(account, 3L, false));
    }

    @Test
    void paidAmountInPeriod() {
        // Only paid CNY bills with normal settlement count and both period ends are inclusive: 100
        // on March 1 plus 200 on March 31 gives 300, while the April, business-settled, unpaid and
        // USD bills stay out.
        payBill(1, account, BillStatusEnum.PAYED, "100").set("paydate", date(3, 1));
        payBill(2, account, BillStatusEnum.PAYED, "200").set("paydate", date(3, 31));
        payBill(3, account, BillStatusEnum.PAYED, "400").set("paydate", date(4, 1));
        fill(payBill(4, account, BillStatusEnum.PAYED, "800"), "paydate", date(3, 15), "settletype",
                saved("bd_settlementtype", 2, "settlementtype", SettleMentTypeEnum.BUSINESS.getValue()));
        payBill(5, account, BillStatusEnum.BEING, "1600").set("paydate", date(3, 15));
        fill(payBill(6, account, BillStatusEnum.PAYED, "3200"), "paydate", date(3, 15), "currency", usd);
        amount("300", AmtCalcHelper.getPayBillPayAmt(1001L, 1L, date(3, 1), date(3, 31)));
        amount("0", AmtCalcHelper.getPayBillPayAmt(1001L, 1L, date(5, 1), date(5, 31)));
    }

    /**
     * Later name-value pairs override the defaults id 20 and istransup true, which lets a test
     * clear istransup.
     */
    private BigDecimal up(Object... namesAndValues) {
        DynamicObject upStrategy = fill(BusinessDataServiceHelper.newDynamicObject("fca_transtrategy"), "id", 20L, "istransup", true);
        return AmtCalcHelper.getBillTransUpRefTransAmt(account, 1L, fill(upStrategy, namesAndValues), 100L);
    }

    @Test
    void transferUpAskesExtensionFirst() {
        List<List<Object>> calls = new ArrayList<>();
        // A plugin answer of zero is still used, and the plugin is asked once with UP, strategy
        // 20, account 1001 and currency 1.
        PluginProxy.register(EXT, (IBalanceService) (type, strategyId, accountId, currencyId) -> {
            calls.add(Arrays.asList(type, strategyId, accountId, currencyId));
            return BigDecimal.ZERO;
        });
        amount("0", up("upway", FcaUpWayEnum.ISFULLAMT.getValue()));
        assertEquals(Collections.singletonList(Arrays.asList("UP", 20L, 1001L, 1L)), calls);
        PluginProxy.register(EXT, (IBalanceService) (type, strategyId, accountId, currencyId) -> null);
        // A null answer leaves the standard rule: full amount = running 5350 - minimum 1000 =
        // 4350; with istransup cleared it is 0.
        amount("4350", up("upway", FcaUpWayEnum.ISFULLAMT.getValue()));
        amount("0", up("upway", FcaUpWayEnum.ISFULLAMT.getValue(), "istransup", null));
    }

    /** Two enabled checks of fca_transupbill, the submit one second, and one of fca_transdownbill. */
    private void billStrategies() {
        DynamicObject upBill = saved("bos_entityobject", 1, "number", "fca_transupbill");
        DynamicObject downBill = saved("bos_entityobject", 2, "number", "fca_transdownbill");
        long id = 0;
        // Check 76 is disabled; 77 and 79 are set on save, 78 on save and submit.
        for (Object[] check : new Object[][]{{upBill, 76L, "submit", false}, {upBill, 77L, "save", true},
                {upBill, 78L, "save,submit", true}, {downBill, 79L, "save", true}}) {
            DynamicObject billStrategy = saved("fcs_billstrategy", ++id, "bizbill", check[0], "enable", check[3],
                    "balancemodel", saved("fcs_balancemodel", (Long) check[1]));
            row(strategy, "entry", "e_billstrategy", billStrategy, "overcheckopprop", check[2]);
            // Each model's amount is its id followed by 00, so model 78 gives 7800.
            models.put(check[1], dec(check[1] + "00"));
        }
    }

    @Test
    void transferUpWays() {
        String full = FcaUpWayEnum.ISFULLAMT.getValue();
        // The interval rounds 4350 down to 4300, which falls below a minimum of 4400 and gives 0.
        amount("4300", up("upway", full, "transupint", "100"));
        amount("0", up("upway", full, "transupint", "100", "minupamt", dec("4400")));
        // A quota moves whole when the full amount 4350 covers it and not at all when it exceeds
        // it.
        amount("4000", up("upway", FcaUpWayEnum.ISUPQUOTA.getValue(), "upquotaamt", dec("4000")));
        amount("0", up("upway", FcaUpWayEnum.ISUPQUOTA.getValue(), "upquotaamt", dec("4351")));
        String safety = FcaUpWayEnum.ISSAFETY.getValue();
        // Safety balance 3000 leaves 5350 - 3000 = 2350, cut to 2300 by the interval and 0 under a
        // minimum of 2400; a safety balance of 500 still yields only the full amount 4350.
        amount("2300", up("upway", safety, "safetyamt", dec("3000"), "transupint", "100"));
        amount("0", up("upway", safety, "safetyamt", dec("3000"), "minupamt", dec("2400")));
        amount("4350", up("upway", safety, "safetyamt", dec("500")));
        // An unknown way moves nothing.
        amount("0", up("upway", "other"));
        // With bill checks in place the full-amount way yields 7800, the amount of balance model
        // 78.
        billStrategies();
        amount("7800", up("upway", full));
    }

    @Test
    void transferUpByScale() {
        String scale = FcaUpWayEnum.ISSCALE.getValue();
        // Scale 25 takes a quarter of 4350, which is 1087.5.
        amount("1087.5", up("upway", scale, "transupscale", dec("25")));
        // The minimum is checked before the interval: 1087.5 passes 1050 and is then cut to 1000,
        // while it fails 1090 and gives 0.
        amount("1000", up("upway", scale, "transupscale", dec("25"), "transupint", "100", "minupamt", dec("1050")));
        amount("0", up("upway", scale, "transupscale", dec("25"), "minupamt", dec("1090")));
        // With currency precision 0, 1087.5 rounds to 1088.
        cny.set("amtprecision", 0);
        amount("1088", up("upway", scale, "transupscale", dec("25")));
    }

    /**
     * Transfer-down strategy 21 for org 100, currency 1 and bill 53 on March 20; later pairs
     * override the defaults.
     */
    private BigDecimal down(Object... namesAndValues) {
        DynamicObject downStrategy = fill(BusinessDataServiceHelper.newDynamicObject("fca_transtrategy"), "id", 21L, "istransdown", true);
        return AmtCalcHelper.getBillTransDownRefTransAmt(account, 100L, 1L, 53L, date(3, 20), fill(downStrategy, namesAndValues));
    }

    @Test
    void transferDownWays() {
        // The plugin's 42 is used when it answers for DOWN and strategy 21.
        PluginProxy.register(EXT, (IBalanceService) (type, strategyId, accountId, currencyId) ->
                "DOWN".equals(type) && strategyId == 21L ? dec("42") : null);
        amount("42", down());
        PluginProxy.register(EXT);
        // A strategy not marked for transfer down gives 0 even with a quota; otherwise the quota
        // 800 moves.
        amount("0", down("istransdown", false, "downway", FcaDownWayEnum.ISDOWNQUOTA.getValue(), "downquotaamt", dec("800")));
        amount("800", down("downway", FcaDownWayEnum.ISDOWNQUOTA.getValue(), "downquotaamt", dec("800")));
        String polish = FcaDownWayEnum.ISPOLISH.getValue();
        // Top-up fills to the solid balance: 10000 - 7100 = 2900, rounded up to 3000 by an
        // interval of 1000, and raised to a minimum of 4500 then rounded up to 5000.
        running = dec("7100");
        amount("2900", down("downway", polish, "solidbal", dec("10000")));
        amount("3000", down("downway", polish, "solidbal", dec("10000"), "transdownint", "1000"));
        amount("5000", down("downway", polish, "solidbal", dec("10000"), "transdownint", "1000", "mindownamt", dec("4500")));
        // At the solid balance nothing moves.
        running = dec("10000");
        amount("0", down("downway", polish, "solidbal", dec("10000")));
        // The account minimum 1000 also bounds the top-up: with running 700 and solid balance 500
        // it moves 1000 - 700 = 300, raised to 400 by the minimum, and at 1200 nothing moves.
        running = dec("700");
        amount("300", down("downway", polish, "solidbal", dec("500")));
        amount("400", down("downway", polish, "solidbal", dec("500"), "mindownamt", dec("400")));
        running = dec("1200");
        amount("0", down("downway", polish, "solidbal", dec("500")));
    }

    private static ReportQueryResultDTO reportLine(Date start, Date end, String plan, String lock, String act, String unit) {
        ReportQueryResultDTO line = new ReportQueryResultDTO();
        line.setPeriodStartDate(start);
        line.setPeriodEndDate(end);
        line.setPlanAmt(dec(plan));
        line.setLockAmt(dec(lock));
        line.setActAmt(dec(act));
        line.setAmountUnit(unit);
        return line;
    }

    private void downBill(long id, String status, DynamicObject currency, Date date, DynamicObject useOrg, String state, String amt) {
        row(saved("fca_transdownbill", id, "billstatus", status, "currency", currency, "transbilldate", date),
                "entrys", "e_useorg", useOrg, "state", state, "transamt", dec(amt));
    }

    @Test
    void transferDownByFpmReport() {
        List<ReportQueryParamDTO> asked = new ArrayList<>();
        // Records each query parameter and answers two lines for March 1 to 31 and one for a
        // shorter span inside it.
        DispatchServiceHelper.register("fpm", "FpmReportQueryRpcServiceImpl", "queryReportDataByParam", a -> {
            asked.add((ReportQueryParamDTO) a[0]);
            return Arrays.asList(reportLine(date(3, 1), date(3, 31), "100", "10", "20", "thousand"),
                    reportLine(date(3, 1), date(3, 31), "1", "0", "0", "ten_thousand"),
                    reportLine(date(3, 10), date(3, 16), "999", "0", "0", "one"));
        });
        String submit = BillStatusEnum.SUBMIT.getValue();
        String discard = FcaTransDetailStatusEnum.DISCARD.getValue();
        // Bill 50 has a normal 20000 entry and a discarded 5000 entry; bills 51 to 55 differ from
        // it in date, status, being the current bill 53, currency or org.
        downBill(50, submit, cny, date(3, 15), org, NORMAL, "20000");
        row(BusinessDataServiceHelper.loadSingle(50L, "fca_transdownbill"), "entrys", "e_useorg", org, "state", discard, "transamt", dec("5000"));
        downBill(51, submit, cny, date(4, 2), org, NORMAL, "3000");
        downBill(52, BillStatusEnum.DISCARD.getValue(), cny, date(3, 15), org, NORMAL, "4000");
        downBill(53, submit, cny, date(3, 15), org, NORMAL, "7000");
        downBill(54, submit, usd, date(3, 15), org, NORMAL, "9000");
        downBill(55, submit, cny, date(3, 31), saved("bos_org", 200), NORMAL, "6000");
        DynamicObject fpm = fill(BusinessDataServiceHelper.newDynamicObject("fca_transtrategy"), "istransdown", true,
                "downway", FcaDownWayEnum.ISFPM.getValue(), "modelid", 5L, "reporttypeid", 6L);
        row(fpm, "subject", "fbasedataid", saved("fpm_member", 31));

        // The report amount sums the lines of the longest period, March 1 to 31: (100 - 10 - 20)
        // thousand = 70000 plus 1 ten-thousand = 10000 gives 80000, and the shorter line's 999
        // stays out.
        FpmReportResultBean report = AmtCalcHelper.fpmTrans(100L, 1L, date(3, 20), fpm);
        assertEquals(Arrays.asList("80000", date(3, 1), date(3, 31)),
                Arrays.asList(report.getAmount().toPlainString(), report.getStartDate(), report.getEndDate()));
        // The query carries the strategy's model, report type and subject ids with the bill date,
        // org and currency.
        ReportQueryParamDTO param = asked.get(0);
        assertEquals(Arrays.asList(5L, 6L, Collections.singletonList(31L), date(3, 20), 100L, 1L), Arrays.asList(param.getSystemId(),
                param.getReportTypeId(), param.getSubjectMemberId(), param.getBizDate(), param.getOrgId(), param.getCurrencyId()));

        running = dec("70000");
        // Bill 50's normal entry already uses 20000 of the 80000, leaving 60000; its discarded
        // entry, the April bill, the discarded bill, bill 53 itself, the USD bill and org 200's
        // bill do not count.
        amount("60000", AmtCalcHelper.getStandardAutoTransDownAmt(account, 100L, 1L, 53L, date(3, 20), fpm));
        running = dec("59999");
        // With running 59999 and a strategy holding only the model id, the amount is 0.
        amount("0", down("downway", FcaDownWayEnum.ISFPM.getValue(), "modelid", 5L));
        running = dec("70000");
        // Without the report service the amount is 0.
        DispatchServiceHelper.register("fpm", "FpmReportQueryRpcServiceImpl", "queryReportDataByParam", null);
        amount("0", AmtCalcHelper.getStandardAutoTransDownAmt(account, 100L, 1L, 53L, date(3, 20), fpm));
    }

    @Test
    void balanceModelAndCurrentAmount() {
        // No bill checks yet, so there is no model amount.
        assertNull(AmtCalcHelper.getBalanceModelAmount("fca_transupbill", account, 1L, 100L, 0L));
        billStrategies();
        // The up bill takes model 78 (7800) and the down bill model 79 (7900); a null org gives
        // null.
        amount("7800", AmtCalcHelper.getBalanceModelAmount("fca_transupbill", account, 1L, 100L, 0L));
        amount("7900", AmtCalcHelper.getBalanceModelAmount("fca_transdownbill", account, 1L, 100L, 0L));
        assertNull(AmtCalcHelper.getBalanceModelAmount("fca_transupbill", account, 1L, null, 0L));
        // With a fallback amount, a bill without checks returns it (123), or the running balance
        // 5350 when it is null; a bill with checks ignores it.
        amount("123", AmtCalcHelper.getBalanceModelAmount("cas_paybill", account, 1L, 100L, 0L, dec("123")));
        amount("5350", AmtCalcHelper.getBalanceModelAmount("cas_paybill", account, 1L, 100L, 0L, null));
        amount("7800", AmtCalcHelper.getBalanceModelAmount("fca_transupbill", account, 1L, 100L, 0L, dec("123")));
        // The current amount is the running balance, and 0 without a currency.
        amount("5350", AmtCalcHelper.getCurrentAmount(account, 1L, 100L));
        amount("0", AmtCalcHelper.getCurrentAmount(account, null, 100L));
    }
}
