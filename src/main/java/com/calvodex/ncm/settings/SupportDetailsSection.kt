/*
 * Draws the support block: a section title and one mail key-value row. Clicking the row's value
 * calls `callSupportMail` with the stored `context` and `toAddress`. The composable body is kept
 * in a lambda property, and `invoke` forwards its `Function3` arguments to it.
 */
package com.calvodex.ncm.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncm.R

/**
 * Column scope lambda expression for Support Details Section inside [ServerDetailsScreen] Composable
 *
 * Handles the UI for showing Support Details section along with the section title and key-value pair list
 */
internal class SupportDetailsSection(
    private val context: Context,
    private val toAddress: String,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The key takes 0.4 of the row's width. Setting `maxLines` to `Int.MAX_VALUE` lets the address
     * wrap instead of being cut off. The click handler is remembered against `context` and
     * `toAddress`.
     */
    private val content: @Composable ColumnScope.() -> Unit = {
        SectionTitleView(title = stringResource(id = R.string.ncm_support_details))

        KeyValuePair(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 10.dp)
                .padding(end = 10.dp),
            keyWeight = 0.4f,
            key = stringResource(id = R.string.ncm_mail),
            value = stringResource(id = R.string.aboutus_emailid_non_breaking),
            onValueClick = remember(context, toAddress) {
                {
                    // The displayed address comes from a string resource, while the mail goes to
                    // `toAddress`, so the two can differ.
                    callSupportMail(context, toAddress)
                }
            },
            maxLines = Int.MAX_VALUE,
        )
    }

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // The cast treats the composable lambda as a `Function3` of scope, composer and changed
        // flags, so the received arguments pass through unchanged.
        @Suppress("UNCHECKED_CAST")
        (content as Function3<ColumnScope, Composer, Int, Unit>).invoke(columnScope, composer, changed)
    }
}
