/*
 * Lists the festival categories the almanac can show. Each category has a Chinese display label, a
 * status code from "0" to "8" stored as a string, and a flag string.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data

/**
 * Description: 类型
 */
enum class FestivalType(val text: String, val status: String, val flag: String ) {
    MySubscribed("我的节日订阅", "0", "festival_my_subscribed"),
    ChuYiShiWu("初一十五", "1", "festival_chuyishiwu"),
    ChuanTong("传统节日", "2", "festival_chuantong"),
    FastDay("斋日", "3", "festival_fastday"),
    JieQi("二十四节气", "4", "festival_jieqi"),
    QianQiu("神佛诞辰", "5", "festival_qianqiudanchen"),
    GuoJI("国际节日", "6", "festival_guoji"),
    QinLin("麒麟日", "7", "festival_kirin"),
    FengHuang("凤凰日", "8", "festival_phoenix"),
}
