// Part of the Firestore stand-in (Firestore is not served by any registry here): the stored value
// tree (String, Long, Double, Boolean, Timestamp, DocumentReference, List, Map), Firestore's ordering
// of values, field paths inside a document, the write markers of FieldValue, and the JSON form in
// which documents are saved and seeded. In JSON a timestamp is {"$ts": "2024-05-01T10:00:00Z"} or,
// relative to the day the data is loaded, {"$ts": "+2d"} / {"$ts": "-1d@18:30"} (local time); a date
// kept as text is {"$date": "-3d", "format": "yyyyMMdd"} (local time, or the time zone "zone" names);
// a document reference is {"$ref": "collection/doc"}.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

final class Values {
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private Values() {
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put((String) e.getKey(), copy(e.getValue()));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) copy.add(copy(o));
            return copy;
        }
        return value;
    }

    /** The value at a field path, or MISSING. */
    static final Object MISSING = new Object();

    static Object get(Map<String, Object> data, List<String> path) {
        Object current = data;
        for (String segment : path) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(segment)) return MISSING;
            current = ((Map<?, ?>) current).get(segment);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static void set(Map<String, Object> data, List<String> path, Object value, Timestamp now) {
        Map<String, Object> current = data;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = current.get(path.get(i));
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(path.get(i), next);
            }
            current = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value instanceof FieldValue.Delete) current.remove(last);
        else current.put(last, resolve(value, now));
    }

    /** Replaces server-time markers by the write's time and drops fields marked for deletion. */
    static Object resolve(Object value, Timestamp now) {
        if (value instanceof FieldValue.ServerTimestamp) return now;
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Delete markers nested in a value are dropped silently; Firestore throws for
                // FieldValue.delete() in a set() without merge.
                if (!(e.getValue() instanceof FieldValue.Delete)) out.put((String) e.getKey(), resolve(e.getValue(), now));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(resolve(o, now));
            return out;
        }
        return value;
    }

    /** set(..., SetOptions.merge()): nested maps merge field by field, anything else replaces. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<String, Object> changes, Timestamp now) {
        for (Map.Entry<String, Object> e : changes.entrySet()) {
            Object value = e.getValue();
            Object old = target.get(e.getKey());
            if (value instanceof FieldValue.Delete) {
                target.remove(e.getKey());
            } else if (value instanceof Map && old instanceof Map) {
                Map<String, Object> nested = new LinkedHashMap<>((Map<String, Object>) old);
                merge(nested, (Map<String, Object>) value, now);
                target.put(e.getKey(), nested);
            } else {
                target.put(e.getKey(), resolve(value, now));
            }
        }
    }

    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        return 9;
    }

    static boolean sameType(Object a, Object b) {
        return typeOrder(a) == typeOrder(b);
    }

    /** Firestore's total order of values: by type first, then within the type. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // NaN sorts above every other number through Double.compare, while Firestore
                // orders NaN before all other numbers. Mixed Long and Double values are compared
                // as doubles, so longs beyond 2^53 can tie with nearby values.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 6:
                return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Map<String, Object> ma = (Map<String, Object>) a, mb = (Map<String, Object>) b;
                Iterator<String> ia = new TreeSet<>(ma.keySet()).iterator(), ib = new TreeSet<>(mb.keySet()).iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    String ka = ia.next(), kb = ib.next();
                    int c = ka.compareTo(kb);
                    if (c == 0) c = compare(ma.get(ka), mb.get(kb));
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
        }
    }

    static String toJson(Object tree) {
        return GSON.toJson(encode(tree));
    }

    static Object fromJson(Reader reader, FirebaseFirestore firestore) {
        return decode(GSON.fromJson(reader, Object.class), firestore);
    }

    private static Object encode(Object v) {
        if (v instanceof Timestamp) {
            Timestamp t = (Timestamp) v;
            return Map.of("$ts", Instant.ofEpochSecond(t.getSeconds(), t.getNanoseconds()).toString());
        }
        if (v instanceof DocumentReference) return Map.of("$ref", ((DocumentReference) v).getPath());
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), encode(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(encode(o));
            return out;
        }
        return v;
    }

    private static Object decode(Object v, FirebaseFirestore firestore) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.size() == 1 && m.get("$ts") instanceof String) return timestamp((String) m.get("$ts"));
            if (m.size() == 1 && m.get("$ref") instanceof String) return firestore.document((String) m.get("$ref"));
            if (m.get("$date") instanceof String) {
                SimpleDateFormat format = new SimpleDateFormat((String) m.get("format"), Locale.US);
                if (m.get("zone") != null) format.setTimeZone(TimeZone.getTimeZone((String) m.get("zone")));
                return format.format(timestamp((String) m.get("$date")).toDate());
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), decode(e.getValue(), firestore));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(decode(o, firestore));
            return out;
        }
        return v;
    }

    private static Timestamp timestamp(String text) {
        if (text.startsWith("+") || text.startsWith("-")) {
            String[] parts = text.split("@");
            int days = Integer.parseInt(parts[0].substring(0, parts[0].length() - 1));
            LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.MIDNIGHT;
            Instant instant = LocalDate.now().plusDays(days).atTime(time).atZone(ZoneId.systemDefault()).toInstant();
            return new Timestamp(Date.from(instant));
        }
        Instant instant = Instant.parse(text);
        return new Timestamp(instant.getEpochSecond(), instant.getNano());
    }
}
