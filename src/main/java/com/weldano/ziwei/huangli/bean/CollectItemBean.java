/*
 * Pairs one ResultData.Item with two list-state flags, isOpen and isSelect, which start false;
 * toString prints the item under the label mDatas.
 */
package com.weldano.ziwei.huangli.bean;

public class CollectItemBean {
    public ResultData.Item data;
    public boolean isOpen;
    public boolean isSelect;

    @Override
    public String toString() {
        return "CollectItemBean{" +
                "isOpen=" + isOpen +
                ", isSelect=" + isSelect +
                ", mDatas=" + data +
                '}';
    }
}
