/*
 * Base class for Robolectric UI tests. Each test gets an empty compose rule and a StubServer
 * started before it and stopped after it, and launches MainActivity itself through launch. The
 * helpers wait, scroll and click by visible text, and each wait idles the main looper, so posted
 * work runs between checks.
 */
package com.evvatia.cars

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Runs MainActivity against the server stand-in on the port of the app's server setting. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    val context = ApplicationProvider.getApplicationContext<App>()
    /**
     * The port is parsed from the app's server_url resource, so the app and the server meet
     * without any extra configuration.
     */
    val server = StubServer(Uri.parse(context.getString(R.string.server_url)).port)

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Each poll first idles Robolectric's main looper so posted work and recompositions run, and
     * fails after 10 000 ms.
     */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    fun waitFor(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the first node that supports scroll-to-index until a node with this text is
     * composed.
     */
    fun scrollTo(text: String) = compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text))

    fun click(text: String) {
        waitFor(text)
        // When the text appears more than once, the last node is clicked, for example an alert's
        // button drawn after a screen button with the same label.
        compose.onAllNodesWithText(text).onLast().performClick()
    }

    /** Starts the app and opens the details of the game with this title from the Categories tab. */
    fun openGame(title: String) {
        launch()
        click(title)
        waitFor(context.getString(R.string.game_install_game_title))
    }

    /** Clickable nodes with no text or description, such as the top bar's back button and the rating stars. */
    val unlabeledButton = hasClickAction() and
        /**
         * Matches nodes whose semantics hold neither a Text nor a ContentDescription key.
         */
        SemanticsMatcher("no label") { node -> node.config.none { it.key.name in setOf("Text", "ContentDescription") } }
}
