/*
 * Base controller for a chat page that binds the message list, pull-to-refresh header and loading
 * dialog found under rootView, then registers itself on the host activity's lifecycle. Live
 * messages enter through addMessage. History batches are handled by the socket parser block
 * installed in setSocketLauncher and are paged backwards with prevId. ViewModel LiveData drives
 * the loading dialog, image sending and order creation, and taps on list items come back through
 * actionCallBack. initialize() must run bindViews, setupRecycler, registerMsgTypes and
 * observeViewModels in that order, because the lifecycle callbacks and the keyboard launcher only
 * exist once those steps have run.
 */
package com.melterio.sdk.base.impl

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.MsgTypeRegister
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.DateMsgModel
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.CommonViewModel
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.util.keyboard.KeyBoardLauncher
import com.melterio.sdk.widget.TopView
import com.melterio.sdk.widget.recyclerview.MarginItemDecoration
import util.ViewUtils
import launcher.SocketLauncher
import com.scwang.smart.refresh.layout.api.RefreshLayout
import ext.dp

/**
 * 负责view的初始化和绑定event及各个view之间的通信
 */
abstract class BasePage(val rootView: View, val msgComponent: MsgComponent) :
    DefaultLifecycleObserver {
    /**
     * Created in setupRecycler and released in onDestroy, so initialize must have run before the
     * activity is destroyed.
     */
    protected lateinit var keyBoardLauncher: KeyBoardLauncher
    var recyclerView: RecyclerView? = null
    var topView: TopView? = null
    protected val adapter = MultiTypeAdapter()
    /**
     * Shared by reference with the adapter. Because the layout is reversed, index 0 is the newest
     * row, shown at the bottom.
     */
    protected val items: MutableList<Any> = ArrayList()
    var refreshLayout: SmartRefreshLayout? = null

    private var pendingMsgComponent: MsgComponent? = null

    private var loadingController: WaitLoadingController? = null
    private var socketLauncher: SocketLauncher? = null
    /**
     * Set while a pull-to-refresh history request is waiting for the parser's reply; while it is
     * true, addMessage does not jump to the newest row.
     */
    private var loadingMore: Boolean = false
    /**
     * Cursor passed to loadHistory. It is copied from each non-empty history batch and reset to 0
     * when a batch comes back empty.
     */
    private var prevId: Int = 0
    /**
     * 正在播放的语音消息
     */
    private var playingVoice: VoiceMsgModel? = null
    protected val activity: FragmentActivity
    /**
     * Keeps hideWaiting from dismissing a dialog that showWaiting never opened.
     */
    private var loadingShown: Boolean = false
    /**
     * 当前房间信息
     */
    private var roomInfo: RoomInfoModel? = null

    init {
        // Throws ClassCastException unless rootView was inflated with a FragmentActivity as its
        // context.
        this.activity = rootView.context as FragmentActivity
    }

    protected open fun setMsgComponent(component: MsgComponent) {
        this.pendingMsgComponent = component
    }

    /**
     * 设置socket数据接收/发送类
     */
    open fun setSocketLauncher(socketLauncher: SocketLauncher) {
        // Must be stored before observeMsgList runs, because that method reaches the parser
        // through this field.
        this.socketLauncher = socketLauncher
        observeMsgList()
    }

    private fun observeMsgList() {
        socketLauncher?.msgParser?.also { parser ->
            parser.setBlock {
                // Every reply, empty or not, ends the refresh spinner and clears the load-more
                // state.
                finishRefresh()
                loadingMore = false
                val list = it?.list
                if (ViewUtils.isEmpty(it) || list == null || list.isEmpty()) {
                    prevId = 0
                    // An empty batch means history is exhausted, so pulling is switched off and
                    // only bounce scrolling remains.
                    refreshLayout?.also { layout ->
                        ViewUtils.showToast("没有更多消息记录了哦")
                        layout.setEnableRefresh(false)
                        layout.setEnableLoadMore(false)
                        layout.setEnablePureScrollMode(true)
                        layout.setEnableOverScrollBounce(true)
                        layout.setEnableOverScrollDrag(true)
                    }
                    return@setBlock
                }
                if (it != null) {
                    // Saves the cursor for the next onRefresh call.
                    prevId = it.prevId
                }
                // Only the first non-empty batch scrolls to the newest row; later batches keep the
                // current position.
                if (firstLoad && it != null) {
                    if(it.list!!.isNotEmpty()) {
                        scrollToLatest()
                        firstLoad = false
                    }
                }
            }
        }
    }

    /**
     * override this method for special purpose
     */
    open fun scrollToLatest() {
        // Position 0 is the newest message because reverseLayout is set in setupRecycler.
        recyclerView?.scrollToPosition(0)
    }


    protected var handler: Handler? = null
    protected var timeoutTask: Runnable? = null

    /**
     * Gives the delegated property's getter a JVM name distinct from the public
     * getCommonViewModel().
     */
    @get:JvmName("commonViewModelLazy")
    private val commonViewModel by lazy { ViewModelProvider(activity).get(CommonViewModel::class.java) }

    private val chatViewModel by lazy { ViewModelProvider(activity).get(ChatViewModel::class.java) }

    protected open fun initialize() {
        bindViews()
        setupRecycler()
        registerMsgTypes()
        observeViewModels()
    }

    protected open fun observeViewModels() {
        // Any error dismisses an open loading dialog.
        commonViewModel.error.observe(activity, {
            hideWaiting()
        })
        commonViewModel.loading.observe(activity, {
            if (it) {
                showWaiting()
            } else {
                hideWaiting()
            }
        })
        commonViewModel.imageResult.observe(activity, {
            val data = it.data
            // Only a successful upload carrying data is forwarded; the URLs and id are then
            // required to be non-null.
            if (data != null && it.success()) {
                socketLauncher?.mediaController?.sendImage(
                    data.imageUrl!!,
                    data.thumbUrl!!,
                    data.imageId!!,
                    data.thumbWidth,
                    data.thumbHeight
                )
            }
        })

        chatViewModelOf().createOrderLiveData.observe(activity, {
            // Closes the dialog opened by onRecommendClick, whatever the result.
            hideWaiting()
            if (it.success()) {
                AppNavigator.openWeb()
            }
        })
    }

    /**
     * 获取通用viewModel
     */
    open fun getCommonViewModel(): CommonViewModel {
        return commonViewModel
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Main-looper handler, so handleTimeout runs on the UI thread.
        handler = Handler(Looper.getMainLooper())
        timeoutTask = Runnable {
            handleTimeout(this)
        }
        timeoutTask?.also {
            // First run comes 6 seconds after creation; handleTimeout then schedules each later
            // run.
            handler?.postDelayed(it, 6 * 1000.toLong())
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Undoes what setupRecycler and onCreate set up, including the repeating timeout task.
        keyBoardLauncher.release()
        socketLauncher?.msgSender?.release()
        timeoutTask?.also {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * 定时任务：已获取房间信息时调用mediaController的stop，每6秒重复一次
     */
    private fun handleTimeout(page: BasePage) {
        // Nothing is stopped until updateRoomInfo has stored a room. Example: a room arriving at 4
        // s gets its first stop call at 6 s, then at 12 s and so on.
        if (page.roomInfo == null) {
            // no data from server
        } else {
            page.socketLauncher?.mediaController?.stop()

        }
        // Reposts itself unconditionally, so the loop runs until onDestroy removes the callback.
        page.handler!!.postDelayed(page.timeoutTask!!, 6000.toLong())
    }


    private fun setupRecycler() {
        keyBoardLauncher = KeyBoardLauncher(rootView, activity)
        adapter.items = items
        recyclerView?.apply {
            // reverseLayout with stackFromEnd puts item 0 at the bottom and keeps a short list
            // anchored to the bottom edge.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false).apply {
                reverseLayout = true
                stackFromEnd = true
            }
            // Turns off item animation, which matters because every change calls
            // notifyDataSetChanged.
            itemAnimator = null
            addItemDecoration(MarginItemDecoration(15.dp))
            adapter = this@BasePage.adapter
        }
    }

    /**
     * Thumbnail URLs of added image messages, shared with the binders registered by
     * MsgTypeRegister.
     */
    private val thumbUrls = ArrayList<String>()

    private var firstLoad = true

    private val actionCallBack = object : BaseViewBinder.ChatItemListener {

        // Set when the user stops a voice message by hand, so the playback completion callback
        // leaves the flags alone.
        var voiceStopped = false

        override fun onRecommendClick(recommendServerMsg: RecommendServerMsg) {
            // The matching hideWaiting runs in the createOrderLiveData observer.
            showWaiting()
            chatViewModelOf().createOrder(recommendServerMsg.id!!, recommendServerMsg.teacherId!!)
        }

        override fun onUserClick(uid: String?) {
            uid?.also {
                AppNavigator.openTeacherPage(activity, it)
            }
        }

        override fun onTeacherClick(uid: String) {
            AppNavigator.openTeacherPage(activity, uid)
        }

        override fun onVoicePlay(voiceMsgModel: VoiceMsgModel) {
            // Tapping the message that is already playing stops it; tapping any other message
            // stops the current one and starts the new one.
            if (playingVoice == voiceMsgModel) {
                msgComponent.bottomActionListener?.stopVoice()
                playingVoice?.isPlayIng = false
                adapter.notifyDataSetChanged()
                playingVoice = null
                voiceStopped = true
            } else {
                //stop privious vioce msg
                playingVoice?.also {
                    it.isPlayIng = false
                    adapter.notifyDataSetChanged()
                }
                //change current voice to play
                voiceMsgModel.isPlayIng = true
                adapter.notifyDataSetChanged()
                voiceStopped = false
                playingVoice = voiceMsgModel
                // Playback is reported to the media controller as well as started through the
                // bottom action listener.
                msgComponent.mediaController.play(voiceMsgModel.id!!)
                msgComponent.bottomActionListener?.playVoice(voiceMsgModel.media!!.mediaSrc!!) { _ ->
                    if (!voiceStopped) {
                        // On natural completion, clears the playing flag. Example: A finishes
                        // after B was tapped, and voiceStopped is false, so B's flag is cleared.
                        playingVoice?.isPlayIng = false
                        adapter.notifyDataSetChanged()
                    }
                    playingVoice = null
                }
            }
        }
    }

    private fun chatViewModelOf() = this.chatViewModel

    private fun registerMsgTypes() {
        // Binds each message class to its view binder, with the tap callbacks and the shared
        // thumbnail list.
        MsgTypeRegister(adapter, actionCallBack, thumbUrls).register()
    }

    protected fun finishRefresh() {
        refreshLayout?.finishRefresh()
    }


    /**
     * 添加msg消息
     */
    open fun addMessage(msg: IMBaseModel) {
        // Messages of other types are dropped without changing the list.
        if (!isShownMsg(msg)) {
            return
        }
        if (msg is VoiceMsgModel) {
            hideWaiting()
        }
        // Messages flagged as list entries are appended at the top end as older entries, with the
        // date appended after them so it shows above the message.
        if (msg is SenderMsgModel && msg.isMsgListType) {//当借口其他返回信息需要存入消息列表时
            items.add(msg)
            if (!msg.dateTime.isNullOrEmpty()) {
                items.add(DateMsgModel(msg.dateTime!!))
            }
        } else {
            // Live messages go to index 0. The date is inserted first, so it ends up at index 1,
            // just above the message.
            if (msg is SenderMsgModel && !msg.dateTime.isNullOrEmpty()) {
                items.add(0, DateMsgModel(msg.dateTime!!))
            }
            items.add(0, msg)
        }
        collectThumbUrl(msg)
        adapter.notifyDataSetChanged()
        // During a history load the view stays in place instead of jumping to the bottom.
        if (!loadingMore) {
            recyclerView?.scrollToPosition(0)
        }
    }

    private fun collectThumbUrl(msg: IMBaseModel) {
        if (msg is ImageMsgModel) {
            // Requires img and thumbUrl to be non-null for every image message.
            thumbUrls.add(msg.img!!.thumbUrl!!)
        }
    }

    open fun sendMessage(msg: String) {
        socketLauncher?.msgSender?.sendText(msg)
    }

    /**
     * 是否为需要显示在消息列表中的消息类型
     */
    protected fun isShownMsg(msg: IMBaseModel?): Boolean {
        // This whitelist decides which message types reach the list; any other type or null gives
        // false.
        return msg is ImageMsgModel || msg is TextMsgMsgModel
                || msg is VoiceMsgModel
                || msg is PayServerOrderMsg
                || msg is TipMsgModel || msg is RecommendServerMsg || msg is RewardMsgModel
    }


    protected fun bindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        topView = rootView.findViewById(R.id.top_view)
        refreshLayout = rootView.findViewById(R.id.refresh_view)
        // Pulling down requests the next older history page.
        refreshLayout?.setOnRefreshListener {
            onRefresh(it)
        }
        refreshLayout?.setRefreshHeader(ClassicsHeader(activity))
        loadingController = WaitLoadingController(activity, activity)
        // Adding the observer replays the activity's earlier lifecycle events, so onCreate runs
        // here if the activity is already created.
        this.activity.lifecycle.addObserver(this)
    }

    private fun onRefresh(downloadManager: RefreshLayout) {
        socketLauncher?.also {
            // Does nothing until setSocketLauncher has been called; the parser block clears the
            // flag again.
            loadingMore = true
            it.mediaController.loadHistory(prevId)
        }
    }


    /**
     * Returns null when the host is not a ChatActivity, which makes updateRoomInfo only store the
     * room.
     */
    open fun getChatController() = if (activity is ChatActivity) {
        (activity as ChatActivity).pageHelper
    } else null

    open fun hideWaiting() {
        if (!loadingShown) return
        loadingController?.dismissDialog()
        loadingShown = false
    }

    open fun showWaiting() {
        // The flag is set before the dialog is shown so that any later hideWaiting dismisses it.
        loadingShown = true
        loadingController?.showDialog()
    }


    open fun updateRoomInfo(roomInfoModel: RoomInfoModel) {
        // Storing the room enables the periodic stop in handleTimeout.
        roomInfo = roomInfoModel
        getChatController()?.also { controller ->
            controller.roomInfoHandlers?.entries?.also {
                for (mutableEntry in it) {
                    mutableEntry.value.handleRoomInfo(roomInfoModel)
                }
            }
        }
    }

}
