/*
 * Base for Rx subscribers that only implement onNext: completion is ignored and errors go through
 * showError, which ProgressSubscriber also uses.
 */
package melmelin.com.shop.network.subscribers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.PLOG;
import rx.Subscriber;

/**
 * A subscriber without progress dialog. Errors are shown as a toast; the ApiException message
 * "login" (the server's "请先登录") opens the login screen instead.
 */
public abstract class NormalSubscriber<T> extends Subscriber<T> {
    private final Context context;

    public NormalSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        showError(context, e);
    }

    /**
     * Always logs first. A null context stops there, before any toast or screen change.
     */
    static void showError(Context context, Throwable e) {
        PLOG.getPrimaryLogger().error(e);
        if (context == null) {
            return;
        }
        if ("login".equals(e.getMessage())) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            // NEW_TASK lets this start the login screen from a context that is not an activity.
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
