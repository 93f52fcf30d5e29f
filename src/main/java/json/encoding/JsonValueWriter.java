/*
 * Streams an object graph as JSON through an Android JsonWriter wrapped around the given Writer.
 * encodeValue picks a form by runtime type in a fixed order: null, Number, arrays, collections,
 * string-keyed maps, then a registered object encoder, a registered value encoder, enums by name
 * and finally the fallback. Encoders call back into this same object through its add methods,
 * which share one JsonWriter, so nesting comes from recursion.
 */
package json.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final boolean active;
    /**
     * Only affects named fields, including map entries; null elements inside arrays and
     * collections are still written as JSON null.
     */
    public final boolean ignoreNullValues;
    public final Map objectEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final JsonWriter writer;
    public final Map valueEncoders;

    public JsonValueWriter(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public final void checkNotClosed() {
        if (!active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        checkNotClosed();
        this.writer.value(value);
        return this;
    }

    /**
     * The descriptor's name becomes the JSON name, and the value goes through
     * encodeNamedValue, so null handling and type dispatch match those of map entries.
     */
    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        encodeNamedValue(value, fieldDescriptor.getName());
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.getName();
        checkNotClosed();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.getName();
        checkNotClosed();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkNotClosed();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        checkNotClosed();
        this.writer.value(value);
        return this;
    }

    /**
     * Must be called while the writer is inside an object, because JsonWriter accepts a name only
     * there.
     */
    public final JsonValueWriter encodeNamedValue(Object obj, String name) throws IOException {
        // With ignoreNullValues set, null fields are left out entirely.
        if (this.ignoreNullValues) {
            if (obj != null) {
                checkNotClosed();
                this.writer.name(name);
                encodeValue(obj);
            }
            return this;
        } else {
            // Without the flag the name is always written, followed by null or the encoded value,
            // for example {"note": null}.
            checkNotClosed();
            this.writer.name(name);
            if (obj == null) {
                this.writer.nullValue();
                return this;
            } else {
                encodeValue(obj);
                return this;
            }
        }
    }

    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        } else {
            boolean isArray = obj.getClass().isArray();
            int index = 0;
            if (isArray) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    checkNotClosed();
                    // With NO_WRAP the bytes become one unbroken string instead of an array; for
                    // example {1, 2, 3} becomes "AQID".
                    jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                    return this;
                } else {
                    jsonWriter.beginArray();
                    // Primitive arrays need their own branches because they cannot be cast to
                    // Object[]; each element goes to the matching JsonWriter overload.
                    if (obj instanceof int[]) {
                        for (int intValue : (int[]) obj) {
                            jsonWriter.value(intValue);
                        }
                    } else if (obj instanceof long[]) {
                        for (long longValue : (long[]) obj) {
                            checkNotClosed();
                            jsonWriter.value(longValue);
                        }
                    } else if (obj instanceof double[]) {
                        for (double doubleValue : (double[]) obj) {
                            jsonWriter.value(doubleValue);
                        }
                    } else if (obj instanceof boolean[]) {
                        for (boolean booleanValue : (boolean[]) obj) {
                            jsonWriter.value(booleanValue);
                        }
                    } else if (obj instanceof Number[]) {
                        Number[] numbers = (Number[]) obj;
                        int length = numbers.length;
                        while (index < length) {
                            encodeValue(numbers[index]);
                            index++;
                        }
                    } else {
                        // Any other reference array is treated as Object[], and each element is
                        // encoded recursively, so nested arrays and objects work.
                        Object[] objects = (Object[]) obj;
                        int objectCount = objects.length;
                        while (index < objectCount) {
                            encodeValue(objects[index]);
                            index++;
                        }
                    }
                    jsonWriter.endArray();
                    return this;
                }
            } else if (obj instanceof Collection) {
                jsonWriter.beginArray();
                for (Object element : (Collection) obj) {
                    encodeValue(element);
                }
                jsonWriter.endArray();
                return this;
            } else if (obj instanceof Map) {
                jsonWriter.beginObject();
                // Keys must be Strings. A non-String key, such as an Integer 5, fails the cast and
                // is reported as an encoding exception that names the key and its class.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    try {
                        encodeNamedValue(entry.getValue(), (String) key);
                    } catch (ClassCastException castException) {
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), castException);
                    }
                }
                jsonWriter.endObject();
                return this;
            } else {
                // Lookups use the exact runtime class, so a subclass of a registered type does not
                // match and falls through to the later branches.
                ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
                if (objectEncoder != null) {
                    // Object encoders write fields only, so the writer opens and closes the
                    // surrounding JSON object around the callback.
                    jsonWriter.beginObject();
                    objectEncoder.encode(obj, this);
                    jsonWriter.endObject();
                    return this;
                }
                ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                // No object is opened here, so a value encoder must write one complete value
                // itself.
                if (valueEncoder != null) {
                    valueEncoder.encode(obj, this);
                    return this;
                } else if (obj instanceof Enum) {
                    // An enum with no registered encoder is written as its constant name; for
                    // example a constant RED becomes "RED".
                    String name = ((Enum) obj).name();
                    checkNotClosed();
                    jsonWriter.value(name);
                    return this;
                } else {
                    jsonWriter.beginObject();
                    this.fallbackEncoder.encode(obj, this);
                    jsonWriter.endObject();
                    return this;
                }
            }
        }
    }
}
