/*
 * Forwards each list an RxJava stream emits to the request's listener through onListLoaded,
 * casting the listener to MediaResultHandler.
 */
package media;

import handler.MediaResultHandler;

import java.util.List;

/**
 * Passthrough subscriber.
 */
public class ListSubscriber extends io.reactivex.observers.DisposableObserver {

    public final ImageLoadRequest callbacks;

    public ListSubscriber(ImageLoadRequest callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * A failure arrives as a null list, which lets the listener tell errors apart from an empty
     * result.
     */
    @Override
    public void onError(Throwable t) {
        ((MediaResultHandler)this.callbacks.callback).onListLoaded(null);
    }

    @Override
    public void onNext(Object items) {
        final List castedItems = (List) items;
        ((MediaResultHandler)this.callbacks.callback).onListLoaded(castedItems);
    }

    @Override
    public void onComplete() {
        // Nothing to do.
    }
}
