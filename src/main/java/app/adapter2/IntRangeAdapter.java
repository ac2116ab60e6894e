/*
 * Exposes the inclusive integer range from start to end as ItemAdapter items, in order.
 */
package app.adapter2;

import app.adapter.ItemAdapter;

public class IntRangeAdapter implements ItemAdapter
{
    public int start;
    public int end;

    public IntRangeAdapter(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getItemCount()
    {
        // Inclusive count: start 3 and end 5 give 3 items (3, 4, 5).
        return end - start + 1;
    }

    @Override
    public Object getItem(int index)
    {
        if (index >= 0 && index < getItemCount())
        {
            return start + index;
        }
        return 0;
    }
}
