/*
 * Stand-in for the treasury base module's cash-management amounts (not available here). The cash
 * app is not rebuilt: each method hands on to DispatchServiceHelper under app "fbp", service
 * "CasBusinessHelper" and its own method name, with the same arguments. With no handler there are
 * no bills in transit, so the amount is zero.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;

import kd.bos.servicehelper.DispatchServiceHelper;

public class CasBusinessHelper {

    public static BigDecimal getPayBillOnWayAmt(Long accountId, Long currencyId, boolean isPay) {
        return onWayAmt("getPayBillOnWayAmt", accountId, currencyId, isPay);
    }

    public static BigDecimal getAgentPayBillOnWayAmt(Long accountId, Long currencyId, boolean isPay) {
        return onWayAmt("getAgentPayBillOnWayAmt", accountId, currencyId, isPay);
    }

    private static BigDecimal onWayAmt(String method, Long accountId, Long currencyId, boolean isPay) {
        Object amount = DispatchServiceHelper.invokeBizService("tmc", "fbp", "CasBusinessHelper", method,
                accountId, currencyId, isPay);
        return amount == null ? BigDecimal.ZERO : (BigDecimal) amount;
    }
}
