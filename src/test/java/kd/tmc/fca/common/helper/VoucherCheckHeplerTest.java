/*
 * Tests review and reverse review of the vouchers linked to transfer bill 10. Each test saves
 * vouchers with their account rows, plus ai_daptracker records that link bills to vouchers, and
 * then calls VoucherCheckHepler. The vouchercheck and voucheruncheck operations on gl_voucher are
 * served by handlers that record the primary keys of each run into checked and unchecked. A test
 * can therefore assert which vouchers were sent and in how many runs.
 */
package kd.tmc.fca.common.helper;

import static kd.tmc.fca.common.helper.TestRecords.row;
import static kd.tmc.fca.common.helper.TestRecords.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;

/** Jobs 13 and 14: review and reverse review of the vouchers of a bill. */
class VoucherCheckHeplerTest {

    /**
     * Holds one entry per run of each operation, with that run's primary keys in the order they
     * were passed; it starts empty for each test because JUnit builds a new instance per test.
     */
    private final List<List<Object>> checked = new ArrayList<>();
    private final List<List<Object>> unchecked = new ArrayList<>();
    private DynamicObject bill;
    private DynamicObject billType;
    private DynamicObject cash;
    private DynamicObject plain;

    @BeforeEach
    void saveBillAndRegisterOperations() {
        SaveServiceHelper.clear();
        DynamicObject company = saved("bos_org", 100);
        // With parameter cs105 of org 100 at "0", review is allowed to run.
        SystemParamServiceHelper.setAppParameter("d2bb1733000000ac", 100L, "cs105", "0");
        // Bill 10 is the one under test; 11 at status A and 12 at status C are other bills that
        // share vouchers in some tests.
        bill = saved("fca_transupbill", 10, "company", company, "billstatus", "C");
        saved("fca_transupbill", 11, "billstatus", "A");
        saved("fca_transupbill", 12, "billstatus", "C");
        // A bill type is keyed by its number, so the reverse path, which reads only its key, sees it too.
        billType = TestRecords.fill(BusinessDataServiceHelper.newDynamicObject("bos_entityobject"),
                "id", "fca_transupbill", "number", "fca_transupbill");
        SaveServiceHelper.save(new DynamicObject[]{billType});
        // Account 1 is a cash account and account 4 is not; the tests below expect review only for
        // vouchers with a cash-type account row.
        cash = saved("bd_accountview", 1, "iscash", true);
        plain = saved("bd_accountview", 4, "iscash", false);
        register("vouchercheck", checked);
        register("voucheruncheck", unchecked);
    }

    private static void register(String operateKey, List<List<Object>> runs) {
        // The handler succeeds only when the option's invokingApp is cas, so a call without that
        // variable is counted as failed even though its keys are still recorded.
        TmcOperateServiceHelper.register("gl_voucher", operateKey, (pks, option) -> {
            runs.add(Arrays.asList(pks));
            OperationResult result = new OperationResult();
            result.setSuccess("cas".equals(option.getVariableValue("invokingApp")));
            return result;
        });
    }

    private DynamicObject voucher(long id, String status, String isCheck, DynamicObject... accounts) {
        DynamicObject voucher = saved("gl_voucher", id, "billstatus", status, "ischeck", isCheck, "sourcebilltype", billType);
        // Each account becomes one entries row, a null account included; passing no accounts gives
        // no rows.
        Arrays.stream(accounts).forEach(a -> row(voucher, "entries", "account", a));
        return voucher;
    }

    private static void track(long billId, long voucherId) {
        // The id is unique for each bill and voucher pair: for example, bill 10 and voucher 900
        // give 100900.
        saved("ai_daptracker", billId * 10000 + voucherId, "sourcebillid", billId, "voucherid", voucherId);
    }

    private static List<List<Object>> runs(Long... pks) {
        // Builds one run holding all the given keys, to match vouchers that are reviewed together
        // in a single call.
        return Collections.singletonList(Arrays.asList((Object[]) pks));
    }

    @Test
    void reviewsVoucherOfThisBill() {
        voucher(900, "B", null, plain, cash);
        track(10, 900);
        VoucherCheckHepler.doVoucherCheck(bill);
        assertEquals(runs(900L), checked);
    }

    @Test
    void reviewsNothingUnlessParameterIsZeroAndBillHasCompany() {
        voucher(900, "B", null, cash);
        track(10, 900);
        track(13, 900);
        SystemParamServiceHelper.setAppParameter("d2bb1733000000ac", 100L, "cs105", "1");
        // Skipping counts as success, so the call returns true with nothing reviewed.
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        SystemParamServiceHelper.setAppParameter("d2bb1733000000ac", 100L, "cs105", "0");
        // Bill 13 has no company, so voucher 900 is not reviewed even though it is linked to that
        // bill.
        assertTrue(VoucherCheckHepler.vouCherCheck(saved("fca_transupbill", 13)));
        assertEquals(Collections.emptyList(), checked);
    }

    @Test
    void picksSubmittedUncheckedVouchersWithCashAccounts() {
        voucher(901, "A", null, cash);
        voucher(902, "B", "c", cash);
        voucher(903, "B", null, plain, null);
        voucher(904, "B", null);
        for (long id = 901; id <= 904; id++) {
            track(10, id);
        }
        // No voucher qualifies: 901 is at status A, 902 is already checked, 903 has only a
        // non-cash account and an empty one, and 904 has no rows.
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(Collections.emptyList(), checked);

        // An account flagged isbank, or one with iscashequivalent "1", also counts as cash-type.
        voucher(905, "B", null, saved("bd_accountview", 2, "isbank", true));
        voucher(906, "B", null, saved("bd_accountview", 3, "iscashequivalent", "1"));
        track(10, 905);
        track(10, 906);
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(runs(905L, 906L), checked);
    }

    @Test
    void sharedVoucherWaitsForTheOtherBill() {
        voucher(900, "B", null, cash);
        track(10, 900);
        track(11, 900);
        // Bill 11, still at status A, shares voucher 900, so the review waits until bill 11
        // reaches status D.
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(Collections.emptyList(), checked);
        BusinessDataServiceHelper.loadSingle(11L, "fca_transupbill").set("billstatus", "D");
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(runs(900L), checked);
    }

    @Test
    void severalVouchersWaitTogether() {
        voucher(900, "B", null, cash);
        voucher(904, "B", null, cash);
        track(10, 900);
        track(10, 904);
        track(12, 904);
        // Bill 12 at status C holds back voucher 904, and 900 waits with it: no voucher is
        // reviewed until every shared one can be.
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(Collections.emptyList(), checked);
        BusinessDataServiceHelper.loadSingle(12L, "fca_transupbill").set("billstatus", "D");
        assertTrue(VoucherCheckHepler.vouCherCheck(bill));
        assertEquals(runs(900L, 904L), checked);
    }

    @Test
    void failedOperationThrows() {
        voucher(900, "B", null, cash);
        voucher(901, "C", "c", plain);
        track(10, 900);
        track(10, 901);
        // With no handlers registered, both operations fail: vouCherCheck reports false and the
        // two do methods throw.
        TmcOperateServiceHelper.register("gl_voucher", "vouchercheck", null);
        TmcOperateServiceHelper.register("gl_voucher", "voucheruncheck", null);
        assertFalse(VoucherCheckHepler.vouCherCheck(bill));
        KDBizException review = assertThrows(KDBizException.class, () -> VoucherCheckHepler.doVoucherCheck(bill));
        assertTrue(review.getMessage().startsWith("凭证无法自动复核"));
        KDBizException reverse = assertThrows(KDBizException.class, () -> VoucherCheckHepler.doCancelCoucherCheck(bill));
        assertTrue(reverse.getMessage().startsWith("凭证反复核失败"));
    }

    @Test
    void reverseReviewTakesCheckedVouchersWhateverTheOtherBills() {
        // Voucher 900 is checked and shared with bill 11 at status A, yet it is still reversed;
        // unchecked voucher 908 is left alone.
        voucher(900, "C", "c", plain);
        voucher(908, "B", null, cash);
        track(10, 900);
        track(11, 900);
        track(10, 908);
        VoucherCheckHepler.doCancelCoucherCheck(bill);
        assertEquals(runs(900L), unchecked);

        // Voucher 907 is at status A and has no rows, but it is checked, so it is reversed too;
        // only the ischeck mark decides.
        voucher(907, "A", "c");
        track(10, 907);
        // Clearing the first run's record leaves only the second call's keys to compare.
        unchecked.clear();
        assertTrue(VoucherCheckHepler.cancelCoucherCheck(bill));
        assertEquals(runs(900L, 907L), unchecked);
    }
}
