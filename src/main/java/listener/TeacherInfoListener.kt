/*
 * showOrderDialog concerns one order, named by its id; openOrders takes no argument.
 */
package listener

/** The teacher strip's actions that other chat parts ask for. */
interface TeacherInfoListener {
    fun showOrderDialog(orderId: String)

    fun openOrders()
}
