package l;

import io.reactivex.observers.DisposableObserver;

/**
 * An RxBus subscriber (kept under its shrunk name): each event goes to a(Object); an exception
 * there ends the subscription.
 */
public abstract class b_2 extends DisposableObserver<Object> {

    public abstract void a(Object event) throws Exception;

    @Override
    public void onNext(Object event) {
        try {
            a(event);
        } catch (Exception e) {
            // A failure in a goes to onError, which disposes, so no further events arrive.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An upstream error ends the subscription silently.
        dispose();
    }

    @Override
    public void onComplete() {
    }
}
