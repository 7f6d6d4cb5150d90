/*
 * Serializes an object graph to JSON through an Android JsonWriter, choosing how to write each
 * value by its runtime type. writeValue is the single dispatcher. Nulls, numbers, arrays,
 * collections and maps are written directly. Other types are tried in turn against a per-class
 * ObjectEncoder (wrapped in a JSON object), a per-class ValueEncoder (written as a bare value),
 * then by enum name, then the fallback encoder. Encoders call back into add and value, which route
 * through writeField and writeValue, so nested objects recurse through the same writer. skipNulls
 * decides whether null fields are written or dropped.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;
import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Read by checkActive before many writes; once false, those writes throw
     * IllegalStateException.
     */
    public boolean active = true;
    /**
     * Looked up by exact runtime class via obj.getClass(), so a subclass does not match an encoder
     * registered for its parent.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    /**
     * Used for any non-null value that no other branch of writeValue handles; its output goes
     * inside a beginObject/endObject pair opened by writeValue.
     */
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, writeField drops a null-valued field entirely, name included; when false it
     * writes the name followed by null.
     */
    public final boolean skipNulls;
    public final JsonWriter writer;
    /**
     * Also matched by exact class, and checked after objectEncoders, so a class present in both
     * maps uses its object encoder.
     */
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    /**
     * The order of checks matters. Number, array, Collection and Map are tested before the encoder
     * maps, so those types are always written structurally even if an encoder is registered for
     * them. Returns this for chaining.
     */
    public final JsonObjectWriter writeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            this.writer.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkActive();
                // Flag 2 is Base64.NO_WRAP, so the string has no line breaks; for example, bytes
                // {1,2,3} become "AQID".
                this.writer.value(Base64.encodeToString(bytes, 2));
            } else {
                this.writer.beginArray();
                if (obj instanceof int[]) {
                    for (int intValue : (int[]) obj) {
                        // Each int is widened to long because JsonWriter has no int overload of
                        // value.
                        this.writer.value((long) intValue);
                    }
                } else if (obj instanceof long[]) {
                    for (long longValue : (long[]) obj) {
                        checkActive();
                        this.writer.value(longValue);
                    }
                } else if (obj instanceof double[]) {
                    for (double doubleValue : (double[]) obj) {
                        this.writer.value(doubleValue);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean boolValue : (boolean[]) obj) {
                        this.writer.value(boolValue);
                    }
                } else if (obj instanceof Number[]) {
                    // Boxed numbers recurse through writeValue, so a null element becomes JSON
                    // null.
                    for (Number number : (Number[]) obj) {
                        writeValue(number);
                    }
                } else {
                    // Other reference arrays, such as String[], recurse per element, so nested
                    // lists, maps and encoded objects work inside them.
                    for (Object element : (Object[]) obj) {
                        writeValue(element);
                    }
                }
                this.writer.endArray();
            }
            return this;
        } else if (obj instanceof Collection) {
            this.writer.beginArray();
            for (Object item : (Collection) obj) {
                writeValue(item);
            }
            this.writer.endArray();
            return this;
        } else if (obj instanceof Map) {
            this.writer.beginObject();
            // Each entry becomes a named member via writeField, so skipNulls applies to map values
            // too.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    // The String cast is the key check. A non-String key, such as Integer 5,
                    // throws ClassCastException here, which is rethrown as an EncodingException
                    // naming the key and its class.
                    writeField((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), e);
                }
            }
            this.writer.endObject();
            return this;
        } else {
            // Object encoders add named fields into a JSON object that this method opens and
            // closes around them.
            ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                this.writer.beginObject();
                objectEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
            // Value encoders emit exactly one value through the value(...) methods, with no
            // surrounding braces.
            ValueEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                String name = ((Enum) obj).name();
                checkActive();
                this.writer.value(name);
                return this;
            } else {
                // Last resort: the fallback encoder fills an object already opened here.
                this.writer.beginObject();
                this.fallbackEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
        }
    }

    /**
     * Wraps the given Writer in a new JsonWriter; the encoder maps are stored by reference, not
     * copied.
     */
    public JsonObjectWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder, boolean skipNulls) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    /**
     * Throws IllegalStateException when active is false; otherwise it does nothing.
     */
    public final void checkActive() throws IOException {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        return writeField(fieldDescriptor.name, obj);
    }

    @Override
    public final ValueEncoderContext value(boolean value) throws IOException {
        checkActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        this.writer.name(name);
        checkActive();
        this.writer.value(value);
        return this;
    }

    /**
     * Writes one named member and must be called while a JSON object is open. With skipNulls off,
     * a null value becomes name: null. With skipNulls on, a null value writes nothing, not even
     * the name. Non-null values go to writeValue.
     */
    public final JsonObjectWriter writeField(String name, Object obj) throws IOException {
        if (!this.skipNulls) {
            checkActive();
            this.writer.name(name);
            if (obj == null) {
                this.writer.nullValue();
                return this;
            }
            writeValue(obj);
            return this;
        } else if (obj == null) {
            return this;
        } else {
            checkActive();
            this.writer.name(name);
            return writeValue(obj);
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        this.writer.name(name);
        checkActive();
        this.writer.value((long) value);
        return this;
    }

    @Override
    public final ValueEncoderContext value(String value) throws IOException {
        checkActive();
        this.writer.value(value);
        return this;
    }
}
