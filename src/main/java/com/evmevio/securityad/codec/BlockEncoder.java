/*
 * Base for encoders that turn a byte array into text: encode runs the bytes through encodeStream,
 * which reads 57-byte blocks, hands each 3-byte group (shorter at the end) to the subclass's
 * encodeLine, and writes a line break after every full block.
 */
package com.evmevio.securityad.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockEncoder {

    protected PrintStream out;

    protected abstract void encodeLine(OutputStream output, byte buffer[], int offset, int length)
            throws IOException;

    /**
     * Returns the number of bytes read; it is below buffer.length only when the stream ends.
     */
    private static int readBlock(InputStream input, byte buffer[])
            throws IOException {
        int i;
        for (i = 0; i < buffer.length; i++) {
            int j = input.read();
            if (j == -1) {
                return i;
            }
            buffer[i] = (byte) j;
        }

        i = buffer.length;
        return i;
    }

    // 每行读取 57 字节，按每组 3 字节编码，整行读满后换行
    private void encodeStream(InputStream input, OutputStream output)
            throws IOException {
        int tmp = 57;
        byte buffer[] = new byte[tmp];
        out = new PrintStream(output);
        do {
            int i = readBlock(input, buffer);
            if (i == 0)
                break;
            int j = 0;
            // Example: i = 10 gives three-byte calls at offsets 0, 3 and 6, then a final call at 9
            // with length 1.
            while (j < i) {
                int k = 3;
                if (j + k <= i)
                    encodeLine(output, buffer, j, 3);
                else
                    encodeLine(output, buffer, j, i - j);
                j += 3;
            }
            // A short block means input ended, so it gets no line break; exactly 57 bytes still
            // gets one, then the next read returns 0.
            if (i < tmp)
                break;
            out.println();
        } while (true);
    }

    public final String encode(byte data[]) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        try {
            encodeStream(inputStream, outputStream);
            String tmp = "8859_1";
            return outputStream.toString(tmp);
        } catch (Exception e) {
            // Any exception from encoding or the ISO-8859-1 conversion surfaces as an Error.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

}
