/*
 * Adapts one captured object to four callbacks: cancelling a scheduled future when a task
 * completes, inverting a two-piece curve, a guarded check on a scope, and saving a parsed record
 * on success. Each method casts the captured field, so only the method that matches the
 * constructor argument works.
 */
package app.adapters;

import io.sentry.q1_2;
import io.sentry.r1_2;

import java.util.concurrent.ScheduledFuture;

import records.RecordEntry;
import results.ResultNotifier;
import storage.Storage;
import tasks.CompletionListener;
import tasks.Task;

public final class ScheduledCancelAction implements DoubleOperator, CompletionListener, r1_2, ResultNotifier.Listener {
    // Captured object; its type depends on which interface method is invoked.
    public final Object captured;

    public ScheduledCancelAction(Object obj) {
        this.captured = obj;
    }

    /**
     * Passing false to cancel means a run already in progress is not interrupted; only a run that
     * has not started is prevented.
     */
    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) this.captured).cancel(false);
    }

    @Override
    public double applyAsDouble(double d) {
        TransferParameters params = (TransferParameters) this.captured;
        double paramB = params.b;
        double paramE = params.e;
        double paramD = params.d;
        // Inverts FirebaseTokenResolver's curve, whose linear piece ends at output e*d. With a=2,
        // b=1, c=0, d=0.5 and e=1, the threshold is 0.5. An input of 4 gives (sqrt(4)-0)/1 = 2,
        // and an input of 0.25 gives 0.25/0.5 = 0.5.
        if (d >= paramE * paramD) {
            return (Math.pow(d, 1.0 / params.a) - params.c) / paramB;
        } else {
            return d / paramD;
        }
    }

    @Override
    public void c(q1_2 scope) {
        io.sentry.android.core.internal.gestures.c_2 listener = (io.sentry.android.core.internal.gestures.c_2) this.captured;
        synchronized (scope.n) {
            if (scope.b == listener.e) {
                scope.a();
            }
        }
    }

    @Override
    public void onResult(boolean success) {
        String str = (String) this.captured;
        if (success) {
            try {
                RecordEntry entry = new RecordEntry(str);
                // An entry is saved under entry.key only when it has both a value and a label. Any
                // parsing or saving exception is swallowed, and a false result does nothing.
                if ((entry.value != null) && (entry.label != null)) {
                    Storage.save(entry.key, entry.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }
}
