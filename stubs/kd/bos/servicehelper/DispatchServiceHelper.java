/*
 * Stand-in for the platform's service dispatch (the platform is not available here). Other apps'
 * services are not rebuilt: a caller registers a handler under (app, service, method), and a call
 * answers what that handler answers, or null when there is none.
 */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class DispatchServiceHelper {

    private static final Map<String, Function<Object[], Object>> SERVICES = new HashMap<>();

    /**
     * Registers, or with null removes, the handler of one service method.
     */
    public static void register(String appId, String serviceName, String methodName, Function<Object[], Object> handler) {
        SERVICES.put(appId + "/" + serviceName + "/" + methodName, handler);
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
            Object... paras) {
        Function<Object[], Object> handler = SERVICES.get(appId + "/" + serviceName + "/" + methodName);
        return handler == null ? null : handler.apply(paras);
    }
}
