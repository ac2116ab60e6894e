/*
 * Backs a RecyclerView of letter headers and contact rows, and keeps the selection as a list of
 * contact objects. The view type is each item's own getType, and onCreateViewHolder picks the
 * header or contact layout from it. Selection is matched by contact id throughout. setSelected,
 * checkAll and row taps through toggle all end in changed, which redraws every row and runs
 * selectionListener. positionOf returns the position of a letter's header.
 */
package com.privevia.assemble.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.assemble.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import contact.ui.ListItem;
import contact.ui.SectionHeader;

/**
 * The A-Z contact list of the select and manager screens: letter headers and contact rows with a
 * check box. A tap on a row checks or unchecks it; the checked contacts are kept in
 * {@link #selected} in the order they were checked.
 */
public class ContactListAdapter extends RecyclerView.Adapter<SuperViewHolder> {

    public final LayoutInflater inflater;
    public List<ListItem> items = new ArrayList<>();
    public final List<ContactModel> selected = new ArrayList<>();
    /** Told after every change of the selection (the screens show a count). */
    public Runnable selectionListener;

    public ContactListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ListItem> list) {
        // A null list becomes an empty one; a non-null list is kept as given, not copied.
        items = list == null ? new ArrayList<ListItem>() : list;
        notifyDataSetChanged();
    }

    /** Checks the given contacts that the list shows, matched by contact id; the rest are unchecked. */
    public void setSelected(List<ContactModel> contacts) {
        // The input is copied first because the clear below would otherwise empty it when the
        // caller passes this adapter's own selected list.
        List<ContactModel> wanted = contacts == null ? new ArrayList<ContactModel>() : new ArrayList<>(contacts);
        selected.clear();
        for (ContactModel c : wanted) {
            ContactModel shown = find(c.getContactId());
            // Stores the list's own instance rather than the one passed in. Ids not in the list
            // and repeated ids are skipped, so passing ids 3, 3 and 9 with only 3 shown selects
            // one contact.
            if (shown != null && !isSelected(shown)) {
                selected.add(shown);
            }
        }
        changed();
    }

    public void checkAll(boolean checked) {
        selected.clear();
        // Only CONTENT items are added, never section headers; passing false just empties the
        // selection.
        if (checked) {
            for (ListItem item : items) {
                if (item.getType() == ListItem.CONTENT) {
                    selected.add((ContactModel) item);
                }
            }
        }
        changed();
    }

    public boolean isSelected(ContactModel contact) {
        // A linear search by id, so a different object with the same id counts as selected.
        for (ContactModel c : selected) {
            if (c.getContactId() == contact.getContactId()) {
                return true;
            }
        }
        return false;
    }

    /** Position of the header of this letter, or -1. */
    public int positionOf(String letter) {
        // letter must not be null, because equals is called on it; the first matching header is
        // returned.
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.getType() == ListItem.SECTION && letter.equals(((SectionHeader) item).letter)) {
                return i;
            }
        }
        return -1;
    }

    private ContactModel find(int contactId) {
        for (ListItem item : items) {
            if (item.getType() == ListItem.CONTENT && ((ContactModel) item).getContactId() == contactId) {
                return (ContactModel) item;
            }
        }
        return null;
    }

    private void toggle(ContactModel contact) {
        if (isSelected(contact)) {
            // Removes the first entry with the same id, since the object passed in may be a
            // different instance.
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).getContactId() == contact.getContactId()) {
                    selected.remove(i);
                    break;
                }
            }
        } else {
            selected.add(contact);
        }
        changed();
    }

    private void changed() {
        // Redraws every row, because any number of check boxes may have changed.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.run();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ListItem.SECTION ? R.layout.item_contact_section : R.layout.item_contact;
        return new SuperViewHolder(inflater.inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (item.getType() == ListItem.SECTION) {
            ((TextView) holder.getView(R.id.tv_letter)).setText(((SectionHeader) item).letter);
            return;
        }
        final ContactModel contact = (ContactModel) item;
        ((TextView) holder.getView(R.id.tv_name)).setText(contact.getContactName());
        ((TextView) holder.getView(R.id.tv_phone)).setText(contact.getNumber());
        CheckBox checkBox = holder.getView(R.id.cb_select);
        // The check state comes from selected, not from the view, so recycled rows show the right
        // state.
        checkBox.setChecked(isSelected(contact));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(contact);
            }
        };
        holder.itemView.setOnClickListener(click);
        // The check box gets the same listener, so tapping it also goes through toggle; the rebind
        // triggered by changed then sets it to match selected.
        checkBox.setOnClickListener(click);
    }
}
