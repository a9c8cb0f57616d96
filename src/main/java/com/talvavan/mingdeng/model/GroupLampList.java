/*
 * Pairs packs for a two-column row; LampLoader leaves groupLamp2 null when the pack count is odd,
 * so five packs make three rows.
 */
package com.talvavan.mingdeng.model;

/** One row of the pack list: two packs, the second may be null. */
public class GroupLampList {

    private final GroupLampModel groupLamp1, groupLamp2;

    public GroupLampList(GroupLampModel groupLamp1, GroupLampModel groupLamp2) {
        this.groupLamp1 = groupLamp1;
        this.groupLamp2 = groupLamp2;
    }

    public GroupLampModel getGroupLamp1() { return groupLamp1; }
    public GroupLampModel getGroupLamp2() { return groupLamp2; }
}
