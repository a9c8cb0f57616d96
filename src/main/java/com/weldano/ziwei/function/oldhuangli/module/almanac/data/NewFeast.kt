/*
 * Extends the library Feast with the almanac's FestivalType and its label, plus solar-term and
 * subscription flags, and keeps the Calendar and Lunar date the feast belongs to. It is built
 * either by copying an existing Feast or from a bare name.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data

import com.nlf.calendar.Lunar
import com.velviria.feast.core.Feast
import java.util.Calendar

/**
 * Description: 新的节日类型 ，需要添加 节气类型
 */
open class NewFeast: Feast{
    //节日类型
    val type : FestivalType
    //节日类型名称
    val typeName : String
    //是否是节气
    var isJieQi = false
    /**
     * -1 means no solar-term index is set; neither constructor changes it.
     */
    var jieQiIndex = -1

    //是否订阅
    var isSubscribed = false

    val calendar: Calendar
    val lunar : Lunar

    constructor(type : FestivalType , feast : Feast ,calendar: Calendar,lunar: Lunar) :
            super(feast.id, feast.level, feast.festivalType, feast.dateType, feast.name){
        this.id = feast.id
        this.type = type
        this.typeName = type.text
        this.calendar = calendar
        this.lunar = lunar
    }

    /**
     * Builds a feast that exists only by name. The parent receives zeros for id, level, festival
     * type and date type, and id is then set to -1.
     */
    constructor(type : FestivalType ,feastName : String,calendar: Calendar,lunar: Lunar) :
            super(0,0,0,0,feastName){
        this.id = -1
        this.type = type
        this.typeName = type.text
        this.calendar = calendar
        this.lunar = lunar
    }
}
