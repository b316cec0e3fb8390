// Part of the Firestore stand-in (Firestore is not served by any registry here): maps the app's objects
// to document fields and back by reflection, as Firestore's own mapper does. A property is a public
// getter (getX/isX gives "x") or public field, named by @PropertyName where present; on reading it is
// set through its setter, else through its field (so Kotlin vals work); @Exclude on the getter, setter
// or field leaves it out. Reading needs a no-argument constructor (a Kotlin class whose parameters all
// have defaults has one). Numbers widen and narrow as Firestore's do, Timestamp converts to Date,
// enums are stored by name, lists and maps follow their element types.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ObjectMapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private ObjectMapper() {
    }

    /** An app value as a stored value; FieldValue markers are kept for the write to apply. */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Timestamp
                || o instanceof DocumentReference || o instanceof FieldValue) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        // Short, Byte and other Number types are stored as longs here; Firestore's mapper rejects
        // numbers other than Integer, Long, Float and Double.
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Date) return new Timestamp((Date) o);
        if (o instanceof Enum) return enumName((Enum<?>) o);
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                out.put((String) e.getKey(), serialize(e.getValue()));
            }
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) out.add(serialize(item));
            return out;
        }
        return bean(o.getClass()).serialize(o);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return type.cast(convert(data, type, new HashMap<>()));
    }

    private static String enumName(Enum<?> e) {
        try {
            PropertyName name = e.getDeclaringClass().getField(e.name()).getAnnotation(PropertyName.class);
            return name != null ? name.value() : e.name();
        } catch (NoSuchFieldException ex) {
            return e.name();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof WildcardType) return convert(value, ((WildcardType) type).getUpperBounds()[0], vars);
        if (type instanceof TypeVariable) {
            Type bound = vars.get(type);
            return convert(value, bound != null ? bound : ((TypeVariable<?>) type).getBounds()[0], vars);
        }
        if (type instanceof GenericArrayType) throw new IllegalArgumentException("Converting to arrays is not supported, use lists");
        if (value == null) return null;
        Class<?> raw;
        Type[] args;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            args = p.getActualTypeArguments();
        } else {
            raw = (Class<?>) type;
            args = null;
        }
        if (raw == Object.class) return Values.copy(value);
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof List)) throw mismatch(value, raw);
            Collection out = raw.isInterface() ? (Set.class.isAssignableFrom(raw) ? new HashSet() : new ArrayList()) : (Collection) newInstance(raw);
            for (Object item : (List<?>) value) out.add(convert(item, args != null ? args[0] : Object.class, vars));
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) throw mismatch(value, raw);
            Map out = raw.isInterface() ? new HashMap() : (Map) newInstance(raw);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys are copied as they come, whatever the declared key type; Firestore's mapper
                // accepts only maps with String keys.
                out.put(e.getKey(), convert(e.getValue(), args != null ? args[1] : Object.class, vars));
            }
            return out;
        }
        if (raw == String.class) {
            if (value instanceof String) return value;
            throw mismatch(value, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) return value;
            throw mismatch(value, raw);
        }
        if (raw == Integer.class || raw == int.class) return number(value, raw, Integer.MIN_VALUE, Integer.MAX_VALUE).intValue();
        if (raw == Long.class || raw == long.class) return number(value, raw, Long.MIN_VALUE, Long.MAX_VALUE).longValue();
        // Reading into short works in this stub; Firestore's mapper refuses to deserialize to
        // short.
        if (raw == Short.class || raw == short.class) return number(value, raw, Short.MIN_VALUE, Short.MAX_VALUE).shortValue();
        if (raw == Double.class || raw == double.class) return number(value, raw, -Double.MAX_VALUE, Double.MAX_VALUE).doubleValue();
        if (raw == Float.class || raw == float.class) return number(value, raw, -Double.MAX_VALUE, Double.MAX_VALUE).floatValue();
        if (raw == Number.class) return number(value, raw, -Double.MAX_VALUE, Double.MAX_VALUE);
        if (raw == Timestamp.class) {
            if (value instanceof Timestamp) return value;
            throw mismatch(value, raw);
        }
        if (raw == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
            throw mismatch(value, raw);
        }
        if (raw == DocumentReference.class) {
            if (value instanceof DocumentReference) return value;
            throw mismatch(value, raw);
        }
        if (raw.isEnum()) {
            if (!(value instanceof String)) throw mismatch(value, raw);
            for (Object constant : raw.getEnumConstants()) {
                if (enumName((Enum<?>) constant).equals(value)) return constant;
            }
            throw new IllegalArgumentException("Could not find enum value of " + raw.getName() + " for value \"" + value + "\"");
        }
        if (raw.isArray()) throw new IllegalArgumentException("Converting to arrays is not supported, use lists");
        if (!(value instanceof Map)) throw mismatch(value, raw);
        Map<TypeVariable<?>, Type> beanVars = new HashMap<>(vars);
        if (args != null) {
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length; i++) beanVars.put(params[i], args[i]);
        }
        return bean(raw).deserialize((Map<String, Object>) value, beanVars);
    }

    private static Number number(Object value, Class<?> type, double min, double max) {
        if (!(value instanceof Number)) throw mismatch(value, type);
        double d = ((Number) value).doubleValue();
        if (d < min || d > max) throw new IllegalArgumentException("Numeric value out of range of " + type.getName() + ": " + value);
        return (Number) value;
    }

    private static RuntimeException mismatch(Object value, Class<?> type) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor", e);
        }
    }

    private static Bean bean(Class<?> type) {
        return BEANS.computeIfAbsent(type, Bean::new);
    }

    private static String serializedName(String methodName) {
        String stripped = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static final class Bean {
        private final Class<?> type;
        private final Map<String, String> properties = new LinkedHashMap<>();
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();

        Bean(Class<?> type) {
            this.type = type;
            Set<String> excludedMethods = new HashSet<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(Exclude.class)) continue;
                    String n = f.getName();
                    String cap = n.isEmpty() ? n : Character.toUpperCase(n.charAt(0)) + n.substring(1);
                    excludedMethods.add("get" + cap);
                    excludedMethods.add("set" + cap);
                    if (n.startsWith("is")) {
                        excludedMethods.add(n);
                        excludedMethods.add("set" + n.substring(2));
                    }
                }
            }
            for (Method m : type.getMethods()) {
                String n = m.getName();
                if (!(n.startsWith("get") || n.startsWith("is")) || n.equals("getClass") || m.getParameterCount() != 0
                        || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class || m.isBridge()
                        || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)
                        || excludedMethods.contains(n)) continue;
                String name = propertyName(m, serializedName(n));
                // A second getter with the same property name is skipped silently; Firestore's
                // mapper throws on conflicting getters.
                if (getters.containsKey(name)) continue;
                m.setAccessible(true);
                getters.put(name, m);
                properties.put(name.toLowerCase(Locale.US), name);
            }
            for (Field f : type.getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)) continue;
                String name = propertyName(f, f.getName());
                properties.put(name.toLowerCase(Locale.US), name);
                fields.put(name, f);
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    String n = m.getName();
                    if (!n.startsWith("set") || m.getParameterCount() != 1 || Modifier.isStatic(m.getModifiers())
                            || m.getReturnType() != void.class || m.isBridge() || m.isAnnotationPresent(Exclude.class)
                            || excludedMethods.contains(n)) continue;
                    String name = propertyName(m, serializedName(n));
                    if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !setters.containsKey(name)) {
                        m.setAccessible(true);
                        setters.put(name, m);
                    }
                }
                for (Field f : c.getDeclaredFields()) {
                    String name = propertyName(f, f.getName());
                    if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
                    if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !fields.containsKey(name)) {
                        f.setAccessible(true);
                        fields.put(name, f);
                    }
                }
            }
        }

        private static String propertyName(java.lang.reflect.AnnotatedElement element, String fallback) {
            PropertyName name = element.getAnnotation(PropertyName.class);
            return name != null ? name.value() : fallback;
        }

        Map<String, Object> serialize(Object o) {
            if (properties.isEmpty()) throw new IllegalArgumentException("No properties to serialize found on class " + type.getName());
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                for (String name : properties.values()) {
                    Method getter = getters.get(name);
                    Object value = getter != null ? getter.invoke(o) : fields.get(name).get(o);
                    out.put(name, ObjectMapper.serialize(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return out;
        }

        Object deserialize(Map<String, Object> values, Map<TypeVariable<?>, Type> vars) {
            Object instance = newInstance(type);
            try {
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Method setter = setters.get(e.getKey());
                    Field field = fields.get(e.getKey());
                    Type target = setter != null ? setter.getGenericParameterTypes()[0] : field != null ? field.getGenericType() : null;
                    // A stored field with no matching setter or field is dropped without a word;
                    // Firestore's mapper logs a warning for it unless the class is annotated to
                    // ignore extra properties.
                    if (target == null) continue;
                    Object value = convert(e.getValue(), target, vars);
                    if (value == null && target instanceof Class && ((Class<?>) target).isPrimitive()) continue;
                    if (setter != null) setter.invoke(instance, value);
                    else field.set(instance, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return instance;
        }
    }
}
