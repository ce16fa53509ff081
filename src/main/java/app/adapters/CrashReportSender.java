/*
 * Packs several unrelated callbacks behind one captured object: a two-piece curve, a continuation
 * that handles an enqueued crash report, a component factory and a call delegated to t0_2. Each
 * method casts the single captured field to the type it needs. Only the method that matches the
 * object given to the constructor can be used; any other throws ClassCastException.
 */
package app.adapters;

import components.ComponentContainer;
import components.ComponentFactory;

import io.sentry.s0_2;
import io.sentry.t0_2;

import java.io.File;

import logging.Logger;
import reports.QueuedReport;
import tasks.Continuation;
import tasks.Task;

public final class CrashReportSender implements DoubleOperator, Continuation, s0_2.b_2, ComponentFactory {
    // Captured object; its type depends on which interface method is invoked.
    public final Object captured;

    public CrashReportSender(Object obj) {
        this.captured = obj;
    }

    @Override
    public Object b() {
        return ((t0_2) this.captured).C();
    }

    @Override
    public Object create(ComponentContainer container) {
        return this.captured;
    }

    @Override
    public Object then(Task task) {
        boolean enqueued;
        // On success the report file is deleted, and true is returned even when the delete fails,
        // because the report is already enqueued. On failure the exception is only logged and
        // false is returned.
        if (task.isSuccessful()) {
            QueuedReport report = (QueuedReport) task.getResult();
            androidx.activity.q_2 logger = androidx.activity.q_2.t;
            logger.k("Crashlytics report successfully enqueued to DataTransport: " + report.getId());
            File reportFile = report.getReportFile();
            if (reportFile.delete()) {
                logger.k("Deleted report file: " + reportFile.getPath());
            } else {
                logger.z("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            enqueued = true;
        } else {
            Logger.warn("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return enqueued;
    }

    @Override
    public double applyAsDouble(double d) {
        TransferParameters params = (TransferParameters) this.captured;
        double paramB = params.b;
        // The input is split at e. With a=2, b=1, c=0, d=0.5, e=1 and f=g=0, an input of 2 gives
        // (1*2+0)^2 = 4, while an input of 0.5 takes the linear piece and gives 0.25.
        return d >= params.e ? Math.pow(paramB * d + params.c, params.a) + params.f : d * params.d + params.g;
    }
}
