/*
 * On each event, disables fragment.M8 when fragment.S8.E8 is empty and enables it otherwise.
 */
package app.gallery.fragment;

import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

import m.e_2;

public class EmptyStateConsumer extends l.b_2 {
    public final MediaGridFragment fragment;

    public EmptyStateConsumer(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) throws Exception {
        // The payload is cast to e_2; any other payload type throws ClassCastException.
        e_2 event = (e_2) o;
        if (fragment.S8.E8.size() == 0) {
            fragment.M8.setEnabled(false);
        } else {
            fragment.M8.setEnabled(true);
        }

    }
}
