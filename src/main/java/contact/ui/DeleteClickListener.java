/*
 * Asks for confirmation, then deletes the selected contacts off the click handler and refreshes
 * the manager screen. The confirm action snapshots the adapter's selection, shows a LoadingDialog,
 * and hands a task to UiHandler.executor. That task deletes raw contacts by contact id, then uses
 * UiHandler.post to reload the list, reset the select-all controls and dismiss the loading dialog.
 */
package contact.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.View;

import com.privevia.assemble.contact.ContactManagerActivity;
import com.privevia.assemble.contact.ContactModel;

import java.util.ArrayList;

import util.ToastUtil;
import util.UiHandler;
import dialog.ConfirmDialog;
import loading.LoadingDialog;

public class DeleteClickListener implements View.OnClickListener {
    public final ContactManagerActivity activity;

    public DeleteClickListener(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void onClick(View v) {
        ContactManagerActivity contactManagerActivity = activity;
        ConfirmDialog confirmDialog = new ConfirmDialog(contactManagerActivity.activity);
        confirmDialog.title = "温馨提示";
        confirmDialog.message = "确认要删除选中的联系人吗？删除后不可恢复，请谨慎操作！";
        confirmDialog.positiveText = "确认";
        confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm dialog closes first, so only the loading dialog stays on screen
                // while the deletion runs.
                dialog.dismiss();

                // Copying the selection into a new list fixes which contacts get deleted, so
                // selection changes made while the task runs, including those caused by the
                // reload, do not alter the loop.
                final ArrayList<ContactModel> selected = new ArrayList<>(activity.adapter.selected);
                LoadingDialog loadingDialog = new LoadingDialog(activity.self);
                loadingDialog.setMessage("正在删除...");
                loadingDialog.show();
                Runnable deleteTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (ContactModel contactModel : selected) {
                                ContactManagerActivity contactManagerActivity = activity;
                                String id = String.valueOf(contactModel.getContactId());

                                // Each delete has its own catch, so a contact that fails is logged
                                // and the loop moves on to the next one.
                                try {
                                    Context context = contactManagerActivity.activity;
                                    // Removes every raw contact carrying this contact id, which
                                    // takes names and all numbers alike with it.
                                    context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " =?", new String[]{id});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // After the loop, the list is reloaded so the deleted contacts drop
                            // out. The select-all text, checkbox and confirm label then return to
                            // their starting values.
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ContactManagerActivity contactManagerActivity = activity;
                                    contactManagerActivity.loadContacts();

                                    ToastUtil.show("删除完成");
                                    contactManagerActivity.selectAllText.setText("全选");
                                    contactManagerActivity.selectAllCheckBox.setChecked(false);
                                    contactManagerActivity.confirmButton.setText("确认删除");
                                    loadingDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            // This catch covers failures outside the per-contact catch. It still
                            // reloads the list and dismisses the loading dialog, but it shows no
                            // toast and leaves the select-all controls unchanged.
                            e.printStackTrace();

                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ContactManagerActivity contactManagerActivity = activity;
                                    contactManagerActivity.loadContacts();
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                };
                UiHandler.executor.execute(deleteTask);
            }
        };
        confirmDialog.negativeText = "取消";
        confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and nothing is deleted.
                dialog.dismiss();
            }
        };
        confirmDialog.show();
    }
}
