package app.encoding;

import java.io.IOException;

/**
 * Encodes a value as one plain value written to the context.
 */
public interface ValueEncoder<T> {
    void encode(T obj, ValueEncoderContext valueEncoderContext) throws IOException;
}
