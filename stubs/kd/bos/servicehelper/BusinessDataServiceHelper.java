/*
 * Stand-in for the platform's business data service (the platform is not available here). It
 * loads whole records saved in the in-memory store, whatever fields are named.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(MetadataServiceHelper.getDataEntityType(entityName));
    }

    /**
     * selectProperties is ignored, so this stub returns whole saved records, unlike the platform,
     * which fills only the named fields; the loadSingle and loadFromCache overloads here ignore it
     * too.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return QueryServiceHelper.find(entityName, filters).toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        return load(type.getName(), "id", new QFilter("id", "in", pks).toArray());
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> found = QueryServiceHelper.find(entityName, new QFilter("id", "=", pk).toArray());
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingle(pk, entityName);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> records = new LinkedHashMap<>();
        QueryServiceHelper.find(entityName, filters).forEach(r -> records.put(r.getPkValue(), r));
        return records;
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] pks, String entityName) {
        return loadFromCache(entityName, "id", new QFilter("id", "in", pks).toArray());
    }
}
