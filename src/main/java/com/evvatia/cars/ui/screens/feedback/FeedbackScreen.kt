/*
 * Lets the user type feedback and post it through Repository.sendFeedback, then confirms with an
 * alert. The text and the sent flag are remembered state, and the send runs in a coroutine tied to
 * this composition with the network call on Dispatchers.IO. Only a successful send clears the
 * field and raises the alert, and closing or dismissing the alert lowers it again. The top bar
 * title is set once, when the screen enters composition.
 */
package com.evvatia.cars.ui.screens.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evvatia.cars.R
import com.evvatia.cars.data.Repository
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.AppButton
import com.evvatia.cars.ui.components.AppEditText
import com.evvatia.cars.ui.screens.gameDetails.SendAlert
import com.evvatia.cars.ui.theme.AppPaddings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

@Composable
fun FeedbackScreen(repository: Repository = koinInject()) {
    val topBarState = LocalTopBarState.current
    val title = stringResource(R.string.feedback_title)
    val text = remember { mutableStateOf("") }
    val isSent = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(title)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing16)
    ) {
        AppEditText(modifier = Modifier.fillMaxWidth().height(160.dp), text = text.value, onValueChange = { text.value = it })
        AppButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.action_send), onClick = {
            scope.launch {
                // runCatching swallows a failed send: the typed text stays and no alert appears.
                // text.value is read when the coroutine runs, so it holds the text as it was at
                // that moment.
                runCatching { withContext(Dispatchers.IO) { repository.sendFeedback(text.value) } }
                    .onSuccess {
                        // The field is cleared before the alert is raised, and both happen only
                        // after the send has returned.
                        text.value = ""
                        isSent.value = true
                    }
            }
        })
    }
    if (isSent.value) {
        SendAlert(
            text = stringResource(R.string.game_message_send_alert_title),
            onCloseClick = { isSent.value = false },
            onDismiss = { isSent.value = false }
        )
    }
}
