/*
 * Shows the user's past feedback and replies in a RecyclerView backed by a FeedbackAdapter.
 * loadReplies runs once from onCreateView and again each time the activity selects the reply tab.
 * Each run shows a loading dialog and requests all feedback for the logged-in user. When the
 * request finishes it dismisses the dialog and either fills the list or shows the empty image. The
 * adapter, recycler and empty image are fields set in onCreateView, and loadReplies' callbacks use
 * them.
 */
package com.privevia.user.feedback.fargs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.callback.ReplyRequestFactory;
import app.api.callback.ReplySuccessListener;
import app.api.callback.UserApi;
import app.feedback.FeedbackAdapter;
import app.network.HttpParams;
import app.prefs.PreferenceCrypto;

import com.privevia.user.adapter.RecyclerAdapter;
import com.privevia.user.api.domain.FeedbackDo;
import com.brilavio.fruit_vegetable_charge_account.R;

import user.account.UserSession;

import java.util.List;

import util.AppInfoHelper;
import util.ToastUtil;

import loading.LoadingDialog;

public class ReplyListFragment extends Fragment {

    public RecyclerAdapter<FeedbackDo> adapter;
    public RecyclerView recyclerView;
    public ImageView emptyImage;

    /**
     * 网络请求， 加载“历史回复” 页面数据
     */
    public void loadReplies() {
        // Logged-out users only get a toast: no dialog appears and the list is left as it was.
        if (UserSession.isLoggedIn()) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.setMessage("");
            dialog.show();

            UserApi userApi = new UserApi();
            int userId = UserSession.getLoginUser().id;
            UserApi.ApiCallback<List<FeedbackDo>> callback = new UserApi.ApiCallback<List<FeedbackDo>>() {
                @Override
                public void onSuccess(List<FeedbackDo> list) {
                    dialog.dismiss();
                    // The list is cleared first so each load replaces the previous items instead
                    // of appending; a null or empty result leaves the list empty.
                    adapter.items.clear();
                    if (list != null && list.size() != 0) {
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Visibility follows the adapter's count after the update, e.g. 0 items shows
                    // the empty image and 5 items hides it.
                    if (adapter.getItemCount() > 0) {
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // On error the dialog is dismissed and the empty image is shown, but items
                    // from an earlier successful load stay in the adapter.
                    dialog.dismiss();
                    ToastUtil.show(msg);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            };

            HttpParams params = HttpParams.create("http://api.example/user/featchUserAllFeedback");
            params.add("user_id", String.valueOf(userId));
            params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
            params.build();

            userApi.request(
                    params,
                    new ReplyRequestFactory(userApi),
                    new ReplySuccessListener(userApi, callback)
            );
        } else {
            ToastUtil.showMessage("请先登录！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reply_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        emptyImage = rootView.findViewById(R.id.im_empty);

        // The adapter receives this fragment and is stored under the generic
        // RecyclerAdapter<FeedbackDo> type, whose items list loadReplies fills.
        adapter = new FeedbackAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first load starts only after adapter and emptyImage are assigned, because its
        // callbacks use both.
        loadReplies();

        return rootView;
    }

}
