/*
 * Dispatches on an i_2 event. When b equals 1, a true a calls fragment.C8.a with R8, P8 and 23,
 * while a false a finishes the host activity. For any other b, a true a calls fragment.q with S8.
 */
package app.gallery.fragment;

import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

import m.i_2;

public class ResultConsumer extends l.b_2 {
    public final MediaGridFragment fragment;

    public ResultConsumer(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) throws Exception {
        i_2 event = (i_2) o;
        if (event.b == 1) {
            if (event.a) {
                this.fragment.C8.a(this.fragment.R8, this.fragment.P8, 23);
            } else {
                this.fragment.getActivity().finish();
            }
        } else if (event.a) {
            this.fragment.q(this.fragment.S8);
        }

    }
}
