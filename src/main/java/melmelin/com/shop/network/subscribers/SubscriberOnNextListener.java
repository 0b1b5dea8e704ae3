/*
 * Callback for the success value that ProgressSubscriber passes on from onNext.
 */
package melmelin.com.shop.network.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
