package com.weldano.ziwei.function.dto

/** The health card of a moment: its date, pillars, two-hour period and that period's advice. */
class Data(
    val solar: Solar?,
    val lunar: Lunar?,
    val baZi: BaZi?,
    val content: Content?,
    val timeImage: String?
) {
    class Solar(val year: String?, val month: String?, val day: String?)

    class Lunar(val month: String?, val day: String?)

    class BaZi(val year: String?, val month: String?, val day: String?, val hour: String?)

    class Content(val rangeIndex: Int, val dizhi: String?, val range: String?, val suitable: String?, val desc: String?)
}
