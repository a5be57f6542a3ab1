package unnamed;

import java.io.UnsupportedEncodingException;

public final class Base64Codec {
	private static final byte[] alphabet = new byte[]
			{
					'A', 'B', 'C', 'D', 'E', 'F', 'G',
					'H', 'I', 'J', 'K', 'L', 'M', 'N',
					'O', 'P', 'Q', 'R', 'S', 'T', 'U',
					'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
					'c', 'd', 'e', 'f', 'g', 'h', 'i',
					'j', 'k', 'l', 'm', 'n', 'o', 'p',
					'q', 'r', 's', 't', 'u', 'v', 'w',
					'x', 'y', 'z', '0', '1', '2', '3',
					'4', '5', '6', '7', '8', '9', '+', '/'
			};

	public static byte[] decode(String base64Encoded) {
		// Ignore trailing '=' padding and whitespace from the input.
		int limit = base64Encoded.length();
		// Only trailing padding and whitespace are trimmed; an '=' anywhere else is rejected
		// below.
		for (; limit > 0; limit--) {
			char c = base64Encoded.charAt(limit - 1);
			if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
				break;
			}
		}

		// If the input includes whitespace, this output array will be longer than necessary.
		byte[] out = new byte[(int) ((long) limit * 6 / 8)];
		int outCount = 0;
		int inCount = 0;

		int word = 0;
		for (int pos = 0; pos < limit; pos++) {
			char c = base64Encoded.charAt(pos);

			int bits;
			if (c >= 'A' && c <= 'Z') {
				bits = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				bits = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				bits = c - '0' + 52;
			} else if (c == '+') {
				bits = 62;
			} else if (c == '/') {
				bits = 63;
			} else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
				continue;
			} else {
				return null;
			}

			// Append this char's 6 bits to the word.
			word = (word << 6) | (byte) bits;

			// For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
			inCount++;
			if (inCount % 4 == 0) {
				out[outCount++] = (byte) (word >> 16);
				out[outCount++] = (byte) (word >> 8);
				out[outCount++] = (byte) word;
			}
		}

		int lastWordChars = inCount % 4;
		if (lastWordChars == 1) {
			// We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
			return null;
		} else if (lastWordChars == 2) {
			// We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
			word = word << 12;
			// After the shift the 12 bits sit at positions 23..12, so shifting right by 16 yields
			// their top 8.
			out[outCount++] = (byte) (word >> 16);
		} else if (lastWordChars == 3) {
			// We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
			word = word << 6;
			out[outCount++] = (byte) (word >> 16);
			out[outCount++] = (byte) (word >> 8);
		}

		// If we sized our out array perfectly, we're done.
		if (outCount == out.length) {
			return out;
		}

		// Copy the decoded bytes to a new, right-sized array.
		byte[] prefix = new byte[outCount];
		System.arraycopy(out, 0, prefix, 0, outCount);
		return prefix;
	}


	public static String encode(byte[] b) {
		byte[] map = Base64Codec.alphabet;
		// May be longer than needed, e.g. 3 bytes size it to 6 for 4 chars; only the first d bytes
		// are used.
		byte dst[] = new byte[((b.length + 2) * 4) / 3];
		// Whole 3-byte groups go through the loop; 1 leftover byte gives 2 chars plus "==", 2 give
		// 3 chars plus "=".
		int length = b.length - (b.length % 3);
		int s = 0;
		int d = 0;
		while (s < length) {
			dst[d++] = map[(b[s] & 0xff) >> 2];
			dst[d++] = map[((b[s] & 0x3) << 4) | ((b[s + 1] & 0xff) >> 4)];
			dst[d++] = map[((b[s + 1] & 0xf) << 2) | ((b[s + 2] & 0xff) >> 6)];
			dst[d++] = map[(b[s + 2] & 0x3f)];
			s += 3;
		}
		switch (b.length % 3) {
			case 1:
				dst[d++] = map[(b[s] & 0xff) >> 2];
				dst[d++] = map[(b[s] & 0x3) << 4];
				dst[d++] = (byte) '=';
				dst[d++] = (byte) '=';
				break;
			case 2:
				dst[d++] = map[(b[s] & 0xff) >> 2];
				dst[d++] = map[((b[s] & 0x3) << 4) | ((b[s + 1] & 0xff) >> 4)];
				dst[d++] = map[(b[s + 1] & 0xf) << 2];
				dst[d++] = (byte) '=';
				break;
		}
		try {
			return new String(dst, 0, d, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support US-ASCII, so this is not expected to be reached.
			throw new AssertionError(e);
		}
	}
}
