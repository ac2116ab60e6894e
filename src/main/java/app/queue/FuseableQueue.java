package app.queue;

import io.reactivex.disposables.Disposable;

/**
 * 可融合的队列
 * @param <T> 队列的元素类型
 */
public interface FuseableQueue<T> extends FusionQueue<T>, Disposable {

}
