/*
 * Lists four direction categories, each carrying its Chinese display label in text.
 */
package com.valretec.tools.oldhuangli.util.calendar

enum class DirectionOptions(
    val text: String
) {
    XiShen("喜神"), CaiShen("财神"), GuiShen("贵神"), ShengMen("生门");
}
