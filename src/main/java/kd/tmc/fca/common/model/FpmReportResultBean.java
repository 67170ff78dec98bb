/*
 * The FPM report figure for a transfer-down bill: the amount of the longest report period and
 * that period's first and last day.
 */
package kd.tmc.fca.common.model;

import java.math.BigDecimal;
import java.util.Date;

public class FpmReportResultBean {
    private BigDecimal amount;
    private Date startDate;
    private Date endDate;

    public FpmReportResultBean(BigDecimal amount, Date startDate, Date endDate) {
        this.amount = amount;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
