/*
 * On every event, casts the payload to m.a_2 and calls notifyDataSetChanged on fragment.E8; the
 * event's fields are never read.
 */
package app.gallery.fragment;

import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

public class NotifyConsumer extends l.b_2 {
    public final MediaGridFragment fragment;

    public NotifyConsumer(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) throws Exception {
        m.a_2 event = (m.a_2) o;
        this.fragment.E8.notifyDataSetChanged();
    }
}
