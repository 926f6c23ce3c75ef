/*
 * Converts structs to and from UTF-8 JSON by reflection over their public fields. serialize walks
 * a struct through toJson and encode, which recurse into nested collections, maps and structs.
 * deserialize parses the text, and decode rebuilds the object, taking element and value types from
 * each field's generic type. deserialize wraps any JSON, reflection or runtime failure in
 * SerializationException; serialize wraps only JSON and field-access errors.
 */
package com.calroto.transport.thrift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The wire form of the structs: JSON objects keyed by public field name; null fields are left
 * out, byte[] is base64, UUIDs and enums are text, sets and lists are arrays, maps are objects.
 */
public final class Serializer {

    public byte[] serialize(Object struct) throws SerializationException {
        try {
            return toJson(struct).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | IllegalAccessException e) {
            throw new SerializationException("Cannot write " + struct.getClass().getSimpleName(), e);
        }
    }

    public <T> T deserialize(byte[] data, Class<T> type) throws SerializationException {
        try {
            // The whole byte array must be one JSON object; type.cast checks the decoded result
            // against the requested class.
            return type.cast(decode(new JSONObject(new String(data, StandardCharsets.UTF_8)), type));
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            throw new SerializationException("Cannot read " + type.getSimpleName(), e);
        }
    }

    private static JSONObject toJson(Object struct) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field f : struct.getClass().getFields()) {
            // Static public fields count as null, which the next check drops; null instance fields
            // are left out too, so a missing key and a null field mean the same thing on reading.
            Object value = Modifier.isStatic(f.getModifiers()) ? null : f.get(struct);
            if (value != null) {
                json.put(f.getName(), encode(value));
            }
        }
        return json;
    }

    private static Object encode(Object v) throws JSONException, IllegalAccessException {
        // Numbers, strings and booleans go out unchanged; any type not matched below falls through
        // to toJson as a nested struct.
        if (v instanceof Number || v instanceof String || v instanceof Boolean) {
            return v;
        } else if (v instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) v);
        } else if (v instanceof UUID || v instanceof Enum) {
            return v.toString();
        } else if (v instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) v) {
                array.put(encode(item));
            }
            return array;
        } else if (v instanceof Map) {
            JSONObject map = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Keys become strings through String.valueOf, so key 7 gives "7"; null values are
                // written as JSON null so their keys survive.
                map.put(String.valueOf(e.getKey()), e.getValue() == null ? JSONObject.NULL : encode(e.getValue()));
            }
            return map;
        }
        return toJson(v);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object json, Type type) throws JSONException, ReflectiveOperationException {
        // A parameterized type such as List<UUID> is reduced to its raw class for the checks, and
        // its type arguments are kept for the elements.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // JSON null decodes to null whatever the target type.
        if (json == JSONObject.NULL) {
            return null;
        } else if (raw == Integer.class) {
            // Numbers are narrowed: a JSON 2.5 read as Integer gives 2, and 3000000000 gives
            // -1294967296.
            return ((Number) json).intValue();
        } else if (raw == Long.class) {
            return ((Number) json).longValue();
        } else if (raw == String.class || raw == Boolean.class) {
            // Returned just as the parser produced them, with no conversion.
            return json;
        } else if (raw == byte[].class) {
            return Base64.getDecoder().decode((String) json);
        } else if (raw == UUID.class) {
            return UUID.fromString((String) json);
        } else if (raw.isEnum()) {
            // Names must match the constant exactly; an unknown name makes Enum.valueOf throw
            // IllegalArgumentException, which deserialize wraps.
            return Enum.valueOf((Class) raw, (String) json);
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Collection.class.isAssignableFrom(raw)) {
            // Lists come back as ArrayList; any other collection comes back as a LinkedHashSet,
            // which keeps array order and drops duplicates.
            Collection<Object> items = List.class.isAssignableFrom(raw) ? new ArrayList<>() : new LinkedHashSet<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                items.add(decode(array.get(i), args[0]));
            }
            return items;
        }
        JSONObject object = (JSONObject) json;
        // Keys stay strings whatever key type is declared; only the value type args[1] is applied.
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(object.get(key), args[1]));
            }
            return map;
        }
        // A struct needs a no-argument constructor, and any field missing from the JSON keeps the
        // value that constructor gave it.
        Object struct = raw.getDeclaredConstructor().newInstance();
        for (Field f : raw.getFields()) {
            // JSON keys with no matching public field are ignored.
            if (!Modifier.isStatic(f.getModifiers()) && object.has(f.getName())) {
                f.set(struct, decode(object.get(f.getName()), f.getGenericType()));
            }
        }
        return struct;
    }
}
