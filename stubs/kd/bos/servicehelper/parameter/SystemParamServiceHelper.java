/*
 * Stand-in for the platform's app parameters (the platform is not available here): the values
 * that the caller set per app, org and key; null when unset.
 */
package kd.bos.servicehelper.parameter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemParamServiceHelper {

    private static final Map<List<Object>, Object> PARAMETERS = new HashMap<>();

    public static void setAppParameter(String appId, Long orgId, String key, Object value) {
        PARAMETERS.put(Arrays.asList(appId, orgId, key), value);
    }

    public static Object getAppParameter(String appId, String viewType, Long orgId, String key) {
        return PARAMETERS.get(Arrays.asList(appId, orgId, key));
    }
}
