package code.name.tingzaobaocom.fragments.playlists

import code.name.tingzaobaocom.network.DomainManager
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** Runs stubs/SiteServer.java on a free port and points the domain config at it. */
object StubSite {
    private var server: Process? = null
    var port = 0

    fun start() {
        port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("java", "stubs/SiteServer.java", port.toString()).redirectErrorStream(true)
            .redirectOutput(File("target/site-server-issue8.log")).start()
        val until = System.currentTimeMillis() + 30000
        while (runCatching { Socket("localhost", port).close() }.isFailure) {
            check(System.currentTimeMillis() < until) { "stub server did not start" }
            Thread.sleep(200)
        }
        System.setProperty(DomainManager.KEY_CONFIG_URL, "http://localhost:$port")
    }

    fun stop() {
        server?.destroy()
    }
}
