/*
 * Stands in for the device's microphone where Robolectric records nothing: the samples of a short
 * recording, stubs/standin/seed/melterio/voice.wav (8 kHz, 16-bit mono), handed out in a loop as
 * the microphone's reads. Tests pass its reads to Robolectric's AudioRecord source.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public final class Microphone {

    private static byte[] samples;
    private static int at;

    private Microphone() {
    }

    /** Fills size bytes of buffer from offset with the next samples; returns size */
    public static synchronized int read(byte[] buffer, int offset, int size) throws IOException {
        if (samples == null) {
            byte[] wav = Files.readAllBytes(Paths.get("stubs/standin/seed/melterio/voice.wav"));
            samples = Arrays.copyOfRange(wav, 44, wav.length);
        }
        // The recording starts over at its end, so the same sounds repeat for as long as reads go
        // on, unlike a live microphone.
        for (int i = 0; i < size; i++) {
            buffer[offset + i] = samples[at];
            at = (at + 1) % samples.length;
        }
        return size;
    }
}
