package rx.subscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A {@code Subscriber} keeps the upstream {@link Disposable} it receives in
 * {@link #onSubscribe(Disposable) onSubscribe(Disposable)} and can itself be disposed.
 * <p>
 * Use the {@link #dispose()} to cancel the subscription.
 * <p>
 * Passing {@code null} to {@link #onSubscribe(Disposable) onSubscribe(Disposable)} throws a
 * {@link NullPointerException}. Calling it more than once disposes the new {@code Disposable}
 * and, unless this instance was already disposed, reports a {@link ProtocolViolationException}
 * towards {@link RxJavaPlugins}.
 *
 * @param <T> the value type consumed
 */
public abstract class Subscriber<T> implements Observer<T>, Disposable {

    /**
     * Holds null until onSubscribe, then the upstream Disposable, then the DISPOSED marker after
     * dispose().
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    @Override
    public final void onSubscribe(Disposable s) {
        // compareAndSet from null accepts only the first Disposable; a repeat call, or one after
        // dispose(), falls through.
        if (upstream.compareAndSet(null, Objects.requireNonNull(s, "next is null"))) {
            return;
        }

        // A rejected Disposable is disposed at once, so its source does not keep running.
        s.dispose();
        // After dispose() a late onSubscribe is expected and goes unreported; otherwise it is a
        // double subscribe.
        if (upstream.get() != DisposableHelper.DISPOSED) {
            String name = getClass().getName();
            RxJavaPlugins.onError(new ProtocolViolationException(
                    "It is not allowed to subscribe with a(n) " + name + " multiple times. "
                            + "Please create a fresh instance of "
                            + name + " and subscribe that to the target source instead."));
        }
    }

    /**
     * Cancels the upstream's disposable.
     */
    @Override
    public final void dispose() {
        // Swaps in the DISPOSED marker and disposes whatever upstream was held, so later
        // onSubscribe calls are disposed silently.
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
