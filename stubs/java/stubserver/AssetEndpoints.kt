package stubserver

import com.google.gson.JsonNull
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Asset upload: `GET assets/upload-url` issues a signed URL on this server for the file name and
 * asset type; `PUT assets-blob/{fileName}?signature=...` stores the body when the signature is the
 * one issued, once; `GET assets-blob/{fileName}` answers a stored file. [uploads] holds what was
 * stored (file name → bytes).
 */
object AssetEndpoints {
    private val signatures = ConcurrentHashMap<String, String>()
    val uploads = ConcurrentHashMap<String, ByteArray>()

    val all = listOf(
        Endpoint("GET", "assets/upload-url") { call ->
            val name = call.query["fileName"].orEmpty()
            if (name.isEmpty() || call.query["assetType"]?.toIntOrNull() == null) {
                return@Endpoint fail(400, "E_VAL_1", "fileName and assetType are required")
            }
            val fileName = "${call.query["assetType"]}-${UUID.randomUUID()}-$name"
            val signature = UUID.randomUUID().toString()
            signatures[fileName] = signature
            ok(mapOf(
                "httpMethod" to "PUT",
                "url" to "http://${call.header("Host")}/v1/assets-blob/$fileName?signature=$signature",
                "fileName" to fileName,
            ))
        },
        Endpoint("PUT", "assets-blob/{fileName}") { call ->
            val fileName = call.pathParams["fileName"]!!
            if (signatures[fileName] == null || signatures.remove(fileName) != call.query["signature"]) {
                return@Endpoint fail(403, "E_AUTH_2", "Invalid or spent upload signature")
            }
            uploads[fileName] = call.bodyBytes
            ok(null)
        },
        Endpoint("GET", "assets-blob/{fileName}") { call ->
            uploads[call.pathParams["fileName"]]?.let { Reply(200, JsonNull.INSTANCE, it) } ?: fail(404, "E_NOT_FOUND", "No such file")
        },
    )
}
