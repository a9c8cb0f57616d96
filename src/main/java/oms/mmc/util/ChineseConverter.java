/*
 * Each direction's Transliterator is created on first use and kept in a static field. Both methods
 * lock the class, so conversions run one at a time. android.icu needs API level 24.
 */
package oms.mmc.util;

import android.icu.text.Transliterator;

/** Traditional and simplified Chinese, through ICU's Hant-Hans transliterations. */
public final class ChineseConverter {

    private static Transliterator toSimple;
    private static Transliterator toCompl;

    private ChineseConverter() {
    }

    public static synchronized String complToSimple(String text) {
        if (toSimple == null) toSimple = Transliterator.getInstance("Hant-Hans");
        return toSimple.transliterate(text);
    }

    public static synchronized String simpleToCompl(String text) {
        if (toCompl == null) toCompl = Transliterator.getInstance("Hans-Hant");
        return toCompl.transliterate(text);
    }
}
