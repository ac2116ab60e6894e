/*
 * Handles the permission result for the contact manager screen. If access is granted, it loads the
 * contacts into that screen. If access is denied, it finishes the screen.
 */
package contact.ui;

import com.privevia.assemble.contact.ContactManagerActivity;

import permission.PermissionDialog;

public class ManagerCallback implements PermissionDialog.PermissionCallback {
    public final ContactManagerActivity activity;

    public ManagerCallback(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void onGranted() {
        ContactManagerActivity contactManagerActivity = activity;
        contactManagerActivity.loadContacts();
    }

    @Override
    public void onDenied() {
        activity.finish();
    }
}
