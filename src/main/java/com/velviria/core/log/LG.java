/*
 * Writes debug messages through the shared Logger under the tag LG.
 */
package com.velviria.core.log;

import oms.mmc.util.Logger;

/**
 * 核心模块的日志
 */
public final class LG {

    private LG() {
    }

    public static void d(String msg) {
        Logger.log("LG", msg);
    }
}
