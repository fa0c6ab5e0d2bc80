/*
 * Adapts a ResultCallback to one of two delivery modes chosen by kind. Kind 0 forwards the result
 * to a Consumer, replacing null with a failure result of -3. Any other kind treats target as a key
 * into TypefaceLoader's pending map and notifies every callback waiting on it.
 */
package app.font.loading;

import androidx.core.util.Consumer;

import callbacks.ResultCallback;

import java.util.ArrayList;

public final class TypefaceResultCallback implements ResultCallback {
    public final int kind;
    public final Object target;

    public TypefaceResultCallback(int type, Object dest) {
        this.kind = type;
        this.target = dest;
    }

    public final void onResult(Object typeface) {
        switch (this.kind) {
            case 0:
                TypefaceResult result = (TypefaceResult) typeface;
                if (result == null) {
                    result = new TypefaceResult(-3);
                }
                ((Consumer<TypefaceResult>) this.target).accept(result);
                return;
            default:
                deliverResult((TypefaceResult) typeface);
                return;
        }
    }

    public final void deliverResult(TypefaceResult result) {
        switch (this.kind) {
            case 0:
                if (result == null) {
                    result = new TypefaceResult(-3);
                }
                ((Consumer<TypefaceResult>) this.target).accept(result);
                return;
            default:
                ArrayList waiting;
                // Taking and removing the list under the shared lock means only one delivery per
                // key gets it; a later call finds nothing and returns.
                synchronized (TypefaceLoader.lock) {
                    waiting = (ArrayList) TypefaceLoader.pendingCallbacks.getOrDefault(this.target, null);
                    if (waiting == null) {
                        return;
                    }
                    TypefaceLoader.pendingCallbacks.remove(this.target);
                }
                // The loop runs after the lock is released, so each callback is invoked without
                // holding it.
                for (int i = 0; i < waiting.size(); i++) {
                    ((ResultCallback) waiting.get(i)).onResult(result);
                }
                return;
        }
    }
}
