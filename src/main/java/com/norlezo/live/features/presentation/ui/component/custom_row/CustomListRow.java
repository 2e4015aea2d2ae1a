/*
 * Subclass of leanback's ListRow carrying a grid-row count next to the header and adapter that
 * ListRow already holds.
 */
package com.norlezo.live.features.presentation.ui.component.custom_row;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * A ListRow that tells CustomListRowPresenter how many grid rows to lay its items in: one.
 */
public class CustomListRow extends ListRow {
    /**
     * No setter exists, so every instance reports 1; both constructors only forward to ListRow.
     */
    private int numRows = 1;

    public CustomListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public CustomListRow(ObjectAdapter adapter) {
        super(adapter);
    }

    public int getNumRows() {
        return numRows;
    }
}
