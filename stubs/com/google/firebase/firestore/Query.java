// Stand-in for Firestore's Query (Firestore is not served by any registry here): filters, ordering,
// a start cursor and a limit over the documents of one collection of the Firestore stand-in, run as
// Firestore runs them: a filter or ordering on a field skips documents without it, a range filter
// only matches values of the same type, ties are broken by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Op {
        EQUAL, LESS, GREATER, GREATER_OR_EQUAL, IN, ARRAY_CONTAINS
    }

    private static final class Filter {
        final FieldPath field;
        final Op op;
        final Object value;

        Filter(FieldPath field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    private static final class Order {
        final FieldPath field;
        final Direction direction;

        Order(FieldPath field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;
    private final List<Object> startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, Collections.emptyList(), Collections.emptyList(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<Filter> filters, List<Order> orders, long limit, List<Object> startAfter) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    private Query where(FieldPath field, Op op, Object value) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, op, ObjectMapper.serialize(value)));
        return new Query(firestore, path, more, orders, limit, startAfter);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(FieldPath.fromDotted(field), Op.EQUAL, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(FieldPath.fromDotted(field), Op.LESS, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(FieldPath.fromDotted(field), Op.GREATER, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(FieldPath.fromDotted(field), Op.GREATER_OR_EQUAL, value);
    }

    /**
     * Any list is taken, even an empty one; Firestore rejects an empty list for an in filter.
     */
    public Query whereIn(FieldPath field, List<?> values) {
        return where(field, Op.IN, values);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(FieldPath.fromDotted(field), Op.ARRAY_CONTAINS, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(FieldPath.fromDotted(field), direction));
        return new Query(firestore, path, filters, more, limit, startAfter);
    }

    /**
     * No check on the value; Firestore throws unless the limit is positive, while here a negative
     * one means no limit.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, filters, orders, limit, startAfter);
    }

    /**
     * Cursor values beyond the number of orderBy clauses are ignored here; Firestore throws when
     * startAfter gets more values than there are orderBy clauses.
     */
    public Query startAfter(Object... fieldValues) {
        List<Object> cursor = new ArrayList<>();
        for (Object value : fieldValues) cursor.add(ObjectMapper.serialize(value));
        return new Query(firestore, path, filters, orders, limit, cursor);
    }

    public Task<QuerySnapshot> get() {
        return firestore.getQuery(this);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(null, this, listener);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        // metadataChanges is ignored here, so both overloads behave alike; in Firestore INCLUDE
        // also delivers metadata-only changes.
        return firestore.listen(null, this, listener);
    }

    private static Object value(String docPath, Map<String, Object> data, FieldPath field) {
        if (field.isDocumentId()) return docPath.substring(docPath.lastIndexOf('/') + 1);
        return Values.get(data, field.segments);
    }

    private static Object idIfReference(Object value) {
        return value instanceof DocumentReference ? ((DocumentReference) value).getId() : value;
    }

    private boolean matches(String docPath, Map<String, Object> data) {
        for (Filter f : filters) {
            Object v = value(docPath, data, f.field);
            if (v == Values.MISSING) return false;
            Object target = f.field.isDocumentId() ? idIfReference(f.value) : f.value;
            switch (f.op) {
                case EQUAL:
                    if (!Values.sameType(v, target) || Values.compare(v, target) != 0) return false;
                    break;
                case LESS:
                    if (!Values.sameType(v, target) || Values.compare(v, target) >= 0) return false;
                    break;
                case GREATER:
                    if (!Values.sameType(v, target) || Values.compare(v, target) <= 0) return false;
                    break;
                case GREATER_OR_EQUAL:
                    if (!Values.sameType(v, target) || Values.compare(v, target) < 0) return false;
                    break;
                case IN: {
                    boolean any = false;
                    for (Object option : (List<?>) target) {
                        Object o = f.field.isDocumentId() ? idIfReference(option) : option;
                        if (Values.sameType(v, o) && Values.compare(v, o) == 0) any = true;
                    }
                    if (!any) return false;
                    break;
                }
                case ARRAY_CONTAINS: {
                    if (!(v instanceof List)) return false;
                    boolean any = false;
                    for (Object item : (List<?>) v) if (Values.sameType(item, target) && Values.compare(item, target) == 0) any = true;
                    if (!any) return false;
                    break;
                }
            }
        }
        for (Order o : orders) if (value(docPath, data, o.field) == Values.MISSING) return false;
        return true;
    }

    private int compareDocs(String pathA, Map<String, Object> a, String pathB, Map<String, Object> b) {
        for (Order o : orders) {
            int c = Values.compare(value(pathA, a, o.field), value(pathB, b, o.field));
            if (c != 0) return o.direction == Direction.ASCENDING ? c : -c;
        }
        int c = pathA.compareTo(pathB);
        boolean descending = !orders.isEmpty() && orders.get(orders.size() - 1).direction == Direction.DESCENDING;
        return descending ? -c : c;
    }

    private boolean afterCursor(String docPath, Map<String, Object> data) {
        for (int i = 0; i < startAfter.size() && i < orders.size(); i++) {
            Order o = orders.get(i);
            int c = Values.compare(value(docPath, data, o.field), startAfter.get(i));
            if (c != 0) return (o.direction == Direction.ASCENDING ? c : -c) > 0;
        }
        return false;
    }

    /** The paths of the matching documents, in the query's order; docs holds the collection's documents. */
    List<String> run(Map<String, Map<String, Object>> docs) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            if (matches(e.getKey(), e.getValue()) && (startAfter == null || afterCursor(e.getKey(), e.getValue()))) {
                result.add(e.getKey());
            }
        }
        result.sort((x, y) -> compareDocs(x, docs.get(x), y, docs.get(y)));
        return limit >= 0 && result.size() > limit ? new ArrayList<>(result.subList(0, (int) limit)) : result;
    }
}
