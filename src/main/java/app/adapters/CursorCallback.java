/*
 * Adapts one captured object to three callbacks: turning cursor rows into dropped-event records,
 * running a color space's transfer function and passing the result to h9_2.n with its min and max,
 * and a guarded check on a scope. Each method casts the captured field, so only the method that
 * matches the constructor argument works.
 */
package app.adapters;

import android.database.Cursor;

import com.google.android.gms.internal.measurement.h9_2;

import eventstore.EventStore;
import events.DroppedEvent;
import io.sentry.i3_2;
import io.sentry.q1_2;
import io.sentry.r1_2;

public final class CursorCallback implements DoubleOperator, EventStore.Function, r1_2 {
    // Captured object; its type depends on which interface method is invoked.
    public final Object captured;

    public CursorCallback(Object obj) {
        this.captured = obj;
    }

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.captured;
        Cursor cursor = (Cursor) obj;
        // Column 0 must hold an int count and column 1 a string. Each row from the cursor's
        // current position onward records one MESSAGE_TOO_OLD drop, and an empty cursor records
        // nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            store.recordEventDropped(count, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public double applyAsDouble(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.captured;
        return h9_2.n(colorSpace.transfer.applyAsDouble(d), colorSpace.min, colorSpace.max);
    }

    @Override
    public void c(q1_2 scope) {
        i3_2 owner = (i3_2) this.captured;
        // The comparison and the call to a() share one synchronized block, so no other code
        // locking the same object can run between them.
        synchronized (scope.n) {
            if (scope.b == owner) {
                scope.a();
            }
        }
    }
}
