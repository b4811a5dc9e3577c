/*
 * Renders the product-details block: a fixed title, then a body chosen from the current API result
 * in `data`. Reading `data.value` inside `invoke` ties recomposition to that State.
 * `AnimatedContent` then animates between the error, loading and success bodies. An error shows a
 * message with a retry that asks the view model to fetch licence details again. A success shows
 * the returned map as a key-value list.
 */
package com.calvodex.ncm.settings

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncm.R
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper

/**
 * Column scope lambda expression for Product Details Section inside [ServerDetailsScreen] Composable
 *
 * Handles the UI for showing Product Details section along with the section title and key-value pair list
 */
internal class ProductDetailsSection(
    private val data: State<APIResultWrapper<Map<Int, String>>>,
    private val viewModel: ServerDetailsViewModel,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The title is drawn outside `AnimatedContent`, so it stays fixed while the body below
        // changes state.
        SectionTitleView(title = stringResource(id = R.string.ncm_product_details))

        // A new wrapper value, such as Loading changing to Success, starts a transition. The
        // lambda receives the target value, so the branches read `productDetails` rather than
        // `data.value`.
        AnimatedContent(targetState = data.value, label = "") { productDetails ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Loading and LoadingMore share a single loading body, so paging loads look the
                // same as first loads.
                when (productDetails) {
                    is APIResultWrapper.Error -> {
                        // The NO_INTERNET error type maps to a localized string. Every other error
                        // type shows the message carried by the error itself.
                        val errorMessage =
                            if (productDetails.errorType == APIResultWrapper.ErrorType.NO_INTERNET) {
                                // Case: if Error is due to No Network Connectivity
                                stringResource(id = R.string.no_network_connectivity)
                            } else {
                                // Case: for all other errors
                                productDetails.message
                            }

                        // The error box is at least 190dp tall whatever the message length. The
                        // retry lambda is remembered against `viewModel`, so it keeps the same
                        // instance across recompositions until the view model changes.
                        SectionErrorView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .defaultMinSize(minHeight = 190.dp),
                            message = errorMessage,
                            onRetry = remember(viewModel) {
                                { viewModel.fetchLicenceDetails() }
                            }
                        )
                    }

                    is APIResultWrapper.Loading, is APIResultWrapper.LoadingMore -> {
                        LoadingView()
                    }

                    is APIResultWrapper.Success -> {
                        // Only this branch reads `data`, because the other states carry no map.
                        SectionListView(list = productDetails.data)
                    }
                }
            }
        }
    }
}
