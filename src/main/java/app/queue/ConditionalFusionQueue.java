package app.queue;

import app.upstream.UpstreamHandle;

/**
 * 融合队列，并扩展UpstreamHandle接口
 * @param <T> 队列的类型
 */
public interface ConditionalFusionQueue<T> extends FusionQueue<T>, UpstreamHandle {

}
