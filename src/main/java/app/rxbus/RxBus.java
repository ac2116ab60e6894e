package app.rxbus;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The gallery's event bus: events posted to bus reach, on the posting thread, whoever subscribed
 * to their type.
 */
public class RxBus {

    /**
     * volatile so that the double-checked lock in getDefault never hands another thread a partly
     * built instance.
     */
    private static volatile RxBus defaultInstance;

    /**
     * toSerialized lets several threads post at once. A PublishSubject only reaches subscribers
     * present when an event is posted, so a late subscriber misses earlier events.
     */
    public final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /** Subscribes the observer to the events of one type; dispose it to stop. */
    public <T> DisposableObserver<Object> subscribe(Class<T> eventType, DisposableObserver<Object> observer) {
        // isInstance also lets through subclasses of eventType.
        Observable<Object> events = bus.filter(eventType::isInstance);
        return events.subscribeWith(observer);
    }
}
