package app.adapter;

/**
 * The items of a picker wheel: how many there are and the one at an index.
 */
public interface ItemAdapter {

    int getItemCount();

    /**
     * Returns the item at index, counted from 0 up to getItemCount() - 1.
     */
    Object getItem(int index);
}
