/*
 * Robolectric unit tests for several app.adapters classes. Each class is built with different
 * constructor arguments in different tests, and each test checks the behavior that its argument
 * selects: numeric curves, report file deletion, token bundle mapping, dropped-event recording,
 * future cancelling, saving entries to Storage, and clearing a scope's b field. The task helper
 * fakes a finished Task so that callbacks can be driven directly.
 */
package app.adapters

import android.database.MatrixCursor
import android.os.Bundle
import events.DroppedEvent
import eventstore.EventStore
import io.sentry.android.core.internal.gestures.c_2
import io.sentry.i3_2
import io.sentry.q1_2
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reports.QueuedReport
import storage.Storage
import tasks.Task

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    /**
     * Success means there is no error. getResult(type) rethrows error only when it is of the
     * requested type and otherwise returns result, so one helper serves both success and failure
     * paths.
     */
    private fun task(result: Any?, error: Exception? = null) = object : Task {
        override fun isSuccessful() = error == null
        override fun getResult() = result
        override fun <X : Throwable> getResult(failureType: Class<X>): Any? {
            if (error != null && failureType.isInstance(error)) throw failureType.cast(error)!!
            return result
        }
        override fun getException() = error
    }

    @Test
    fun transferFunctions() {
        // Negative inputs are expected to give 0.0 for both power forms, not the NaN that a plain
        // fractional power of a negative number gives.
        assertEquals(9.0, PowerFunction(2.0).applyAsDouble(3.0), 1e-9)
        assertEquals(0.0, PowerFunction(0.5).applyAsDouble(-4.0), 1e-9)
        assertEquals(3.0, PowerRootFunction(2.0).applyAsDouble(9.0), 1e-9)
        assertEquals(0.0, PowerRootFunction(2.0).applyAsDouble(-1.0), 1e-9)

        // Inputs 0.4 and 0.6 straddle the 0.5 argument. The expected values equal 0.25 × 0.4 = 0.1
        // below it and 0.6² = 0.36 above it, and CrashReportSender's expected values are these
        // plus 0.05 and 0.1 respectively.
        val curve = TransferParameters(2.0, 1.0, 0.0, 0.25, 0.5, 0.1, 0.05)
        assertEquals(0.1, FirebaseTokenResolver(curve).applyAsDouble(0.4), 1e-9)
        assertEquals(0.36, FirebaseTokenResolver(curve).applyAsDouble(0.6), 1e-9)
        assertEquals(0.46, CrashReportSender(curve).applyAsDouble(0.6), 1e-9)
        assertEquals(0.15, CrashReportSender(curve).applyAsDouble(0.4), 1e-9)

        // The expected values equal 0.002 / 0.1 = 0.02 and √0.36 = 0.6.
        val inverse = TransferParameters(2.0, 1.0, 0.0, 0.1, 0.04, 0.0, 0.0)
        assertEquals(0.02, ScheduledCancelAction(inverse).applyAsDouble(0.002), 1e-9)
        assertEquals(0.6, ScheduledCancelAction(inverse).applyAsDouble(0.36), 1e-9)

        // 0.5 squared gives 0.25, while 2.0 lies outside the 0.0 to 1.0 range and is expected to
        // come out as the range's top, 1.0.
        val rgb = RgbColorSpace(PowerFunction(2.0), 0.0, 1.0)
        assertEquals(0.25, CursorCallback(rgb).applyAsDouble(0.5), 1e-9)
        assertEquals(1.0, CursorCallback(rgb).applyAsDouble(2.0), 1e-9)
    }

    @Test
    fun reportEnqueueDeletesTheFileOnlyOnSuccess() {
        val file = File.createTempFile("report", ".json")
        val report = object : QueuedReport {
            override fun getId() = "r1"
            override fun getReportFile() = file
        }
        // A failed task must leave the file and yield false; only the successful task yields true
        // and removes the file.
        assertEquals(false, CrashReportSender(null).then(task(report, IOException("down"))))
        assertTrue(file.exists())
        assertEquals(true, CrashReportSender(null).then(task(report)))
        assertFalse(file.exists())
    }

    @Test
    fun tokenResponseMapping() {
        fun answer(vararg pairs: Pair<String, String>): Any? {
            val bundle = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }
            return FirebaseTokenResolver(null).then(task(bundle))
        }
        // fail throws AssertionError, which the IOException catch does not take, so a missing
        // exception fails the test; the trailing null only gives the try its String? type.
        fun failure(bundle: Bundle?): String? = try {
            FirebaseTokenResolver(null).then(task(bundle))
            fail("no exception")
            null
        } catch (e: IOException) {
            e.message
        }
        // registration_id is expected to win over unregistered, and unregistered over error.
        assertEquals("tok", answer("registration_id" to "tok", "unregistered" to "u", "error" to "e"))
        assertEquals("u", answer("unregistered" to "u", "error" to "e"))
        // The error value RST is expected to map to INSTANCE_ID_RESET while other error values
        // pass through as the message. A bundle with no known key, or a null bundle, gives
        // SERVICE_NOT_AVAILABLE.
        assertEquals("INSTANCE_ID_RESET", failure(Bundle().apply { putString("error", "RST") }))
        assertEquals("TOO_MANY", failure(Bundle().apply { putString("error", "TOO_MANY") }))
        assertEquals("SERVICE_NOT_AVAILABLE", failure(Bundle().apply { putString("other", "x") }))
        assertEquals("SERVICE_NOT_AVAILABLE", failure(null))
    }

    @Test
    fun droppedEventsAreRecordedPerCursorRow() {
        val recorded = mutableListOf<String>()
        val store = object : EventStore {
            override fun recordEventDropped(count: Int, reason: DroppedEvent.Reason, transportName: String) {
                recorded += "$count $reason $transportName"
            }
        }
        val cursor = MatrixCursor(arrayOf("count", "transport_name")).apply {
            addRow(arrayOf<Any>(3, "logs"))
            addRow(arrayOf<Any>(1, "metrics"))
        }
        // Each row is expected to become one recordEventDropped call with its count,
        // MESSAGE_TOO_OLD and its transport name, and apply is expected to return null.
        assertNull(CursorCallback(store).apply(cursor))
        assertEquals(listOf("3 MESSAGE_TOO_OLD logs", "1 MESSAGE_TOO_OLD metrics"), recorded)
        // An empty cursor must record nothing, so the list stays at the two earlier entries.
        CursorCallback(store).apply(MatrixCursor(arrayOf("count", "transport_name")))
        assertEquals(2, recorded.size)
    }

    @Test
    fun scheduledCancelAndRecordSave() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        try {
            // The hour-long delay keeps the task pending, so only the cancel can mark it
            // cancelled.
            val future = executor.schedule<Unit>({ }, 1, TimeUnit.HOURS)
            ScheduledCancelAction(future).onComplete(task(null))
            assertTrue(future.isCancelled)
        } finally {
            // Stops the executor's thread even when an assertion fails.
            executor.shutdownNow()
        }

        val entry = JSONObject().put("key", "k1").put("value", "v").put("label", "l").toString()
        // onResult(false) must store nothing; with true, the entry must be kept under its key with
        // its label.
        ScheduledCancelAction(entry).onResult(false)
        assertFalse(Storage.entries.containsKey("k1"))
        ScheduledCancelAction(entry).onResult(true)
        assertEquals("l", JSONObject(Storage.entries["k1"]!!).getString("label"))
        // An entry without a label and text that is not JSON must both be skipped without
        // throwing. Storage.entries is shared state, so the final check also assumes nothing else
        // wrote to it.
        ScheduledCancelAction(JSONObject().put("key", "k2").put("value", "v").toString()).onResult(true)
        ScheduledCancelAction("not json").onResult(true)
        assertEquals(setOf("k1"), Storage.entries.keys)
    }

    @Test
    fun scopeCallbacksClearOnlyTheirOwnTransaction() {
        // b is expected to survive c while it holds a different i3_2, and to be null after c once
        // it holds owner itself.
        val owner = i3_2()
        val scope = q1_2().apply { b = i3_2() }
        CursorCallback(owner).c(scope)
        assertTrue(scope.b != null)
        scope.b = owner
        CursorCallback(owner).c(scope)
        assertNull(scope.b)

        // With ScheduledCancelAction, b is compared against listener.e: it is expected to stay
        // while e is a different object and to become null once e is owner.
        val listener = c_2().apply { e = i3_2() }
        scope.b = owner
        ScheduledCancelAction(listener).c(scope)
        assertSame(owner, scope.b)
        listener.e = owner
        ScheduledCancelAction(listener).c(scope)
        assertNull(scope.b)
    }
}
