/*
 * Immutable pairing of a language choice and an Opener; the private constructor leaves create as
 * the only way to build one.
 */
package com.velviria.alg.huangli.core;

import java.io.InputStream;

/** Almanac data in the language of localType (0 simplified, 1 traditional), read through an opener. */
public class HuangLiFactory {

    /** The blanket warnings a day's 宜 can carry instead of items. */
    public enum YIJI {
        SUIPO, BUYI, SHANGSHUO, WUYONG
    }

    /** Opens one entry of the almanac data by name (null when it is missing). */
    public interface Opener {
        InputStream open(String name);
    }

    public final int localType;
    /**
     * Kept as given; create checks neither it nor localType.
     */
    public final Opener opener;

    private HuangLiFactory(int localType, Opener opener) {
        this.localType = localType;
        this.opener = opener;
    }

    public static HuangLiFactory create(int localType, Opener opener) {
        return new HuangLiFactory(localType, opener);
    }
}
