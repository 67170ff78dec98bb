/*
 * Stand-in for the treasury base module's TmcViewInputHelper (not available here).
 */
package kd.tmc.fbp.common.helper;

import kd.bos.entity.datamodel.IDataModel;

public class TmcViewInputHelper {

    /**
     * Sets a value on a row through the form model.
     */
    public static void setValWithoutDataChanged(IDataModel model, String key, Object value, int rowIndex) {
        model.setValue(key, value, rowIndex);
    }
}
