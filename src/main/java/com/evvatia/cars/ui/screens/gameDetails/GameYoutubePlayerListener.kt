/*
 * Once the YouTube player is ready, stores it in the shared Compose state so other code can reach
 * it, and cues videoId from 0 seconds, which loads the video without starting playback.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class GameYoutubePlayerListener(
    private val playerState: MutableState<YouTubePlayer?>,
    private val videoId: String
) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        playerState.value = youTubePlayer
        youTubePlayer.cueVideo(videoId, 0f)
    }
}
