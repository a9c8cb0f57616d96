/*
 * Hosts one root fragment in the base container, created reflectively from getRootFragmentClass()
 * with the intent extras as its arguments; currentFragment keeps it so activity results reach it.
 */
package oms.mmc.fast.base

import android.content.Intent
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R
import oms.mmc.fast.databinding.BaseContainerBinding

/**
 * 只有一个RootFragment的Activity
 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    var currentFragment: SupportFragment? = null

    abstract fun getRootFragmentClass(): Class<*>

    override fun createViewBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the activity's own handling, and is skipped when no SupportFragment root was
        // found or created.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadRootFragment() {
        // After recreation the restored root fragment is kept rather than replaced by a new one.
        currentFragment = supportFragmentManager.findFragmentById(R.id.base_container) as? SupportFragment
        if (currentFragment != null) return
        // Needs a public no-argument constructor; if the instance is not a SupportFragment,
        // nothing is loaded and currentFragment stays null.
        val fragment = getRootFragmentClass().newInstance()
        if (fragment is SupportFragment) {
            currentFragment = fragment
            fragment.arguments = intent.extras
            loadRootFragment(R.id.base_container, fragment)
        }
    }
}
