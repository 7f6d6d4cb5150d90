/*
 * Checks JsonObjectWriter through a write helper that registers one object encoder, for Server,
 * and value encoders for String and Boolean, with UnsupportedEncoder as the fallback. The tests
 * cover a mixed list, leaving out null fields, Base64 for byte arrays, and the errors for an
 * unregistered subclass and for map keys that are not strings.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoder;
import app.encoding.ValueEncoder;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectWriterTest {
    static class Server {
        final String name;

        Server(String name) {
            this.name = name;
        }
    }

    static class SecureServer extends Server {
        SecureServer() {
            super("s");
        }
    }

    private static String write(Object value, boolean skipNulls) throws IOException {
        Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        // Server's encoder writes name, then a fixed int port 443 and a long seen 7, so each
        // output shows a string, an int and a long field.
        objectEncoders.put(Server.class, (ObjectEncoder<Server>) (server, context) -> context.add(FieldDescriptor.withName("name"), server.name)
                .add(FieldDescriptor.withName("port"), 443).add(FieldDescriptor.withName("seen"), 7L));
        Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        // Strings and booleans reach the writer only through value encoders, as a caller registers them.
        valueEncoders.put(String.class, (ValueEncoder<String>) (text, context) -> context.value(text));
        valueEncoders.put(Boolean.class, (ValueEncoder<Boolean>) (flag, context) -> context.value(flag.booleanValue()));
        StringWriter out = new StringWriter();
        // The last argument decides whether null-valued fields are left out; writeValue writes
        // into the StringWriter, whose text is returned.
        new JsonObjectWriter(out, objectEncoders, valueEncoders, UnsupportedEncoder.INSTANCE, skipNulls).writeValue(value);
        return out.toString();
    }

    @Test
    public void encodesThroughRegisteredEncoders() throws IOException {
        // One list holds an encoded object, a boolean, an int array, an enum written by its name
        // and a null, which stays null because skipNulls is false here.
        assertEquals("[{\"name\":\"a\",\"port\":443,\"seen\":7},true,[1,2],\"NEW\",null]",
                write(Arrays.asList(new Server("a"), true, new int[]{1, 2}, Thread.State.NEW, null), false));
    }

    @Test
    public void skipNullsLeavesOutTheWholeField() throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", null);
        map.put("b", 1);
        assertEquals("{\"a\":null,\"b\":1}", write(map, false));
        assertEquals("{\"b\":1}", write(map, true));
        // With skipNulls, Server's null name drops both key and value, leaving port and seen.
        assertEquals("{\"port\":443,\"seen\":7}", write(new Server(null), true));
    }

    @Test
    public void bytesAreOneUnwrappedBase64String() throws IOException {
        // 60 bytes give 80 characters, past the 76 where wrapping Base64 would break the line.
        assertEquals("[\"AQL/\",\"" + "A".repeat(80) + "\"]", write(Arrays.asList(new byte[]{1, 2, (byte) 255}, new byte[60]), false));
    }

    @Test
    public void subclassOfRegisteredTypeAndNonStringKeysAreRejected() {
        EncodingException e = assertThrows(EncodingException.class, () -> write(new SecureServer(), false));
        // Lookup is by exact class, so the subclass finds no encoder even though Server has one;
        // the message names the nested class with dots.
        assertEquals("Couldn't find encoder for type json.JsonObjectWriterTest.SecureServer", e.getMessage());
        // The key 1 is an Integer, not a String, so the map is rejected.
        assertThrows(EncodingException.class, () -> write(Collections.singletonMap(1, "x"), false));
    }
}
