/*
 * Exercises the fund-account helpers against records saved through TestRecords: the match-flag and
 * bill-scope enums, the mapping from transfer bills to their bank and push target entities, the
 * lookups between bank accounts and inner accounts, and the filling of inner accounts into
 * account-group rows. saveAccounts builds one shared fixture before every test: currencies 1 and
 * 2, orgs 100 and 200, bank accounts 11 to 14, group 900 and inner accounts 31 to 33. Most tests
 * then read that fixture through the helpers and compare the results with fixture objects by
 * identity or by id.
 */
package kd.tmc.fca.common.helper;

import static kd.tmc.fca.common.helper.TestRecords.row;
import static kd.tmc.fca.common.helper.TestRecords.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fca.common.enums.FcaTransMatchFlagEnum;
import kd.tmc.fca.common.enums.LinkSubOrgBillScopeEnum;

/** Jobs 1 to 8: enums, transfer-bill helpers and inner accounts of account groups. */
class TransBillAndInnerAccountTest {

    /**
     * These are the fixture records the tests use directly; currency 2, account 13, group 900 and
     * inner account 32 stay local because tests reach them only by id or through the helpers.
     */
    private DynamicObject cny;
    private DynamicObject company;
    private DynamicObject subOrg;
    private DynamicObject acct11;
    private DynamicObject acct12;
    private DynamicObject acct14;
    private DynamicObject innerA;
    private DynamicObject innerC;

    @BeforeEach
    void saveAccounts() {
        SaveServiceHelper.clear();
        cny = saved("bd_currency", 1);
        DynamicObject usd = saved("bd_currency", 2);
        company = saved("bos_org", 100);
        subOrg = saved("bos_org", 200);
        acct11 = saved("bd_accountbanks", 11);
        acct12 = saved("bd_accountbanks", 12);
        DynamicObject acct13 = saved("bd_accountbanks", 13);
        acct14 = saved("bd_accountbanks", 14);
        DynamicObject group = saved("fca_acctgroup", 900);
        // Group 900 holds accounts 11, 12 and 14 but not 13, which is what leaves 13 outside every
        // group.
        for (DynamicObject acct : Arrays.asList(acct11, acct12, acct14)) {
            row(group, "entrys", "bankacct", acct);
        }
        // A holds the group currency; C is keyed the same way but only holds USD; B has no org.
        innerA = saved("ifm_inneracct", 31, "org", company, "company", subOrg, "currency_dflt", cny);
        // A's currency list holds both USD and CNY, so A carries CNY, the group currency that
        // accountGroup sets.
        row(innerA, "currency", "fbasedataid", usd);
        row(innerA, "currency", "fbasedataid", cny);
        // A is related to 11 and 13, but below only 11 points back at A through inneracct; the
        // tests check the two directions separately.
        row(innerA, "relationacc", "fbasedataid", acct11);
        row(innerA, "relationacc", "fbasedataid", acct13);
        DynamicObject innerB = saved("ifm_inneracct", 32, "company", subOrg, "currency_dflt", cny);
        row(innerB, "relationacc", "fbasedataid", acct12);
        innerC = saved("ifm_inneracct", 33, "org", company, "company", subOrg, "currency_dflt", cny);
        row(innerC, "currency", "fbasedataid", usd);
        row(innerC, "relationacc", "fbasedataid", acct14);
        // Only these two bank accounts name an inner account, while 13 and 14 name none, which
        // bankAccountsOfInnerAccounts relies on.
        acct11.set("inneracct", innerA);
        acct12.set("inneracct", innerB);
    }

    @Test
    void matchFlagLabels() {
        // Codes 0 to 3 and 8 map to their labels in this order; 4, which falls in the gap before
        // 8, and null get no label.
        assertEquals(Arrays.asList("未匹配", "已匹配", "部分匹配", "匹配异常", "无需匹配"),
                Arrays.asList("0", "1", "2", "3", "8").stream().map(FcaTransMatchFlagEnum::getName).collect(Collectors.toList()));
        assertNull(FcaTransMatchFlagEnum.getName("4"));
        assertNull(FcaTransMatchFlagEnum.getName(null));
    }

    @Test
    void subOrgBillScope() {
        assertEquals("子账户", LinkSubOrgBillScopeEnum.SUB_ACCOUNT.getName());
        assertEquals("子账户内部账号", LinkSubOrgBillScopeEnum.SUB_INNER_ACCOUNT.getName());
        // The multi value joins the two constant names with a comma, with SUB_ACCOUNT first.
        assertEquals("SUB_ACCOUNT,SUB_INNER_ACCOUNT", LinkSubOrgBillScopeEnum.getMultiValue());
    }

    @Test
    void transferEntityMapping() {
        DynamicObject up = BusinessDataServiceHelper.newDynamicObject("fca_transupbill");
        DynamicObject down = BusinessDataServiceHelper.newDynamicObject("fca_transdownbill");
        assertEquals("bei_banktransupbill", TransBillHelper.getBankTransBillEntity(up));
        assertEquals("bei_banktransdownbill", TransBillHelper.getBankTransBillEntity(down));
        assertEquals("fca_transupbill", TransBillHelper.getTransBillEntity(BusinessDataServiceHelper.newDynamicObject("bei_banktransupbill")));
        assertEquals("fca_transdownbill", TransBillHelper.getTransBillEntity(down));
        assertEquals("cas_paybill", TransBillPushHelper.getCasTargetEntityName("fca_transupbill"));
        // A null entity name is expected to map to cas_recbill rather than cas_paybill.
        assertEquals("cas_recbill", TransBillPushHelper.getCasTargetEntityName(null));
        assertEquals("ifm_rectransbill", TransBillPushHelper.getIfmTargetEntityName("fca_transupbill"));
        assertEquals("ifm_transhandlebill", TransBillPushHelper.getIfmTargetEntityName("fca_transdownbill"));
        // For inner-account transfers the CAS targets are swapped relative to
        // getCasTargetEntityName: the upload bill goes to cas_recbill and the download bill to
        // cas_paybill.
        assertEquals("cas_recbill", TransBillPushHelper.getInnerAccTransCasTargetEntityName("fca_transupbill"));
        assertEquals("cas_paybill", TransBillPushHelper.getInnerAccTransCasTargetEntityName("fca_transdownbill"));
        List<String> selectors = TransBillPushHelper.buildSelectors();
        assertTrue(selectors.containsAll(Arrays.asList("entrys.inneracctbank", "bankcheckflag", "e_fundflowitem")));
        // Adding to the returned list must not show up in the next call, so each call is expected
        // to build a fresh list.
        selectors.add("extra");
        assertFalse(TransBillPushHelper.buildSelectors().contains("extra"));
    }

    @Test
    void innerAccountTransferFlag() {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("fca_transupbill");
        row(bill, "entrys", "inneracctbank", innerA);
        // An inner account on the row is not enough on its own; the bill must also be flagged
        // ispushifm.
        assertFalse(TransBillHelper.isInnerAcctTrans(bill));
        bill.set("ispushifm", true);
        assertTrue(TransBillHelper.isInnerAcctTrans(bill));
        DynamicObject laterRowOnly = BusinessDataServiceHelper.newDynamicObject("fca_transupbill");
        // DynamicObject.getBoolean reads "1" as true, so the flag is set; the false result comes
        // from the empty first entry row, meaning only the first row's inner account is expected
        // to count.
        laterRowOnly.set("ispushifm", "1");
        row(laterRowOnly, "entrys");
        row(laterRowOnly, "entrys", "inneracctbank", innerA);
        assertFalse(TransBillHelper.isInnerAcctTrans(laterRowOnly));
    }

    @Test
    void linkGenerateCasBillScope() {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("fca_transupbill");
        bill.set("linkcasbillscope", "SUB_INNER_ACCOUNT");
        assertTrue(TransBillHelper.checkLinkGenerateCasBillScope(bill, LinkSubOrgBillScopeEnum.SUB_INNER_ACCOUNT));
        assertFalse(TransBillHelper.checkLinkGenerateCasBillScope(bill, LinkSubOrgBillScopeEnum.SUB_ACCOUNT));
        // Empty items produced by leading or doubled commas are skipped when the scope list is
        // matched.
        bill.set("linkcasbillscope", ",SUB_ACCOUNT,,SUB_INNER_ACCOUNT");
        assertTrue(TransBillHelper.checkLinkGenerateCasBillScope(bill, LinkSubOrgBillScopeEnum.SUB_ACCOUNT));
        // A blank value, or one made only of separators, names no scope.
        for (String empty : Arrays.asList("", ",,")) {
            bill.set("linkcasbillscope", empty);
            assertFalse(TransBillHelper.checkLinkGenerateCasBillScope(bill, LinkSubOrgBillScopeEnum.SUB_ACCOUNT));
        }
    }

    @Test
    void innerAccountsOfBankAccounts() {
        Set<Object> ids = new HashSet<>(Arrays.asList(11L, 12L, 13L));
        Map<Object, Map<Object, DynamicObject>> byKey = TransBillHelper.getInnerAccount(ids);
        // 13 is in no group, and B has no org; A still maps every bank account related to it.
        assertEquals(Collections.singleton("100_200_1"), byKey.keySet());
        Map<Object, DynamicObject> byAcct = byKey.get("100_200_1");
        assertEquals(new HashSet<>(Arrays.asList(11L, 13L)), byAcct.keySet());
        assertSame(innerA, byAcct.get(13L));
        // The input id set must come back unchanged.
        assertEquals(3, ids.size());
        assertTrue(TransBillHelper.getInnerAccount(Collections.singleton(13L)).isEmpty());
    }

    @Test
    void bankAccountsOfInnerAccounts() {
        Map<Object, DynamicObject> byInner = TransBillHelper.getBankAcctByInnerAcct(Collections.singleton(innerA));
        // Only account 11 names A in its inneracct field, so 13 is not returned even though it is
        // in A's relationacc; the map is keyed by A's id, 31.
        assertEquals(Collections.singletonMap(31L, acct11), byInner);
        assertTrue(TransBillHelper.getBankAcctByInnerAcct(Collections.emptySet()).isEmpty());
    }

    /** Rows: A's account, another use org, no account, C's account (no group currency), no use org. */
    private DynamicObject accountGroup() {
        DynamicObject group = BusinessDataServiceHelper.newDynamicObject("fca_acctgroup");
        // Group company 100 and currency 1, together with use org 200, give A's key 100_200_1 for
        // account 11.
        group.set("company", company);
        group.set("currency", cny);
        row(group, "entrys", "bankacct", acct11, "e_useorg", subOrg);
        row(group, "entrys", "bankacct", acct11, "e_useorg", company, "inneracct", innerA);
        row(group, "entrys", "e_useorg", subOrg, "inneracct", innerA);
        row(group, "entrys", "bankacct", acct14, "e_useorg", subOrg, "inneracct", innerA);
        row(group, "entrys", "bankacct", acct11, "inneracct", innerA);
        return group;
    }

    private static List<Object> innerAccounts(DynamicObject group) {
        return group.getDynamicObjectCollection("entrys").stream().map(r -> r.get("inneracct")).collect(Collectors.toList());
    }

    @Test
    void fillInnerAccountsOfGroup() {
        DynamicObject group = accountGroup();
        AcctGroupRelInnerAcctHelper.fillInnerAccounts(group);
        // Row 0 gets A because account 11, company 100, use org 200 and CNY all match A. Row 1's
        // use org 100 matches no inner account, so it loses its A. Rows 2 and 4 lack an account or
        // a use org, and row 3's C does not hold CNY, so all of them end up null.
        assertEquals(Arrays.asList(innerA, null, null, null, null), innerAccounts(group));

        DynamicObject noCurrency = accountGroup();
        noCurrency.set("currency", null);
        AcctGroupRelInnerAcctHelper.fillInnerAccounts(noCurrency);
        // With no group currency every row keeps what it had: row 0 stays empty and the others
        // keep A.
        assertEquals(Arrays.asList(null, innerA, innerA, innerA, innerA), innerAccounts(noCurrency));
    }

    @Test
    void fillInnerAccountsOnOpenForm() {
        DynamicObject group = accountGroup();
        // Run through a form model over the entrys entry, the helper is expected to produce the
        // same rows as it does on the bare record.
        AcctGroupRelInnerAcctHelper.fillInnerAccounts(new FormDataModel(group, "entrys"));
        assertEquals(Arrays.asList(innerA, null, null, null, null), innerAccounts(group));
    }

    @Test
    void bankAccountFilter() {
        // Category 70 starts without a number and 71 has BC-0001; of the new accounts, 21 and 22
        // are not virtual and 23 is.
        DynamicObject virtualCate = saved("bd_bankcgsetting", 70);
        DynamicObject otherCate = saved("bd_bankcgsetting", 71, "number", "BC-0001");
        DynamicObject virtualBank = saved("bd_finorginfo", 80, "bank_cate", virtualCate);
        DynamicObject otherBank = saved("bd_finorginfo", 81, "bank_cate", otherCate);
        saved("bd_accountbanks", 21, "bank", virtualBank, "isvirtual", false);
        saved("bd_accountbanks", 22, "bank", otherBank, "isvirtual", false);
        saved("bd_accountbanks", 23, "bank", otherBank, "isvirtual", true);
        for (long id : new long[]{11, 12, 13, 14}) {
            // Marking the setup accounts 11 to 14 as virtual keeps them out of the expected ids.
            BusinessDataServiceHelper.loadSingle(id, "bd_accountbanks").set("isvirtual", true);
        }
        assertEquals(Arrays.asList(21L, 22L), accountIds());
        // Giving the category of account 21's bank the number BC-9999 drops 21, so the filter also
        // excludes accounts whose bank category carries that number.
        virtualCate.set("number", "BC-9999");
        assertEquals(Collections.singletonList(22L), accountIds());
    }

    private static List<Object> accountIds() {
        // The conditions from virtualAcctQfNew are passed as the query's filters, and only the ids
        // are kept.
        return QueryServiceHelper.query("bd_accountbanks", "id", AcctGroupRelInnerAcctHelper.virtualAcctQfNew().toArray())
                .stream().map(r -> r.get("id")).collect(Collectors.toList());
    }
}
