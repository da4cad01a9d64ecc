// Part of the stand-in for the player library: writes a baseline JPEG of one solid colour (the
// "decoded" picture of the stand-in streams). Every 8x8 block holds only its DC value, so the
// picture needs no real DCT: quantisation 1, the standard DC Huffman table and an AC table whose
// only symbol is end-of-block.
package org.MediaPlayer.PlayM4;

import java.io.ByteArrayOutputStream;

final class SolidJpeg {
	private static final int[] DC_BITS = { 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
	private static final int[] DC_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int bitBuffer;
	private int bitCount;

	private SolidJpeg() {
	}

	/**
	 * The returned JPEG depends only on the size and colour passed here, with nothing taken from a
	 * stream. encode(640, 480, 255, 0, 0) gives a plain red 640x480 picture of 80x60 blocks, in
	 * which only the first block carries a nonzero DC difference and every later block repeats
	 * that colour.
	 */
	static byte[] encode(int width, int height, int red, int green, int blue) {
		return new SolidJpeg().write(width, height, red, green, blue);
	}

	private byte[] write(int width, int height, int red, int green, int blue) {
		int y = clamp(Math.round(0.299f * red + 0.587f * green + 0.114f * blue));
		int cb = clamp(Math.round(-0.1687f * red - 0.3313f * green + 0.5f * blue + 128));
		int cr = clamp(Math.round(0.5f * red - 0.4187f * green - 0.0813f * blue + 128));
		int[] dc = { 8 * (y - 128), 8 * (cb - 128), 8 * (cr - 128) };

		marker(0xD8);
		marker(0xE0);
		word(16);
		bytes('J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0);
		marker(0xDB);
		word(67);
		out.write(0);
		for (int i = 0; i < 64; i++) {
			out.write(1);
		}
		marker(0xC0);
		word(17);
		out.write(8);
		word(height);
		word(width);
		bytes(3, 1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0);
		marker(0xC4);
		word(2 + 17 + DC_VALUES.length + 17 + 1);
		out.write(0x00);
		for (int b : DC_BITS) {
			out.write(b);
		}
		for (int v : DC_VALUES) {
			out.write(v);
		}
		out.write(0x10);
		out.write(1);
		for (int i = 1; i < 16; i++) {
			out.write(0);
		}
		out.write(0x00);
		marker(0xDA);
		word(12);
		bytes(3, 1, 0x00, 2, 0x00, 3, 0x00, 0, 63, 0);

		int[][] codes = dcCodes();
		int blocks = ((width + 7) / 8) * ((height + 7) / 8);
		for (int n = 0; n < blocks; n++) {
			for (int c = 0; c < 3; c++) {
				int diff = n == 0 ? dc[c] : 0;
				int size = diff == 0 ? 0 : 32 - Integer.numberOfLeadingZeros(Math.abs(diff));
				bits(codes[size][0], codes[size][1]);
				if (size > 0) {
					bits(diff > 0 ? diff : diff + (1 << size) - 1, size);
				}
				bits(0, 1); // end of block
			}
		}
		if (bitCount > 0) {
			bits((1 << (8 - bitCount)) - 1, 8 - bitCount);
		}
		marker(0xD9);
		return out.toByteArray();
	}

	/** codes[category] = {code, length} of the DC table. */
	private static int[][] dcCodes() {
		int[][] codes = new int[DC_VALUES.length][];
		int code = 0;
		int k = 0;
		for (int length = 1; length <= 16; length++) {
			for (int i = 0; i < DC_BITS[length - 1]; i++) {
				codes[DC_VALUES[k++]] = new int[] { code++, length };
			}
			code <<= 1;
		}
		return codes;
	}

	private void bits(int value, int count) {
		for (int i = count - 1; i >= 0; i--) {
			bitBuffer = (bitBuffer << 1) | ((value >> i) & 1);
			if (++bitCount == 8) {
				out.write(bitBuffer);
				if (bitBuffer == 0xFF) {
					out.write(0);
				}
				bitBuffer = 0;
				bitCount = 0;
			}
		}
	}

	private void marker(int code) {
		out.write(0xFF);
		out.write(code);
	}

	private void word(int value) {
		out.write((value >> 8) & 0xFF);
		out.write(value & 0xFF);
	}

	private void bytes(int... values) {
		for (int v : values) {
			out.write(v);
		}
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}
}
