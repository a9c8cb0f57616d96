/*
 * Holds the id numbers under which the layout variables vm, adapter and itemDecoration are bound.
 */
package oms.mmc.fast;

/**
 * Data-binding variable ids. Every BR of the app carries the same value for a name, as the
 * data-binding compiler makes them.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 2;
    public static final int itemDecoration = 4;
    public static final int vm = 6;
}
