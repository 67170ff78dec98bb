/*
 * Stand-in for the data model of an open form (the platform is not available here): it shows one
 * record, whose entries are named when the form is opened. setValue sets the field on that row of
 * the entry whose rows hold it, else on the record.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class FormDataModel implements IDataModel {

    private final DynamicObject dataEntity;
    private final String[] entryNames;

    public FormDataModel(DynamicObject dataEntity, String... entryNames) {
        this.dataEntity = dataEntity;
        this.entryNames = entryNames;
    }

    @Override
    public Object getValue(String name) {
        return dataEntity.get(name);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryName) {
        return dataEntity.getDynamicObjectCollection(entryName);
    }

    @Override
    public void setValue(String name, Object value, int rowIndex) {
        for (String entryName : entryNames) {
            DynamicObjectCollection rows = getEntryEntity(entryName);
            if (rowIndex < rows.size() && rows.get(rowIndex).containsProperty(name)) {
                rows.get(rowIndex).set(name, value);
                return;
            }
        }
        dataEntity.set(name, value);
    }
}
