/*
 * Stand-in for the treasury base module's FPM report query (not available here): what the
 * library asks the report service for.
 */
package kd.tmc.fbp.common.model.fpm;

import java.util.Date;
import java.util.List;

public class ReportQueryParamDTO {

    private Long systemId;
    private Long reportTypeId;
    private List<Long> subjectMemberId;
    private Date bizDate;
    private Long orgId;
    private Long currencyId;

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    public Long getReportTypeId() {
        return reportTypeId;
    }

    public void setReportTypeId(Long reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public List<Long> getSubjectMemberId() {
        return subjectMemberId;
    }

    public void setSubjectMemberId(List<Long> subjectMemberId) {
        this.subjectMemberId = subjectMemberId;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }
}
