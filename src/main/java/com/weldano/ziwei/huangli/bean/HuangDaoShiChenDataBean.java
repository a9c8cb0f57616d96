/*
 * Plain serializable holder for one time-slot entry: time strings, an animal string, a slot index,
 * a position, suggest and avoid texts, and a list of integers. Each accessor just reads or writes
 * its field, so unset values stay null or 0.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;
import java.util.List;

public class HuangDaoShiChenDataBean implements Serializable {

  private String time;
  private String timeCn;
  private String animalStr;
  private int shiChenIndex;
  private String JiPosition;
  private String suggest;
  private String avoid;

  /**
   * The setter stores the given list itself and the getter returns it, so a change made through
   * either reference shows through the other.
   */
  private List<Integer> jiXiongArr;

  public String getAnimalStr() {
    return animalStr;
  }

  public String getAvoid() {
    return avoid;
  }

  public String getJiPosition() {
    return JiPosition;
  }

  public List<Integer> getJiXiongArr() {
    return jiXiongArr;
  }

  public int getShiChenIndex() {
    return shiChenIndex;
  }

  public String getSuggest() {
    return suggest;
  }

  public String getTime() {
    return time;
  }

  public String getTimeCn() {
    return timeCn;
  }

  public void setAnimalStr(String animalStr) {
    this.animalStr = animalStr;
  }

  public void setAvoid(String avoid) {
    this.avoid = avoid;
  }

  public void setJiPosition(String JiPosition) {
    this.JiPosition = JiPosition;
  }

  public void setJiXiongArr(List<Integer> jiXiongArr) {
    this.jiXiongArr = jiXiongArr;
  }

  public void setShiChenIndex(int shiChenIndex) {
    this.shiChenIndex = shiChenIndex;
  }

  public void setSuggest(String suggest) {
    this.suggest = suggest;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setTimeCn(String timeCn) {
    this.timeCn = timeCn;
  }
}
