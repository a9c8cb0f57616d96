/*
 * A RadioGroup subclass holding an optional nested group reference and a list of tab RadioButtons
 * that starts empty.
 */
package oms.mmc.bcview.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

class BCNavigation(context: Context?, attrs: AttributeSet?) : RadioGroup(context, attrs) {
	var vBCNavigationGroup: RadioGroup? = null
	var vBCNavigationTabList: List<RadioButton> = ArrayList()

	companion object
}
