/*
 * Adapter for the reply list: every row uses one cell layout and is bound by a
 * FeedbackDoViewHolder, with row data expected to be FeedbackDo objects.
 */
package app.feedback;

import android.view.View;

import com.privevia.user.adapter.RecyclerAdapter;
import com.privevia.user.api.domain.FeedbackDo;
import com.privevia.user.feedback.fargs.FeedbackDoViewHolder;
import com.privevia.user.feedback.fargs.ReplyListFragment;
import com.brilavio.fruit_vegetable_charge_account.R;

public class FeedbackAdapter extends RecyclerAdapter {

	public FeedbackAdapter(ReplyListFragment fragment) {}

	@Override
	public int getItemLayout(int position, Object data) {
		FeedbackDo item = (FeedbackDo)data;
		// The layout is the same for every position and every data item.
		return R.layout.cell_reply_list_item;
	}

	@Override
	public RecyclerAdapter.ViewHolder<FeedbackDo> createViewHolder(View view, int position) {
		return new FeedbackDoViewHolder(view);
	}

}
