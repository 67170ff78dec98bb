/*
 * Stand-in for the platform's data set (the platform is not available here): the rows of a query
 * of the in-memory store, read once.
 */
package kd.bos.algo;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements AutoCloseable {

    private final List<DynamicObject> rows;
    private int next;

    public DataSet(List<DynamicObject> rows) {
        this.rows = rows;
    }

    public boolean hasNext() {
        return next < rows.size();
    }

    public Row next() {
        return rows.get(next++)::getBigDecimal;
    }

    public GroupbyDataSet groupBy(String[] groupFields) {
        return new GroupbyDataSet(rows.subList(next, rows.size()), groupFields);
    }

    @Override
    public void close() {
    }
}
