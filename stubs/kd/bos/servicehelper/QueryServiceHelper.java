/*
 * Stand-in for the platform's query service (the platform is not available here). It queries the
 * records saved in the in-memory store and gives flat rows keyed by the selected names, with a
 * reference reduced to its primary key. When a selected field or a filter names a field of an
 * entry ("entrys.transamt"), there is one row per entry row, tested on that row as a join would.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null, -1);
    }

    /**
     * orderBy is "field" or "field desc"; top limits the rows when positive.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters,
            String orderBy, int top) {
        String[] fields = Arrays.stream(selectFields.split(",")).map(String::trim).toArray(String[]::new);
        QFilter[] allFilters = filters == null ? new QFilter[0] : filters;
        List<Object[]> matches = new ArrayList<>();
        for (DynamicObject record : SaveServiceHelper.stored(entityName)) {
            String entry = entryOf(record, Stream.concat(Arrays.stream(fields),
                    Arrays.stream(allFilters).map(QFilter::getProperty)));
            List<DynamicObject> rows = entry == null ? Arrays.asList((DynamicObject) null)
                    : record.getDynamicObjectCollection(entry);
            for (DynamicObject row : rows) {
                if (Arrays.stream(allFilters).allMatch(f -> f.test(record, entry, row))) {
                    matches.add(new Object[]{record, entry, row});
                }
            }
        }
        if (orderBy != null) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<Object[]> byField = Comparator.comparing(m -> (Comparable) read(m, order[0]),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            matches.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? byField.reversed() : byField);
        }
        DynamicObjectCollection result = new DynamicObjectCollection(MetadataServiceHelper.getDataEntityType(entityName));
        for (Object[] match : top > 0 && matches.size() > top ? matches.subList(0, top) : matches) {
            DynamicObject row = result.addNew();
            for (String field : fields) {
                row.set(field, read(match, field));
            }
        }
        return result;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBy) {
        return new DataSet(query(entityName, selectFields, filters, orderBy, -1));
    }

    /**
     * Whole saved records that satisfy every filter, for the load stand-ins.
     */
    static List<DynamicObject> find(String entityName, QFilter[] filters) {
        return SaveServiceHelper.stored(entityName).stream()
                .filter(r -> filters == null || Arrays.stream(filters).allMatch(f -> f.test(r, null, null)))
                .collect(Collectors.toList());
    }

    private static String entryOf(DynamicObject record, Stream<String> paths) {
        return paths.filter(p -> p.indexOf('.') > 0 && !record.containsProperty(p))
                .map(p -> p.substring(0, p.indexOf('.')))
                .filter(head -> record.get(head) instanceof DynamicObjectCollection)
                .findFirst().orElse(null);
    }

    private static Object read(Object[] match, String field) {
        String entry = (String) match[1];
        Object value = entry != null && field.startsWith(entry + ".")
                ? ((DynamicObject) match[2]).get(field.substring(entry.length() + 1))
                : ((DynamicObject) match[0]).get(field);
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
