package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography

import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private fun compareDevicesConfigLambda16(
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    // show() suspends while the sheet animates, so it has to run inside a coroutine. The function
    // returns before the sheet is fully shown.
    scope.launch {
        state.show()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TooManyRequests(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    context: Context,
    dl: ArrayList<CompareDevices>,
    isCompare: Boolean
) {
    // fillMaxSize with CenterVertically centres the message when it fits. The vertical scroll
    // keeps the Retry button reachable when the height is too small.
    Row(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Column(
            Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Too many requests",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 0.14.sp,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            Text(
                text = "Please wait for a while to proceed.",
                color = colorResource(id = R.color.tinted_black),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                letterSpacing = 0.25.sp
            )
            // Retry decides by isCompare. In compare mode it calls compare with any list size.
            // Otherwise it calls online only when more than one device is given. With zero or one
            // device it shows a toast instead. The same device list is reused, and nothing delays
            // the retry.
            OutlinedButton(
                onClick = {
                    viewModel.getCompareDevicesData(context, viewModel.currentIp, viewModel.compareIp, isCompare,
                        TooManyRequestsDataCallback(dl, viewModel, context))
                },
                modifier = Modifier.padding(
                    top = 32.dp
                ),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, color = colorResource(id = R.color.selected_text_color)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                )
            ) {
                Text("Retry", color = colorResource(id = R.color.selected_text_color))
            }
        }
    }
}
