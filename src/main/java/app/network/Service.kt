package app.network

import android.os.Build
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.HttpUrl
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.Executor

/**
 * The Retrofit that ServiceBuilder.build() makes. Retrofit's own constructor and default factories
 * are package-private, so this builds a retrofit2.Retrofit with the caller's factories and lets
 * Retrofit.Builder add its defaults, which BuiltInConverter, PlatformConverter,
 * CallbackAdapterFactory and FutureAdapterFactory stand for in the lists.
 */
class Service(
    callFactory: Call.Factory,
    baseUrl: HttpUrl,
    converterFactories: List<Any?>,
    callAdapterFactories: List<Any?>
) {
    val retrofit: Retrofit = Retrofit.Builder().callFactory(callFactory).baseUrl(baseUrl).apply {
        converterFactories.filterIsInstance<Converter.Factory>().forEach { addConverterFactory(it) }
        callAdapterFactories.filterIsInstance<CallAdapter.Factory>().forEach { addCallAdapterFactory(it) }
        callAdapterFactories.filterIsInstance<CallbackAdapterFactory>().firstOrNull()
            ?.callbackExecutor?.let { callbackExecutor(it) }
    }.build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

/** Where Retrofit runs: callbacks go to the main thread; Java 8 types come with API 24. */
class NetworkPlatform(@JvmField val extendedTypes: Boolean) {
    fun callbackExecutor(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }

    companion object {
        val current = NetworkPlatform(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    }
}

/** Retrofit's default call adapters, calling back on callbackExecutor. */
class CallbackAdapterFactory(val callbackExecutor: Executor?)

/** Retrofit's CompletableFuture call adapters. */
class FutureAdapterFactory {
    companion object {
        @JvmField
        val INSTANCE = FutureAdapterFactory()
    }
}

/** Retrofit's built-in converters (ResponseBody, Void, Unit); enabled lets them read Unit. */
class BuiltInConverter {
    @JvmField
    var enabled = false
}

/** Retrofit's Optional converters. */
class PlatformConverter {
    companion object {
        @JvmField
        val INSTANCE = PlatformConverter()
    }
}
