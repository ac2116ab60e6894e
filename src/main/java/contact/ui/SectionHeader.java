/*
 * List row that starts a letter group: letter holds the index letter and getType reports SECTION.
 */
package contact.ui;

public class SectionHeader implements ListItem {
    public String letter;

    @Override
    public int getType() {
        return ListItem.SECTION;
    }
}
