package app.encoding;

import java.io.IOException;

/**
 * Receives the single value a ValueEncoder writes.
 */
public interface ValueEncoderContext {
    ValueEncoderContext value(String value) throws IOException;

    ValueEncoderContext value(boolean value) throws IOException;
}
