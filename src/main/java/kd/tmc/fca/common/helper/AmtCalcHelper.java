/*
 * Works out money figures for enterprise bank accounts: an available amount built from a balance,
 * an overdraft, the amount still in transit and a minimum balance, plus the amounts that
 * transfer-up and transfer-down bills should move under a strategy. Every method is static and
 * shares no state beyond the logger, so each call reads fresh data through queries, entity loads
 * and remote services. getAcctStratg resolves the account's own enabled strategy for the given
 * currency, and that strategy supplies the overdraft (B) and the minimum balance (D). The transfer
 * amounts first ask the FCA_BALANCE_AMOUNT extension point and use the standard up or down rules
 * only when no extension returns an amount.
 */
package kd.tmc.fca.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.tmc.fca.extpoint.IBalanceService;
import kd.tmc.fbp.common.bean.BizBalanceModelBean;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.CasBusinessHelper;
import kd.tmc.fbp.common.helper.TmcParameterHelper;
import kd.tmc.fbp.common.model.fpm.ReportQueryParamDTO;
import kd.tmc.fbp.common.model.fpm.ReportQueryResultDTO;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.model.BalanceModelService;
import kd.tmc.fca.common.enums.FcaDownWayEnum;
import kd.tmc.fca.common.enums.FcaTransDetailStatusEnum;
import kd.tmc.fca.common.enums.FcaTransPayStatusEnum;
import kd.tmc.fca.common.enums.FcaUpWayEnum;
import kd.tmc.fca.common.enums.SettleMentTypeEnum;
import kd.tmc.fca.common.model.FpmReportResultBean;
import kd.tmc.fca.common.util.String2DecUtil;
import kd.tmc.service.servicehlper.BankServiceHelper;

/**
 * Holds only static helpers and no instance state, so results are never cached between calls.
 */
public class AmtCalcHelper {

	private static final Log logger = LogFactory.getLog(AmtCalcHelper.class);

	/**
	 * 计算账户可用金额
	 * AM2 = A + B - C - D
	 * A当前余额
	 * B透支余额，未设置策略的置为0
	 * C在途金额
	 * D最小余额，未设置策略的置为0
	 * @param bankAcct    企业银行账户
	 * @param isPay       是否获取支出在途金额标识
	 * @return
	 */
	
	public static BigDecimal getAM2Total(DynamicObject bankAcct, Object currencyId, boolean isPay) {
		// Rebuilds the total from the components at indexes 1 to 4 of getAM2's array, which gives
		// the same value as index 0. Example: balance 1000, overdraft 200, in transit 300 and
		// minimum 100 give 1000 + 200 - 300 - 100 = 800.
		BigDecimal[] amts = getAM2(bankAcct, currencyId, isPay);
		return amts[1].add(amts[2]).subtract(amts[3]).subtract(amts[4]);
	}
	
	/**
	 * The currency id is parsed through toString, so it must be numeric and not null. When no
	 * enabled strategy matches the currency, getAcctStratg returns null and both B and D become
	 * zero.
	 */
	public static BigDecimal[] getAM2(DynamicObject bankAcct, Object currencyId, boolean isPay) {
	    DynamicObject bankStrategy = getAcctStratg(bankAcct, Long.valueOf(currencyId.toString()));
		// getCurrBalance filters by account and currency, so this balance is the newest
		// ifm_accountbalance amount in the requested currency.
		BigDecimal balance = getCurrBalance(bankAcct, currencyId);
		BigDecimal b = getB_OverdrawBalance(bankStrategy);
		BigDecimal c = getC_PayingAmt_1(bankAcct, currencyId, isPay);
		BigDecimal d = getD_MinRemainedAmt(bankStrategy);
		
		// Subtracts by adding negations, so am2 = balance + b - c - d.
		BigDecimal am2 = (balance.add(b).add(c.negate()).add(d.negate()));
		logger.info("AmtCalcHelper-getAM2: am2:" + am2 + " balance:" + balance + " b:" + b + " c:" + c + " d:" + d);
		// The order of the array is a contract: am2, balance, b, c, d. getAM2Total depends on
		// indexes 1 to 4.
		return new BigDecimal[] {am2, balance, b, c, d};
	}
	
	/**
	 * Same formula as getAM2. The balance source comes from the FCA app parameter amountvalway for
	 * orgId, and orgId is used only for that lookup.
	 */
	public static BigDecimal[] getAM2Bank(DynamicObject bankAcct, Object currencyId, boolean isPay, long orgId) {
	    DynamicObject bankStratg = getAcctStratg(bankAcct, Long.valueOf(currencyId.toString()));
		//余额取值方式
		String amountValWay = TmcParameterHelper.getAppStringParameter(TmcAppEnum.FCA.getId(), orgId,
				"amountvalway");
		// If the parameter is neither AccCurrBalance nor AccValidBalance, or is unset, the balance
		// stays zero and am2 reduces to b - c - d.
		BigDecimal balance = BigDecimal.ZERO;
		if("AccCurrBalance".equals(amountValWay)) {
			balance = getA_CurrBalance(bankAcct, currencyId);
		}else if("AccValidBalance".equals(amountValWay)) {
			balance = getA_ValidBalance(bankAcct, currencyId);
		}
		
		BigDecimal b = getB_OverdrawBalance(bankStratg);
		BigDecimal c = getC_PayingAmt_1(bankAcct, currencyId, isPay);
		BigDecimal d = getD_MinRemainedAmt(bankStratg);
		
		BigDecimal am2 = (balance.add(b).add(c.negate()).add(d.negate()));
		logger.info("AmtCalcHelper-getAM2: am2:" + am2 + " balance:" + balance + " b:" + b + " c:" + c + " d:" + d);
		return new BigDecimal[] {am2, balance, b, c, d};
	}
	
	//查询账户的当前余额
	private static BigDecimal getCurrBalance(DynamicObject bankAcct, Object currencyId) {
		// Sorts by bizdate descending and limits the query to one row, so only the latest balance
		// record is read. With no records the method returns zero.
		DynamicObjectCollection load = QueryServiceHelper.query("ifm_accountbalance",
				"amount", new QFilter("accountbank", "=", bankAcct.getPkValue()).and(new QFilter("currency", "=", currencyId)).toArray(),
				"bizdate desc", 1);
		return load.size() > 0? load.get(0).getBigDecimal("amount") : BigDecimal.ZERO;
	}
	
	/**
	 * 计算上划金额：优先调用账户余额扩展计算，扩展未返回金额时按标准逻辑计算
	 * @return
	 */
	public static BigDecimal getBillTransUpRefTransAmt(DynamicObject bankAcct, Object currencyId,
			DynamicObject strategy, long orgId) {
		logger.info("AmtCalcHelper-getBillTransUpRefTransAmt: start------");
		// currencyId is cast to Long, so a currency id of any other boxed type throws
		// ClassCastException here.
		List<BigDecimal> balanceList = getExtAutoTransAmt(bankAcct, (Long)currencyId, strategy, "UP");//优先调用账户余额扩展计算
		// Any non-null first element, zero included, overrides the standard calculation. A null or
		// empty list, or a null first element, falls through to the standard logic.
		if(balanceList != null && !balanceList.isEmpty()
			&& balanceList.get(0) != null) {
			return balanceList.get(0);
		}
		return getStandardAutoTransUpAmt(bankAcct, currencyId, strategy, orgId);//标准逻辑
	}

	
	public static BigDecimal getBillTransDownRefTransAmt(DynamicObject bankAcct, Long orgId, Long currencyId,Long billId,
			Date bizDate, DynamicObject strategy) {
		logger.info("AmtCalcHelper-getBillTransDownRefTransAmt: start------");
		// Same rule as the up direction: a non-null first element from the extension wins,
		// otherwise the standard transfer-down rules run.
		List<BigDecimal> balanceList = getExtAutoTransAmt(bankAcct, currencyId, strategy, "DOWN");//优先调用账户余额扩展计算
		if(balanceList != null && !balanceList.isEmpty()
			&& balanceList.get(0) != null) {
			return balanceList.get(0);
		}
		return getStandardAutoTransDownAmt(bankAcct, orgId, currencyId, billId, bizDate, strategy);
	}
	
	
	
	
	
	/*
	 * 账户余额计算扩展点
	 */
	private static List<BigDecimal> getExtAutoTransAmt(DynamicObject bankAcct, Long currencyId,
			DynamicObject strategy, String type) {
		// The extension receives the direction (UP or DOWN), the strategy id (null when no
		// strategy is passed), the account id and the currency id. The callers read only the first
		// element of the returned list.
		PluginProxy<IBalanceService> pluginProxy = PluginProxy.create(IBalanceService.class, "FCA_BALANCE_AMOUNT");
		return pluginProxy.callReplace(service -> {
			Long strategyId = null;
			Long accountId = bankAcct.getLong("id");
			if(strategy != null) {
				strategyId = strategy.getLong("id");
			}
			return service.getBalanceAmount(type, strategyId, accountId, currencyId);
		});
	}
	
	
	/**
	 * strategy must not be null, because its flags are read straight away. The account's own
	 * strategy (bankStrategy) supplies only the minimum balance. Every other rule comes from the
	 * passed strategy.
	 */
	private static BigDecimal getStandardAutoTransUpAmt(DynamicObject bankAcct, Object currencyId,
			DynamicObject strategy, long orgId) {
		BigDecimal amt = BigDecimal.ZERO;
	    boolean isTransUp = strategy.getBoolean("istransup");//是否上划
	    if(!isTransUp) {
	    	return amt;
	    }
	    DynamicObject bankStrategy = getAcctStratg(bankAcct, Long.valueOf(currencyId.toString()));
	    boolean isOpenBei = bankAcct.getBoolean("issetbankinterface");
	    BigDecimal minRemainedAmt = getD_MinRemainedAmt(bankStrategy);//账户最小余额
	  //余额模型金额，未配置时取账户当前余额扣减最小余额
	    BigDecimal balance = getBalanceModelAmount("fca_transupbill", bankAcct, (Long)currencyId, orgId, 0L);
		if(balance == null) {
		    balance = getCurrentAmount(bankAcct, (Long)currencyId, orgId);
		    if(balance == null) {
		    	balance = BigDecimal.ZERO;
		    }
		    balance = balance.subtract(minRemainedAmt);
		}
	    logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:isOpenBei:{}, minRemainedAmt:{}, balance:{}", 
	    		isOpenBei, minRemainedAmt, balance);
//	    策略最小上划金额（上划金额小于该值时不上划）、策略上划整除
	    BigDecimal minTransUpAmt = strategy.getBigDecimal("minupamt");
	    String intAmtStr = strategy.getString("transupint");
	    // The integer unit is parsed from text. Any value other than BigDecimal.ZERO turns on
	    // rounding down to a multiple of it.
	    BigDecimal intAmt = String2DecUtil.string2Dec(intAmtStr);
	    boolean isInt = (!intAmt.equals(BigDecimal.ZERO));
	       
	   // 上划方式：全额上划、定额上划、比例上划、安全余额上划
	   String upWay = strategy.getString("upway");
	   
	   // Full amount. Example: balance 4350 with unit 100 rounds down to 4300. If minupamt is
	   // 5000, the result becomes 0.
	   if(FcaUpWayEnum.ISFULLAMT.getValue().equals(upWay)) {
	   		amt = isInt ? toDownInt(balance, intAmt) : balance;
	   		if(amt.compareTo(minTransUpAmt) < 0) {
	   			amt = BigDecimal.ZERO;
	   		}
	   		logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:isfullamt isInt:{} amt:{}", isInt, amt);
	   		return amt;
	   }
	   // Fixed quota. The quota amount moves only when the balance covers it, otherwise the result
	   // is zero. The minimum transfer amount and the integer unit are not applied here.
	   if(FcaUpWayEnum.ISUPQUOTA.getValue().equals(upWay)){
	   		//策略定额上划金额
		  BigDecimal upQuotAmt = strategy.getBigDecimal("upquotaamt");
		   if(balance.compareTo(upQuotAmt) >= 0) {
			   amt = upQuotAmt;
		   }
		   logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:isupquota:{}", amt);
	       return amt;
	   }
	   if(FcaUpWayEnum.ISSCALE.getValue().equals(upWay)) {//比例上划
			DynamicObject currency = QueryServiceHelper.queryOne("bd_currency", "amtprecision",
					new QFilter[] { new QFilter("id", "=", currencyId)});
			// If the currency record is not found, ten decimal places are used.
			int currencyScale = 10;
			 if (currency != null) {
				 currencyScale = currency.getInt("amtprecision");
			 }
	    		BigDecimal scale = strategy.getBigDecimal("transupscale");//策略上划比例
	    		// Example: balance 4000 at 25 percent with 2-decimal precision gives 1000.00. The
	    		// minimum check runs first, and rounding to the integer unit runs only on a
	    		// positive result, so rounding can bring an amount below minupamt.
	    		amt = balance.multiply(scale).divide(new BigDecimal(100)).setScale(currencyScale, BigDecimal.ROUND_HALF_UP);
	    		amt = amt.compareTo(minTransUpAmt) >= 0 ? amt : BigDecimal.ZERO;//验证最小上划金额
	    		if(amt.compareTo(BigDecimal.ZERO) > 0)
	    			amt = isInt ? toDownInt(amt, intAmt) : amt;// 验证最小上划金额后再整除
	    		logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:isscale: isInt:{}, amt:{}", isInt, amt);
	    		return amt;
	   }
	   // Safety balance. Note that balance is already net of the minimum when it came from the
	   // running balance.
	   if(FcaUpWayEnum.ISSAFETY.getValue().equals(upWay)) {//安全余额上划
		   BigDecimal safeAmt = strategy.getBigDecimal("safetyamt");
		   // When the minimum balance is at least the safety balance, the safety balance is
		   // ignored and this branch acts like the full-amount rule.
		   if(minRemainedAmt.compareTo(safeAmt) >= 0) {	//最小余额>= 安全余额，安全余额不参与计算
			   //上划金额 = 余额，小于策略最小上划金额时置为0
			   amt = isInt ? toDownInt(balance, intAmt) : balance;
		       if(amt.compareTo(minTransUpAmt) < 0) {
		       		amt = BigDecimal.ZERO;
		       }
		       logger.info("AmtCalcHelper-getBillTransUpRefTransAmt: issafety 1.1 isInt:{},1.1 amt:", isInt, amt);
		       return amt;
		   }
		   //最小余额 < 安全余额， 安全余额参与计算
		   //上划金额 = 余额 + 账户最小余额 - 安全余额，小于策略最小上划金额时置为0
			   amt = isInt ? toDownInt(balance.add(minRemainedAmt).subtract(safeAmt), intAmt) : balance.add(minRemainedAmt).subtract(safeAmt);
			   if(amt.compareTo(minTransUpAmt) < 0) {
		       		amt = BigDecimal.ZERO;
		       }
		   logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:  issafety 2.1 isInt:{} 2.1 amt:{}", amt);
		   return amt;
	   }
	   // An unrecognised or empty up way moves nothing.
	   return  BigDecimal.ZERO; 
	}
	
	
	/**
	 * strategy must not be null. Unlike the up direction, the balance here is always the running
	 * balance, and no balance model or minimum balance is taken off it.
	 */
	public static BigDecimal getStandardAutoTransDownAmt(DynamicObject bankAcct, Long orgId,
			Long currencyId,Long billId, Date bizDate, DynamicObject strategy) {
		BigDecimal amt = BigDecimal.ZERO;
	    boolean isTransDown = strategy.getBoolean("istransdown");//是否下拨
	    if(!isTransDown) {
	    	return amt;
	    }
	    DynamicObject bankStrategy = getAcctStratg(bankAcct, Long.valueOf(currencyId.toString()));
	    boolean isOpenBei = bankAcct.getBoolean("issetbankinterface");
	    BigDecimal balance = getCurrentAmount(bankAcct, currencyId, orgId);
	    if(balance == null) {
	    	balance = BigDecimal.ZERO;
	    }
	    BigDecimal minRemainedAmt = getD_MinRemainedAmt(bankStrategy);//账户最小余额
	    String downWay = strategy.getString("downway");//下拨方式
	    logger.info("AmtCalcHelper-getBillTransUpRefTransAmt:isOpenBei:{}, minRemainedAmt:{}, downWay:{},balance:{}", 
	    		isOpenBei, minRemainedAmt, downWay, balance);
	    
	    // Top-up. Rounding here goes up to the integer unit, while the up direction rounds down,
	    // so the target balance is reached or passed.
	    if(FcaDownWayEnum.ISPOLISH.getValue().equals(downWay)) {//补足余额下拨
	    	 BigDecimal fixedBalance = strategy.getBigDecimal("solidbal");//策略固定余额
	    	 BigDecimal minTransDownAmt = strategy.getBigDecimal("mindownamt");//策略最小下划金额
	    	 String intAmtStr = strategy.getString("transdownint");
	 	     BigDecimal intAmt = String2DecUtil.string2Dec(intAmtStr);
	 	     boolean isInt = (!intAmt.equals(BigDecimal.ZERO));
//		    	 1.1 固定余额 >= 最小余额：账户当前余额 >= 固定余额时不下拨，否则下拨金额 = 固定余额 - 账户当前余额
//		    	 2.1 固定余额 < 最小余额：账户当前余额 >= 最小余额时不下拨，否则下拨金额 = 最小余额 - 账户当前余额
//		    	 下拨金额小于策略最小下划金额时取策略最小下划金额
	    	 if(fixedBalance.compareTo(minRemainedAmt) >= 0) {
	    		 // Example: fixed balance 10000 (at least the minimum of 2000) and balance 7000
	    		 // give 3000. With unit 1000 that stays 3000. If mindownamt is 5000, the result
	    		 // becomes 5000 instead.
	    		 if(balance.compareTo(fixedBalance) >= 0) {
	    			 logger.info("AmtCalcHelper-getBillTransDownRefTransAmt:ispolish 1.1");
	    			 return BigDecimal.ZERO;
	    		 }
	    		 amt = isInt ? toUpInt(fixedBalance.subtract(balance), intAmt) : fixedBalance.subtract(balance);
	    		 if(amt.compareTo(minTransDownAmt) < 0) {
	    			 amt = isInt ? toUpInt(minTransDownAmt, intAmt) : minTransDownAmt;
	    		 }
	    		 logger.info("AmtCalcHelper-getBillTransDownRefTransAmt:ispolish 1.2 amt:{}, isInt:{}", amt, isInt);
	    		 	return amt;
	    	 }
	    	 // The fixed balance is below the minimum, so the account is topped up to the minimum
	    	 // balance instead. A balance already at or above the minimum gets nothing.
	    	 if(balance.compareTo(minRemainedAmt) >= 0) {
	    		 logger.info("AmtCalcHelper-getBillTransDownRefTransAmt:ispolish 2.1");
	    		 return BigDecimal.ZERO;
	    	 }
	    	 amt = isInt ? toUpInt(minRemainedAmt.subtract(balance), intAmt) : minRemainedAmt.subtract(balance);
    		 // A shortfall smaller than mindownamt is raised to mindownamt, which is also rounded
    		 // up to the unit.
    		 if(amt.compareTo(minTransDownAmt) < 0) {
    			 amt = isInt ? toUpInt(minTransDownAmt, intAmt) : minTransDownAmt;
    		 }
		    logger.info("AmtCalcHelper-getBillTransDownRefTransAmt-time:  ispolish 2.2 amt:{},isInt:{}", amt, isInt);
	    	 return amt;
	    }
	    if(FcaDownWayEnum.ISDOWNQUOTA.getValue().equals(downWay)) {
	    	//策略定额下划金额
	    	amt = strategy.getBigDecimal("downquotaamt");
	    	logger.info("AmtCalcHelper-getBillTransDownRefTransAmt:isdownquota amt:{}", amt);
	    	return amt;
	    }
	    if(FcaDownWayEnum.ISFPM.getValue().equals(downWay)) {
	    	// 按FPM报表数据下拨
	    	try {
	    		// Any exception from the report call or the bill query is logged and swallowed.
	    		// amt is still zero at those points, so the method returns zero.
	    		FpmReportResultBean fpmReportResultBean = fpmTrans(orgId, currencyId, bizDate, strategy);
	    		 logger.info("isfpm fpmReportResultBean:{}", fpmReportResultBean.toString());
	    		 if(fpmReportResultBean.getAmount().compareTo(BigDecimal.ZERO) > 0) {
	    			 BigDecimal existsBillAmount = getExistsBillAmount(fpmReportResultBean.getStartDate(), 
								fpmReportResultBean.getEndDate(), currencyId, orgId, billId);//期间内已占用的下拨金额
	    			 // Example: report amount 50000 less 20000 already on other down bills in the
	    			 // period gives 30000. With an account balance of 25000 the result is 0,
	    			 // because the whole amount must be covered by the balance.
	    			 amt = fpmReportResultBean.getAmount().subtract(existsBillAmount);
					logger.info("isfpm existsBillAmount:{}", existsBillAmount);
					if(amt.compareTo(BigDecimal.ZERO) > 0) {
						 amt = balance.compareTo(amt) >= 0 ? amt : BigDecimal.ZERO;
					}else {
						amt = BigDecimal.ZERO;
					}
	    		 }
	    	}catch(Exception e) {
	    		logger.error("isfpm error:", e);
	    	}
	    	return amt;
	    }
		return BigDecimal.ZERO;
	}
	
	/**
	 * Queries the remote FPM report service and keeps only the results whose period is the
	 * longest. Each kept result adds (plan - lock - actual), converted to base units by convert.
	 * The bean's dates come from the last result with that longest span, and the caller uses them
	 * only when the amount is positive.
	 */
	public static FpmReportResultBean fpmTrans(Long orgId, Long currencyId, Date bizDate, DynamicObject strategy) {
    	//调用FPM报表查询接口
		Long modelId = strategy.getLong("modelid");//FPM体系
		Long reportTypeId = strategy.getLong("reporttypeid");//报表类型
		// This placeholder is replaced by the loop whenever a result's span is at least the
		// current maximum.
		ReportQueryResultDTO maxPeriodResult = new ReportQueryResultDTO();
		DynamicObjectCollection subjects = strategy.getDynamicObjectCollection("subject");
		List<Long> subjectIdList = subjects.stream()
				.map(c -> c.getLong("fbasedataid_id"))
				.collect(Collectors.toList());//科目

		//设置查询参数
		ReportQueryParamDTO reportQueryParamDTO = new ReportQueryParamDTO();
		reportQueryParamDTO.setSystemId(modelId);
		reportQueryParamDTO.setReportTypeId(reportTypeId);
		reportQueryParamDTO.setSubjectMemberId(subjectIdList);//科目
		reportQueryParamDTO.setBizDate(bizDate);
		reportQueryParamDTO.setOrgId(orgId);//组织
		reportQueryParamDTO.setCurrencyId(currencyId);
		
		List<ReportQueryResultDTO> resultList = (List<ReportQueryResultDTO>)DispatchServiceHelper.invokeBizService("tmc", 
				"fpm", "FpmReportQueryRpcServiceImpl", "queryReportDataByParam", new Object[]{reportQueryParamDTO});
		logger.info("queryReportDataByParam result:{}",  SerializationUtils.toJsonString(resultList));
		if(!resultList.isEmpty()) {
			//保留期间间隔最大的数据
			long maxTime = 0L;
			for(ReportQueryResultDTO result : resultList) {
				// Uses >= so that among ties the later result provides the dates.
				if((result.getPeriodEndDate().getTime() - result.getPeriodStartDate().getTime()) >= maxTime) {
					maxTime = result.getPeriodEndDate().getTime() - result.getPeriodStartDate().getTime();
					maxPeriodResult = result;
				}
			}
			final long finalMaxTime = maxTime;//最大时间间隔
			// Example: a 30-day result with plan 100, lock 10 and actual 20 in "thousand" gives
			// 70000. A 7-day result in the same list is ignored.
			BigDecimal amount = resultList.stream()
					.filter(r -> (r.getPeriodEndDate().getTime() - r.getPeriodStartDate().getTime()) == finalMaxTime)
					.map(r -> convert(r.getAmountUnit(), r.getPlanAmt()
									.subtract(r.getLockAmt()).subtract(r.getActAmt())))
					.reduce(BigDecimal.ZERO, BigDecimal::add);
			return new FpmReportResultBean(amount, maxPeriodResult.getPeriodStartDate(), maxPeriodResult.getPeriodEndDate());

		}
		// When the list is empty the amount is zero and both dates are null.
		return new FpmReportResultBean(BigDecimal.ZERO, null, null);
	}
	
	private static BigDecimal toDownInt(BigDecimal baseAmt, BigDecimal intAmt) {
		// Truncates the quotient toward zero and then multiplies back. Example: 4350 with unit 100
		// gives 43 and then 4300. intAmt must not be zero, and the callers only call this when
		// isInt is true.
		return  baseAmt.divide(intAmt,0, RoundingMode.DOWN).multiply(intAmt);
	}
	
	private static BigDecimal toUpInt(BigDecimal baseAmt, BigDecimal intAmt) {
		// Rounds the quotient away from zero. Example: 4350 with unit 100 gives 44 and then 4400.
		return  baseAmt.divide(intAmt,0, RoundingMode.UP).multiply(intAmt);
	}
	
	
	/**
	 * Accounts with no bank interface and finorgtype other than "1" get today's amount from the
	 * cas accountAmountService. All others get the current balance from BankServiceHelper. A null
	 * result becomes zero, and currTime only ties the two log lines together.
	 */
	public static BigDecimal getA_CurrBalance(DynamicObject bankAcct, Object currencyId) {// 账户当前余额
		Long currTime = new Date().getTime();
		logger.info("AmtCalcHelper-getA_CurrBalance-time: " + currTime +"  start");
	    boolean isOpenBei = bankAcct.getBoolean("issetbankinterface");
		String finorgtype = bankAcct.getString("finorgtype");
		BigDecimal balance;
		if (!isOpenBei && !"1".equals(finorgtype)) {
			balance = getA2_CurrBalance(bankAcct, currencyId);
		} else {
			balance = getA1_CurrBalance(bankAcct, currencyId);
		}
		balance = balance == null ? BigDecimal.ZERO : balance;
		logger.info("AmtCalcHelper-getA_CurrBalance-time: " + currTime +"  start" + " isOpenBei:" + isOpenBei + " balance:" + balance + " bankAcctid:" + bankAcct.getPkValue());
		return balance;

	}
	
	/**
	 * Same routing as getA_CurrBalance, but the interface path reads the valid balance. The
	 * non-interface path returns the same cas amount used for the current balance.
	 */
	public static BigDecimal getA_ValidBalance(DynamicObject bankAcct, Object currencyId) {//账户可用余额
		Long currTime = new Date().getTime();
		logger.info("AmtCalcHelper-getA_CurrBalance-time: " + currTime +"  start");
	    boolean isOpenBei = bankAcct.getBoolean("issetbankinterface");
		String finorgtype = bankAcct.getString("finorgtype");
		BigDecimal balance;
		if (!isOpenBei && !"1".equals(finorgtype)) {
			balance = getA2_CurrBalance(bankAcct, currencyId);
		} else {
			balance = getA1_ValidBalance(bankAcct, currencyId);
		}
		balance = balance == null ? BigDecimal.ZERO : balance;
		logger.info("AmtCalcHelper-getA_CurrBalance-time: " + currTime +"  start isOpenBei:" + isOpenBei + " balance:" + balance + " bankAcctid:" + bankAcct.getPkValue());
		return balance;

	}
	
	/**
	 * 查询已支付支付单占用账户的总金额
	 * @param bankacctId 企业银行账号ID
	 * @param currencyId 币别ID
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 期间内已支付支付单的实付金额合计
	 */
	public static BigDecimal getPayBillPayAmt(long bankacctId, long currencyId, Date startTime, Date endTime) {
		// Adds up actpayamt for paid cas_paybill records of the account and currency whose paydate
		// falls in [startTime, endTime], both ends inclusive, excluding three settlement types.
		QFilter statusFilter = new QFilter("billstatus", "=", BillStatusEnum.PAYED.getValue());
		QFilter startTimeFilter = new QFilter("paydate", ">=", startTime);
		QFilter endTimeFilter = new QFilter("paydate", "<=", endTime);
		QFilter draftBillFilter = new QFilter("settletype.settlementtype", "not in",
				new String[]{SettleMentTypeEnum.BUSINESS.getValue(),
						SettleMentTypeEnum.BANK.getValue(),
						SettleMentTypeEnum.CHECK.getValue()});
		QFilter[] filters = {
				new QFilter("payeracctbank", "=", bankacctId),
				new QFilter("currency", "=", currencyId),
				statusFilter,
				startTimeFilter,
				endTimeFilter,
				draftBillFilter

		};
		try (DataSet payBillSet = QueryServiceHelper.queryDataSet("paymentbill", "cas_paybill", "payeracctbank.id,currency.id,actpayamt", filters, null);
				DataSet ds = payBillSet.groupBy(new String[0]).sum("actpayamt").finish()){
			if (ds.hasNext()) {
				Row row = ds.next();
				return  row.getBigDecimal("actpayamt");
			}
		}
		return Constants.ZERO;
	}
	
	
	private static BigDecimal getA1_CurrBalance(DynamicObject bankAcct, Object currencyId) {// 当前余额

		// Both ids are cast to Long, so the account key and currencyId must be Long values.
		BigDecimal balance = BankServiceHelper.getCurBalance((Long) bankAcct.getPkValue(), (Long) currencyId);
		balance = balance == null ? BigDecimal.ZERO : balance;
		return balance;

	}
	private static BigDecimal getA1_ValidBalance(DynamicObject bankAcct, Object currencyId) {// 可用余额

		BigDecimal balance = BankServiceHelper.getValidBalance((Long) bankAcct.getPkValue(), (Long) currencyId);
		balance = balance == null ? BigDecimal.ZERO : balance;
		return balance;

	}

	private static BigDecimal getA2_CurrBalance(DynamicObject bankAcct, Object currencyId) {
		
		Long time = new Date().getTime();
		Long bankAcctId = (Long) bankAcct.getPkValue();
		logger.info("getA2_CurrBalance  parameter-->: " + time  + "  " + bankAcct.get("company_id") 
			+ "   " + bankAcctId + "   " + currencyId);
		// The remote call is made for the current date, so the result is the account amount as of
		// today.
		BigDecimal balance = (BigDecimal) DispatchServiceHelper.invokeBizService("fi", "cas",
				"accountAmountService", "getAmountByAccount", 
				new Object[] {bankAcctId, currencyId, DateUtils.getCurrentDate()});
		logger.info("getA2_CurrBalance  parameter-->: result " + time + "  " + balance);
		balance = balance == null ? BigDecimal.ZERO : balance;
		return balance;
	}

	/**
	 * B透支余额
	 */

	public static BigDecimal getB_OverdrawBalance(DynamicObject strategy) {
		// With no matching enabled strategy the overdraft counts as zero.
		return strategy == null ? BigDecimal.ZERO : strategy.getBigDecimal("overamt");
	}

	/**
	 * C在途金额 = 支付单在途金额 + 代理支付在途金额 + 上划、下拨单在途金额
	 * @param isPay 
	 * @return
	 */

	public static BigDecimal getC_PayingAmt(DynamicObject bankAcct,  Object currencyId, boolean isPay) {
		// Uses CasBusinessHelper for pay bills in transit. getC_PayingAmt_1 uses this class's own
		// query instead, and that version is the one getAM2 and getAM2Bank use.
		BigDecimal c1Amount = getC1_PayingAmt(bankAcct, currencyId, isPay);//支付单在途金额
		BigDecimal c1AgentAmount = getC1_AgentPayingAmt(bankAcct, currencyId, isPay);//代理支付在途金额
		BigDecimal c2Amount = getC2_PayingAmt(bankAcct, (Long)currencyId, isPay);//上划、下拨单在途金额
		logger.info("getC_PayingAmt  parameter-->: bankAcct:" + bankAcct.getPkValue()  + "  " + "currencyId: " + currencyId + "   isPay:" + isPay
				+ " c1Amount:" + c1Amount + " c1AgentAmount:" + c1AgentAmount + " c2Amount:" + c2Amount);
		// Example: pay bills 500, agent payments 200 and transfer bills 300 give 800.
		return c1Amount.add(c1AgentAmount).add(c2Amount);
	}
	
	public static BigDecimal getC_PayingAmt_1(DynamicObject bankAcct,  Object currencyId, boolean isPay) {
		BigDecimal c1Amount = getC1_PayingAmt_1(bankAcct, currencyId, isPay);//支付单在途金额
		BigDecimal c1AgentAmount = getC1_AgentPayingAmt(bankAcct, currencyId, isPay);//代理支付在途金额
		BigDecimal c2Amount = getC2_PayingAmt(bankAcct, (Long)currencyId, isPay);//上划、下拨单在途金额
		logger.info("getC_PayingAmt  parameter-->: bankAcct:" + bankAcct.getPkValue()  + "  " + "currencyId: " + currencyId + "   isPay:" + isPay
				+ " c1Amount:" + c1Amount + " c1AgentAmount:" + c1AgentAmount + " c2Amount:" + c2Amount);
		return c1Amount.add(c1AgentAmount).add(c2Amount);
	}
	/**
	 * 支付单中支付在途金额
	 * @param isPay 
	 */
	
	public static BigDecimal getC1_PayingAmt(DynamicObject bankAcct, Object currencyId, boolean isPay) {
		// currencyId must be a Long, because it is cast before the helper is called.
		return CasBusinessHelper.getPayBillOnWayAmt((Long) bankAcct.getPkValue(), (Long) currencyId, isPay);
		
	}
	
	public static BigDecimal getC1_PayingAmt_1(DynamicObject bankAcct, Object currencyId, boolean isPay) {
		// Casts and unboxes both ids, so a null currency throws NullPointerException.
		return getPayBillOnWayAmt((Long) bankAcct.getPkValue(), (Long) currencyId, isPay);
		
	}
	
	/**
	 * 查询支付单在途金额
	 * @param bankacctId    企业银行账户ID
	 * @param currencyId    币别ID
	 * @param isPay     	为false时同时统计提交、审核状态的支付单
	 * @return 支付单在途金额（异币种支付取dpamt，否则取实付金额）
	 */
	public static BigDecimal getPayBillOnWayAmt(long bankacctId, long currencyId, boolean isPay){
		// Bills being paid always count. When isPay is false, submitted and audited bills also
		// count, so the result includes amounts not yet sent.
		QFilter status = new QFilter("billstatus", "=", BillStatusEnum.BEING.getValue());
		if(!isPay) {
			status.or(new QFilter("billstatus", "=", BillStatusEnum.SUBMIT.getValue()));
			status.or(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
		}

		// Bills paid in another currency match on dpcurrency and the rest match on currency, so
		// each bill is counted in the currency it draws from this account.
		QFilter currencyFilter = new QFilter("isdiffcur", "=", "1").and(new QFilter("dpcurrency", "=", currencyId))
				.or(new QFilter("isdiffcur", "=", "0").and(new QFilter("currency", "=", currencyId)));
		QFilter draftBillFilter = new QFilter("settletype.settlementtype", "not in",
				new String[]{SettleMentTypeEnum.BUSINESS.getValue(),
						SettleMentTypeEnum.BANK.getValue(),
						SettleMentTypeEnum.CHECK.getValue()});

		// Bills waiting for scheduling (iswaitsche not 0) and the three excluded settlement types
		// never count.
		QFilter[] filters = new QFilter[]{
				new QFilter("payeracctbank", "=", bankacctId),
				currencyFilter,
				status,
				new QFilter("iswaitsche", "=", "0"),
				draftBillFilter};

		DynamicObjectCollection payBils = QueryServiceHelper.query("cas_paybill", "isdiffcur,dpamt,actpayamt", filters);
		BigDecimal amount = BigDecimal.ZERO;
		// Example: a same-currency bill with actpayamt 500 and a different-currency bill with
		// dpamt 300 give 800.
		for(DynamicObject payBill : payBils){
			boolean isdiffcur = payBill.getBoolean("isdiffcur");
			if(isdiffcur){//外币
				amount = amount.add(payBill.getBigDecimal("dpamt"));
			}else{//本币
				amount = amount.add(payBill.getBigDecimal("actpayamt"));
			}
		}
		return amount;
	}

	/**
	 * 代理支付在途金额
	 */
	public static BigDecimal getC1_AgentPayingAmt(DynamicObject bankAcct, Object currencyId, boolean isPay) {
		
		return CasBusinessHelper.getAgentPayBillOnWayAmt((Long) bankAcct.getPkValue(), (Long) currencyId, isPay);
		
	}
	
	/**
	 * c2:现金管理中在途金额
	 * @param bankAcct 企业账户
	 * @param currencyId 币别
	 * @param isPay 为false时同时统计提交、审核状态的单据
	 */
	public static BigDecimal getC2_PayingAmt(DynamicObject bankAcct, long currencyId, boolean isPay) {
		BigDecimal upAmount = Constants.ZERO;
		//过滤器
		QFilter status = new QFilter("billstatus", "=", BillStatusEnum.PAYING.getValue());
		if(!isPay) {
			status.or(new QFilter("billstatus", "=", BillStatusEnum.SUBMIT.getValue()));
			status.or(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
			status.or(new QFilter("billstatus", "=", BillStatusEnum.PAYING.getValue()));
		}
		List<QFilter> filters = new ArrayList<>();
		filters.add(status);
		filters.add(new QFilter("entrys.subacct", "=", bankAcct.getPkValue()));
		//流水状态为“正常”的流水金额需要实时占用余额；
		filters.add(new QFilter("entrys.state", "=", FcaTransDetailStatusEnum.NORMAL.getValue()));
		//“付款完成”、“付款失败”的转账上划流水不占用余额
		filters.add(new QFilter("entrys.paystatus", "in", new String[]{FcaTransPayStatusEnum.INIT.getValue(), 
				FcaTransPayStatusEnum.BEIPROC.getValue(), FcaTransPayStatusEnum.PAYPROC.getValue(), 
				FcaTransPayStatusEnum.NOCONFIRM.getValue()}));
		filters.add(new QFilter("currency", "=", currencyId));
		// The query returns entry-level rows, so the summed figure is the total of all matching
		// entries. If there are none, upAmount stays zero.
		try (DataSet upBillSet = QueryServiceHelper.queryDataSet("paymentbill", "fca_transupbill", "entrys.transamt", 
				filters.toArray(new QFilter[filters.size()]), null);
				DataSet ds = upBillSet.groupBy(new String[0]).sum("entrys.transamt").finish()){
			if (ds.hasNext()) {
				Row row = ds.next();
				upAmount = row.getBigDecimal("entrys.transamt");
			}
		}
		//下拨流水
		//过滤器
		BigDecimal downAmount = Constants.ZERO;
		// A new list is built for the down query, but it reuses the same status filter so both
		// queries use the same bill statuses.
		filters = new ArrayList<>();
		filters.add(status);
		filters.add(new QFilter("accountbank", "=", bankAcct.getPkValue()));
		//流水状态为“正常”的流水金额需要实时占用余额；
		filters.add(new QFilter("entrys.state", "=", FcaTransDetailStatusEnum.NORMAL.getValue()));
		//“付款完成”、“付款失败”的下拨流水不占用余额
		filters.add(new QFilter("entrys.paystatus", "in", new String[]{FcaTransPayStatusEnum.INIT.getValue(), 
				FcaTransPayStatusEnum.BEIPROC.getValue(), FcaTransPayStatusEnum.PAYPROC.getValue(), 
				FcaTransPayStatusEnum.NOCONFIRM.getValue()}));
		filters.add(new QFilter("currency", "=", currencyId));
		try (DataSet downBillSet = QueryServiceHelper.queryDataSet("paymentbill", "fca_transdownbill", "entrys.transamt", 
				filters.toArray(new QFilter[filters.size()]), null);
				DataSet ds = downBillSet.groupBy(new String[0]).sum("entrys.transamt").finish()){
			if (ds.hasNext()) {
				Row row = ds.next();
				downAmount = row.getBigDecimal("entrys.transamt");
			}
		}
		// Example: 1000 on open up entries plus 400 on open down entries gives 1400.
		return upAmount.add(downAmount);
	}

	/**
	 * D最小余额
	 */

	public static BigDecimal getD_MinRemainedAmt(DynamicObject strategy) {
		// With no matching enabled strategy the minimum balance counts as zero.
		return strategy == null ? BigDecimal.ZERO : strategy.getBigDecimal("miniacctlimit");
	}

	/**
	 * Returns null unless the account has a strategy that is enabled, has a currency and matches
	 * currencyId. currencyId must not be null, because it is unboxed in the comparison.
	 */
	public static DynamicObject getAcctStratg(DynamicObject bankAcct, Long currencyId) {
		if (bankAcct == null) {
			return null;
		}
		DynamicObject stratg = bankAcct.getDynamicObject("strategy");

		// The passed object may not carry the strategy reference, so the account is reloaded from
		// bd_accountbanks. The reload changes only the local variable and never the caller's
		// object.
		if (stratg == null) {
			bankAcct = BusinessDataServiceHelper.loadSingle(bankAcct.getPkValue(),
					"bd_accountbanks");
			stratg = bankAcct.getDynamicObject("strategy");
		}
		if (stratg == null) {
			return null;
		}

		// Reloads the full am_strategy entity, because the reference from the account may not hold
		// the enable, currency and entry fields read below.
		stratg = BusinessDataServiceHelper.loadSingle(stratg.getPkValue(), "am_strategy");
		if (stratg.get("currency") == null || !stratg.getBoolean("enable")) {
			return null;
		}

		Long curCurrencyId = (Long) stratg.getDynamicObject("currency").getPkValue();
		if (curCurrencyId == null) {
			return null;
		}
		if (currencyId.longValue() != curCurrencyId.longValue()) {
			return null;
		}
		return stratg;
	}
	
	
	/**
	 * 获取余额模型金额，未配置余额模型时取传入的当前金额，传入为空时取账户当前余额
	 * @param entityKey
	 * @param bankAcct
	 * @param currencyId
	 * @param orgId
	 * @param billId
	 * @param currentAmount
	 * @return
	 */
	public static BigDecimal getBalanceModelAmount(String entityKey, DynamicObject bankAcct, Long currencyId, Long orgId, Long billId, BigDecimal currentAmount) {
		if(bankAcct == null || currencyId == null || orgId == null) {
			return null;
		}
		BigDecimal balanceAmount = getBalanceModelAmount(entityKey, bankAcct, currencyId, orgId, billId);
		if(balanceAmount != null) {
			return balanceAmount;
		}
		
		if(currentAmount == null) {
			String balanceType = TmcParameterHelper.getAppStringParameter(TmcAppEnum.FCS.getId(), orgId,
					"balancevalue");
			BalanceModelService balanceModelService = new BalanceModelService();
			BizBalanceModelBean bizBalanceModelBean = balanceModelService.getRunningBalance(balanceType,
					bankAcct.getLong("id"), currencyId);
			currentAmount = bizBalanceModelBean.getAmount();
		}
		return currentAmount;
	}
	
	/**
	 * 从余额模型获取金额
	 * @param bankAcct
	 * @param currencyId
	 * @param orgId
	 * @return
	 */
	public static BigDecimal getBalanceModelAmount(String entityKey, DynamicObject bankAcct, Long currencyId, Long orgId, Long billId) {
		if(bankAcct == null || currencyId == null || orgId == null) {
			return null;
		}
		DynamicObject bankStrategy = getAcctStratg(bankAcct, currencyId);
		if(bankStrategy != null) {
			DynamicObjectCollection entry = bankStrategy.getDynamicObjectCollection("entry");
			Long modelId = null;
			
			Optional<Long> submitOptional = entry.stream().filter(e -> EmptyUtil.isNoEmpty(e.getString("overcheckopprop")) && 
					e.get("e_billstrategy") != null && 
					e.getDynamicObject("e_billstrategy").getDynamicObject("balancemodel") != null &&
					e.getDynamicObject("e_billstrategy").getDynamicObject("bizbill") != null &&
					e.getString("overcheckopprop").contains("submit") && 
					entityKey.equals(e.getDynamicObject("e_billstrategy").getDynamicObject("bizbill").getString("number")) &&
					e.getDynamicObject("e_billstrategy").getBoolean("enable")).map(e -> e.getDynamicObject("e_billstrategy").getDynamicObject("balancemodel").getLong("id"))
			.findFirst();
			if(!submitOptional.isPresent()) {
				Optional<Long> optional = entry.stream().filter(e -> e.get("e_billstrategy") != null 
						&& e.getDynamicObject("e_billstrategy").getDynamicObject("balancemodel") != null &&
						e.getDynamicObject("e_billstrategy").getDynamicObject("bizbill") != null &&
						entityKey.equals(e.getDynamicObject("e_billstrategy").getDynamicObject("bizbill").getString("number")) &&
						e.getDynamicObject("e_billstrategy").getBoolean("enable")).map(e -> e.getDynamicObject("e_billstrategy").getDynamicObject("balancemodel").getLong("id"))
				.findFirst();
				if(optional.isPresent()) {
					modelId = optional.get();
				}
			}else {
				modelId = submitOptional.get();
			}
			if(modelId != null) {
				BalanceModelService balanceModelService = new BalanceModelService();
				// billId is passed on to the balance model service, and the up-transfer caller
				// passes 0.
				return balanceModelService.getBalanceModelAmount(modelId, bankAcct.getLong("id"), currencyId, billId);
			}
		}
		
		return null;
	}
	
	/**
	 * 获取账户当前额度
	 * @param bankAcct
	 * @param currencyId
	 * @param orgId
	 * @return
	 */
	public static BigDecimal getCurrentAmount(DynamicObject bankAcct, Long currencyId, Long orgId) {
		// Returns zero, not null, when any argument is null. The balance type comes from the FCS
		// parameter balancevalue for that org.
		if(bankAcct == null || currencyId == null || orgId == null) {
			return BigDecimal.ZERO;
		}
		String balanceType = TmcParameterHelper.getAppStringParameter(TmcAppEnum.FCS.getId(), orgId,
				"balancevalue");
		BalanceModelService balanceModelService = new BalanceModelService();
		BizBalanceModelBean bizBalanceModelBean = balanceModelService.getRunningBalance(balanceType,
				bankAcct.getLong("id"), currencyId);
		
		return bizBalanceModelBean.getAmount();
	}
	
	/**
	 * 获取某一期间段的已占用额度
	 * @param beginDate 开始日期
	 * @param endDate   结束日期
	 * @param currencyId    币别
	 * @param orgId     公司
	 * @return
	 */
	private static BigDecimal getExistsBillAmount(Date beginDate, Date endDate, Long currencyId, Long orgId, Long billId) {
		//单据状态不为作废\币别为选中币别\用款单位为选中单位\流水状态不为作废\期间内\排除当前单据
		QFilter[] filters = {
				new QFilter("billstatus", "<>", BillStatusEnum.DISCARD.getValue()),
				new QFilter("currency", "=", currencyId),
				new QFilter("entrys.e_useorg", "=", orgId),
				new QFilter("entrys.state", "!=", FcaTransDetailStatusEnum.DISCARD.getValue()),
				new QFilter("transbilldate", ">=", beginDate),
				new QFilter("transbilldate", "<=", endDate),
				new QFilter("id", "<>", billId)
		};
		
		// Returns one row per matching entry, so the sum covers each transfer-down entry for orgId
		// in the inclusive date range. Discarded bills, discarded entries and billId itself are
		// all left out, so a bill being recalculated does not count its own amount.
		DynamicObjectCollection bills = QueryServiceHelper.query("fca_transdownbill", "entrys.transamt", filters);
		BigDecimal amount = bills.stream().filter(Objects::nonNull)
				.map(o -> o.getBigDecimal("entrys.transamt")).reduce(BigDecimal.ZERO, BigDecimal::add);
		return amount;
	}
	
	/**
	 * 单位换算
	 * @param sourceUnit
	 * @param amount
	 * @return
	 */
	private static BigDecimal convert(String sourceUnit, BigDecimal amount) {
		if(amount == null) {
			amount = BigDecimal.ZERO;
		}
		BigDecimal oneAmount = BigDecimal.ZERO;
		// Scales the amount to base units. Example: 1.5 in "ten_thousand" gives 15000. An unknown
		// unit leaves oneAmount at zero, so that result adds nothing to the total.
		switch(sourceUnit) {
		case "one": 
			oneAmount = amount;
			break;
		case "thousand":
			oneAmount = amount.multiply(new BigDecimal("1000"));
			break;
		case "ten_thousand":
			oneAmount = amount.multiply(new BigDecimal("10000"));
			break;
		case "million":
			oneAmount = amount.multiply(new BigDecimal("1000000"));
			break;
		case "hundred_million":
			oneAmount = amount.multiply(new BigDecimal("100000000"));
			break;
		}
		return oneAmount;
	}

	
}
