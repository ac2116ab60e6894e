/*
 * Lists the merchant's repositories and, on a row tap, either returns the repository to the static
 * selectCallback and closes, or opens RepositoryModActivity for editing. loadRepositories fetches
 * the list behind a LoadingDialog both when the screen is created and on every resume, so
 * returning from RepositoryAddActivity or RepositoryModActivity fetches it again. An add icon
 * opens RepositoryAddActivity. launchForSelect and the add and edit actions check MchInfoStore for
 * merchant info and boss status and show a "权限不足" toast when the check fails.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;

import java.util.List;

import app.listener.RepositoryManageCloseListener;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

public class RepositoryManageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so launchForSelect can set it before the activity starts. It is cleared in onDestroy
     * (not on a recreation).
     * RepositoryActivity opens this screen with null, so that path always edits.
     */
    public static RepositorySelectCallback selectCallback;
    /**
     * This instance, kept so the adapter and its click handlers have a Context.
     */
    public RepositoryManageActivity activity;
    public RecyclerView repositoryList;
    public RepositoryManageAdapter repositoryAdapter;

    // Set when this screen is opened to pick a repository for another screen
    public interface RepositorySelectCallback{
        void onRepositorySelect(MchRepositoryDO repositoryDO);
    }

    /**
     * cb is stored only when the check passes, right after a_2.g is called with this class; a
     * failed check leaves any earlier selectCallback in place.
     */
    public static void launchForSelect(Context context, RepositorySelectCallback cb) {
        if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
            android.support.v4.media.a_2.g(context, RepositoryManageActivity.class);
            selectCallback = cb;
        } else {
            ToastUtil.show("权限不足");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_manage);
        activity = this;
        findViewById(R.id.iv_back).setOnClickListener(new RepositoryManageCloseListener(this));
        findViewById(R.id.iv_add).setOnClickListener(this);
        repositoryList = findViewById(R.id.recyclerView);
        repositoryList.setLayoutManager(new LinearLayoutManager(activity));
        repositoryAdapter = new RepositoryManageAdapter(activity);
        repositoryList.setAdapter(repositoryAdapter);

        loadRepositories();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRepositories();
    }

    /**
     * Each call creates and shows its own dialog and dismisses it in both the success and the
     * failure handler, so overlapping calls each close their own dialog.
     */
    public final void loadRepositories() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        new Api().fetchMchRepositorys(mchId, new Api.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The result is taken to be a list of MchRepositoryDO and replaces the adapter
                // items; on failure the old list stays and the server message is toasted.
                List repositoryDOS = (List) result;
                repositoryAdapter.setItems(repositoryDOS);
                dialog.dismiss();
            }

            @Override
            public void onFial(int code, String error) {
                ToastUtil.show(error);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_add) {
            Context context = activity;
            // Opening the add screen needs boss status; the intent carries no extras.
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                context.startActivity(new Intent(context, RepositoryAddActivity.class));
            } else {
                ToastUtil.show("权限不足");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            selectCallback=null;
        }
    }

    /**
     * Binds each repository with its name and a type icon, and sets what a tap does.
     */
    public class RepositoryManageAdapter extends ListBaseAdapter<MchRepositoryDO> {
        public RepositoryManageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_repository_manage;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            final MchRepositoryDO repository = items.get(position);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            nameView.setText(repository.getName());
            ImageView typeView = (ImageView) holder.getView(R.id.iv_type);
            // Type 1 shows genre_zy_selected; any other type shows genre_dm_normal.
            if (repository.type == 1) {
                typeView.setImageResource(R.mipmap.genre_zy_selected);
            } else {
                typeView.setImageResource(R.mipmap.genre_dm_normal);
            }
           holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A set callback wins over editing: it receives the repository and the screen
                   // closes, with no boss check here because launchForSelect made one before
                   // storing it.
                   if (selectCallback != null) {
                       selectCallback.onRepositorySelect(repository);
                       finish();
                   } else if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                       // The repository goes to RepositoryModActivity under "RepositoryDO", the
                       // key its onCreate reads back.
                       Intent intent = new Intent(activity, RepositoryModActivity.class);
                       intent.putExtra("RepositoryDO", repository);
                       activity.startActivity(intent);
                   } else {
                       ToastUtil.show("权限不足");
                   }
               }
           });
        }
    }
}
