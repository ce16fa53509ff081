/*
 * Robolectric tests for Insets2's value rules and for which status codes ApiResponse counts as
 * success.
 */
package app.insets

import android.graphics.Insets
import app.network.ApiResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Insets2Test {

    @Test
    fun zeroInsetsShareEmptyAndCompareByValue() {
        // Zero insets made by of and by from are expected to be the shared EMPTY instance, while
        // the constructor makes a new object that is only equal to it. Equality and hash follow
        // the four sides in order.
        assertSame(Insets2.EMPTY, Insets2.of(0, 0, 0, 0))
        assertSame(Insets2.EMPTY, Insets2.from(Insets.of(0, 0, 0, 0)))
        assertEquals(Insets2.EMPTY, Insets2(0, 0, 0, 0))
        assertEquals(Insets2.of(1, 2, 3, 4), Insets2.from(Insets.of(1, 2, 3, 4)))
        assertNotEquals(Insets2.of(1, 2, 3, 4), Insets2.of(1, 2, 4, 3))
        assertEquals(Insets2.of(1, 2, 3, 4).hashCode(), Insets2(1, 2, 3, 4).hashCode())
        assertEquals("Insets{left=1, top=2, right=3, bottom=4}", Insets2.of(1, 2, 3, 4).toString())
        assertEquals(Insets.of(1, 2, 3, 4), Insets2.of(1, 2, 3, 4).toInsets())
    }

    @Test
    fun apiResponseSuccessCodes() {
        // 304 is expected to count as success, while 204 and 301 are not, even though 204 is a 2xx
        // code.
        listOf(200, 201, 202, 304).forEach { assertTrue("$it", ApiResponse(it, null).isSuccess) }
        listOf(204, 301, 404, 500).forEach { assertFalse("$it", ApiResponse(it, "x").isSuccess) }
    }
}
