/*
 * A shared instance logs one bc_dialog_dismiss event through TrackUtils for each record call.
 */
package bcstatistics

import track.TrackUtils

/**
 * Reports each ad dialog dismissed.
 */
class BCStatistics {
    fun record() {
        TrackUtils.onEvent("bc_dialog_dismiss")
    }

    companion object {
        val statistics = BCStatistics()
    }
}
