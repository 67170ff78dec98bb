/*
 * Stand-in for the treasury base module's parameter helper (not available here): it reads the
 * app parameters set on SystemParamServiceHelper.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class TmcParameterHelper {

    public static String getAppStringParameter(String appId, Long orgId, String key) {
        Object value = SystemParamServiceHelper.getAppParameter(appId, null, orgId, key);
        return value == null ? null : value.toString();
    }
}
