/*
 * Stand-in for the platform's conversion tracker (the platform is not available here). Links are
 * records that the caller saves in the store as entity "botp_link", with srcentity, srcbillid,
 * targetentity and targetbillid.
 */
package kd.bos.servicehelper.botp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BFTrackerServiceHelper {

    /**
     * Maps each source entity to the ids of the source bills linked to the given target bills.
     */
    public static Map<String, HashSet<Long>> findSourceBills(String targetEntityNumber, Long[] targetBillIds) {
        Map<String, HashSet<Long>> sourceBills = new HashMap<>();
        QFilter filter = new QFilter("targetentity", "=", targetEntityNumber)
                .and(new QFilter("targetbillid", "in", targetBillIds));
        for (DynamicObject link : BusinessDataServiceHelper.load("botp_link", "srcentity,srcbillid", filter.toArray())) {
            sourceBills.computeIfAbsent(link.getString("srcentity"), k -> new HashSet<>()).add(link.getLong("srcbillid"));
        }
        return sourceBills;
    }
}
