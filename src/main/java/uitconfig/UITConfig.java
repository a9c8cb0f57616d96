/*
 * Holds one global, mutable debug switch; the class cannot be instantiated.
 */
package uitconfig;

/**
 * UIT 定时唤醒的设置
 */
public final class UITConfig {

    /** True: the receiver and services log each step. */
    public static boolean debug = false;

    private UITConfig() {
    }
}
