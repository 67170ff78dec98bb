/*
 * Stand-in for the treasury base module's operation service (not available here). Other apps'
 * operations are not rebuilt: a caller registers the operation of an entity and key, and
 * execOperate runs it on the given keys; an unsuccessful result when none is registered.
 */
package kd.tmc.fbp.common.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;

public class TmcOperateServiceHelper {

    private static final Map<String, BiFunction<Object[], OperateOption, OperationResult>> OPERATIONS = new HashMap<>();

    /**
     * Registers, or with null removes, an operation.
     */
    public static void register(String entityName, String operateKey,
            BiFunction<Object[], OperateOption, OperationResult> operation) {
        OPERATIONS.put(entityName + "/" + operateKey, operation);
    }

    public static OperationResult execOperate(String operateKey, String entityName, Object[] pks, OperateOption option) {
        BiFunction<Object[], OperateOption, OperationResult> operation = OPERATIONS.get(entityName + "/" + operateKey);
        return operation == null ? new OperationResult() : operation.apply(pks, option);
    }
}
