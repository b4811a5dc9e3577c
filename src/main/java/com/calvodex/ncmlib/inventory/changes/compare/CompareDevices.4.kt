package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Error view of the compare screen; the retry button reloads the comparison and toggles the bottom sheet.
@Composable
fun ErrorScreen(coroutineScope: CoroutineScope, bottomSheetState: ModalBottomSheetState, viewModel: CompareViewModel, currentState: CompareViewModel.ApiResult, errorMessage: String, context: Context, dl: ArrayList<CompareDevices>, refresh: Boolean) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 15.dp), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The NO_INTERNET state always shows fixed text and ignores errorMessage; every other
            // state shows errorMessage unchanged.
            Text(text = if (currentState == CompareViewModel.ApiResult.NO_INTERNET) "No Network Connectivity" else errorMessage,
                textAlign = TextAlign.Center)
            Spacer(Modifier.size(16.dp))

            // Retry reuses the view model's stored currentIp and compareIp and the refresh flag
            // this screen was given, so it repeats the last comparison rather than starting a new
            // one. The sheet is shown through a launched coroutine right after the request starts,
            // without waiting for any callback.
            val retryAction = { -> viewModel.getCompareDevicesData(context, viewModel.currentIp, viewModel.compareIp, refresh, ErrorScreenDataCallback(dl, viewModel, context))
            coroutineScope.launch { bottomSheetState.show() } }


            // Every click runs a full retry, including showing the sheet again.
            OutlinedButton(onClick = { retryAction() },
                modifier = Modifier.padding(top = 10.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, Color(0, 122, 255)), content = {
                    Text(text = stringResource(id = R.string.generic_retry_compare))
                })
        }

    }
}
