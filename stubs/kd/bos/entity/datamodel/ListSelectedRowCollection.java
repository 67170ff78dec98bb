/*
 * Stand-in for the rows selected in a list (the platform is not available here): their primary
 * keys.
 */
package kd.bos.entity.datamodel;

public class ListSelectedRowCollection {

    private final Object[] primaryKeyValues;

    public ListSelectedRowCollection(Object... primaryKeyValues) {
        this.primaryKeyValues = primaryKeyValues;
    }

    public int size() {
        return primaryKeyValues.length;
    }

    public Object[] getPrimaryKeyValues() {
        return primaryKeyValues;
    }
}
