/*
 * Fallback object encoder that rejects every value: encode always throws an EncodingException
 * naming the value's canonical class name, for example "Couldn't find encoder for type
 * java.lang.Thread".
 */
package json;

import app.encoding.EncodingException;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;

public final class UnsupportedEncoder implements ObjectEncoder<Object> {
    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    @Override
    public final void encode(Object obj, ObjectEncoderContext objectEncoderContext) {
        StringBuilder message = new StringBuilder("Couldn't find encoder for type ");
        message.append(obj.getClass().getCanonicalName());
        throw new EncodingException(message.toString());
    }
}
