/*
 * Takes an Int and nullable Intent, ignores both and does nothing.
 */
package oms.mmc.actresult.router

import android.content.Intent

val ARouterApiExtNavigationAction2 = { _: Int, _: Intent? -> }
