/*
 * Stand-in for the treasury base module's balance model answer (not available here).
 */
package kd.tmc.fbp.common.bean;

import java.math.BigDecimal;

public class BizBalanceModelBean {

    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
