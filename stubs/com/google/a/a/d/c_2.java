// Stand-in for the Google HTTP client's JsonFactory (obfuscated): models to and from JSON text
// through org.json. @n fields map to keys, @h_2 values go as strings, dates (f.j) as RFC 3339
// strings, lists as arrays; unknown keys are dropped.
package com.google.a.a.d;

import com.google.a.a.f.j;
import com.google.a.a.f.l;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class c_2 {

    /** The JSON text of a model. */
    public final String a(Object model) throws IOException {
        try {
            return toJson(model).toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IOException(e);
        }
    }

    /** The model of that class read from JSON text. */
    public final <T> T a(String text, Class<T> type) throws IOException {
        try {
            return type.cast(fromJson(new JSONObject(text), type));
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            throw new IOException(e);
        }
    }

    private static Object toJson(Object value) throws JSONException, IllegalAccessException {
        if (value instanceof l) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Field> key : l.keys(value.getClass()).entrySet()) {
                Object field = key.getValue().get(value);
                if (field != null) {
                    json.put(key.getKey(), key.getValue().isAnnotationPresent(h_2.class)
                            ? field.toString() : toJson(field));
                }
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object item : (List<?>) value) {
                json.put(toJson(item));
            }
            return json;
        }
        return value instanceof j ? value.toString() : value;
    }

    private static Object fromJson(Object json, Type type) throws JSONException, ReflectiveOperationException {
        if (json == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (l.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) json;
            Object model = raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Field> key : l.keys(raw).entrySet()) {
                if (object.has(key.getKey())) {
                    Field field = key.getValue();
                    field.set(model, fromJson(object.get(key.getKey()), field.getGenericType()));
                }
            }
            return model;
        }
        if (List.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) json;
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), item));
            }
            return list;
        }
        String text = json.toString();
        if (raw == Integer.class) {
            return Integer.valueOf(text);
        }
        if (raw == Long.class) {
            return Long.valueOf(text);
        }
        if (raw == Boolean.class) {
            return Boolean.valueOf(text);
        }
        // Only Integer, Long, Boolean and the date type j are converted; a Double, Float,
        // BigDecimal or primitive field gets this String. field.set then throws, and a(String,
        // Class) reports that as an IOException, whereas the Google client parses those number and
        // primitive types.
        return raw == j.class ? j.a(text) : text;
    }
}
