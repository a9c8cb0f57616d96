package oms.mmc.compose.fast.ext

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * 将 [fragment] 作为根 Fragment 渲染到当前 [SupportActivity] 中
 * @param modifier [Modifier] 修饰符
 * @param fragment [SupportFragment] 需要渲染的 page
 * @param id 容器 View 的 id，为空时自动生成
 */
@Composable
fun SupportActivity.Fragment(
    modifier: Modifier = Modifier,
    fragment: SupportFragment,
    id: Int? = null,
) {
    AndroidView(factory = { context ->
        return@AndroidView FrameLayout(context).apply {
            // The id is fixed once when the view is created. loadRootFragment targets it, so a
            // caller-supplied id must not be shared by two containers.
            this.id = id ?: ViewCompat.generateViewId()
        }
    }, modifier = modifier, update = {
        val find = findFragment(fragment.javaClass)
        if (find == null) {
            // update can run again later. The class lookup keeps a fragment of this class from
            // being loaded twice while it is visible.
            loadRootFragment(it.id, fragment, false, false)
        } else if (find.isHidden) {
            // A hidden fragment of this class is shown again.
            supportFragmentManager.beginTransaction().show(find).commitAllowingStateLoss()
        } else if (find.isAdded && !find.isVisible) {
            // An added fragment of this class that is not on screen, such as one left in an earlier
            // container, is loaded again into this container; one kept in the back stack is left.
            loadRootFragment(it.id, fragment, false, false)
        }
    })
}

/**
 * 将 [fragment] 作为根 Fragment 渲染到当前 [SupportFragment] 中
 * @param modifier [Modifier] 修饰符
 * @param fragment [SupportFragment] 需要渲染的 page
 * @param id 容器 View 的 id，为空时自动生成
 */
@Composable
fun SupportFragment.Fragment(
    modifier: Modifier = Modifier,
    fragment: SupportFragment,
    id: Int? = null,
) {
    AndroidView(factory = { context ->
        FrameLayout(context).apply {
            this.id = id ?: ViewCompat.generateViewId()
        }
    }, modifier = modifier, update = {
        val find = findChildFragment(fragment.javaClass)
        if (find == null) {
            loadRootFragment(it.id, fragment, false, false)
        } else if (find.isHidden) {
            childFragmentManager.beginTransaction().show(find).commitAllowingStateLoss()
        } else if (find.isAdded && !find.isVisible) {
            loadRootFragment(it.id, fragment, false, false)
        }
    })
}
