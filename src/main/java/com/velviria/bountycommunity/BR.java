/*
 * Constant ids that data binding uses for bindable variables in setVariable and property-change
 * notices; 0, _all, stands for every property at once.
 */
package com.velviria.bountycommunity;

/**
 * Data-binding variable ids of the community layouts; a name has the same value in every BR of
 * the app, as the data-binding compiler makes them.
 */
public class BR {
    public static final int _all = 0;
    public static final int act = 1;
    public static final int adapter = 2;
    public static final int bean = 3;
    public static final int itemDecoration = 4;
    public static final int placeHolder = 5;
    public static final int vm = 6;
    public static final int activity = 7;
    public static final int item = 8;
}
