/*
 * Robolectric tests of the game details flow through AppTest's text-based helpers: the image pager
 * and the other categories' cards, liking into favorites, the not-work and rating posts,
 * downloading and cancelling a file, and the error screen's retry. Results are checked in the UI,
 * in Robolectric toasts and in what StubServer records in posts and installed. Behaviour is
 * steered through its slow flag and failing paths.
 */
package com.evvatia.cars

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GameDetailsTest : AppTest() {
    private val install get() = context.getString(R.string.game_install_game_title)

    @Test
    fun detailsShowImagesAndOtherCategoriesWhoseGameOpensItsOwnDetails() {
        openGame("Карта Город")
        // The last index-scrollable node on the details screen is moved to index 1, so that page's
        // image, described as "Изображение 1", gets composed.
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(1)
        waitUntil { compose.onAllNodes(hasContentDescription("Изображение 1")).fetchSemanticsNodes().isNotEmpty() }
        scrollTo("Мод Турбо")
        scrollTo("Скин Неон")
        compose.onNodeWithText("Карта Трасса").assertDoesNotExist()
        click("Скин Неон")
        // Waiting for the old title to vanish proves navigation left the first game before the new
        // details are checked.
        waitUntil { compose.onAllNodesWithText("Карта Город").fetchSemanticsNodes().isEmpty() }
        waitFor(install)
        // The new title must appear at least twice: in the header and on its own card, which is
        // shown but inert.
        assertTrue(compose.onAllNodesWithText("Скин Неон").fetchSemanticsNodes().size >= 2)
    }

    @Test
    fun likeAddsTheGameToFavoritesAndASecondLikeRemovesIt() {
        openGame("Мод Турбо")
        compose.onNodeWithContentDescription(context.getString(R.string.game_like)).performClick()
        // ShadowToast reads the last toast the app showed, so each like must toast the matching
        // added or removed message.
        assertEquals(context.getString(R.string.game_like_added), ShadowToast.getTextOfLatestToast())
        // Selectable node 1 is the favorites tab, as the wait for favorites_title that follows
        // confirms.
        compose.onAllNodes(isSelectable())[1].performClick()
        waitFor(context.getString(R.string.favorites_title))
        waitFor("Мод Турбо")
        compose.onNodeWithText("Мод Дрифт").assertDoesNotExist()
        click("Мод Турбо")
        waitFor(install)
        compose.onNodeWithContentDescription(context.getString(R.string.game_like)).performClick()
        assertEquals(context.getString(R.string.game_like_removed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notWorkTextReachesTheServerAndTheSentAlertShows() {
        openGame("Карта Город")
        click(context.getString(R.string.game_not_work_title))
        // SetText is sent as a semantics action rather than typed.
        compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Не грузится")) }
        click(context.getString(R.string.action_send))
        waitFor(context.getString(R.string.game_message_send_alert_title))
        // The send happens in the background, so the test waits for the recorded post before
        // comparing bodies.
        waitUntil { server.posts.isNotEmpty() }
        // The body carries gameId 1, the id the server data gives "Карта Город".
        assertEquals(listOf("/not-work" to """{"gameId":1,"text":"Не грузится"}"""), server.posts)
    }

    @Test
    fun firstStarSendsRatingOne() {
        openGame("Карта Город")
        click(context.getString(R.string.game_rate_app_title))
        waitFor(context.getString(R.string.game_rate_app_alert_title))
        // The first unlabeled clickable inside the dialog is the first star, which is why the
        // posted rating is 1.
        compose.onAllNodes(unlabeledButton and hasAnyAncestor(isDialog()))[0].performClick()
        click(context.getString(R.string.action_send))
        waitFor(context.getString(R.string.game_rate_send_alert_title))
        waitUntil { server.posts.isNotEmpty() }
        assertEquals(listOf("/rate" to """{"rating":1}"""), server.posts)
    }

    @Test
    fun installOpensDownloadsWhereAFileDownloadsWholeAndIsReportedInstalled() {
        openDownloads()
        compose.onNodeWithText("Поддерживаемые версии: 1.0, 1.1").assertExists()
        click("gorod.zip")
        waitFor(context.getString(R.string.downloads_installed))
        // Comparing every byte with the served file checks that the download arrived whole, not
        // just that a file exists.
        assertArrayEquals(File("stubs/data/files/1.bin").readBytes(), File(context.filesDir, "gorod.zip").readBytes())
        assertEquals(listOf("/installed/1"), server.installed)
        // The downloading alert must be gone once the install finishes.
        compose.onNodeWithText(context.getString(R.string.game_downloading_alert_title)).assertDoesNotExist()
    }

    @Test
    fun cancelStopsTheDownloadAndLeavesNoFile() {
        // A slow server keeps the download in progress long enough for cancel to be tapped; "0.0
        // МБ" shows progress has begun.
        server.slow = true
        openDownloads()
        click("gorod.zip")
        waitFor("0.0 МБ")
        click(context.getString(R.string.action_cancel))
        // The cancelled file must be deleted, and nothing may be reported as installed.
        waitUntil { !File(context.filesDir, "gorod.zip").exists() }
        compose.onNodeWithText(context.getString(R.string.game_downloading_alert_title)).assertDoesNotExist()
        assertEquals(emptyList<String>(), server.installed)
    }

    @Test
    fun failedDetailsShowTheErrorScreenWhoseRetryLoadsTheGame() {
        // While the path is in failing the server fails that request; clearing the set lets the
        // retry succeed.
        server.failing += "/games/1.json"
        launch()
        click("Карта Город")
        waitFor(context.getString(R.string.error_screen_text))
        server.failing.clear()
        click(context.getString(R.string.action_retry))
        waitFor(install)
    }

    private fun openDownloads() {
        openGame("Карта Город")
        // The first tap opens the won't-install alert. The second, via click's last-node rule,
        // taps the alert's own install button.
        click(install)
        waitFor(context.getString(R.string.game_wont_install_title))
        click(install)
        waitFor("gorod.zip")
    }
}
