/*
 * Lists a game's files as buttons and downloads a tapped one into the app's files directory behind
 * a cancellable progress alert. The bundle must carry GAME_NAME, GAME_FILES, SUPPORTED_VERSIONS
 * and GAME_INSTALLED_LINK, and a missing value crashes through !!. The job handle, progress values
 * and result string id are remembered state shared by the click handler, the alert and the result
 * text.
 */
package com.evvatia.cars.ui.screens.downloads

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import com.evvatia.cars.R
import com.evvatia.cars.data.Repository
import com.evvatia.cars.domain.GameDetailsBusiness.GameFile
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.AppButton
import com.evvatia.cars.ui.screens.gameDetails.GameLoadingProgressAlert
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppTypography
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

/** A tapped file is downloaded into app storage, then the game's installed link is called. */
@Composable
fun DownloadsScreen(arguments: Bundle, repository: Repository = koinInject()) {
    val context = LocalContext.current
    val topBarState = LocalTopBarState.current
    val gameName = arguments.getString("GAME_NAME")!!
    // The Parcelable array is read with BundleCompat and each element is cast back to GameFile.
    val files = BundleCompat.getParcelableArray(arguments, "GAME_FILES", GameFile::class.java)!!.map { it as GameFile }
    // This scope is tied to the screen's composition, so leaving the screen cancels a running
    // download, and downloadFile then deletes the partial file.
    val scope = rememberCoroutineScope()
    // Non-null while a download runs; the progress alert is shown exactly then.
    var job by remember { mutableStateOf<Job?>(null) }
    var progress by remember { mutableFloatStateOf(0f) }
    var loaded by remember { mutableFloatStateOf(0f) }
    // String id of the last outcome; it is null before any download finishes and while a new one
    // runs.
    var resultRes by remember { mutableStateOf<Int?>(null) }

    LaunchedEffect(Unit) {
        topBarState.setup(gameName)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12)
    ) {
        Text(
            text = stringResource(R.string.downloads_supported_versions, arguments.getStringArray("SUPPORTED_VERSIONS")!!.joinToString()),
            style = AppTypography.regular14.copy(color = AppColors.gray)
        )
        // Each tap clears the previous progress and result, then starts a new download job.
        files.forEach { file ->
            AppButton(modifier = Modifier.fillMaxWidth(), text = file.title, onClick = {
                progress = 0f
                loaded = 0f
                resultRes = null
                job = scope.launch {
                    // The download and the installed call both run on IO, and the installed link
                    // is called only after the file is fully written.
                    resultRes = try {
                        withContext(Dispatchers.IO) {
                            repository.downloadFile(file.url, File(context.filesDir, file.title)) { done, total ->
                                progress = done.toFloat() / total
                                // 1_048_576 bytes make one MiB, so loaded is in MiB; the example
                                // above gives 5.0.
                                loaded = done / 1_048_576f
                            }
                            repository.callGameInstalled(arguments.getString("GAME_INSTALLED_LINK")!!)
                        }
                        R.string.downloads_installed
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        R.string.downloads_failed
                    }
                    // Clearing the handle hides the progress alert.
                    job = null
                }
            })
        }
        resultRes?.let { Text(text = stringResource(it), style = AppTypography.semiBold14.copy(color = AppColors.main)) }
    }
    // The alert's cancel stops the job, which makes downloadFile delete the partial file, and it
    // hides the alert at once.
    if (job != null) {
        GameLoadingProgressAlert(
            onCancelClick = {
                job?.cancel()
                job = null
            },
            progress = progress,
            loaded = loaded
        )
    }
}
