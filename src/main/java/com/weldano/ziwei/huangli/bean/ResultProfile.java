/*
 * Holds a female and a male profile, each with a Bazi of four strings plus zodiac and life
 * strings; fields are public and filled one by one, with no validation.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;

public class ResultProfile implements Serializable {
    public Item female;
    public Item male;

    public static class Bazi implements Serializable {
        public String d;
        public String y;
        public String m;
        public String h;

        /**
         * Joins the parts in y, m, d, h order with single spaces, so y="a", m="b", d="c", h="e"
         * gives "a b c e"; a null part appears as the text null.
         */
        public String getString() {
            return y + " " + m + " " + d + " " + h;
        }

        @Override
        public String toString() {
            return "Bazi{" +
                    "d='" + d + '\'' +
                    ", y='" + y + '\'' +
                    ", m='" + m + '\'' +
                    ", h='" + h + '\'' +
                    '}';
        }
    }

    public static class Item implements Serializable {
        public Bazi bazi;
        public String zodiac;
        public String life;

        @Override
        public String toString() {
            return "Item{" +
                    "bazi=" + bazi +
                    ", zodiac='" + zodiac + '\'' +
                    ", life='" + life + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ResultProfile{" +
                "female=" + female +
                ", male=" + male +
                '}';
    }
}
