/*
 * Builds the invite poster from the UserShareDO passed in the starting Intent: the app name above
 * the labelled share code, in one TextView whose long press goes to SharePosterLongClickListener.
 * showTipDialog shows the one-button notice about saving and sharing the poster.
 */
package com.privevia.user.share;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.user.api.domain.UserShareDO;

import app.share.SharePosterLongClickListener;
import dialog.TipDialog;

/**
 * The referral poster with the user's share code; a long press tells how to pass it on.
 */
public class SharePosterActivity extends AppCompatActivity {

    public class PosterItem {
        public final String title;
        public final int width;
        public final int height;

        public PosterItem(String title, int width, int height) {
            this.title = title;
            this.width = width;
            this.height = height;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        // The starter must put the object under this exact key; if it is absent the result is null
        // and the poster shows the label with an empty code.
        UserShareDO userShare = (UserShareDO) getIntent().getSerializableExtra("EXTRA_USERSHAREDO");
        TextView poster = findViewById(R.id.tv_poster);
        poster.setText(getString(R.string.app_name) + "\n邀请码：" + (userShare == null ? "" : userShare.share_code));
        poster.setOnLongClickListener(new SharePosterLongClickListener(this));
    }

    public void showTipDialog() {
        // No buttonListener is set, so the single button only closes the dialog.
        TipDialog dialog = new TipDialog(this);
        dialog.title = "温馨提示";
        dialog.message = "截图保存海报，分享给好友，好友注册时填写您的邀请码即可。";
        dialog.buttonText = "知道了";
        dialog.show();
    }
}
