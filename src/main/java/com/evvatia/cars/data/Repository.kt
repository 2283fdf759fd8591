/*
 * Fetches app and game data as JSON over plain HTTP, maps it into domain objects, and keeps game
 * likes in shared preferences. loadAppData must succeed before any send call, because those post
 * to links taken from the stored appData. Every call blocks the calling thread, so callers run
 * them off the main thread; downloadFile is the only one that checks for coroutine cancellation.
 */
package com.evvatia.cars.data

import android.content.Context
import com.evvatia.cars.R
import com.evvatia.cars.domain.AppDataBusiness
import com.evvatia.cars.domain.CategoryBusiness
import com.evvatia.cars.domain.CategoryGameBusiness
import com.evvatia.cars.domain.GameDetailsBusiness
import kotlinx.coroutines.ensureActive
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.coroutineContext
import org.json.JSONArray
import org.json.JSONObject

class Repository(private val context: Context) {
    /**
     * Likes are kept as a set of id strings under the key ids.
     */
    private val likes = context.getSharedPreferences("likes", Context.MODE_PRIVATE)
    /**
     * Read fresh on each access; setGameLiked always writes back a new set rather than changing
     * the returned one.
     */
    private val likedIds get() = likes.getStringSet("ids", emptySet())!!

    /**
     * Set by loadAppData; reading it before a successful load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appData: AppDataBusiness
        private set

    /**
     * Reads app.json under the server URL from resources and requires settings, links and
     * startCategories; a missing key throws JSONException and leaves appData as it was.
     */
    fun loadAppData() = JSONObject(get(context.getString(R.string.server_url) + "app.json")).let { json ->
        val settings = json.getJSONObject("settings")
        val links = json.getJSONObject("links")
        AppDataBusiness(
            AppDataBusiness.Settings(
                settings.getBoolean("isNativeEnabledOnAlerts"),
                settings.getJSONObject("alertNativeSettings").run {
                    AppDataBusiness.NativeSettings(
                        getInt("hfs"), getInt("b"), getInt("hph"), getInt("hpv"),
                        getInt("hbpv"), getInt("hbfs"), getInt("hbs"), getInt("abp")
                    )
                }
            ),
            AppDataBusiness.Links(
                links.getString("favorites"), links.getString("feedback"),
                links.getString("notWork"), links.getString("rate")
            ),
            json.getJSONArray("startCategories").map {
                // Each category keeps its games in server order through the private game mapper.
                CategoryBusiness(it.getString("title"), it.getJSONArray("games").map(::game))
            }
        )
    }.also { appData = it }

    /**
     * Parses one game's details from the response at link; image URLs are read as plain strings in
     * array order.
     */
    fun getGameDetails(link: String) = JSONObject(get(link)).run {
        GameDetailsBusiness(
            id = getInt("id"),
            title = getString("title"),
            youtubeVideoId = getString("youtubeVideoId"),
            imageUrlsList = getJSONArray("imageUrlsList").let { urls -> List(urls.length(), urls::getString) },
            supportedVersions = getJSONArray("supportedVersions").map {
                GameDetailsBusiness.SupportedVersion(it.getString("title"))
            },
            files = getJSONArray("files").map { GameDetailsBusiness.GameFile(it.getString("title"), it.getString("url")) },
            links = GameDetailsBusiness.Links(getJSONObject("links").getString("gameInstalled"))
        )
    }

    /**
     * Loads the full list at link, then keeps only games whose id is in the local like set, so an
     * empty like set gives an empty list.
     */
    fun getFavoriteGames(link: String) = JSONArray(get(link)).map(::game).filter { isGameLiked(it.id) }

    fun isGameLiked(id: Int) = id.toString() in likedIds

    /**
     * Writes a new set with the id added or removed; adding an id already present or removing an
     * absent one leaves the set unchanged, and apply saves asynchronously.
     */
    fun setGameLiked(id: Int, isLiked: Boolean) = likes.edit()
        .putStringSet("ids", if (isLiked) likedIds + id.toString() else likedIds - id.toString())
        .apply()

    /**
     * Needs appData to be loaded, since the target link comes from it.
     */
    fun sendNotWorkMessage(gameId: Int, text: String) =
        post(appData.links.notWork, JSONObject().put("gameId", gameId).put("text", text))

    fun sendRate(rating: Int) = post(appData.links.rate, JSONObject().put("rating", rating))

    fun sendFeedback(text: String) = post(appData.links.feedback, JSONObject().put("text", text))

    /**
     * Only the request matters here; the response text is read and dropped.
     */
    fun callGameInstalled(link: String) {
        get(link)
    }

    /** Writes [url] into [file], reporting bytes loaded and the total; a failure or cancel deletes the file. */
    suspend fun downloadFile(url: String, file: File, onProgress: (loaded: Long, total: Long) -> Unit) {
        // Catches every Throwable, so I/O errors and cancellation both remove the partial file
        // before the error is rethrown.
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // This is -1 when the server sends no length, and the progress callback receives that
            // value unchanged.
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var loaded = 0L
                    while (true) {
                        // Checked before each read, so a cancel takes effect after at most one
                        // more 8192-byte block.
                        coroutineContext.ensureActive()
                        val count = input.read(buffer)
                        // read returns -1 at the end of the stream.
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        loaded += count
                        // Called on the downloading thread after every chunk with the running byte
                        // count.
                        onProgress(loaded, total)
                    }
                }
            }
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
    }

    /**
     * Maps one game JSON object; id, title, imageUrl and links.gameDetailsUrl are all required.
     */
    private fun game(json: JSONObject) = CategoryGameBusiness(
        json.getInt("id"),
        json.getString("title"),
        json.getString("imageUrl"),
        CategoryGameBusiness.Links(json.getJSONObject("links").getString("gameDetailsUrl"))
    )

    /**
     * Reads the whole response as UTF-8 text, Kotlin's default for bufferedReader, and closes the
     * reader afterwards.
     */
    private fun get(link: String) = URL(link).openStream().bufferedReader().use { it.readText() }

    /**
     * Sends body as UTF-8 JSON; enabling doOutput makes HttpURLConnection send a POST.
     */
    private fun post(link: String, body: JSONObject) = (URL(link).openConnection() as HttpURLConnection).run {
        doOutput = true
        setRequestProperty("Content-Type", "application/json; charset=utf-8")
        outputStream.use { it.write(body.toString().toByteArray()) }
        // Opening the input stream completes the request and throws on an error status; the body
        // itself is not read.
        inputStream.close()
    }

    /**
     * Maps each element as a JSON object in index order; an element that is not an object throws.
     */
    private fun <T> JSONArray.map(transform: (JSONObject) -> T) = List(length()) { transform(getJSONObject(it)) }
}
