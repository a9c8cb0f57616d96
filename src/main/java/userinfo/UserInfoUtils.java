/*
 * Holds fixed rules and formatting for profile fields: when the change-info tip is due, the
 * nickname length, whether a phone is present, and the birthday shown in a given time zone.
 */
package userinfo;

import android.text.TextUtils;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Rules of the profile screen. */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    /** A profile still needs its required fields (nickname, birthday) filled in. */
    public static boolean shouldShowChangeInfoTip(TalvavanUserInFo user) {
        // A birthday of 0 stands for one that was never set.
        return TextUtils.isEmpty(user.getNickName()) || user.getBirthday() == 0;
    }

    public static boolean isNickNameValid(String name) {
        // Length is counted in Java chars, so 16 Chinese characters pass and 17 do not.
        return !TextUtils.isEmpty(name) && name.length() <= 16;
    }

    public static boolean isPhoneEmpty(String phone) {
        return TextUtils.isEmpty(phone);
    }

    /** The birthday (seconds) as date and hour in the zone it was picked in. */
    public static String formatBirthday(long seconds, String timezone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        // A null zone uses the device's zone. An unknown ID makes TimeZone.getTimeZone fall back
        // to GMT.
        format.setTimeZone(timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
        // Seconds become milliseconds here. For example, 86400 with the zone "GMT" formats as
        // "1970-01-02 00".
        return format.format(new Date(seconds * 1000));
    }

    public static String getTimezone() {
        // Returns the device's zone ID, e.g. "Asia/Shanghai", in the form formatBirthday accepts
        // back.
        return TimeZone.getDefault().getID();
    }
}
