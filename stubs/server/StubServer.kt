// Stand-in for the app's server, which can't be had here:
// serves the catalogue from stubs/data and records what the app sends.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer(private val port: Int) {
    val posts: MutableList<Pair<String, String>> = CopyOnWriteArrayList()
    val installed: MutableList<String> = CopyOnWriteArrayList()
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var slow: Boolean = false
    private val root: Path = Path.of("stubs", "data").toAbsolutePath().normalize()
    private lateinit var server: HttpServer
    private lateinit var pool: ExecutorService

    fun start(): StubServer {
        pool = Executors.newFixedThreadPool(8)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = pool
        server.createContext("/") { ex ->
            try { handle(ex) } catch (_: IOException) {} catch (_: InterruptedException) {} finally { ex.close() }
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        when {
            path in failing -> ex.sendResponseHeaders(500, -1)
            ex.requestMethod == "POST" -> { posts += path to String(body, Charsets.UTF_8); ex.sendResponseHeaders(200, -1) }
            path.startsWith("/installed/") -> { installed += path; ex.sendResponseHeaders(200, -1) }
            else -> serve(ex, path)
        }
    }

    private fun serve(ex: HttpExchange, path: String) {
        val file = root.resolve(path.removePrefix("/")).normalize()
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return ex.sendResponseHeaders(404, -1)
        val name = file.fileName.toString()
        var bytes = Files.readAllBytes(file)
        if (name.endsWith(".json")) {
            val host = "http://localhost:${server.address.port}"
            bytes = String(bytes, Charsets.UTF_8).replace("{server}", host).toByteArray(Charsets.UTF_8)
        }
        ex.responseHeaders["Content-Type"] = when {
            name.endsWith(".json") -> "application/json; charset=utf-8"
            name.endsWith(".png") -> "image/png"
            else -> "application/octet-stream"
        }
        ex.sendResponseHeaders(200, bytes.size.toLong())
        val out = ex.responseBody
        if (!slow || !path.startsWith("/files/")) return out.write(bytes)
        for (i in bytes.indices step 1024) {
            out.write(bytes, i, minOf(1024, bytes.size - i))
            out.flush()
            Thread.sleep(100)
        }
    }
}
