/*
 * Opens a chat with the user whose id comes in the "uid" extra. It asks ChatViewModel to create a
 * room, and when the room result arrives it builds and starts a ChatController over the root
 * layout. The activity closes itself if the extra is missing or empty, or if room creation fails.
 * Keyboard height changes are saved to PanelHeightCache, and activity results go on to the
 * controller once it exists.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import chat.ChatController
import chat.PanelHeightCache
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.util.keyboard.KeyboardHelper
import util.ViewUtils.isEmpty

class ChatActivity : AppCompatActivity() {

    private val chatViewModel by lazy {
        ViewModelProvider(this)[ChatViewModel::class.java]
    }

    var roomId: String? = null
    var fromUid: String? = null
    var uid: String? = null
        private set
    lateinit var keyboardHelper: KeyboardHelper

    var pageHelper: ChatController? = null
        private set

    companion object;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.chat_activity_chat)
        AppNavigator.init()

        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        // The observer is registered before createRoom is called. After a recreation, LiveData
        // hands the stored result to the new observer, which then builds a fresh controller.
        initObserver()

        uid = intent.getStringExtra("uid")
        if (TextUtils.isEmpty(uid)) {
            finish()
            return
        }
        // A stored value means the ViewModel outlived a recreation and already holds a room, so no
        // second request is sent.
        if (chatViewModel.createRoomLiveData.value == null) {
            // The non-null assertion relies on the empty check above, which returns for a null
            // uid.
            chatViewModel.createRoom(uid!!)
        }

        keyboardHelper = KeyboardHelper(findViewById<ConstraintLayout>(R.id.rootView))
        keyboardHelper.addKeyboardListener(ChatKeyboardListener())
    }

    class ChatKeyboardListener : KeyboardHelper.KeyboardListener {

        override fun onKeyboardHeightChanged(height: Int) {
            PanelHeightCache.save(height)
        }

        override fun onKeyboardHidden() {}
    }

    private fun initObserver() {
        chatViewModel.createRoomLiveData.observe(this) { httpModel ->
            if (httpModel.success() && !isEmpty(httpModel.data)) {
                roomId = httpModel.data!!.roomId
                fromUid = httpModel.data!!.fromUid
                val helper = ChatController(
                    findViewById<ConstraintLayout>(R.id.rootView),
                    this
                )
                helper.start()
                pageHelper = helper
            } else {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pageHelper stays null until room creation succeeds, so results that arrive earlier are
        // dropped.
        pageHelper?.onActivityResult(requestCode, resultCode, data)
    }
}
