/*
 * Shows a full-size spinner while content loads, or an error message with an optional retry
 * button, and reports each error to analytics. ErrorView draws content only for API_ERROR,
 * NO_INTERNET, NO_DATA_AVAILABLE and EXCEPTION. For any other type it draws nothing but still
 * logs. Logging goes through NCMUtil.callbacks from a LaunchedEffect, so it follows the error
 * value rather than each recomposition. Colors and the button font come from the library's
 * resources.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.APIResultWrapper.ErrorType
import com.zoho.apptics.ncm.ZAEvents

/**
 * Fills the space given by modifier and shows one indeterminate progress ring. The Box's TopStart
 * alignment is overridden by the indicator's own Center alignment.
 */
@Composable
fun LoadingView (modifier: Modifier = Modifier){
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ){
        // Padding comes after size, so the 73dp box keeps 16dp on each side and the ring is drawn
        // in 73 - 2×16 = 41dp.
        CircularProgressIndicator(
            Modifier.size(73.dp)
                .padding(16.dp)
                .align(Alignment.Center),
            color = colorResource(id = R.color.loading_color))
    }
}

/**
 * Renders the error's message centered. When showRetry is true, a bordered RETRY button sits below
 * it and calls onRetry when tapped.
 */
@Composable
fun ErrorView(error: APIResultWrapper.Error, showRetry:Boolean, modifier: Modifier = Modifier, onRetry:() -> Unit) {

    // Only these four types get visible content; any other type leaves this composable empty on
    // screen.
    if(
        error.errorType == ErrorType.API_ERROR
        || error.errorType == ErrorType.NO_INTERNET
        || error.errorType == ErrorType.NO_DATA_AVAILABLE
        || error.errorType == ErrorType.EXCEPTION
        ){
        var message = error.message
        // The substring check is case-sensitive. A match appends an upgrade hint after a blank
        // line to the local copy, leaving error.message itself unchanged.
        if (error.message.contains("internal operation")){
            message += "\n\nWe highly recommend upgrading your server to the latest version to ensure a seamless app experience."
        }
        Box(
            modifier = modifier.fillMaxSize().padding(horizontal = 15.dp),
            contentAlignment = Alignment.Center,
        ) {

            Column(
                modifier = Modifier.padding(vertical = 15.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    message,
                    textAlign = TextAlign.Center
                )

                // The 26dp spacer separates the message from the button and is added only when the
                // button is shown.
                if(showRetry) {
                    Spacer(modifier =  Modifier.size(26.dp))
                    // Remembered so the same interaction source survives recompositions of the
                    // button.
                    val interactionSource = remember { MutableInteractionSource() }

                    Column(
                        modifier= Modifier
                            .border(
                                BorderStroke(
                                    1.dp,
                                    colorResource(id = R.color.selected_text_color)
                                ),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null, // Disable ripple effect
                                onClick = { onRetry() }
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        val RobotoMedium = FontFamily(
                            Font(R.font.roboto_medium)
                        )
                        // The 16dp horizontal and 10.5dp vertical padding inside the 1dp border
                        // set the tappable area, because the click handler is on the surrounding
                        // Column.
                        Text(
                            text = "RETRY",
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 10.5.dp),
                            color = colorResource(id = R.color.selected_text_color),
                            fontSize = 15.sp,
                            fontFamily = RobotoMedium,
                            letterSpacing = 1.25.sp
                        )
                    }
                }
            }


        }
    }
    // Logging runs once for each error shown and covers every error type. API_ERROR and the fallback
    // both send the message under the key "Error".
    LaunchedEffect(error) {
    // Keyed by error, so the effect restarts only when a different error is passed in, not on
    // recomposition. EXCEPTION and any type not listed fall to the else branch.
    when(error.errorType){
        ErrorType.API_ERROR -> {
            NCMUtil.callbacks.addEvent(ZAEvents.ZA_ERROR.ZA_ERROR, hashMapOf("Error" to error.message))
        }

        ErrorType.NO_INTERNET -> {
            // The no-network and no-data events carry no parameters, unlike the two branches that
            // attach the message.
            NCMUtil.callbacks.addEvent(ZAEvents.ZA_ERROR.ZA_NO_NETWORK)
        }
        ErrorType.NO_DATA_AVAILABLE -> {
            NCMUtil.callbacks.addEvent(ZAEvents.ZA_ERROR.NO_DATA)
        }
        else -> {
            NCMUtil.callbacks.addEvent(ZAEvents.ZA_ERROR.ZA_ERROR, hashMapOf("Error" to error.message))
        }
    }
    }
}
