package app.queue;

import org.reactivestreams.Subscription;

/**
 * 融合队列，并扩展UpstreamHandle接口
 * @param <T> 队列的类型
 */
public interface ConditionalFusionQueue<T> extends FusionQueue<T>, Subscription {

}
