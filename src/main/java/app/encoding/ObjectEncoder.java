package app.encoding;

import java.io.IOException;

/**
 * Encodes a value as an object, adding its fields to the context.
 */
public interface ObjectEncoder<T> {
    void encode(T obj, ObjectEncoderContext objectEncoderContext) throws IOException;
}
