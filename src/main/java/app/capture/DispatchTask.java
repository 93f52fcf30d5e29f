/*
 * Runs one of two unrelated jobs, chosen by kind and fed by seven untyped slots that each branch
 * casts back to its own types. Kind 0 records a widget tap as a pending action in the day widget
 * store and then notifies the hub's listener. Any other kind hands an image to a callback and
 * settles a completer. Callers must fill the slots in the order the chosen branch casts them, or
 * run fails with a ClassCastException.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.callback.CallbackHandler;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public DispatchTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The slot order matches DayWidgetHub.handleOpenIntent: context, owner, session,
                // scope, generation, action, and then the original intent, which supplies the
                // remaining extras.
                Context context = (Context) this.first;
                String owner = (String) this.second;
                String session = (String) this.third;
                String scope = (String) this.fourth;
                String generation = (String) this.fifth;
                String action = (String) this.sixth;
                Intent intent = (Intent) this.seventh;
                try {
                    DayWidgetHub dayWidgetHub = DayWidgetHub.INSTANCE;
                    if (!DayWidgetHub.isQuarantined(context)) {
                        // setPending returns false when the lease, revision, day or action check
                        // fails, and only a true result reaches the listener, so a rejected tap
                        // triggers no notification. A null widget_day falls back to the snapshot's
                        // own day inside setPending.
                        if (dayWidgetHub.obtainDayStore(context).setPending(new WidgetLease(owner, session, scope, generation), action, intent.getStringExtra("widget_item"), intent.getStringExtra("widget_day"), System.currentTimeMillis(), intent.getStringExtra("widget_revision"), intent.getStringExtra("widget_occurrence"))) {
                            CallbackHandler handler = DayWidgetHub.listener;
                            if (handler != null) {
                                handler.invoke();
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                x.D_2 analyzer = (x.D_2) this.first;
                ImageProxy imageProxy = (ImageProxy) this.second;
                Matrix matrix = (Matrix) this.third;
                ImageProxy outputImage = (ImageProxy) this.fourth;
                Rect cropRect = (Rect) this.fifth;
                ImageAnalysis.Analyzer analyzerCallback = (ImageAnalysis.Analyzer) this.sixth;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.seventh;
                // Either branch settles completer once: set(null) after the callback has received
                // the image, or setException with an exception when analyzer.s is not set.
                if (analyzer.s) {
                    ImmutableImageInfo imageInfo = ImmutableImageInfo.create(imageProxy.getImageInfo().getTagBundle(), imageProxy.getImageInfo().getTimestamp(), analyzer.e ? 0 : analyzer.b, matrix);
                    x.X_2 settableImage = new x.X_2(outputImage, null, imageInfo);
                    if (!cropRect.isEmpty()) {
                        Rect clipped = new Rect(cropRect);
                        if (!clipped.intersect(0, 0, settableImage.f, settableImage.g)) {
                            clipped.setEmpty();
                        }
                        synchronized (settableImage.d) {
                            settableImage.e = clipped;
                        }
                    }
                    analyzerCallback.analyze(settableImage);
                    completer.set(null);
                } else {
                    completer.setException(new D2.n_2("ImageAnalysis is detached"));
                }
                return;
        }
    }
}
