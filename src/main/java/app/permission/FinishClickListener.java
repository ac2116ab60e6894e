/*
 * Click listener that closes the given PermissionManageActivity by calling finish on every click.
 */
package app.permission;

import android.view.View;

import com.privevia.biz_base.ui.PermissionManageActivity;

public class FinishClickListener implements View.OnClickListener
{
    public final PermissionManageActivity activity;

    public FinishClickListener(PermissionManageActivity activity){this.activity = activity;}

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
