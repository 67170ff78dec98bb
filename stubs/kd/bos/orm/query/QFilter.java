/*
 * Stand-in for the platform's query filter (the platform is not available here). It tests saved
 * records in the in-memory store. and/or change the filter itself and are evaluated left to
 * right. A reference compares by its primary key, numbers by value, a boolean as "1"/"0"; an
 * unset value matches nothing; a property that passes through a collection holds when any row
 * satisfies it.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> nests = new ArrayList<>();
    private final List<Boolean> nestIsAnd = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public QFilter and(QFilter filter) {
        nests.add(filter);
        nestIsAnd.add(true);
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(filter);
        nestIsAnd.add(false);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * Tests a record; where entry is named, paths into that entry are read on the given row of it.
     */
    public boolean test(DynamicObject record, String entry, DynamicObject row) {
        List<Object> found = new ArrayList<>();
        if (entry != null && property.startsWith(entry + ".")) {
            collect(row, property.substring(entry.length() + 1), found);
        } else {
            collect(record, property, found);
        }
        boolean result = found.stream().anyMatch(v -> v != null && compare(normalize(v)));
        for (int i = 0; i < nests.size(); i++) {
            boolean next = nests.get(i).test(record, entry, row);
            result = nestIsAnd.get(i) ? result && next : result || next;
        }
        return result;
    }

    private static void collect(Object source, String path, List<Object> found) {
        if (source instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) source).forEach(row -> collect(row, path, found));
        } else if (source instanceof DynamicObject) {
            DynamicObject record = (DynamicObject) source;
            int dot = path.indexOf('.');
            if (dot < 0 || record.containsProperty(path)) {
                found.add(record.get(path));
            } else {
                collect(record.get(path.substring(0, dot)), path.substring(dot + 1), found);
            }
        }
    }

    private boolean compare(Object left) {
        switch (cp) {
            case "=":
                return left.equals(normalize(value));
            case "!=":
            case "<>":
                return !left.equals(normalize(value));
            case "in":
                return values().contains(left);
            case "not in":
                return !values().contains(left);
            case ">=":
                return order(left, normalize(value)) >= 0;
            case "<=":
                return order(left, normalize(value)) <= 0;
            // Operators such as ">", "<" and "like", which the platform's filter accepts, end up
            // here in this stub and throw an IllegalArgumentException instead of being evaluated.
            default:
                throw new IllegalArgumentException("QFilter operator not supported: " + cp);
        }
    }

    private List<Object> values() {
        Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        return items.stream().map(QFilter::normalize).collect(Collectors.toList());
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            return normalize(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        return value instanceof Date || value == null ? value : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static int order(Object left, Object right) {
        if (left instanceof String && right instanceof String) {
            try {
                return new BigDecimal((String) left).compareTo(new BigDecimal((String) right));
            } catch (NumberFormatException e) {
                return ((String) left).compareTo((String) right);
            }
        }
        return ((Comparable<Object>) left).compareTo(right);
    }
}
