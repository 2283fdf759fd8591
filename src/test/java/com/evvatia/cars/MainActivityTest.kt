/*
 * Robolectric tests of MainActivity's main flows: categories and opening a game, error screens
 * with retry, bottom tab selection, the back button, closing the app alert through the top bar,
 * the favorites list, and posting feedback. They share AppTest's server and helpers, and they pick
 * tabs by position among the selectable nodes.
 */
package com.evvatia.cars

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import com.evvatia.cars.data.Repository
import org.junit.Assert.assertEquals
import org.junit.Test

class MainActivityTest : AppTest() {
    @Test
    fun startShowsTheCategoriesWithTheirGamesAndATapOpensTheGame() {
        launch()
        waitFor("Карта Город")
        compose.onNodeWithText("Категории").assertExists()
        // Each scrollTo fails unless the name can be scrolled into view, so this checks every
        // category and a game from each.
        listOf("Карты", "Моды", "Скины", "Скин Ретро", "Мод Дрифт").forEach(::scrollTo)
        click("Мод Дрифт")
        waitFor(context.getString(R.string.game_install_game_title))
    }

    @Test
    fun failedStartShowsTheErrorScreenWhoseRetryLoads() {
        server.failing += "/app.json"
        launch()
        waitFor(context.getString(R.string.error_screen_text))
        server.failing.clear()
        click(context.getString(R.string.action_retry))
        waitFor("Карта Город")
    }

    @Test
    fun tabTapOpensItsDestinationAndMarksTheTab() {
        launch()
        waitFor("Карта Город")
        // Selectable node 2 is the feedback tab, and the assertions check that selection moved
        // from tab 0 to it.
        compose.onAllNodes(isSelectable())[2].performClick()
        waitFor(context.getString(R.string.feedback_title))
        compose.onAllNodes(isSelectable())[2].assertIsSelected()
        compose.onAllNodes(isSelectable())[0].assertIsNotSelected()
    }

    @Test
    fun backButtonReturnsFromAGame() {
        openGame("Карта Город")
        // On the details screen the first unlabeled clickable is the top bar's back button.
        compose.onAllNodes(unlabeledButton)[0].performClick()
        waitFor(context.getString(R.string.categories_title))
        compose.onNodeWithText(context.getString(R.string.game_install_game_title)).assertDoesNotExist()
    }

    @Test
    fun tapOnTheDimmedTopBarClosesTheAppAlert() {
        openGame("Карта Город")
        click(context.getString(R.string.game_install_game_title))
        waitFor(context.getString(R.string.game_wont_install_title))
        // A tap 5 px from the top, mid-width, lands on the top bar, whose alert-effect click hides
        // the alert.
        compose.onRoot().performTouchInput { this.click(Offset(centerX, 5f)) }
        waitUntil { compose.onAllNodesWithText(context.getString(R.string.game_wont_install_title)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun favoritesErrorScreenRetriesThenShowsOnlyTheLikedGames() {
        // The like is stored before launch, so favorites must list id 4, "Мод Дрифт", and nothing
        // else once /games.json succeeds on retry.
        Repository(context).setGameLiked(4, true)
        server.failing += "/games.json"
        launch()
        waitFor("Карта Город")
        compose.onAllNodes(isSelectable())[1].performClick()
        waitFor(context.getString(R.string.error_screen_text))
        server.failing.clear()
        click(context.getString(R.string.action_retry))
        waitFor("Мод Дрифт")
        compose.onNodeWithText("Карта Город").assertDoesNotExist()
    }

    @Test
    fun feedbackTextReachesTheServerAndTheSentAlertShows() {
        launch()
        waitFor("Карта Город")
        compose.onAllNodes(isSelectable())[2].performClick()
        waitFor(context.getString(R.string.feedback_title))
        compose.onNode(hasSetTextAction()).performTextInput("Добавьте грузовики")
        click(context.getString(R.string.action_send))
        waitFor(context.getString(R.string.game_message_send_alert_title))
        // No wait on posts is needed here: FeedbackScreen shows the alert only after the send has
        // succeeded.
        assertEquals(listOf("/feedback" to """{"text":"Добавьте грузовики"}"""), server.posts)
    }
}
