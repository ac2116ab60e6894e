package app.queue;

/**
 * 融合队列
 * @param <T> 队列的元素类型
 */
public interface FusionQueue<T> extends SimpleQueue<T> {
    /**
     * 请求融合模式
     * @param requestMode 请求的模式
     * @return 融合后模式
     */
    int requestFusion(int requestMode);
}
