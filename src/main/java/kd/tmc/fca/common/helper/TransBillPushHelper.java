/*
 * Maps a transfer bill entity name to the entity its bills are pushed to, and lists the fields to
 * load for the push. Each mapping treats fca_transupbill as one case and every other name as the
 * other.
 */
package kd.tmc.fca.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class TransBillPushHelper {

    private static final Log LOGGER = LogFactory.getLog(TransBillPushHelper.class);

    /**
     * 转换目标实体名称
     */
    public static String getCasTargetEntityName(String srcEntityName){
        // fca_transupbill pushes to cas_paybill; any other name, null included, goes to
        // cas_recbill.
        String entityName = "cas_recbill";
        if("fca_transupbill".equals(srcEntityName)){
            entityName = "cas_paybill";
        }
        return entityName;
    }


    /**
     * 根据源单转换目标单据
     */
    public static String getIfmTargetEntityName(String srcEntityName){
        // fca_transupbill gives ifm_rectransbill, and any other name gives ifm_transhandlebill.
        String entityName = "ifm_transhandlebill";
        if("fca_transupbill".equals(srcEntityName)){
            entityName = "ifm_rectransbill";
        }
        return entityName;
    }

    /**
     * 根据源单转换目标单据
     */
    public static String getInnerAccTransCasTargetEntityName(String srcEntityName){
        // The reverse of getCasTargetEntityName: here fca_transupbill gives cas_recbill and any
        // other name gives cas_paybill.
        String entityName = "cas_paybill";
        if("fca_transupbill".equals(srcEntityName)){
            entityName = "cas_recbill";
        }
        return entityName;
    }

    /**
     * Field names for loading a transfer bill, covering entrys row fields (written with the
     * entrys. prefix) and header fields. A new mutable list is built on every call, so callers may
     * add to it without affecting other callers.
     */
    public static List<String> buildSelectors(){
        List<String> selector = new ArrayList<>(10);
        selector.add("entrys");
        selector.add("entrys.isifmbill");
        selector.add("entrys.isinneracccashbill");
        selector.add("entrys.subacct_company");
        selector.add("ispushifm");
        selector.add("entrys.inneracctbank");
        selector.add("entrys.payuser");
        selector.add("state");// 数据状态
        selector.add("paystatus");
        selector.add("paychanel");// 支付通道
        selector.add("iscashbill");// 现金转账
        selector.add("currency");// 币别
        selector.add("accountbank");// 本方银行账户
        selector.add("subacct");//子账户
        selector.add("billno");// 单号
        selector.add("locamt");// 本位币金额
        selector.add("billstatus");
        selector.add("payreturntime");
        selector.add("payreturninfo");
        selector.add("discard_reason");
        selector.add("discard_user");
        selector.add("discard_time");
        selector.add("discard_time_str");
        selector.add("paydate");
        selector.add("payuser");
        selector.add("transsuccount");
        selector.add("transsucamt");
        selector.add("transamt");
        selector.add("acctgrpid");
        selector.add("bankcheckflag");
        selector.add("isifmbill");
        selector.add("isinneracccashbill");
        selector.add("ispushifm");
        selector.add("paychanel");// 支付通道
        selector.add("state");// 数据状态
        selector.add("ischangepaych");
        selector.add("amount");
        selector.add("payflag");
        selector.add("sourcetype");
        selector.add("createtime");// 创建时间
        selector.add("transbilldate");// 单据日期
        selector.add("bookdate");// 入账日期

        selector.add("e_useorg");// 所属使用权组织
        selector.add("e_fundflowitem"); // 现金流量

        return  selector;
    }
}
