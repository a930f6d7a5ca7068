/*
 * Reads the whole stream into memory, checks the "dex" magic, then walks the class_defs table
 * using the size and offset from the header, taking the first 32-bit word of each 32-byte entry.
 */
package com.baidu.haotian.dex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the class definitions of a dex file: classes holds each one's class type index.
 */
public class DexParser {
    public final List<Integer> classes = new ArrayList<>();

    public static DexParser parse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // The stream is read to its end but not closed, so the caller still owns it.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        ByteBuffer dex = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // Files shorter than the 0x70-byte header are rejected before any header field is read.
        if (dex.limit() < 0x70 || dex.get(0) != 'd' || dex.get(1) != 'e' || dex.get(2) != 'x') {
            throw new IOException("not a dex file");
        }
        // header: class_defs_size at 0x60, class_defs_off at 0x64; each class_def is 32 bytes
        int size = dex.getInt(0x60);
        int off = dex.getInt(0x64);
        DexParser parser = new DexParser();
        for (int i = 0; i < size; i++) {
            // For example, offset 0x1000 with size 2 reads the words at 0x1000 and 0x1020; an
            // entry past the buffer throws IndexOutOfBoundsException.
            parser.classes.add(dex.getInt(off + i * 32));
        }
        return parser;
    }
}
