package oms.mmc.util;

import android.icu.text.Transliterator;

/** Traditional to simplified Chinese, through ICU's Hant-Hans transliteration. */
public final class ChineseConverter {

    private static Transliterator toSimple;

    private ChineseConverter() {
    }

    public static synchronized String complToSimple(String text) {
        if (toSimple == null) toSimple = Transliterator.getInstance("Hant-Hans");
        return toSimple.transliterate(text);
    }
}
