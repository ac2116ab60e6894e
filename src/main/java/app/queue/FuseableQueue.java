package app.queue;

import app.resource.ResourceHandle;

/**
 * 可融合的队列
 * @param <T> 队列的元素类型
 */
public interface FuseableQueue<T> extends FusionQueue<T>, ResourceHandle {

}
