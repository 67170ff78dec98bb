/*
 * Checks how HandLinkBillHelper finds the bank transaction details of pay bills: through link
 * records when a bill has them, otherwise by matching the bank-check flags on its entries against
 * flagged detail records. It also covers receipt numbers of linked details, the joined flags of
 * unlinked bills, merging id sets and fetching bank receipts through a registered service. Setup
 * saves three bills together with the links, details and flagged records they are matched against.
 */
package kd.tmc.fca.common.helper;

import static kd.tmc.fca.common.helper.TestRecords.row;
import static kd.tmc.fca.common.helper.TestRecords.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Jobs 9 to 12: bank transaction details, receipts and bank-check flags of bills. */
class HandLinkBillHelperTest {

    private static final String BILL = "cas_paybill";

    private DynamicObject linked;
    private DynamicObject flagged;

    /** Bill 1 is linked to details 501 and 502, bill 2 only carries flags, bill 3 has neither. */
    @BeforeEach
    void saveBillsAndDetails() {
        SaveServiceHelper.clear();
        linked = saved(BILL, 1);
        row(linked, "entrys", "bankcheckflag", "f9");
        flagged = saved(BILL, 2);
        row(flagged, "entrys", "bankcheckflag", "fa,fb");
        row(flagged, "entrys", "bankcheckflag", "fc,");
        row(saved(BILL, 3), "entrys");
        // Bill 1 links to 501 in bei_transdetail and 502 in bei_intelrec; 503 links to bill 99 and
        // must never show up.
        link("bei_transdetail", 501, 1);
        link("bei_intelrec", 502, 1);
        link("bei_transdetail", 503, 99);
        saved("bei_transdetail", 501, "receiptno", "R501");
        saved("bei_transdetail", 503, "receiptno", "R503");
        // Flags fa and fc match bill 2, f9 matches only linked bill 1, and zz matches no bill.
        saved("bei_transdetail_cas", 601, "bankcheckflag", "fa");
        saved("bei_transdetail_cas", 602, "bankcheckflag", "fc");
        saved("bei_transdetail_cas", 603, "bankcheckflag", "f9");
        saved("bei_transdetail_cas", 604, "bankcheckflag", "zz");
    }

    private static void link(String srcEntity, long srcId, long billId) {
        // The id srcId*1000+billId keeps links unique, for example 501001 for detail 501 and bill
        // 1.
        saved("botp_link", srcId * 1000 + billId, "srcentity", srcEntity, "srcbillid", srcId,
                "targetentity", BILL, "targetbillid", billId);
    }

    private static Set<Long> ids(Long... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    void linkedTransactionDetails() {
        // A linked bill gives its links only, so 603 for its flag f9 stays out; bill 2 gives 601
        // and 602 from fa and fc, fb matching nothing, and bill 3 gives none.
        assertEquals(ids(501L, 502L, 601L, 602L),
                HandLinkBillHelper.showBotpRtansDetails(new ListSelectedRowCollection(1L, 2L, 3L), BILL));
        assertEquals(ids(501L, 502L), HandLinkBillHelper.showBotpRtansDetails(linked, BILL));
        assertEquals(ids(601L, 602L), HandLinkBillHelper.showBotpRtansDetails(flagged, BILL));
        assertEquals(ids(), HandLinkBillHelper.showBotpRtansDetails(new ListSelectedRowCollection(3L), BILL));
    }

    @Test
    void trackedLinksOfEveryDetailEntity() {
        link("bei_intelpay", 504, 1);
        link("bei_transdetail_cas", 505, 1);
        assertEquals(ids(501L, 502L, 504L, 505L), HandLinkBillHelper.getBotpRtansDetails(1L, BILL));
        // One entity's links give a set, or null when the bill has none; merging skips null and
        // returns a new set, leaving the first unchanged.
        assertEquals(ids(504L), HandLinkBillHelper.getSrcBillByDestBill(1L, BILL, "bei_intelpay"));
        assertNull(HandLinkBillHelper.getSrcBillByDestBill(2L, BILL, "bei_intelpay"));
        assertEquals(ids(), HandLinkBillHelper.getBotpRtansDetails(2L, BILL));
        Set<Long> first = ids(1L);
        assertEquals(ids(1L, 2L, 3L), HandLinkBillHelper.mergerSet(first, null, ids(2L, 3L)));
        assertEquals(ids(1L), first);
    }

    @Test
    void receiptNumbersOfTrackedDetails() {
        // Only 501 has a receipt among bill 1's links; R503 belongs to bill 99 and flag matches
        // yield no receipts.
        assertEquals(Collections.singletonList("R501"), HandLinkBillHelper.getReceiptNoByDetails(linked, BILL));
        assertEquals(Collections.emptyList(), HandLinkBillHelper.getReceiptNoByDetails(flagged, BILL));
        assertEquals(Collections.singletonList("R501"),
                HandLinkBillHelper.getReceiptNoByDetails(new ListSelectedRowCollection(1L, 2L), BILL));
    }

    @Test
    void bankCheckFlagsOfUnlinkedBills() {
        // Flags of unlinked bills are split and joined, dropping the empty part after the trailing
        // comma of fc, and linked bill 1's f9 stays out; empty input gives an empty string and a
        // null bill gives null.
        assertEquals("fa,fb,fc", HandLinkBillHelper.getBankCheckFlagNoDetail(new ListSelectedRowCollection(1L, 2L, 3L), BILL));
        assertEquals("fa,fb,fc", HandLinkBillHelper.getBankCheckFlagNoDetail(flagged, BILL));
        assertEquals("", HandLinkBillHelper.getBankCheckFlagNoDetail(linked, BILL));
        assertEquals("", HandLinkBillHelper.getBankCheckFlagNoDetail(new Object[0], BILL));
        assertEquals("", HandLinkBillHelper.getBankCheckFlagNoDetail(new ListSelectedRowCollection(), BILL));
        assertNull(HandLinkBillHelper.getBankCheckFlagNoDetail((DynamicObject) null, BILL));
    }

    @Test
    void bankReceiptsOfBillsWithElectronicReceipts() {
        List<Object[]> calls = new ArrayList<>();
        // Answers RC followed by each queried id and records every call.
        DispatchServiceHelper.register("ifm", "queryBankReceiptService", "getBankReceipts", args -> {
            calls.add(args);
            return ((Set<?>) args[0]).stream().map(id -> "RC" + id).collect(Collectors.toSet());
        });
        DynamicObject[] bills = {
                bill(1, bank("1", true)), bill(2, bank("0", true)), bill(3, bank("1", false)), bill(4, null)};
        List<String> receiptNos = new ArrayList<>(Collections.singletonList("old"));
        assertSame(receiptNos, HandLinkBillHelper.getBankReceipts(bills, receiptNos, "payeracctbank", true));
        assertEquals(Arrays.asList("old", "RC1"), receiptNos);
        assertEquals(Arrays.asList(ids(1L), true), Arrays.asList(calls.get(0)));

        // With no such bank the service is not called and the list keeps its two entries.
        HandLinkBillHelper.getBankReceipts(Arrays.copyOfRange(bills, 1, 4), receiptNos, "payeracctbank", false);
        assertEquals(1, calls.size());
        assertEquals(2, receiptNos.size());
    }

    private static DynamicObject bank(String finorgType, boolean authQuerpt) {
        DynamicObject bank = BusinessDataServiceHelper.newDynamicObject("bd_accountbanks");
        return TestRecords.fill(bank, "finorgtype", finorgType, "authquerpt", authQuerpt);
    }

    private static DynamicObject bill(long id, DynamicObject bank) {
        return TestRecords.fill(BusinessDataServiceHelper.newDynamicObject(BILL), "id", id, "payeracctbank", bank);
    }
}
