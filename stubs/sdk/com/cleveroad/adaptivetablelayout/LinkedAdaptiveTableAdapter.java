// Stand-in for AdaptiveTableLayout's com.cleveroad.adaptivetablelayout.LinkedAdaptiveTableAdapter (not served
// here): the adapter an AdaptiveTableLayout takes. Row 0 is the column-header row and column 0 the row-header
// column, so cells run from row 1 and column 1; the counts include the headers.
package com.cleveroad.adaptivetablelayout;

import android.view.ViewGroup;

public abstract class LinkedAdaptiveTableAdapter<VH extends ViewHolderImpl> {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract VH onCreateColumnHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateRowHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateLeftTopHeaderViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int row, int column);

    public abstract void onBindHeaderColumnViewHolder(VH viewHolder, int column);

    public abstract void onBindHeaderRowViewHolder(VH viewHolder, int row);

    public abstract void onBindLeftTopHeaderViewHolder(VH viewHolder);

    /** Width of data column [column] (from 1). */
    public abstract int getColumnWidth(int column);

    /** Height of the column-header row. */
    public abstract int getHeaderColumnHeight();

    /** Height of data row [row] (from 1). */
    public abstract int getRowHeight(int row);

    /** Width of the row-header column. */
    public abstract int getHeaderRowWidth();
}
