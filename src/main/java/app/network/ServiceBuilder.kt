/*
 * Fills several unrelated roles, chosen by the constructor used. The four-argument constructor
 * makes a lazily resolved ViewModel that is read through value. Kind 1 makes a request holder for
 * method, headers and tags. The default kind makes a builder that assembles a Service from a call
 * factory, a base URL and ordered converter and adapter lists. The map constructor makes a
 * property store that copies each write into registered LiveData and StateFlow sinks. The five
 * untyped fields change meaning with the role, so each method works only on an instance created by
 * the matching constructor; on any other instance its casts throw ClassCastException.
 */
package app.network

import android.graphics.Path
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewmodel.CreationExtras
import app.recyclerview.wrapper.NameValueBuilder
import callbacks.SavedValuesProvider
import http.HeaderChecks
import http.HttpUrlBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod
import producers.ValueProducer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Objects
import kotlin.reflect.KClass

// The fields take a different role depending on which constructor created the instance.
class ServiceBuilder : Lazy<Any?> {
    /**
     * Holds the view model class, the HTTP method, a Path, the NetworkPlatform or the copied
     * property map, depending on the role.
     */
    @JvmField
    var values: Any? = null
    /**
     * Holds the store producer, the NameValueBuilder of headers, a Path or the map; build reads it
     * as an optional Call.Factory.
     */
    @JvmField
    var headers: Any? = null
    /**
     * Holds the factory producer, a Path, the HttpUrl set by setBaseUrl or setUrl, or the LiveData
     * sinks keyed by property name.
     */
    @JvmField
    var baseUrl: Any? = null
    /**
     * Holds the extras producer, the converter factory list, the request body or the StateFlow
     * sinks keyed by property name.
     */
    @JvmField
    var interceptors: Any? = null
    /**
     * Holds the cached ViewModel, the tag map, the adapter factory list or a SavedValuesProvider,
     * depending on the role.
     */
    @JvmField
    var factories: Any? = null

    /**
     * The producers are not invoked here; they run only on the first read of value.
     */
    constructor(viewModelClass: KClass<*>, storeProducer: ValueProducer, factoryProducer: ValueProducer, extrasProducer: ValueProducer) {
        this.values = viewModelClass
        this.headers = storeProducer
        this.baseUrl = factoryProducer
        this.interceptors = extrasProducer
    }

    constructor(kind: Int) {
        when (kind) {
            1 -> {
                // Starts as a read-only empty map, which setTag swaps for a LinkedHashMap on the
                // first non-null tag.
                factories = emptyMap<KClass<*>, Any>()
                headers = NameValueBuilder(1)
                values = "GET"
            }
            5 -> {
                values = Path()
                headers = Path()
                baseUrl = Path()
            }
            else -> {
                // The platform is captured once, and the two lists collect converter and adapter
                // factories for build.
                val platform = NetworkPlatform.current
                interceptors = ArrayList<Any?>()
                factories = ArrayList<Any?>()
                values = platform
            }
        }
    }

    constructor(map: Map<*, *>) {
        // Copies the map so that later setProperty writes do not change the caller's map.
        values = LinkedHashMap<Any?, Any?>(map)
        headers = LinkedHashMap<Any, Any>()
        interceptors = LinkedHashMap<Any, Any>()
        baseUrl = LinkedHashMap<Any, Any>()

        this.factories = SavedValuesProvider(1, this)
    }

    /**
     * Leaves every field null.
     */
    constructor() {
    }

    fun addHeader(name: String, value: String) {
        val headerList = headers as NameValueBuilder

        // Name and value are validated before anything changes, so a rejected header leaves the
        // existing headers intact.
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(value, name)
        // Removing before adding gives replace behaviour, so setting the same name twice keeps
        // only the latest value.
        headerList.removeAll(name)
        HeaderChecks.addLenient(headerList, name, value)
    }

    fun build(): Service {
        // A null baseUrl means neither setBaseUrl nor setUrl was called.
        if ((baseUrl as HttpUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }

        val callFactory: Call.Factory = headers as Call.Factory? ?: OkHttpClient()
        val platform = values as NetworkPlatform
        val callbackExecutor = platform.callbackExecutor()

        // Adapter factories added by the caller come first in list order, and the defaults are
        // appended after them.
        val callAdapterFactories = ArrayList<Any?>(factories as ArrayList<*>)
        val defaultAdapterFactory = CallbackAdapterFactory(callbackExecutor)
        // Kept as 0 or 1 so it can be used in the capacity arithmetic; for example, two converters
        // with extended types give 2 + 1 + 1 = 4.
        val extended = if (platform.extendedTypes) 1 else 0
        callAdapterFactories.addAll(
            if (extended != 0) Arrays.asList(FutureAdapterFactory.INSTANCE, defaultAdapterFactory)
            else Collections.singletonList(defaultAdapterFactory)
        )

        val converterList = interceptors as ArrayList<*>
        val converterFactories = ArrayList<Any?>(converterList.size + 1 + extended)
        val builtInConverter = BuiltInConverter()
        builtInConverter.enabled = true
        // The built-in converter always sits at index 0, ahead of the caller's converters;
        // PlatformConverter goes last only when types are extended.
        converterFactories.add(builtInConverter)
        converterFactories.addAll(converterList)
        converterFactories.addAll(
            if (extended != 0) Collections.singletonList(PlatformConverter.INSTANCE)
            else Collections.emptyList()
        )

        return Service(callFactory, baseUrl as HttpUrl, Collections.unmodifiableList(converterFactories), Collections.unmodifiableList(callAdapterFactories))
    }

    // Creates the view model on first access and caches it afterwards.
    override val value: Any?
        get() {
            // The factories field doubles as the cache and stays null until the first successful
            // get.
            val cached = this.factories as ViewModel?
            if (cached != null) {
                return cached
            } else {
                val store = (headers as ValueProducer).invoke() as ViewModelStore
                val factory = (baseUrl as ValueProducer).invoke() as ViewModelProvider.Factory
                val extras = (interceptors as ValueProducer).invoke() as CreationExtras
                val provider = ViewModelProvider(store, factory, extras)
                val modelClass = this.values as KClass<*>
                // The canonical name is null for local and anonymous classes, which is why they
                // are rejected just below.
                val canonicalName = modelClass.java.canonicalName
                if (canonicalName == null) {
                    throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                } else {
                    // The key has the same form as ViewModelProvider's default key, so lookups of
                    // this class in the same store return the same instance.
                    val result = provider.get(
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName",
                        modelClass.java as Class<ViewModel>
                    )
                    this.factories = result
                    return result
                }
            }
        }

    override fun isInitialized(): Boolean {
        throw NullPointerException()
    }

    fun setBaseUrl(baseUrl: String?) {
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val httpUrlBuilder = HttpUrlBuilder()
        // A null base is passed, so the string must be a complete absolute URL.
        httpUrlBuilder.parse(null, baseUrl)
        val result = httpUrlBuilder.build()
        if ("" != result.pathSegments[result.pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $result")
        }
        this.baseUrl = result
    }

    fun setMethod(method: String, body: RequestBody?) {
        if (method.length == 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        } else if (body == null) {
            if (method == "POST" ||
                method == "PUT" ||
                method == "PATCH" ||
                method == "PROPPATCH" ||
                method == "REPORT") {
                throw IllegalArgumentException("method " + method + " must have a request body.")
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            throw IllegalArgumentException("method " + method + " must not have a request body.")
        }

        // Overwrites the default "GET" set by the kind 1 constructor.
        values = method
        interceptors = body
    }

    fun setProperty(name: String, value: Any?) {
        val properties = values as LinkedHashMap<String, Any?>
        // The value is stored first and then pushed to the LiveData and StateFlow sinks registered
        // under the same name; names without a sink are skipped.
        properties[name] = value
        val liveDataSinks = baseUrl as LinkedHashMap<*, *>
        val sink = liveDataSinks[name] as MutableLiveData<Any?>?
        sink?.value = value
        val flowSinks = interceptors as LinkedHashMap<*, *>
        val streamSink = flowSinks[name] as MutableStateFlow<Any?>?
        streamSink?.value = value
    }

    fun setTag(type: Class<*>, tag: Any?) {
        val kClass = type.kotlin
        // A null tag removes the entry; the emptiness check avoids calling remove on the initial
        // read-only empty map.
        if (tag === null) {
            if (!(this.factories as Map<*, *>).isEmpty()) {
                (this.factories as MutableMap<KClass<*>, Any>).remove(kClass)
            }
            return
        }

        val tags: MutableMap<KClass<*>, Any>
        // On the first insert the read-only empty map is replaced by a mutable one; later calls
        // reuse it, and a new tag for the same class replaces the old one.
        if ((this.factories as Map<*, *>).isEmpty()) {
            tags = LinkedHashMap()
            this.factories = tags
        } else {
            tags = this.factories as MutableMap<KClass<*>, Any>
        }
        tags.put(kClass, tag)
    }

    fun setUrl(url: String) {
        var url = url
        if (url.regionMatches(0, "ws:", 0, 3, ignoreCase = true)) {
            url = "http:${url.substring("ws:".length)}"
        } else if (url.regionMatches(0, "wss:", 0, 4, ignoreCase = true)) {
            url = "https:${url.substring("wss:".length)}"
        }

        val httpUrlBuilder = HttpUrlBuilder()
        httpUrlBuilder.parse(null, url)

        // Unlike setBaseUrl, this does not require the path to end in a slash.
        baseUrl = httpUrlBuilder.build()
    }

}
