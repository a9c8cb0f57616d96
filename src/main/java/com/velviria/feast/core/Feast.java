/*
 * A plain holder for one festival's id, level, type, date type and name, all public and set
 * together through the constructor.
 */
package com.velviria.feast.core;

/** A festival: festivalType is one of FestivalTypeOptions' types, dateType 0 solar, 1 lunar. */
public class Feast {

    public int id;
    public int level;
    public int festivalType;
    public int dateType;
    public String name;

    public Feast(int id, int level, int festivalType, int dateType, String name) {
        this.id = id;
        this.level = level;
        this.festivalType = festivalType;
        this.dateType = dateType;
        this.name = name;
    }
}
