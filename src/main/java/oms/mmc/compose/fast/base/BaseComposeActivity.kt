/*
 * Gives Compose screens a base activity: onCreate calls setupContent, which stores the activity
 * and context references, sets renderContent as the Compose content and then calls onContentSet,
 * so subclasses only write renderContent.
 */
package oms.mmc.compose.fast.base

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import me.yokeyword.fragmentation.SupportActivity

/**
 * Compose的Activity
 *
 * 使用：
 *  - 继承BaseComposeActivity
 *  - 重写renderContent()方法，编写Compose内容
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
abstract class BaseComposeActivity : SupportActivity() {
    lateinit var activity: AppCompatActivity
    lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
    }

    protected open fun setupContent() {
        activity = this
        // This is the activity itself.
        context = this
        setContent {
            renderContent()
        }
        // Runs after setContent, so overrides can already use activity and context.
        onContentSet()
    }

    /**
     * 内容设置完成
     */
    protected open fun onContentSet() {

    }

    /**
     * renderContent
     *
     * 输出Compose
     */
    @Composable
    protected abstract fun renderContent()
}
