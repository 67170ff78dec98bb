/*
 * Reviews, or reverses the review of, the general-ledger vouchers generated from a business bill.
 * Processing happens only when the bill's company has app parameter cs105 equal to "0".
 * vouCherCheck and cancelCoucherCheck reload the bill's company and find its vouchers through
 * ai_daptracker rows keyed by sourcebillid. They narrow those vouchers, then hand the ids to
 * operateCheck. operateCheck inspects the other source bills sharing those vouchers and may skip
 * the operation. Otherwise getOpResult runs the gl_voucher operation. The do* wrappers turn a
 * false result into a KDBizException that tells the user to finish the step by hand on the voucher
 * page.
 */
package kd.tmc.fca.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;

public class VoucherCheckHepler {

    /**
     * Compared with a voucher's ischeck field. The review path skips vouchers whose ischeck equals
     * it, and the reverse path selects only those that do.
     */
    private static final String VCHECKED = "c";

    public static void doVoucherCheck(DynamicObject info){
        // The exception is raised only on false; the skipped cases all return true, so no error is
        // shown for them.
        boolean result = vouCherCheck(info);
        if(!result){
            throw new KDBizException(ResManager.loadKDString("凭证无法自动复核，请前往“总账>凭证处理>凭证”操作复核。", "VoucherCheckHepler_0", "tmc-fca-common"));
        }
    }

    public static void doCancelCoucherCheck(DynamicObject info){
        boolean result = cancelCoucherCheck(info);
        if(!result){
            throw new KDBizException(ResManager.loadKDString("凭证反复核失败，请前往“总账>凭证处理>凭证”操作反复核。", "VoucherCheckHepler_1", "tmc-fca-common"));
        }
    }


    /**
    * <p>功    能：复核单据关联的未复核且涉及货币资金科目的凭证</p>
    * <p>参数说明：info：凭证的来源单据</p>
    * <p>注意事项：仅在单据所属公司的参数cs105为"0"时处理</p>
    * <p>返回  值：false：复核操作失败</p>
    */
    public static boolean vouCherCheck(DynamicObject info){

        boolean result = true;
        // Only the id and entity type of info are used; the company is read from stored data, so
        // unsaved edits to it have no effect.
        Long sourceBillId = info.getLong("id");

        DynamicObject bill = BusinessDataServiceHelper.loadSingle(sourceBillId,info.getDataEntityType().getName(),"id,company");
        DynamicObject  org = bill.getDynamicObject("company");
        // With no company, or cs105 other than "0", the method returns true and touches no
        // voucher.
        if (org != null && isBillBookJournal(org.getLong("id"))) {

            List<Long> voucherIds = new ArrayList<>();
            QFilter filter = new QFilter("sourcebillid","=",sourceBillId);
            // Each ai_daptracker row links one source bill to one voucher, so a bill may yield
            // several vouchers.
            DynamicObjectCollection vouchersDaps = QueryServiceHelper.query("ai_daptracker","id,sourcebillid,voucherid",new QFilter[]{filter});
            if (vouchersDaps == null || vouchersDaps.size() <= 0) {
                return result;
            }
            vouchersDaps.forEach(dap -> voucherIds.add(dap.getLong("voucherid")));
            if (voucherIds.size() <= 0) {
                return result;
            }
            // 查询单据状态为B的凭证
            DynamicObjectCollection submittedDaps = QueryServiceHelper.query("gl_voucher","id",new QFilter[]{new QFilter("id","in",voucherIds.toArray()).and(new QFilter("billstatus","=", "B"))});

            // The list is reused: it now holds only the status-B voucher ids.
            voucherIds.clear();
            if (submittedDaps != null) {
                submittedDaps.forEach(voucher -> voucherIds.add(voucher.getLong("id")));
            }
            // Full objects are loaded rather than queried because isCashBank walks each voucher's
            // entries and their account flags.
            DynamicObject[] vouchers = voucherIds.isEmpty() ? null : BusinessDataServiceHelper.load(voucherIds.toArray(), MetadataServiceHelper.getDataEntityType("gl_voucher"));
            if (vouchers != null && vouchers.length > 0) {

                // 查询涉及到货币资金类的凭证
                voucherIds.clear();
                for (DynamicObject v : vouchers) {
                    // A voucher is picked only if its ischeck differs from VCHECKED and at least
                    // one entry uses a cash, bank or cash-equivalent account.
                    if(!VCHECKED.equals(v.getString("ischeck")) && isCashBank(v)){
                        voucherIds.add(v.getLong("id"));
                    }
                }
                if (voucherIds.size() <= 0) {
                    return result;
                }
                // The bill type comes from the first loaded voucher even when that voucher was not
                // picked; operateCheck uses it as the entity to query for other source bills.
                DynamicObject typeObj = vouchers[0].getDynamicObject("sourcebilltype");
                String type = typeObj.getString("number");
                result = operateCheck(voucherIds, type, sourceBillId, "vouchercheck");
            }

        }

        return result;
    }


    /**
    * <p>功    能：反复核单据关联的已复核凭证</p>
    * <p>参数说明：info：凭证的来源单据</p>
    * <p>注意事项：仅在单据所属公司的参数cs105为"0"时处理</p>
    * <p>返回  值：false：反复核操作失败</p>
    */
    public static boolean cancelCoucherCheck(DynamicObject info){

        boolean result = true;
        Long sourceBillId = info.getLong("id");
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(sourceBillId,info.getDataEntityType().getName(),"id,company");
        DynamicObject  org = bill.getDynamicObject("company");
        if (org != null && isBillBookJournal(org.getLong("id"))) {
            List<Long> voucherIds = new ArrayList<>();
            QFilter filter = new QFilter("sourcebillid","=",sourceBillId);
            DynamicObjectCollection vouchersDaps = QueryServiceHelper.query("ai_daptracker","sourcebillid,voucherid",new QFilter[]{filter});
            if (vouchersDaps == null || vouchersDaps.size() <= 0) {
                return result;
            }
            vouchersDaps.forEach(v -> {
                voucherIds.add(v.getLong("voucherid"));
            });
            if (voucherIds.size() <= 0) {
                return result;
            }
            // Unlike the review path, there is no billstatus or cash-account filter: every linked
            // voucher whose ischeck equals VCHECKED is reversed.
            QFilter covFilter = new QFilter("id","in",voucherIds);
            covFilter.and(new QFilter("ischeck","=",VCHECKED));
            DynamicObjectCollection vouchers = QueryServiceHelper.query("gl_voucher","id,sourcebilltype",new QFilter[]{covFilter});
            if(vouchers != null && vouchers.size() > 0){
                voucherIds.clear();
                vouchers.forEach(v -> {
                    voucherIds.add(v.getLong("id"));
                });
                String type = vouchers.get(0).getString("sourcebilltype");
                result = operateCheck(voucherIds, type, sourceBillId, "voucheruncheck");
            }

        }

        return result;
    }



    /**
     * 检查凭证关联的其他来源单据并执行复核或反复核
     * operKey: 复核:vouchercheck，反复核:voucheruncheck
     */
    private static boolean operateCheck(List<Long> voucherIds, String sourceBillType, Long sourceBillId, String operKey){

        // Stays false when the tracker query returns null or, for a single voucher, no rows, so
        // those cases count as failures.
        boolean result = false;

        if(voucherIds.size() == 1){
            QFilter filter = new QFilter("voucherid","=",voucherIds.get(0));
            DynamicObjectCollection vouchersDaps = QueryServiceHelper.query("ai_daptracker","sourcebillid,voucherid",new QFilter[]{filter});
            if(vouchersDaps != null){
                // Exactly one tracker row means the voucher belongs only to this bill, so the
                // operation runs directly.
                if(vouchersDaps.size() == 1){
                    result = getOpResult(voucherIds, operKey);

                }else if(vouchersDaps.size() > 1){
                    // Only a review can be held back by other source bills; a reverse review skips
                    // this block and always runs the operation.
                    if(!"voucheruncheck".equals(operKey)){
                        List<Long> sourceIds = new ArrayList<>(5);
                        vouchersDaps.forEach(s -> {
                            Long sId = s.getLong("sourcebillid");
                            // Skips the rows for the current bill, so sourceIds lists only the
                            // other bills that share the voucher.
                            if(!sourceBillId.equals(sId)){
                                sourceIds.add(sId);
                            }
                        });
                        if(sourceIds.size() > 0){
                            QFilter sFilter = new QFilter("id","in",sourceIds.toArray());
                            DynamicObjectCollection sourceBills = QueryServiceHelper.query(sourceBillType,"id,billstatus",new QFilter[]{sFilter});
                            for(DynamicObject sourceBill : sourceBills){
                                // Any other bill whose billstatus is not "D" sets result true. For
                                // example, rows for bills 10 (current) and 11 with bill 11 at "A"
                                // give true without reviewing. If bill 11 is at "D", the review
                                // runs.
                                if(!"D".equals(sourceBill.getString("billstatus"))){
                                    result = true;
                                }
                            }
                        }
                    }
                    // Reached with result still false either when every other bill is at "D" or
                    // for a reverse review, so the operation runs once for the voucher.
                    if(!result){
                        result = getOpResult(voucherIds, operKey);
                    }
                }
            }

        }else{
            // With several vouchers, all tracker rows for them are read at once, and other bills
            // are gathered across every voucher.
            QFilter filter = new QFilter("voucherid","in",voucherIds);
            DynamicObjectCollection vouchersDaps = QueryServiceHelper.query("ai_daptracker","sourcebillid,voucherid",new QFilter[]{filter});
            if(vouchersDaps != null){
                // 凭证关联的其他来源单据
                List<Long> sourceIds = new ArrayList<>();
                vouchersDaps.forEach(v -> {
                    if(!sourceBillId.equals(v.getLong("sourcebillid"))){
                        sourceIds.add(v.getLong("sourcebillid"));
                    }
                });
                if(sourceIds.size() > 0 && !"voucheruncheck".equals(operKey)){

                    QFilter sFilter = new QFilter("id","in",sourceIds.toArray());
                    DynamicObjectCollection sourceBills = QueryServiceHelper.query(sourceBillType,"id,billstatus",new QFilter[]{sFilter});
                    for(DynamicObject sourceBill : sourceBills){
                        if(!"D".equals(sourceBill.getString("billstatus"))){
                            result = true;
                        }
                    }
                    // As in the single-voucher case, one other bill not at "D" blocks the review,
                    // and it blocks it for all the vouchers together.
                    if(!result){
                        result = getOpResult(voucherIds, operKey);
                    }
                }else{
                    // Runs when no other bill shares the vouchers, or always for a reverse review.
                    result = getOpResult(voucherIds, operKey);
                }
            }
        }
        return result;
    }


    private static boolean getOpResult(List<Long> voucherIds, String operKey){
        OperateOption oper = OperateOption.create();
        // Marks the call with invokingApp "cas" through the operate option passed with the voucher
        // ids.
        oper.setVariableValue("invokingApp", "cas");
        OperationResult result = TmcOperateServiceHelper.execOperate(operKey, "gl_voucher", voucherIds.toArray(), oper);
        // A null operation result is reported as failure, the same as an unsuccessful one.
        if(result != null){
            return result.isSuccess();
        }
        return false;
    }





    private static boolean isCashBank(DynamicObject voucher) {
        // Returns on the first qualifying entry; a voucher with no entries gives false.
        DynamicObjectCollection ves =voucher.getDynamicObjectCollection("entries");
        boolean isCashBank = false;
        for (DynamicObject ve : ves) {
            DynamicObject accInfo =ve.getDynamicObject("account");
            if (isCashAcct(accInfo)) {
                isCashBank =true;
                break;
            }
        }
        return isCashBank;
    }
    
    public static boolean isCashAcct(DynamicObject acct) {
        // An entry without an account is treated as not cash-related rather than failing.
        if (acct == null) {
            return false;
        }
        if (acct.getBoolean("iscash") || acct.getBoolean("isbank")|| acct.getBoolean("iscashequivalent")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isBillBookJournal(long orgId) {
        Object cs105 = SystemParamServiceHelper.getAppParameter("d2bb1733000000ac", "08", orgId, "cs105");
        // Only the string "0" matches; a null parameter, or one of another type, gives false and
        // disables both review paths.
        if ("0".equals(cs105)) {
            return true;
        }
        return false;
    }
    
}
