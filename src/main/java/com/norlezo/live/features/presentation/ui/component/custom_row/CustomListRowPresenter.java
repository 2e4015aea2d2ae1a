/*
 * Presents leanback list rows whose grid row count comes from each CustomListRow item, and turns
 * on shadows as row holders are set up.
 */
package com.norlezo.live.features.presentation.ui.component.custom_row;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class CustomListRowPresenter extends ListRowPresenter {
    private static final String TAG = "CustomListRowPresenter";

    /**
     * The item must be a CustomListRow. Its row count is applied to the grid before super binds
     * the row, so each bind can give the grid a different number of rows.
     */
    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // 设置网格的行数
        int numRows = ((CustomListRow) item).getNumRows();
        ((ListRowPresenter.ViewHolder) holder).getGridView().setNumRows(numRows);
        super.onBindRowViewHolder(holder, item);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        // Shadows are enabled only after the base initialization runs, once for every holder the
        // presenter initializes.
        super.initializeRowViewHolder(holder);
        // 设置阴影效果
        setShadowEnabled(true);
    }
}
