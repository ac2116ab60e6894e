package com.privevia.assemble.contact;

import java.io.Serializable;

import contact.ui.ListItem;

/**
 * One phone contact in the contact lists: its id in the contacts provider, display name, index
 * letter and first phone number.
 */
public class ContactModel implements ListItem, Serializable {
    public int id;
    public String name;
    public String letter;
    /**
     * Only the first number; any other numbers the contact has are not held.
     */
    public String number;

    public ContactModel(int id, String name, String letter, String number) {
        this.id = id;
        this.name = name;
        this.letter = letter;
        this.number = number;
    }

    public int getContactId() {
        return id;
    }

    public String getContactName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Always CONTENT. This is how the contact count and the letter bar tell contacts from SECTION
     * headers.
     */
    @Override
    public int getType() {
        return ListItem.CONTENT;
    }
}
