/*
 * Feeds a list of strings to a spinner. Each new row inflates bm_item_spinner and creates a holder
 * that stores itself as the view's tag. Recycled rows reuse that holder, so only their text is
 * replaced.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    public List<String> mDatas;
    public Context mContext;


    public SpinnerAdapter(Context context, List<String> datas) {
        mContext = context;
        LayoutInflater.from(context);
        // The list is kept as given, so getCount and getView read whatever it holds at call time.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different string once the list
        // order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bm_item_spinner, null);
            viewHolder = new SpinnerViewHolder(convertView);
        }
        // This works for both new and recycled views because the holder constructor has already
        // stored itself as the tag.
        viewHolder = (SpinnerViewHolder) convertView.getTag();

        viewHolder.text.setText(mDatas.get(position));

        return convertView;
    }

    public class SpinnerViewHolder {
        public TextView text;

        public SpinnerViewHolder(View convertView) {
            text = (TextView)convertView.findViewById(R.id.tx_spin);
            LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.lin_spinner);
            // The tag is what lets getView recover this holder when the spinner hands the view
            // back for reuse.
            convertView.setTag(this);
        }

    }
}
