/*
 * Kind of a list row: getType returns SECTION for letter headers or CONTENT for contacts.
 */
package contact.ui;

public interface ListItem {
    public final static int CONTENT = 2;
    public final static int SECTION = 1;
    public int getType();
}
