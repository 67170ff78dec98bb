/*
 * Stand-in for the treasury base module's balance model service (not available here). The
 * balance model is not rebuilt: each method hands on to DispatchServiceHelper under app "fbp",
 * service "BalanceModelService" and its own method name, with the same arguments.
 */
package kd.tmc.fbp.service.model;

import java.math.BigDecimal;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.tmc.fbp.common.bean.BizBalanceModelBean;

public class BalanceModelService {

    /**
     * The running balance of an account; the bean's amount is null when no handler answers.
     */
    public BizBalanceModelBean getRunningBalance(String balanceType, Long accountId, Long currencyId) {
        BizBalanceModelBean bean = new BizBalanceModelBean();
        bean.setAmount((BigDecimal) DispatchServiceHelper.invokeBizService("tmc", "fbp", "BalanceModelService",
                "getRunningBalance", balanceType, accountId, currencyId));
        return bean;
    }

    public BigDecimal getBalanceModelAmount(Long modelId, Long accountId, Long currencyId, Long billId) {
        return (BigDecimal) DispatchServiceHelper.invokeBizService("tmc", "fbp", "BalanceModelService",
                "getBalanceModelAmount", modelId, accountId, currencyId, billId);
    }
}
