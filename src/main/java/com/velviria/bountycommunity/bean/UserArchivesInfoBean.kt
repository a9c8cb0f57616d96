/*
 * Serializable user archive record; helpers turn the gender string into display text and an icon.
 */
package com.velviria.bountycommunity.bean

import com.velviria.bountycommunity.R

import java.io.Serializable

data class UserArchivesInfoBean(
    var recordId: String, var avatar: String, var name: String,
    var gender: String, var lunarYear: Int, var birthday: String, var lunarBirthday: String
) : Serializable {
    fun getCNGender(): String {
        return if (gender == "female") "女" else if (gender == "male") "男" else "未选"
    }

    fun getGenderIcon(): Int {
        // Unlike getCNGender, any non-female value falls back to the male icon.
        return if (gender == "female") R.drawable.community_user_female
        else R.drawable.community_user_male
    }

}
