/*
 * Shows a bottom popup that lists the services for the user id uid, lets one be picked, shows its
 * price and places an order for it. onCreate wires up the list binder, the order button and the
 * observers on ChatViewModel's LiveData, and only then requests the list. The first service in the
 * result is marked selected and its price is fetched. selectedId is state shared by the item
 * binder, the list observer and the order button. The loading dialog is shown when ordering and
 * dismissed on the order result or on any error.
 */
package com.melterio.sdk.code.dialog

import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BottomPopupView
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.widget.BaseListView
import ext.onClick
import util.SpanBuilder

class TeacherServerListDialog(context: FragmentActivity, private val uid: String) :
    BottomPopupView(context) {

    /**
     * Id of the chosen service. It stays null until the list loads or an item is tapped, and while
     * it is null the order button makes no createOrder call.
     */
    private var selectedId: String? = null
    val contextActivity: FragmentActivity = context
    private val viewModel = ChatViewModel()
    /**
     * The activity is passed both as the Activity and as the LifecycleOwner, so the controller
     * releases itself when the activity is destroyed.
     */
    private var loadingController: WaitLoadingController? = WaitLoadingController(context, context)


    /**
     * Builds the tip text, then the price in colour c_ffb30b at 1.8x size, then a space, then the
     * unit string in the same colour at 1.2x. For price "99" this gives tip + "99" + " " + unit. A
     * null price is passed through to appendWithSpans as it is.
     */
    private fun buildPriceSpanny(price: String?): SpanBuilder {
        return SpanBuilder()
            .append(contextActivity.resources.getString(R.string.chat_need_pay_tip))
            .appendWithSpans(
                price,
                ForegroundColorSpan(contextActivity.resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.8f)
            )
            .append(" ")
            .appendWithSpans(
                contextActivity.resources.getString(R.string.chat_service_price_unit),
                ForegroundColorSpan(contextActivity.resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.2f)
            )
    }


    override fun onCreate() {
        super.onCreate()

        val baseListView: BaseListView = findViewById(R.id.baseListView)
        val tvPrice: TextView = findViewById(R.id.tv_service_price)
        val tvOrderNow: TextView = findViewById(R.id.tv_order_now)


        // The list is filled once from a single request, so pull-to-refresh and load-more are off
        // and the content view is shown immediately.
        baseListView.refreshLayout.setEnableRefresh(false)
        baseListView.refreshLayout.setEnableLoadMore(false)
        baseListView.statusView.showContent()

        // Selecting a service loads its price and marks only that item as selected
        baseListView.adapter.register(
            TeacherServiceResult::class.java,
            TeacherServerBinder {
                // Tapping the item that is already selected returns early, so no duplicate price
                // request and no redraw happen.
                if (selectedId == it.id) return@TeacherServerBinder
                selectedId = it.id
                selectedId?.let { it1 ->
                    viewModel.getTeacherServerPrice(it1, uid)
                }
                // Clears the flag on every other service, so at most one item is marked selected.
                baseListView.items.forEach {
                    if (it is TeacherServiceResult) {
                        it.isSelect = selectedId == it.id

                    }
                }
                // A full refresh is used because both the old and the new item change state.
                baseListView.adapter.notifyDataSetChanged()
            })

        tvOrderNow.onClick {
            loadingController?.showDialog()
            selectedId?.let { it1 -> viewModel.createOrder(it1.toString(), uid) }
        }

        // All observers are bound to the activity's lifecycle, not the popup's.
        viewModel.teacherServiceListLiveData.observe(contextActivity) {
            if (it.success()) {
                it.data?.let { data ->
                    (data.list.firstOrNull() as TeacherServiceResult?)?.isSelect = true
                    baseListView.setData(data.list)
                    // If the first item's id is null, no selection is made and no price is
                    // requested.
                    if (data.list.size > 0) {
                        (data.list[0] as TeacherServiceResult).id?.let { sid ->
                            selectedId = sid
                            viewModel.getTeacherServerPrice(sid, uid)
                        }
                    }
                }
            }
        }
        viewModel.serverPriceLiveData.observe(contextActivity) {
            if (it.success()) {
                // The price text is only replaced on success, so a failed request leaves the
                // previous text in place.
                tvPrice.text = buildPriceSpanny(it.data?.finalPrice)
            }
        }

        viewModel.createOrderLiveData.observe(contextActivity) {
            // The loading dialog is dismissed whatever the result; only a successful order opens
            // the web page.
            loadingController?.dismissDialog()
            if (it.success()) {
                AppNavigator.openWeb()
            }
        }
        viewModel.error.observe(contextActivity) {
            loadingController?.dismissDialog()
        }
        // The request is made after the observers are attached, so its result reaches them.
        viewModel.getTeacherServerList(uid)

    }


    override fun getImplLayoutId(): Int {
        return R.layout.chat_teacher_server_list_dialog
    }
}
