/*
 * Stand-in for the platform's save service (the platform is not available here). It is the
 * in-memory store of this stand-in data layer: records are kept by entity name and primary key,
 * and the query and load stand-ins read them from here.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObject[] save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            STORE.computeIfAbsent(dataEntity.getDataEntityType().getName(), k -> new LinkedHashMap<>())
                    .put(dataEntity.getPkValue(), dataEntity);
        }
        return dataEntities;
    }

    /**
     * The saved records of an entity, in the order they were first saved.
     */
    public static List<DynamicObject> stored(String entityName) {
        return new ArrayList<>(STORE.getOrDefault(entityName, new HashMap<>()).values());
    }

    /**
     * Empties the store.
     */
    public static void clear() {
        STORE.clear();
    }
}
