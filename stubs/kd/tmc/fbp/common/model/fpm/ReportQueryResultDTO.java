/*
 * Stand-in for the treasury base module's FPM report line (not available here): the plan, locked
 * and actual amounts of one report period, in the given amount unit.
 */
package kd.tmc.fbp.common.model.fpm;

import java.math.BigDecimal;
import java.util.Date;

public class ReportQueryResultDTO {

    private Date periodStartDate;
    private Date periodEndDate;
    private BigDecimal planAmt;
    private BigDecimal lockAmt;
    private BigDecimal actAmt;
    private String amountUnit;

    public Date getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(Date periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public Date getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Date periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public BigDecimal getPlanAmt() {
        return planAmt;
    }

    public void setPlanAmt(BigDecimal planAmt) {
        this.planAmt = planAmt;
    }

    public BigDecimal getLockAmt() {
        return lockAmt;
    }

    public void setLockAmt(BigDecimal lockAmt) {
        this.lockAmt = lockAmt;
    }

    public BigDecimal getActAmt() {
        return actAmt;
    }

    public void setActAmt(BigDecimal actAmt) {
        this.actAmt = actAmt;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }
}
