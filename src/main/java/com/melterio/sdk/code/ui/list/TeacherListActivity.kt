/*
 * Hosts TeacherListFragment below a top bar with a back button and a title, drawn under a
 * transparent status bar.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import ext.onClick
import statusbar.StatusBarHelper

class TeacherListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_teacher_list_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        // Pads the top bar so its content sits below the status bar it now overlaps.
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        val fragment = TeacherListFragment().also {
            it.arguments = intent.extras
        }
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the earlier instance. The intent extras, such as cate_name, travel to it as its
        // arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment, fragment)
                .commit()
        }

        findViewById<View>(R.id.left).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_teacher_list)

    }
}
