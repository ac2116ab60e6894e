/*
 * Observer that adds each emitted MediaBean to fragment.D8 at index 1 and then calls
 * notifyDataSetChanged on fragment.E8. It skips null items, items without a dot in the trimmed
 * path, and every item once the fragment is detached.
 */
package app.gallery.fragment;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

public class MediaSubscriber extends io.reactivex.observers.DisposableObserver {

    public final MediaGridFragment fragment;

    public MediaSubscriber(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        e.toString();
    }

    @Override
    public void onNext(Object o) {
        MediaBean bean = (MediaBean) o;
        if (!this.fragment.isDetached()) {
            if (bean != null) {
                // Only media whose path has an extension is inserted at position 1
                int dotIndex = bean.getOriginalPath().trim().lastIndexOf(".");
                if (dotIndex != -1) {
                    // add(1, ...) needs D8 to hold at least one item already, otherwise it throws
                    // IndexOutOfBoundsException.
                    this.fragment.D8.add(1, bean);
                    this.fragment.E8.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onComplete() {
    }
}
