/*
 * Settings screen for one chat room, built from a RoomUserModel in the "data" extra plus the
 * "isTop" and "roomId" extras. It shows the user's avatar and name, and opens ChatRecordActivity
 * for the user's id. The switch and the delete action go through MessageViewModel. Their callbacks
 * report back through setResult: "isTop" carries the new flag, and "del" is set to true, which
 * also closes the screen.
 */
package com.melterio.sdk.code.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.MessageViewModel
import dialog.DialogHelper
import ext.loadImage
import ext.onClick
import statusbar.StatusBarHelper

class ChatSettingActivity : AppCompatActivity() {

    private val messageViewModel by lazy {
        ViewModelProvider(this)[MessageViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_setting_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        initView()
    }

    private fun initView() {
        // The cast throws if the extra is missing or is not a RoomUserModel.
        val data: RoomUserModel =
            intent.getSerializableExtra("data") as RoomUserModel
        findViewById<View>(R.id.left).onClick { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting)

        findViewById<View>(R.id.rl_look).onClick {
            val intent = Intent(this, ChatRecordActivity::class.java)
            intent.putExtra("id", data.id)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.user_avatar).loadImage(data.avatar)

        findViewById<TextView>(R.id.tv_name).text = data.nickname
        // An empty job title leaves only the nickname already set above; otherwise the text
        // becomes "nickname | jobTitle".
        if (TextUtils.isEmpty(data.jobTitle))
            findViewById<TextView>(R.id.tv_name).text = data.nickname
        else
            findViewById<TextView>(R.id.tv_name).text = data.nickname + " | " + data.jobTitle

        val isTop = intent.getIntExtra("isTop", 0)

        val silenceSwitch = findViewById<SwitchCompat>(R.id.silence_switch)
        // Only a value of 1 turns the switch on; the default 0 applies when the extra is absent.
        silenceSwitch.isChecked = isTop == 1

        // isChecked is set before this listener is attached, so the initial state does not trigger
        // setTop.
        silenceSwitch.setOnCheckedChangeListener { _, isChecked ->
            intent.getStringExtra("roomId")?.let {
                // setResult runs only inside the callback, and the activity stays open afterwards.
                messageViewModel.setTop(roomId = it, isTop = if (isChecked) 1 else 0) {
                    val intent = Intent()
                    intent.putExtra("isTop", if (isChecked) 1 else 0)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }

        findViewById<View>(R.id.tv_del).onClick {
            DialogHelper.DialogBuilder(this)
                .confirm(
                    getString(R.string.chat_tip),
                    getString(R.string.chat_del_record_ask)
                ) {
                    intent.getStringExtra("roomId")?.let {
                        // Deletion happens only after the user confirms the dialog and only when
                        // "roomId" is present.
                        messageViewModel.deleteRecord(roomId = it) {
                            val intent = Intent()
                            intent.putExtra("del", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }.show()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    companion object
}
