/*
 * Turns a registration task's Bundle result into a token string or an IOException. It also
 * provides a two-piece curve and an event-listener factory over the same captured object. then()
 * reads the bundle keys in a fixed order and sends every failure through rethrow, which lets
 * checked exceptions escape without a throws clause. The captured field is cast in each method, so
 * only the method that matches the constructor argument works.
 */
package app.adapters;

import android.os.Bundle;

import java.io.IOException;

import logging.Logger;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;
import tasks.Continuation;
import tasks.Task;

public final class FirebaseTokenResolver implements DoubleOperator, Continuation, EventListener.Factory {
    // Captured object; its type depends on which interface method is invoked.
    public final Object captured;

    public FirebaseTokenResolver(Object obj) {
        this.captured = obj;
    }

    @Override
    public EventListener create(Call call) {
        // Every call receives the same captured listener instance, whatever the Call.
        return (EventListener) this.captured;
    }

    @Override
    public Object then(Task task) {
        try {
            Bundle bundle = (Bundle) task.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // registration_id wins over unregistered, which wins over error. An error of RST
            // becomes INSTANCE_ID_RESET and any other error text becomes the message. A bundle
            // with none of the three keys is logged and reported as SERVICE_NOT_AVAILABLE.
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            } else if (string3 != null) {
                throw new IOException(string3);
            } else {
                Logger.warn("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable error) {
            // rethrow never returns normally; its RuntimeException return type only lets this line
            // use throw, so the compiler treats the branch as ending here.
            throw rethrow(error);
        }
    }

    @Override
    public double applyAsDouble(double d) {
        TransferParameters params = (TransferParameters) this.captured;
        double paramB = params.b;
        // Same curve as CrashReportSender.applyAsDouble but without the f and g offsets;
        // ScheduledCancelAction.applyAsDouble inverts it.
        if (d >= params.e) {
            return Math.pow(paramB * d + params.c, params.a);
        } else {
            return d * params.d;
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
