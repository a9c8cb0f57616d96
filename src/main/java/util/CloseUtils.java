/*
 * Gives typed entry points for Writer and OutputStream that share one close. That close skips null
 * and swallows IOException, so callers need no try block, while any other exception still
 * propagates.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/** Closes streams quietly. */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeWriter(Writer writer) {
        close(writer);
    }

    public static void closeStream(OutputStream stream) {
        close(stream);
    }

    private static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
