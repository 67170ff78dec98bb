/*
 * Stand-in for the bank service (not available here). The bank is not rebuilt: each method hands
 * on to DispatchServiceHelper under app "bei", service "BankServiceHelper" and its own method
 * name, with the same arguments; null when no handler answers.
 */
package kd.tmc.service.servicehlper;

import java.math.BigDecimal;

import kd.bos.servicehelper.DispatchServiceHelper;

public class BankServiceHelper {

    public static BigDecimal getCurBalance(Long accountId, Long currencyId) {
        return (BigDecimal) DispatchServiceHelper.invokeBizService("tmc", "bei", "BankServiceHelper",
                "getCurBalance", accountId, currencyId);
    }

    public static BigDecimal getValidBalance(Long accountId, Long currencyId) {
        return (BigDecimal) DispatchServiceHelper.invokeBizService("tmc", "bei", "BankServiceHelper",
                "getValidBalance", accountId, currencyId);
    }
}
