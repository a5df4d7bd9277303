// Stand-in for the Firebase Realtime Database, which no registry here serves: a copy of one node of
// the in-memory tree, read at the moment of the callback.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A node read into a class with a no-argument constructor: each field takes the child of its
     * name, numbers converted to the field's type.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) return type.cast(value);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) value).get(field.getName());
                if (child == null) continue;
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                if (child instanceof Number) {
                    Number number = (Number) child;
                    if (fieldType == int.class || fieldType == Integer.class) child = number.intValue();
                    else if (fieldType == long.class || fieldType == Long.class) child = number.longValue();
                    else if (fieldType == double.class || fieldType == Double.class) child = number.doubleValue();
                    else if (fieldType == float.class || fieldType == Float.class) child = number.floatValue();
                }
                field.set(object, child);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read " + key + " as " + type.getName(), e);
        }
    }
}
