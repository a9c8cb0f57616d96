/*
 * Both methods default to doing nothing, so an implementer overrides only the kind it loads. The
 * rows arrive already grouped.
 */
package i6;

import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

/** Hears the catalogue: the lamps (all, and in rows of three) or the packs (in rows of two). */
public interface LampDataCallback {

    default void onLampsLoaded(List<LampModel> lamps, List<List<LampModel>> rows) {
    }

    default void onGroupsLoaded(List<GroupLampList> rows) {
    }
}
