/*
 * Both click methods default to doing nothing, so implementers override only what they need.
 * isEntering has no default.
 */
package i6;

import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

/** Opens a lamp or a pack; isEntering tells that one was opened already. */
public interface LampClickListener {

    boolean isEntering();

    default void onLampClick(LampModel lamp) {
    }

    default void onGroupClick(GroupLampModel group) {
    }
}
