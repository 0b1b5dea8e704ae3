// Stand-in for RxGalleryFinal (not served): receives the picked image.
package cn.finalteam.rxgalleryfinal.rxbus;

import rx.Subscriber;

public abstract class RxBusResultSubscriber<T> extends Subscriber<T> {

    protected abstract void onEvent(T event) throws Exception;

    @Override
    public void onNext(T event) {
        try {
            onEvent(event);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
