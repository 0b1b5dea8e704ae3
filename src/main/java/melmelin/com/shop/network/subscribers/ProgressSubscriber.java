/*
 * Wraps one Rx call with a loading dialog. Each constructor sets either listener or subscriber,
 * and every callback checks subscriber first to choose between them. The dialog opens in onStart
 * and closes in onError or onCompleted. Errors with no wrapped subscriber go to
 * NormalSubscriber.showError.
 */
package melmelin.com.shop.network.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * Shows a progress dialog while the call runs and hands the result to a listener, or to a wrapped
 * subscriber that then also gets onStart, onError and onCompleted.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private SubscriberOnNextListener<T> listener;
    private Subscriber<T> subscriber;
    private final Context context;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public ProgressSubscriber(Subscriber<T> subscriber, Context context) {
        this.subscriber = subscriber;
        this.context = context;
    }

    @Override
    public void onStart() {
        // A dialog needs a live activity window. Any other context, or a finishing activity, gets
        // no dialog, and dialog stays null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Indeterminate spinner, cancelable by the user.
            dialog = ProgressDialog.show(context, null, "加载中...", true, true);
        }
        if (subscriber != null) {
            subscriber.onStart();
        }
    }

    @Override
    public void onNext(T t) {
        // onNext leaves the dialog open, so several items can arrive while it shows.
        if (subscriber != null) {
            subscriber.onNext(t);
        } else {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        if (subscriber != null) {
            subscriber.onError(e);
        } else {
            NormalSubscriber.showError(context, e);
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
        if (subscriber != null) {
            subscriber.onCompleted();
        }
    }

    private void dismiss() {
        // Covers both the case where no dialog was created and a dialog the user has already
        // cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
