/*
 * Checks Base64Codec against fixed vectors: inputs of 8, 9 and 4 bytes give one, zero and two
 * padding characters, the 4-byte one uses the '/' character, and decoding skips line breaks.
 * decode returns null for '=' in mid-string, for a character outside the alphabet such as '-', and
 * for a final group of a single character.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {
    private static String decode(String base64) {
        return new String(Base64Codec.decode(base64), StandardCharsets.UTF_8);
    }

    @Test
    public void encodesAndDecodesAllPaddings() {
        assertEquals("UmVkIFN0YXI=", Base64Codec.encode("Red Star".getBytes(StandardCharsets.UTF_8)));
        assertEquals("UmVkIFN0YXIh", Base64Codec.encode("Red Star!".getBytes(StandardCharsets.UTF_8)));
        assertEquals("Pz8/Pg==", Base64Codec.encode(new byte[] {'?', '?', '?', '>'}));
        assertEquals("Red Star", decode("UmVkIFN0\nYXI=\n"));
        assertEquals("Red Star!", decode("UmVkIFN0YXIh"));
        assertEquals("???>", decode("Pz8/Pg=="));
    }

    @Test
    public void decodeRefusesIllegalCharAndLoneTrailingChar() {
        assertNull(Base64Codec.decode("UmVk=IFN0"));
        assertNull(Base64Codec.decode("UmVk-A"));
        assertNull(Base64Codec.decode("UmVkI"));
    }
}
