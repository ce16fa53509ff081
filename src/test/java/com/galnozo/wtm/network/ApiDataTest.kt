/*
 * Checks ApiData's cart rules and that each change is stored, not only held in memory.
 * afterRestart drops the singleton, so the next getInstance must read the cart back from storage.
 */
package com.galnozo.wtm.network

import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiDataTest {
    private val context = RuntimeEnvironment.getApplication()

    /** What a new start of the app reads back from storage. */
    private fun afterRestart(): ApiData {
        ApiData.instance = null
        return ApiData.getInstance()
    }

    private fun item(id: Int, variationId: String, quantity: String) = CartProductItem(
        id = id, variationId = variationId, quantity = quantity, name = "Item $id", value = Value(id = if (variationId.isEmpty()) id else variationId.toInt())
    )

    @Test
    fun cartRules() {
        ApiData.getInstance().addToCart(context, item(5, "", "1"))
        ApiData.getInstance().addToCart(context, item(7, "71", "2"))
        afterRestart().addToCart(context, item(5, "", "2"))
        afterRestart().addToCart(context, item(7, "72", "1"))
        // Lines with the same id and variation merge and add their quantities: product 5 added
        // with 1 and then 2 becomes 3. Product 7 with variations 71 and 72 stays as two lines,
        // kept in the order they were added.
        assertEquals(listOf("5::3", "7:71:2", "7:72:1"), afterRestart().getCartItems(context).map { "${it.id}:${it.variationId}:${it.quantity}" })

        // 71 picks the line whose variation and value id are 71, leaving the other line of product
        // 7 at 1.
        ApiData.getInstance().updateCartQuantity(71, context, "4")
        assertEquals(listOf("3", "4", "1"), afterRestart().getCartItems(context).map { it.quantity })

        // Removes by position: index 0 is product 5, the first line added.
        ApiData.getInstance().removeCartItem(0, context)
        assertEquals(listOf("71", "72"), afterRestart().getCartItems(context).map { it.variationId })
        assertEquals("Item 7", afterRestart().getCartItems(context)[0].name)
    }
}
