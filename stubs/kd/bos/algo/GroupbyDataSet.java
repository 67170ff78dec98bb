/*
 * Stand-in for the platform's grouping of a data set (the platform is not available here): one
 * row per group holding the group fields and the sums; no row when there was none to group.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class GroupbyDataSet {

    private final List<DynamicObject> rows;
    private final String[] groupFields;
    private final List<String> sumFields = new ArrayList<>();

    GroupbyDataSet(List<DynamicObject> rows, String[] groupFields) {
        this.rows = rows;
        this.groupFields = groupFields;
    }

    public GroupbyDataSet sum(String field) {
        sumFields.add(field);
        return this;
    }

    public DataSet finish() {
        Map<List<Object>, DynamicObject> groups = new LinkedHashMap<>();
        for (DynamicObject row : rows) {
            List<Object> key = Arrays.stream(groupFields).map(row::get).collect(Collectors.toList());
            DynamicObject group = groups.computeIfAbsent(key, k -> {
                DynamicObject g = new DynamicObject(row.getDataEntityType());
                Arrays.stream(groupFields).forEach(f -> g.set(f, row.get(f)));
                return g;
            });
            sumFields.forEach(f -> group.set(f, group.getBigDecimal(f).add(row.getBigDecimal(f))));
        }
        return new DataSet(new ArrayList<>(groups.values()));
    }
}
