/*
 * Pairs each festival category with a numeric type code and a display label.
 */
package com.valretec.tools.oldhuangli.util.calendar

enum class FestivalTypeOptions(
    val type: Int,
    val text: String
) {
    /**
     * Declaration order differs from type order, so look entries up by type, not ordinal.
     */
    JieQi(5, "节气"),
    GuoNei(1, "国内"),
    ChuanTong(2, "传统"),
    Fo(4, "佛教"),
    Dao(3, "道教"),
    GuoJi(0, "国际")
}
