package kd.tmc.fca.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Builds and saves records for the tests, as the module's forms would.
 */
final class TestRecords {

    private TestRecords() {
    }

    /** A saved record with its id and the given name and value pairs. */
    static DynamicObject saved(String entityName, long id, Object... namesAndValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        record.set("id", id);
        fill(record, namesAndValues);
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /** A new row of an entry or multi-select field. */
    static DynamicObject row(DynamicObject record, String collection, Object... namesAndValues) {
        return fill(record.getDynamicObjectCollection(collection).addNew(), namesAndValues);
    }

    static DynamicObject fill(DynamicObject record, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }
}
