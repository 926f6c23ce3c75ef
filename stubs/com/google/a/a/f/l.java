// Stand-in for the Google HTTP client's GenericData (obfuscated): data whose @n fields are set by key.
package com.google.a.a.f;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class l implements Cloneable {

    /** A shallow copy. */
    public l b() {
        try {
            return (l) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the @n field with this key. */
    public l b(String key, Object value) {
        Field field = keys(getClass()).get(key);
        if (field == null) {
            throw new IllegalArgumentException("no field for key " + key);
        }
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The @n fields of a class and its superclasses by key: the field name or n.a(). */
    public static Map<String, Field> keys(Class<?> type) {
        Map<String, Field> keys = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != l.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                n key = field.getAnnotation(n.class);
                if (key != null) {
                    field.setAccessible(true);
                    keys.putIfAbsent(key.a().isEmpty() ? field.getName() : key.a(), field);
                }
            }
        }
        return keys;
    }
}
