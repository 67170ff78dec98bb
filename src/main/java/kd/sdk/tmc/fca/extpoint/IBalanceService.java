/*
 * Extension point FCA_BALANCE_AMOUNT: a plugin may work out the amount a transfer bill moves.
 * AmtCalcHelper takes the first plugin's non-null answer and uses its own rules otherwise.
 */
package kd.sdk.tmc.fca.extpoint;

import java.math.BigDecimal;

public interface IBalanceService {

    /**
     * @param type       "UP" for transfer up, "DOWN" for transfer down
     * @param strategyId the transfer strategy, null when none
     * @param accountId  the bank account
     * @param currencyId the currency
     * @return the amount to transfer, or null to leave it to the standard rules
     */
    BigDecimal getBalanceAmount(String type, Long strategyId, Long accountId, Long currencyId);
}
