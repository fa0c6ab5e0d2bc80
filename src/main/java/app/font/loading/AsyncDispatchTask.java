/*
 * Runs one of several deferred actions chosen by kind, with its three operands held as plain
 * Objects. Kind 2 calls a Callable on the current thread and posts the result to a Handler as a
 * new kind 1 task. That task passes the result to a ResultCallback. Kind 0 hands a ready Typeface
 * to the target's FontHelper.
 */
package app.font.loading;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import appbase.TypefaceTarget;

import callbacks.ResultCallback;

import fonts.FontHelper;

import java.util.concurrent.Callable;

import views.ViewHandler;

public final class AsyncDispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public AsyncDispatchTask(Object first, Object second, Object third, int type) {
        this.kind = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TypefaceTarget target = (TypefaceTarget) second;
                Typeface typeface = (Typeface) third;
                FontHelper helper = (FontHelper) target.helper;
                // Does nothing when the target has no helper attached.
                if (helper != null) {
                    helper.onTypefaceReady(typeface);
                    return;
                }
                return;
            case 1:
                ((ResultCallback) second).onResult(third);
                return;
            case 2:
                // Stays null when the Callable throws, so the callback still runs and receives
                // null.
                Object result = null;
                try {
                    result = ((Callable) second).call();
                } catch (Exception unused) {
                }
                ResultCallback callback = (ResultCallback) third;
                // Hands the result back on the handler's thread.
                ((Handler) first).post(new AsyncDispatchTask(this, callback, result, 1));
                return;
            default:
                View view = (View) third;
                if (view != null) {
                    ((ViewHandler) first).getClass();
                }
                return;
        }
    }
}
