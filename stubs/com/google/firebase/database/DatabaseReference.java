// Stand-in for the Firebase Realtime Database, which no registry here serves: a path into the
// in-memory tree of FirebaseDatabase. Reads call back on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushTime;
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Splits on slashes and drops empty parts without checking characters, whereas the real client
     * throws for paths containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) childPath.add(part);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child under a fresh key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        String key;
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            // The key is "-" plus the time in base 36 with no random part, unlike the real
            // client's 20-character push IDs.
            key = "-" + Long.toString(lastPushTime, 36).toUpperCase();
        }
        return child(key);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object tree = toTree(value);
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            if (tree == null) node.remove(getKey());
            else node.put(getKey(), tree);
        }
        // The task is already complete when returned, whereas the real client completes it once
        // the server confirms the write.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Never calls onCancelled, which the real client does when the server refuses the read.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(getKey(), read())));
    }

    private Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return toTree(node);
        }
    }

    /**
     * A copy of a value as the tree keeps it: maps, strings, booleans, whole numbers as Long and
     * other numbers as Double; any other object through its getters (getX and isX give x).
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
            }
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) node.put(String.valueOf(entry.getKey()), child);
            }
            return node;
        }
        Method[] methods = value.getClass().getMethods();
        Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
        for (Method method : methods) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || name.equals("getClass")
                    || method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())) continue;
            try {
                Object child = toTree(method.invoke(value));
                if (child != null) {
                    node.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), child);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot read " + name, e);
            }
        }
        return node;
    }
}
