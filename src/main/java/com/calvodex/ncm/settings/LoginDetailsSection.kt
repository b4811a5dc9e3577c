package com.calvodex.ncm.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.calvodex.ncm.R

/**
 * Column scope lambda expression for Login Details Section inside [ServerDetailsScreen] Composable
 *
 * Handles the UI for showing Login Details section along with the section title and key-value pair list
 */
internal class LoginDetailsSection(
    private val loginDetailsData: Map<Int, String>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The parameters come from the Function3 shape of a column content lambda. The body uses none
     * of them directly.
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        SectionTitleView(title = stringResource(id = R.string.ncm_server_details))
        // All rows come from loginDetailsData. An empty map leaves only the title.
        SectionListView(listData = loginDetailsData)
    }
}
