/*
 * Stand-in for the platform's form data model (the platform is not available here).
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {

    Object getValue(String name);

    DynamicObjectCollection getEntryEntity(String entryName);

    void setValue(String name, Object value, int rowIndex);
}
