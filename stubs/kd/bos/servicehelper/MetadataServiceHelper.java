/*
 * Stand-in for the platform's metadata service (the platform is not available here): an entity
 * type is known by its name alone.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MetadataServiceHelper {

    public static DynamicObjectType getDataEntityType(String entityName) {
        return new DynamicObjectType(entityName);
    }
}
