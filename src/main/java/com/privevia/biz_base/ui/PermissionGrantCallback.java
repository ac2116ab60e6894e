/*
 * Receives the answer to one permission row's request. onGranted and onDenied set that
 * PermissionItem's granted flag, then call notifyDataSetChanged on the ListAdapter, so the whole
 * list redraws with the row's new state.
 */
package com.privevia.biz_base.ui;

import permission.PermissionDialog;

/**
 * The answer to a permission row's request: the row shows the new state.
 */
public class PermissionGrantCallback implements PermissionDialog.PermissionCallback {
    public final PermissionManageActivity.ListAdapter adapter;
    public final PermissionManageActivity.PermissionItem item;

    public PermissionGrantCallback(PermissionManageActivity.ListAdapter adapter,
                                   PermissionManageActivity.PermissionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onGranted() {
        item.granted = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDenied() {
        item.granted = false;
        adapter.notifyDataSetChanged();
    }
}
