/*
 * Renders a centered error message with an optional retry button, either from an API error result
 * or from a plain message string. Both public MESErrorSection overloads work out the text and hand
 * it to the private ErrorPage. ErrorPage spots the invalid API key message, calls
 * apiExpiredCallback, shows a re-login prompt in its place, and lays out the text and button. A
 * retry click reaches the caller's onRefresh with false.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
private fun getErrorMsg(apiResult: APIResultWrapper.Error): String {
    // Two known error types map to localized strings; every other type falls back to the message
    // carried by the error itself.
    return when (apiResult.errorType) {
        APIResultWrapper.ErrorType.NO_INTERNET -> stringResource(id = R.string.no_network_connectivity)
        APIResultWrapper.ErrorType.NO_DATA_AVAILABLE -> stringResource(id = R.string.no_data_available)
        else -> apiResult.message
    }
}

@Composable
@Suppress("FunctionName")
fun MESErrorSection(
    apiResult: APIResultWrapper.Error,
    modifier: Modifier? = null,
    outlined: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    colors: ButtonColors = if (!outlined) MESErrorSection.getLightErrorButtonStyle() else MESErrorSection.getLightErrorButtonStyle(
        containerColor = Color.Transparent
    ),
    showRetryButton: Boolean = apiResult.retryButtonNeeded,
    apiExpiredCallback: () -> Unit,
    onRefresh: (Boolean) -> Unit
) {
    // showRetryButton defaults to the error's retryButtonNeeded flag, and because buttonText is
    // not passed, the button shows the uppercased retry string.
    ErrorPage(
        errorText = getErrorMsg(apiResult),
        modifier = modifier,
        outlined = outlined,
        backgroundColor = backgroundColor,
        apiExpiredCallback = apiExpiredCallback,
        colors = colors,
        showRetryButton = showRetryButton
    ) {
        // The retry click always passes false to onRefresh; neither overload ever passes true.
        onRefresh(false)
    }
}

/**
 * Overload for callers that already have a message string; it shows the text as given (apart from
 * the invalid API key message), shows the retry button by default and accepts a custom button
 * label.
 */
@Composable
@Suppress("FunctionName")
fun MESErrorSection(
    errorMessage: String,
    buttonText: String? = null,
    modifier: Modifier? = null,
    outlined: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    colors: ButtonColors = if (!outlined) MESErrorSection.getLightErrorButtonStyle() else MESErrorSection.getLightErrorButtonStyle(
        containerColor = Color.Transparent
    ),
    apiExpiredCallback: () -> Unit,
    showRetryButton: Boolean = true,
    onRefresh: (Boolean) -> Unit
) {
    ErrorPage(
        errorText = errorMessage,
        buttonText = buttonText,
        modifier = modifier,
        outlined = outlined,
        backgroundColor = backgroundColor,
        apiExpiredCallback = apiExpiredCallback,
        colors = colors,
        showRetryButton = showRetryButton
    ) {
        onRefresh(false)
    }
}

@Composable
private fun ErrorPage(
    errorText: String,
    buttonText: String? = null,
    modifier: Modifier? = null,
    outlined: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    apiExpiredCallback: () -> Unit,
    colors: ButtonColors,
    showRetryButton: Boolean = true,
    onRetry: () -> Unit,
) {

    // An invalid API key means the session has expired
    LaunchedEffect(key1 = errorText) {
        // Keyed on errorText, so the callback runs when this text first appears or changes, not on
        // every recomposition; the same message arriving again while still shown does not fire it
        // again.
        if (errorText == "Specified apiKey is not valid. Authentication failed.") {
            apiExpiredCallback()
        }
    }

    // The same exact-match comparison swaps the server text for a localized re-login prompt; any
    // difference in wording or case leaves the raw text on screen and the callback unfired.
    val finalErrorText = if (errorText == "Specified apiKey is not valid. Authentication failed.") {
        LocalContext.current.getString(R.string.invalid_apikey_please_re_login)
    } else {
        errorText
    }

    // A caller-supplied modifier replaces the whole default chain, so fill, background and padding
    // (25dp all round plus 70dp more at the bottom) are dropped; backgroundColor only takes effect
    // when modifier is null.
    Column(
        modifier = modifier ?: Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(25.dp)
            .padding(bottom = 70.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = finalErrorText,
            modifier = Modifier.padding(bottom = 10.dp),
            color = MESColors.textSecondary,
            textAlign = TextAlign.Center,
            style = MESTypography.contentTextStyle
        )

        if (showRetryButton) {
            // Zero elevation in every state keeps the button flat whether idle, pressed, focused,
            // hovered or disabled.
            val buttonElevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp
            )

            // The outline takes the button's content color, so it matches the label; with the
            // default outlined colors the container is transparent and only this border frames the
            // button.
            val border = if (outlined) {
                BorderStroke(width = 1.dp, color = colors.contentColor)
            } else null

            Button(
                onClick = onRetry,
                colors = colors,
                elevation = buttonElevation,
                border = border
            ) {
                // A null buttonText falls back to the localized retry string in upper case.
                Text(
                    text = buttonText ?: stringResource(R.string.retry).uppercase(),
                    fontFamily = MESTypography.fontFamilyRobotoMedium,
                    style = MESTypography.buttonTextStyle
                )
            }
        }
    }
}

@Preview
@Composable
private fun ErrorPagePreview() {
    Surface(
        color = MaterialTheme.colorScheme.surface,
    ) {
        // The NO_DATA_AVAILABLE type makes the screen show the localized no-data string, not the
        // "No Data" message passed here.
        MESErrorSection(
            apiResult = APIResultWrapper.Error(
                message = "No Data",
                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE
            ),
            apiExpiredCallback = {}
        ) {

        }
    }
}
