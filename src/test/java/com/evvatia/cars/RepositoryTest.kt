/*
 * Checks that a like outlives the object that wrote it. Each step builds a fresh Repository on the
 * app context, so setting and reading through different instances passes only if the stored value
 * is shared. Both setting and clearing are checked.
 */
package com.evvatia.cars

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evvatia.cars.data.Repository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    @Test
    fun likesSurviveANewRepository() {
        val context = ApplicationProvider.getApplicationContext<App>()
        Repository(context).setGameLiked(3, true)
        assertTrue(Repository(context).isGameLiked(3))
        Repository(context).setGameLiked(3, false)
        assertFalse(Repository(context).isGameLiked(3))
    }
}
