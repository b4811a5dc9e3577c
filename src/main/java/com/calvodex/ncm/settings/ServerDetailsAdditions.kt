package com.calvodex.ncm.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import com.calvodex.ncm.R
import com.calvodex.ncmlib.api.APIResultWrapper

/** The licence part of [ServerDetailsScreen]: [ProductDetailsSection] on the view model's state. */
@Composable
internal fun ColumnScope.ServerDetailsPageLoginSection(data: APIResultWrapper<Map<Int, String>>, viewModel: ServerDetailsViewModel) =
    ProductDetailsSection(rememberUpdatedState(data), viewModel)(this)

/** The label of the retry button of [SectionErrorView]. */
@Composable
internal fun ServerDetailsErrorButtonContent() = Text(stringResource(R.string.retry))
