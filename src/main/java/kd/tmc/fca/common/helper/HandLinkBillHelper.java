/*
 * Finds the bank transaction detail records tied to business bills, and derives receipt numbers
 * and flag strings from them. A bill is tied either through conversion tracking links or through
 * comma-separated bankcheckflag values on its entrys rows. Every entry point first runs
 * getBotpRtansDetails per bill, which asks BFTrackerServiceHelper for the bill's source bills in
 * four detail entities and unions them. Only bills with no tracked link fall back to their
 * bankcheckflag values, which are matched on bei_transdetail_cas. getBankReceipts stands apart: it
 * filters bills by fields of their bank and hands the lookup to a dispatched ifm service. All
 * methods are static and share no state.
 */
package kd.tmc.fca.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang.StringUtils;

/**
 * @description 手工关联银行交易明细
 */
public class HandLinkBillHelper {

    /**
     * 获取单据关联的银行交易明细
     * @param selectedRows 选中行
     * @param entityId 单据ID
     * @return 交易明细ID集合
     */
    public static Set<Long> showBotpRtansDetails(ListSelectedRowCollection selectedRows,String entityId) {
        // Result set; it stays empty when no rows are selected or nothing is linked.
        Set<Long> idsSetAll=new HashSet<>(10);
        if(selectedRows!=null && selectedRows.size()>0) {
            Object[] primaryKeyValues = selectedRows.getPrimaryKeyValues();
            /**
             * 如果交易明细关联的是老业务流->新业务流，新业务流->老业务流/新业务流
             * 新业务流->老业务流/新业务流,bankcheckflag序号挂在值在回单(老业务流使用)或者交易明细(新业务流使用)
             * 如果是直接手工关联交易明细,bankcheckflag序号挂在值在回单主表上(老业务流)或者交易明细上(新业务流)
             *
             */
            List<Long> billIdsBankCheck =new ArrayList<Long>(10);
            //1、判断单据是否关联了交易明细
            for(Object primaryKeyValue:primaryKeyValues){
                Long pkId = (Long)primaryKeyValue;
                Set<Long> idsSet = getBotpRtansDetails(pkId,entityId);
                if(idsSet.size()>0) {
                    idsSetAll.addAll(idsSet);
                }
                // A bill with a tracked link skips the flag lookup, so each bill contributes
                // either tracked ids or flag-matched ids, never both.
                if(idsSet.size()==0){//没有关联交易明细才查询bankcheckflag
                    billIdsBankCheck.add(pkId);
                }
            }

            // Only the unlinked bills are reloaded, with just id and entrys.bankcheckflag, so one
            // query covers the flags of all of them.
            QFilter idQf= new QFilter("id","in",billIdsBankCheck);
            DynamicObject[] bizBills = BusinessDataServiceHelper.load(entityId, "id,entrys.bankcheckflag", new QFilter[]{idQf});
            Set<Long> detailIds = getDetailIds(bizBills);
            // getDetailIds returns null when no bill was loaded or no flag token was found, hence
            // the null check before merging.
            if(detailIds!=null && detailIds.size()>0){
                idsSetAll.addAll(detailIds);
            }
        }
        return idsSetAll;
    }

    /**
     * Queries the tracker four times, once per detail entity; each call returns null when that
     * entity is not among the sources. mergerSet skips those nulls and the fourth set is added
     * afterwards, so the result is never null. For example, sources {bei_transdetail:[5],
     * bei_transdetail_cas:[9]} give {5, 9}.
     */
    public static Set<Long> getBotpRtansDetails(Long pkId,String entityId){
        //1、判断单据是否关联了交易明细
        Set<Long> oldRecsrcBill = getSrcBillByDestBill(pkId, entityId, "bei_intelrec");
        Set<Long> oldPaysrcBill = getSrcBillByDestBill(pkId, entityId, "bei_intelpay");
        Set<Long> newsrcBill = getSrcBillByDestBill(pkId, entityId, "bei_transdetail");
        Set<Long> handsrcBill = getSrcBillByDestBill(pkId, entityId, "bei_transdetail_cas");

        Set<Long> idsSet = mergerSet(oldPaysrcBill, oldRecsrcBill, newsrcBill);
        if(handsrcBill!=null && handsrcBill.size()>0) {
            idsSet.addAll(handsrcBill);
        }
        return idsSet;
    }

    /**
     * Collects the flag tokens of every entrys row of all given bills, then loads the
     * bei_transdetail_cas records whose bankcheckflag is in that list and returns their primary
     * keys. Returns null when there are no bills or no tokens.
     */
    private static Set<Long> getDetailIds(DynamicObject[] bizBills){
        if(bizBills==null||bizBills.length<1){
            return null;
        }
        List<String> list = new ArrayList<>(bizBills.length);
        for(DynamicObject bizBill:bizBills){
            DynamicObjectCollection entrys = bizBill.getDynamicObjectCollection("entrys");
            for(DynamicObject row:entrys){
                String bankcheckflag = row.getString("bankcheckflag");
                getbankcheckflagList(list, bankcheckflag);
            }
        }
        if(list.size()>0){
            QFilter bankcheckflagQf = new QFilter("bankcheckflag", "in", list);
            DynamicObject[] ids = BusinessDataServiceHelper.load("bei_transdetail_cas", "id", new QFilter[]{bankcheckflagQf});
            return Arrays.stream(ids).map(o -> (Long)o.getPkValue()).collect(Collectors.toSet());
        }else{
            return null;
        }
    }

    /**
     * Appends the tokens of one flag value to the given list and returns that same list. "a,b"
     * adds a and b, a value without commas is added whole, and a blank value adds nothing.
     * String.split keeps inner empty tokens, so "a,,b" also adds an empty string.
     */
    private static List<String> getbankcheckflagList(List<String> list, String bankcheckflag){
        if(EmptyUtil.isNoEmpty(bankcheckflag)){
            if(bankcheckflag.contains(",")){
                String[] split = bankcheckflag.split(",");
                Collections.addAll(list,split);
            }else{
                list.add(bankcheckflag);
            }
        }
        return list;
    }

    /**
     * 合并三个Set集合
     * @param firstSet
     * @param secondSet
     * @param thirdSet
     * @return
     */
    public static Set<Long> mergerSet(Set<Long> firstSet,Set<Long> secondSet,Set<Long> thirdSet ){
        // Builds the union in a new set and skips null or empty arguments, so the inputs are not
        // modified and the result is never null.
        HashSet<Long> set = new HashSet<Long>();
        if(EmptyUtil.isNoEmpty(firstSet)){
            set.addAll(firstSet);
        }
        if(EmptyUtil.isNoEmpty(secondSet)){
            set.addAll(secondSet);
        }
        if(EmptyUtil.isNoEmpty(thirdSet)){
            set.addAll(thirdSet);
        }
        return set;
    }

    /**
     * 目标单据获取源单据
     */
    public static Set<Long> getSrcBillByDestBill(Long destBillId, String destEntityKey, String srcEntityKey){
        // The tracker maps each source entity key to the ids of source bills for this one target
        // bill. The loop returns the set stored in the map under srcEntityKey, or null when that
        // key is absent.
        Map<String, HashSet<Long>> srcBills = BFTrackerServiceHelper.findSourceBills(destEntityKey, new Long[]{destBillId});
        Set<Map.Entry<String, HashSet<Long>>> entrySet = srcBills.entrySet();
        for(Map.Entry<String, HashSet<Long>> entry:entrySet){
            String key = entry.getKey();
            HashSet<Long> value = entry.getValue();
            if(srcEntityKey.equals(key)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Single-bill variant for a bill that is already loaded: tracked links win and return early,
     * and only otherwise are its own entrys flags matched against bei_transdetail_cas. The bill
     * must have entrys with bankcheckflag loaded, since they are read directly and not reloaded.
     */
    public static Set<Long> showBotpRtansDetails(DynamicObject bizBill,String entityId) {
        Set<Long> idsSetAll = new HashSet<>(10);
        if(EmptyUtil.isNoEmpty(bizBill)) {
            Long pkId = (Long)bizBill.getPkValue();
            //1、判断单据是否关联了交易明细
            Set<Long> idsSet = getBotpRtansDetails(pkId,entityId);

            if(idsSet.size()>0) {
                idsSetAll.addAll(idsSet);
                return idsSetAll;
            }
            //在判断是否等于手工关联设置的交易明细
            List<String> list = new ArrayList<>();
            DynamicObjectCollection entrys = bizBill.getDynamicObjectCollection("entrys");
            for(DynamicObject entry:entrys){
                String bankcheckflag = entry.getString("bankcheckflag");
                list = getbankcheckflagList(list, bankcheckflag);
            }

            // An empty token list skips the query and leaves the result empty.
            if(list.size()>0) {
                QFilter bankcheckflagQf= new QFilter("bankcheckflag","in",list);
                DynamicObject[] ids = BusinessDataServiceHelper.load("bei_transdetail_cas", "id", new QFilter[]{bankcheckflagQf});
                Set<Long> detailIds = Arrays.stream(ids).map(o -> (Long)o.getPkValue()).collect(Collectors.toSet());
                if(EmptyUtil.isNoEmpty(detailIds)&&detailIds.size()>0){
                    idsSetAll.addAll(detailIds);
                }
            }
        }
        return idsSetAll;
    }

    /**
     * 根据单据关联的交易明细获取回单号
     * @param bizBill
     * @param entityId
     * @return
     */
    public static List<String> getReceiptNoByDetails(DynamicObject bizBill, String entityId) {
        List<String> receiptNos = new ArrayList<>(10);
        if(EmptyUtil.isNoEmpty(bizBill)) {
            Set<Long> detailIds = new HashSet<>(10);
            Long pkId = (Long)bizBill.getPkValue();
            //1、判断单据是否关联了交易明细
            Set<Long> idsSet = getBotpRtansDetails(pkId,entityId);
            // Flag-only links yield no receipt numbers here; only tracked links count.
            if(idsSet.size()<=0){//没有关联交易明细
                return receiptNos;
            }
            detailIds.addAll(idsSet);
            // Receipt numbers come from the bei_transdetail records with these ids, one per loaded
            // record. The other selected fields are not read here.
            DynamicObject[] details = BusinessDataServiceHelper.load("bei_transdetail",
                    "id,company,accountbank,currency,receiptno",
                    new QFilter[]{new QFilter("id","in",detailIds)});

            receiptNos = Stream.of(details).map(detail -> detail.getString("receiptno"))
                    .collect(Collectors.toList());
        }
        return receiptNos;
    }

    /**
     * 如果单据没有关联交易明细，可以手工关联bankcheckflag序号挂在值在银行回单或者交易明细上
     * 获取单据多个序号，序号以逗号分隔
     * @param bizBill
     * @param entityId
     * @return
     */
    public static String getBankCheckFlagNoDetail(DynamicObject bizBill, String entityId){
        // Returns null for an empty bill, whereas the row-collection overload returns an empty
        // string.
        String bankCheckFlag=null;

        if(EmptyUtil.isNoEmpty(bizBill)) {
            bankCheckFlag = getBankCheckFlagNoDetail(new Object[]{bizBill.getPkValue()},entityId);
        }
        return bankCheckFlag;
    }

    /**
     * Unions the tracked ids of all selected rows and then loads them in a single query;
     * flag-based links are ignored.
     */
    public static List<String> getReceiptNoByDetails(ListSelectedRowCollection selectedRows,String entityId) {
        List<String> receiptNos = new ArrayList<>(10);
        if(EmptyUtil.isNoEmpty(selectedRows)&&selectedRows.size()>0){
            Object[] primaryKeyValues = selectedRows.getPrimaryKeyValues();
            Set<Long> detailIds = new HashSet<>(10);
            for(Object primaryKeyValue:primaryKeyValues){
                Long pkId = (Long)primaryKeyValue;
                //1、判断单据是否关联了交易明细
                Set<Long> idsSet = getBotpRtansDetails(pkId,entityId);
                if(idsSet.size()>0) {
                    detailIds.addAll(idsSet);
                }
            }

            DynamicObject[] details = BusinessDataServiceHelper.load("bei_transdetail",
                    "id,company,accountbank,currency,receiptno",
                    new QFilter[]{new QFilter("id","in",detailIds)});

            receiptNos = Stream.of(details).map(detail -> detail.getString("receiptno"))
                    .collect(Collectors.toList());
        }
        return receiptNos;
    }

    public static String getBankCheckFlagNoDetail(ListSelectedRowCollection selectedRows, String entityId){
        String bankCheckFlag="";

        if(EmptyUtil.isNoEmpty(selectedRows)&&selectedRows.size()>0){
            Object[] primaryKeyValues = selectedRows.getPrimaryKeyValues();

            bankCheckFlag = getBankCheckFlagNoDetail(primaryKeyValues,entityId);

        }
        return bankCheckFlag;
    }


    /**
     * Keeps the bills whose bank object (the field named by bankName) has finorgtype "1" and
     * authquerpt set. It passes their ids and isPay to queryBankReceiptService in ifm. The
     * returned numbers are appended to the caller's receiptNos list, which is also the return
     * value; when no bill qualifies, no service call is made.
     */
    public static List<String> getBankReceipts(DynamicObject[] selectBills, List<String> receiptNos, String bankName ,Boolean isPay){
        Set<Long> ids = new HashSet<>();
        for(DynamicObject bill:selectBills){
            DynamicObject accountBankDy = bill.getDynamicObject(bankName);

            if(accountBankDy!=null){
                String finorgType  = accountBankDy.getString("finorgtype");// 金融机构类别
                Boolean authQuerpt = accountBankDy.getBoolean("authquerpt");// 开启电子回单
                if("1".equalsIgnoreCase(finorgType)&&authQuerpt){
                    long id = (Long)bill.getPkValue();
                    ids.add(id);
                }
            }
        }
        if(ids.size()>0) {
            Object result = DispatchServiceHelper.invokeBizService("tmc", "ifm",
                    "queryBankReceiptService", "getBankReceipts", new Object[]{ids,isPay});
            if(result != null){
                // The service result is cast to a set of strings before being appended.
                Set<String> bankReceipts = (Set<String>)result;
                receiptNos.addAll(bankReceipts);
            }
        }

        return receiptNos;
    }

    /**
     * Loads the bills with their entrys flags. For each bill with no tracked link, it splits every
     * flag on commas and keeps the non-empty tokens. Example: flags "a,b" and "c," on two rows
     * give "a,b,c". No keys, or no unlinked bills, give an empty string.
     */
    public static String getBankCheckFlagNoDetail(Object[] primaryKeyValues, String entityId){
        List<String> bankCheckFlags=new ArrayList<>(10);

        if(EmptyUtil.isNoEmpty(primaryKeyValues)&&primaryKeyValues.length>0){

            DynamicObject[] entityDyObjs = BusinessDataServiceHelper.load(entityId, "id,entrys.bankcheckflag",
                    new QFilter[]{new QFilter("id","in",primaryKeyValues)});
            for(DynamicObject dyObj:entityDyObjs){
                Long pkId = dyObj.getLong("id");
                //1、判断单据是否关联了交易明细
                Set<Long> idsSet = getBotpRtansDetails(pkId,entityId);
                if(idsSet==null||idsSet.size()==0){
                    DynamicObjectCollection entryEntity = dyObj.getDynamicObjectCollection("entrys");
                    for(DynamicObject entry:entryEntity){
                        String entryBankCheckFlag = entry.getString("bankcheckflag");
                        if(EmptyUtil.isNoEmpty(entryBankCheckFlag)) {
                            String[] split = entryBankCheckFlag.split(",");
                            for (String item : split) {
                                if(EmptyUtil.isNoEmpty(item)){
                                    bankCheckFlags.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return StringUtils.join(bankCheckFlags, ",");
    }
}
