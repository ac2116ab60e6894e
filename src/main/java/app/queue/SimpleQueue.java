package app.queue;

/**
 * 简单队列
 * @param <T> 队列的元素类型
 */
public interface SimpleQueue<T> {
    /**
     * 是否是空队列
     * @return 布尔值
     */
    boolean isEmpty();

    /**
     * 添加一个元素到队列的尾部
     * @param t 元素
     * @return 布尔值
     */
    boolean offer(T t);

    /**
     * 从队列的头部弹出一个元素
     * @return 元素源
     * @throws Exception 异常信息
     */
    T poll() throws Exception;

    /**
     * 清空队列
     */
    void clear();
}
