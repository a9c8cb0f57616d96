/*
 * Pairs the paged date results with the profile data, each possibly null, and prints both in
 * toString.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;

public class ZeriResult implements Serializable {
    public ResultData dates;
    public ResultProfile profile;

    @Override
    public String toString() {
        return "ZeriResult{" +
                "dates=" + dates +
                ", profile=" + profile +
                '}';
    }
}
