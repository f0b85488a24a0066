/*
 * Robolectric tests fix the expected behaviour of the app's adapter wrappers, multi-form builders,
 * string helpers, UI listeners and async helpers. Each test builds its own objects from the
 * Robolectric application context. Several classes take different roles depending on their
 * constructor arguments, so each form is tested separately. Where work is posted to a looper or
 * another thread, the tests drain the main looper or wait on a latch before asserting.
 */
package app

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.CompletableHelper
import app.async.DeferredAction
import app.async.ResultCallback
import app.async.RouteProviderScanner
import app.async.SwitchableExecutor
import app.concurrent.MainThreadHandler
import app.glide.GlideRequestListener
import app.navigation.NavigationMenuSync
import app.network.ServiceBuilder
import app.recyclerview.wrapper.NameValueBuilder
import app.recyclerview.wrapper.WrapperAdapter
import app.ui.anim.AnimationEaseInterpolator
import app.ui.listeners.BoundsAnimatorListener
import app.util.StringHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.google.android.material.bottomnavigation.BottomNavigationView
import decoration.DecorationConfig
import decoration.ScaleItemDecoration
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recycler.ItemAdapter
import recycler.ItemHolder
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * This is a getter, so each access returns the application Robolectric set up for the running test
 * rather than one captured once.
 */
private val context get() = RuntimeEnvironment.getApplication()


/**
 * Checks that a WrapperAdapter subclass passes the wrapped adapter's observer events on to its own
 * observers, and passes recycling down to the wrapped adapter.
 */
@RunWith(RobolectricTestRunner::class)
class WrapperAdapterTest {
    // This is a minimal wrapped adapter. Its count follows the list, and it records recycled
    // holders so a test can see that recycling reached it.
    class Inner(val items: MutableList<String>) : ItemAdapter() {
        val recycled = mutableListOf<ItemHolder>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(View(parent.context))
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {}
        override fun getItemCount() = items.size
        override fun onViewRecycled(holder: ItemHolder) { recycled += holder }
    }

    /** The plain WrapperAdapter: the wrapped adapter's items as they are, each change passed on. */
    class PassThroughAdapter(wrapped: ItemAdapter) : WrapperAdapter(wrapped) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = wrapped.onCreateViewHolder(parent, viewType)
        override fun onInvalidated() = notifyDataSetChanged()
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
        /**
         * notifyItemMoved moves a single item, so itemCount is not passed on. The test moves only
         * one item.
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition, toPosition)
    }

    @Test
    fun forwardsTheWrappedAdaptersChanges() {
        val inner = Inner(mutableListOf("a", "b", "c"))
        val wrapper = PassThroughAdapter(inner)
        val seen = mutableListOf<String>()
        // Each callback is recorded as a string, so the order and arguments of every event can be
        // compared as one list.
        wrapper.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { seen += "changed" }
            override fun onItemRangeChanged(s: Int, c: Int) { seen += "range $s $c" }
            // RecyclerView sends a change without a payload through this overload with a null
            // payload. That is why the plain change at 449 shows up as "range 1 1 null" and the
            // two-argument form is never recorded.
            override fun onItemRangeChanged(s: Int, c: Int, p: Any?) { seen += "range $s $c ${(p as? Preference)?.key}" }
            override fun onItemRangeInserted(s: Int, c: Int) { seen += "insert $s $c" }
            override fun onItemRangeRemoved(s: Int, c: Int) { seen += "remove $s $c" }
            override fun onItemRangeMoved(f: Int, t: Int, c: Int) { seen += "move $f $t $c" }
        })
        inner.notifyItemRangeInserted(1, 2)
        // RecyclerView always reports a move with an item count of 1, which is why "move 0 2 1" is
        // expected.
        inner.notifyItemMoved(0, 2)
        inner.notifyItemRangeRemoved(0, 1)
        inner.notifyItemRangeChanged(1, 1)
        inner.notifyItemRangeChanged(2, 1, Preference(context).apply { key = "k" })
        inner.notifyDataSetChanged()
        assertEquals(listOf("insert 1 2", "move 0 2 1", "remove 0 1", "range 1 1 null", "range 2 1 k", "changed"), seen)
        // The notify calls leave the list untouched, so the wrapper's count still follows the
        // three inner items.
        assertEquals(3, wrapper.itemCount)
    }

    @Test
    fun passesRecyclingDownNestedWrappers() {
        val inner = Inner(mutableListOf("a"))
        // PassThroughAdapter does not override onViewRecycled, so the test expects WrapperAdapter
        // itself to pass the holder down through both levels to the innermost adapter.
        val outer = PassThroughAdapter(PassThroughAdapter(inner))
        val holder = ItemHolder(View(context))
        outer.onViewRecycled(holder)
        assertEquals(listOf(holder), inner.recycled)
    }
}

/**
 * This is a Retrofit interface with one GET on the relative path "ping", which is resolved against
 * the builder's base URL.
 */
interface PingApi {
    @GET("ping")
    fun ping(): Call<ResponseBody>
}

/**
 * An empty ViewModel used to check where ViewModels are created and stored.
 */
class Counter : ViewModel()

@RunWith(RobolectricTestRunner::class)
class ServiceBuilderTest {
    @Test
    fun buildsARetrofitServiceAgainstALocalServer() {
        // MockWebServer serves the enqueued response to the next request, and use closes the
        // server even if an assertion fails.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("pong"))
            // With argument 0, ServiceBuilder acts as a Retrofit builder: build() returns the
            // object that create is called on.
            val builder = ServiceBuilder(0)
            // The base URL ends in a slash, so "ping" resolves to /api/ping, as the request path
            // assertion expects.
            builder.setBaseUrl(server.url("/api/").toString())
            val api = builder.build().create(PingApi::class.java)
            assertEquals("pong", api.ping().execute().body()!!.string())
            assertEquals("/api/ping", server.takeRequest().path)
        }
        // The test expects build() without a base URL to throw IllegalStateException, and a base
        // URL without a trailing slash to be rejected with IllegalArgumentException.
        assertThrows(IllegalStateException::class.java) { ServiceBuilder(0).build() }
        assertThrows(IllegalArgumentException::class.java) { ServiceBuilder(0).setBaseUrl("http://h/api") }
    }

    @Test
    fun requestFormSetsHeadersMethodUrlAndTags() {
        // With argument 1, ServiceBuilder acts as a request builder whose headers are held in a
        // NameValueBuilder.
        val request = ServiceBuilder(1)
        request.addHeader("Accept", "a")
        // The header names differ only in case, so the second call replaces the first, and the
        // later name's casing and value are kept.
        request.addHeader("accept", "b")
        assertEquals(listOf("accept", "b"), (request.headers as NameValueBuilder).pairs.toList())
        // POST without a body, GET with a body and an empty method name are all expected to be
        // rejected.
        assertThrows(IllegalArgumentException::class.java) { request.setMethod("POST", null) }
        assertThrows(IllegalArgumentException::class.java) { request.setMethod("GET", "x".toRequestBody()) }
        assertThrows(IllegalArgumentException::class.java) { request.setMethod("", null) }
        val body = "x".toRequestBody()
        // The test expects the method string in values and the body instance itself in
        // interceptors.
        request.setMethod("PUT", body)
        assertEquals("PUT", request.values)
        assertSame(body, request.interceptors)
        // A wss URL is expected to be stored with the https scheme and the same host and path.
        request.setUrl("wss://example.test/feed")
        assertEquals("https://example.test/feed", request.baseUrl.toString())
        // A tag is keyed by its class. Setting null for the same class removes the entry, leaving
        // an empty map.
        request.setTag(String::class.java, "t")
        assertEquals(mapOf(String::class to "t"), request.factories)
        request.setTag(String::class.java, null)
        assertEquals(emptyMap<Any, Any>(), request.factories)
    }

    @Test
    fun lazyFormCreatesTheViewModelOnce() {
        val store = ViewModelStore()
        // The lazy form takes the ViewModel class plus providers for the store, the factory and
        // the creation extras.
        val lazy = ServiceBuilder(Counter::class, { store }, { ViewModelProvider.NewInstanceFactory() }, { CreationExtras.Empty })
        val model = lazy.value
        // The second read returns the cached instance. A fresh provider over the same store finds
        // the same model, so it was stored under the class's default key.
        assertSame(model, lazy.value)
        assertSame(model, ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[Counter::class.java])
    }

    @Test
    fun mapFormStoresAndPushesProperties() {
        // The map form starts from the given entries and adds to them through setProperty.
        val state = ServiceBuilder(mapOf("a" to 1))
        val live = MutableLiveData<Any?>()
        @Suppress("UNCHECKED_CAST")
        (state.baseUrl as MutableMap<String, Any>)["b"] = live
        state.setProperty("b", 2)
        assertEquals(mapOf("a" to 1, "b" to 2), state.values)
        assertEquals(2, live.value)
        // factories is expected to act as a SavedStateProvider, and its saved bundle lists the
        // keys in insertion order.
        val saved = (state.factories as androidx.savedstate.SavedStateRegistry.SavedStateProvider).saveState()
        assertEquals(listOf("a", "b"), saved.getSerializable("keys"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StringHelperTest {
    @Test
    fun arithmetic() {
        assertEquals(5, StringHelper.roundScaled(1.2f, 0.3f, 3f))
        // The expected value is written out: the string's hash plus 1, times 2.
        assertEquals(("ab".hashCode() + 1) * 2, StringHelper.hashScaled("ab", 1, 2))
        assertEquals(5f, StringHelper.interpolate(10f, 4f, 0.5f, 2f), 0f)
        // Counting from the end with 1 as the last element: 3 - 1 = 2 gives "c".
        assertEquals("c", StringHelper.getFromEnd(arrayListOf("a", "b", "c"), 1))
        val map = HashMap<Any?, Any?>()
        // The arguments run value, map, key, result. The call returns its last argument 9 and
        // stores 7 under key 3.
        assertEquals(9, StringHelper.putAndReturn(7, map, 3, 9))
        assertEquals(7, map[3])
    }

    @Test
    fun builders() {
        assertEquals("ab", StringHelper.newBuilder("a").append("b").toString())
        assertEquals("abc", StringHelper.newBuilderTwo("a", "b").append("c").toString())
        assertEquals("abc", StringHelper.newBuilderThree("a", "b", "c").toString())
        assertEquals("ab", StringHelper.concat2("a", "b"))
        assertEquals("abc", StringHelper.concat3("a", "b", "c"))
        assertEquals("n=5", StringHelper.appendLong(5L, "n="))
        assertEquals("x3y", StringHelper.appendIntText(StringBuilder("x"), 3, "y"))
        assertEquals("abcd", StringBuilder().also { StringHelper.appendFour(it, "a", "b", "c", "d") }.toString())
        assertEquals("xab", StringHelper.appendTwo(StringBuilder("x"), "a", "b"))
        assertEquals("ab", StringHelper.appendText("a", "b"))
        assertEquals("a1", StringHelper.appendInt("a", 1))
        assertEquals("a1b", StringHelper.formatIntText("a", 1, "b"))
        assertEquals("x1-2", StringHelper.formatRange("x", 1, 2, "-"))
        assertEquals("a1b!", StringHelper.newBuilderIntText("a", 1, "b").append("!").toString())
        assertEquals("abc", StringHelper.concatBuilder("a", "b", "c"))
        val view = RecyclerView(context)
        // A bare RecyclerView has no adapter or layout manager, so both print as null after the
        // view and before its context.
        assertEquals("rv $view, adapter:null, layout:null, context:$context", StringHelper.appendViewText(view, StringBuilder("rv")))
        // A null middle argument is written as the text "null".
        assertEquals("[null]", StringHelper.formatFragment("[", null, "]"))
    }

    @Test
    fun checksAndCasts() {
        // Hex colours in both six- and eight-digit forms and colour names are accepted. An
        // unparsable colour in second position makes the call throw.
        StringHelper.validateColors("#ffffff", "#000000", "red", "#11223344", "blue")
        assertThrows(IllegalArgumentException::class.java) { StringHelper.validateColors("#ffffff", "nope", "red", "red", "red") }
        StringHelper.requireNull(null)
        assertThrows(ClassCastException::class.java) { StringHelper.requireNull(1) }
        val it = listOf("a", "b").iterator()
        // throwClassCast returns the exception rather than throwing it, and reads one item: the
        // next item left is "b".
        assertTrue(StringHelper.throwClassCast(it) is ClassCastException)
        assertEquals("b", it.next())
        assertTrue(StringHelper.isNotNull(1))
        assertFalse(StringHelper.isNotNull(null))
        val model = StringHelper.createViewModel(ViewModelProvider.NewInstanceFactory(), Counter::class, MutableCreationExtras())
        assertTrue(model is Counter)
        // Checked only to run without throwing.
        StringHelper.logDebugInt("n=", 1, "tag")
    }
}

@RunWith(RobolectricTestRunner::class)
class UiInternalsTest {
    /**
     * BottomNavigationView needs a Material Components theme, so the application context is
     * wrapped in one.
     */
    private val themed get() = android.view.ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light)

    @Test
    fun mainThreadHandlerIsAsyncOnTheMainLooper() {
        val handler = MainThreadHandler.createMainHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        // Reads Handler's private mAsynchronous flag by reflection to confirm that the handler
        // posts asynchronous messages.
        assertTrue(android.os.Handler::class.java.getDeclaredField("mAsynchronous").apply { isAccessible = true }.getBoolean(handler))
    }
    @Test
    fun menuSyncChecksTheItemOfTheCurrentDestination() {
        val view = BottomNavigationView(themed)
        view.menu.add(0, 1, 0, "home")
        view.menu.add(0, 2, 0, "lists")
        // Destination 3 sits in graph 2, and only the graph id has a menu item. The test expects
        // the item of an enclosing graph to be checked when the destination itself has none.
        val graph = NavGraph(NavGraphNavigator(NavigatorProvider())).apply { id = 2 }
        val destination = NavDestination("test").apply { id = 3 }
        graph.addDestination(destination)
        val sync = NavigationMenuSync(WeakReference(view), NavController(context))
        sync.onDestinationChanged(NavController(context), destination, null)
        assertTrue(view.menu.findItem(2).isChecked)
        assertFalse(view.menu.findItem(1).isChecked)
    }

    @Test
    fun glideListenerCrossFadesAllButMemoryHits() {
        val listener = GlideRequestListener()
        val imageView = ImageView(context)
        val target = DrawableImageViewTarget(imageView)
        val drawable = ColorDrawable(0)
        // A first resource and a memory-cache hit return false, so Glide sets the drawable itself.
        assertFalse(listener.onResourceReady(drawable, "model", target, DataSource.REMOTE, true))
        assertFalse(listener.onResourceReady(drawable, "model", target, DataSource.MEMORY_CACHE, false))
        // A remote, non-first load returns true after the listener sets a TransitionDrawable on
        // the view itself, so the image cross-fades in.
        assertTrue(listener.onResourceReady(drawable, "model", target, DataSource.REMOTE, false))
        assertTrue(imageView.drawable is TransitionDrawable)
        // A failed load returns false, so Glide's own failure handling still runs.
        assertFalse(listener.onLoadFailed(com.bumptech.glide.load.engine.GlideException("x"), "model", target, false))
    }

    @Test
    fun easeAndSeekHelpers() {
        assertEquals(0.7f, AnimationEaseInterpolator(0).evaluate(0.5f, 0f), 1e-6f)
        val bar = SeekBar(context).apply { max = 10 }
        // Progress 4 is within max 10, so it is kept as set.
        CompletableHelper.setSeekProgress(bar, 4)
        assertEquals(4, bar.progress)
    }
    @Test
    fun boundsListenerMovesTheDrawableWithTheAnimatedTop() {
        val view = BottomNavigationView(themed).apply { layout(10, 0, 110, 50) }
        val drawable = BitmapDrawable(context.resources, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // The animator runs from 40 to 40, so every frame gives the same top value.
        val animator = ValueAnimator.ofInt(40, 40)
        animator.addUpdateListener(BoundsAnimatorListener(drawable, view, 0))
        animator.start()
        // Idling the paused main looper runs the animation frames that call the listener.
        shadowOf(Looper.getMainLooper()).idle()
        // Left and right come from the view's layout (10 and 110), the top from the animated value
        // 40, and the bottom adds the view's height: 40 + 50 = 90.
        assertEquals(Rect(10, 40, 110, 90), drawable.bounds)
    }

    @Test
    fun scaleDecorationMovesTheTargetBySlots() {
        val rv = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        fun holder() = object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
        val dragged = holder()
        val target = holder()
        // Items are 100 by 100 with 8 px of top and bottom inset, and the dragged holder is handed
        // over at construction.
        val decoration = ScaleItemDecoration(rv, dragged, DecorationConfig(-1, 100, 100, Rect(0, 8, 0, 8)))
        decoration.applyProgress(dragged, target, 0.25f)
        assertEquals(-87f, target.itemView.translationY, 0f)
        decoration.setSelectedHolder(target)
        // onDrawOver reads the laid-out views, so both holders are given positions first; the
        // dragged item sits 40 px above the target.
        target.itemView.layout(0, 0, 100, 100)
        dragged.itemView.layout(0, -40, 100, 60)
        decoration.onDrawOver(android.graphics.Canvas(), rv)
        assertEquals(0.6f, decoration.smoothedProgress, 1e-6f)
        // The dragged item is moved back in line with the target and the decoration is drawn
        // again, and smoothedProgress is expected to go from 0.6 to 0.72.
        dragged.itemView.layout(0, 0, 100, 100)
        decoration.onDrawOver(android.graphics.Canvas(), rv)
        assertEquals(0.72f, decoration.smoothedProgress, 1e-6f)
    }
}

@RunWith(RobolectricTestRunner::class)
class AsyncInternalsTest {
    @Test
    fun switchableExecutorRunsInlineOrOnDiskIo() {
        var ranOn: Thread? = null
        // With argument 0 the task runs on the calling thread before execute returns.
        SwitchableExecutor(0).execute { ranOn = Thread.currentThread() }
        assertSame(Thread.currentThread(), ranOn)
        val done = CountDownLatch(1)
        // With argument 1 the task runs on another thread. The latch waits up to five seconds so
        // the assertion sees the result without hanging the test.
        SwitchableExecutor(1).execute { ranOn = Thread.currentThread(); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertNotSame(Thread.currentThread(), ranOn)
    }

    @Test
    fun completableHelperCompletesFutures() {
        val ok = CompletableFuture<Any?>()
        CompletableHelper.completeWithValue(ok, 1)
        assertEquals(1, ok.get())
        val error = IllegalStateException()
        val failed = CompletableFuture<Any?>()
        CompletableHelper.completeWithError(failed, error)
        assertTrue(failed.isCompletedExceptionally)
        val response = Response.success("r")
        val result = CompletableFuture<Any?>()
        CompletableHelper.completeWithResult(result, response)
        assertSame(response, result.get())
        val http = CompletableFuture<Any?>()
        // A 404 response with an empty body, wrapped in HttpException, is expected to complete the
        // future exceptionally.
        CompletableHelper.completeWithHttpError(http, HttpException(Response.error<Any>(404, "".toByteArray().let { okhttp3.ResponseBody.create(null, it) })))
        assertTrue(http.isCompletedExceptionally)
        assertTrue(CompletableHelper.defaultLocale() != null)
    }

    @Test
    fun deferredActionsPostResultsAndTint() {
        val results = mutableListOf<Any?>()
        val callback = object : ResultCallback {
            override fun onInstallResult(resultCode: Int, extra: Serializable?) { results += resultCode; results += extra }
            override fun onDiagnostic() { results += "diagnostic" }
        }
        // An inline executor makes postResult call back synchronously, so the results list can be
        // checked right away.
        val scanner = RouteProviderScanner(context.assets, Executor { it.run() }, callback, "tag", context.filesDir)
        scanner.postResult(1, "extra")
        // A missing asset is expected to give null rather than an exception.
        assertNull(scanner.openInputStream(context.assets, "missing.prof"))
        assertEquals(listOf<Any?>(1, "extra"), results)

        val item = ActionMenuItemView(context)
        val icon = ColorDrawable(0)
        item.setCompoundDrawables(icon, null, null, null)
        val filter = PorterDuffColorFilter(1, PorterDuff.Mode.SRC_IN)
        // The action is expected to put the given colour filter on the item's compound drawable.
        DeferredAction(0, 1, item, filter).run()
        assertSame(filter, icon.colorFilter)
        // The Toolbar form is checked only to run without throwing on an AppCompat-themed toolbar.
        DeferredAction(0xff0000, context, Toolbar(android.view.ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat))).run()
    }

    @Test
    fun scannerTracksRouteProviderServices() {
        val component = ComponentName("com.example.cast", "com.example.cast.Provider")
        val pm = shadowOf(context.packageManager)
        // Registers a service with the route-provider intent filter in the shadow package manager,
        // so that scan() finds it.
        pm.addServiceIfNotPresent(component)
        pm.addIntentFilterForService(component, IntentFilter("android.media.MediaRouteProviderService"))
        val router = media.GlobalMediaRouter()
        val scanner = RouteProviderScanner(context, router)
        scanner.enabled = true
        // With scanning enabled, the found service becomes one started provider, and the router's
        // callback handler receives a message whose first value is 513.
        scanner.scan()
        val provider = (scanner.store as List<*>).single() as media.RegisteredMediaRouteProvider
        assertEquals(component, provider.componentName)
        assertTrue(provider.started)
        assertEquals(513, router.callbackHandler.posted.single()[0])

        pm.removeService(component)
        // Once the service is removed, a rescan stops and drops the provider, posts 514, and
        // leaves the router with no providers.
        scanner.scan()
        assertTrue((scanner.store as List<*>).isEmpty())
        assertFalse(provider.started)
        assertEquals(514, router.callbackHandler.posted.last()[0])
        assertTrue(router.providers.isEmpty())
    }
}
