package http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Parses a URL, alone or against a base, into OkHttp's HttpUrl. */
class HttpUrlBuilder {
    private var url: HttpUrl? = null

    /** Throws IllegalArgumentException for input that is not an http or https URL. */
    fun parse(base: HttpUrl?, input: String?) {
        url = if (base == null) input!!.toHttpUrl() else requireNotNull(base.resolve(input!!)) { "Invalid URL: $input" }
    }

    fun build(): HttpUrl = url!!
}
