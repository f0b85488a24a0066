/*
 * JVM tests fix the expected behaviour of the app's name-value builder, coroutine helpers,
 * multi-role sequence class and image codec options. NameValueBuilder is built with different int
 * arguments and tested both as a header list and as encoder and transcoder lookups over its pairs
 * list. FileTreeSequence is built from different constructor arguments as a file walk, a filter, a
 * generator and a delimiter splitter. Only ImageCodecTest runs under Robolectric.
 */
package app

import app.filetree.FileTreeSequence
import app.flow.DownstreamExceptionContext
import app.flow.FlowCoroutine
import app.flow.NoOpContinuation
import app.flow.DistinctFlow
import app.image.codec.Option
import app.recyclerview.wrapper.NameValueBuilder
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.load.resource.transcode.UnitTranscoder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import registry.EncoderEntry
import retrofit2.suspendAndThrow
import transcode.TranscoderEntry
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

class NameValueBuilderTest {
    private fun pairs(b: NameValueBuilder) = b.pairs.toList()

    @Test
    fun addsFindsRemovesAndBuildsHeaders() {
        val b = NameValueBuilder(1)
        b.add("Accept", " text/html ")
        b.add("X-Id", "1")
        b.add("accept", "json")
        // Name lookup ignores case and returns the value added last for that name.
        assertEquals("json", b.getLastValue("ACCEPT"))
        assertNull(b.getLastValue("Missing"))
        // Removal also ignores case, so both "Accept" and "accept" go and only X-Id remains.
        b.removeAll("Accept")
        assertEquals(listOf("X-Id", "1"), pairs(b))
        val headers = b.build()
        assertEquals("1", headers["x-id"])
        assertEquals(1, headers.size)
    }

    @Test
    fun addRejectsBadNamesAndValues() {
        val b = NameValueBuilder(2)
        // An empty name, a space in a name and a newline in a value are rejected, while a tab in a
        // value is allowed.
        assertThrows(IllegalArgumentException::class.java) { b.add("", "v") }
        assertThrows(IllegalArgumentException::class.java) { b.add("a b", "v") }
        assertThrows(IllegalArgumentException::class.java) { b.add("a", "x\ny") }
        b.add("a", "tab\tok")
        assertEquals(listOf("a", "tab\tok"), pairs(b))
    }

    @Test
    fun splitsHeaderLines() {
        val b = NameValueBuilder(1)
        b.addLenient("a:b")
        b.addLenient(":x")
        b.addLenient("plain")
        b.addLenient("::y")
        // A colon at the very start is not taken as the separator when another colon follows, so
        // "::y" gives the name ":" and the value "y". A line with no colon gets an empty name.
        assertEquals(listOf("a", "b", "", "x", "", "plain", ":", "y"), pairs(b))
    }

    @Test
    fun findsEncodersAndTranscoders() {
        val encoder = Encoder<Any> { _, _, _ -> true }
        val b = NameValueBuilder(4)
        b.pairs.add(EncoderEntry(CharSequence::class.java, encoder))
        // The encoder registered for CharSequence also serves its subclass String, but not Int.
        assertSame(encoder, b.findEncoder(String::class.java))
        assertNull(b.findEncoder(Int::class.java))

        val toText = ResourceTranscoder<Any, Any> { r, _ -> r }
        val t = NameValueBuilder(5)
        t.pairs.add(TranscoderEntry(Number::class.java, String::class.java, toText))
        t.pairs.add(TranscoderEntry(Int::class.javaObjectType, String::class.java, toText))
        // String is already a CharSequence, so the unit transcoder is returned without using an
        // entry.
        assertSame(UnitTranscoder.get<Any>(), t.getTranscoder(String::class.java, CharSequence::class.java))
        assertSame(toText, t.getTranscoder(Int::class.javaObjectType, CharSequence::class.java))
        // No entry reads byte, so the lookup throws instead of returning null.
        assertThrows(IllegalArgumentException::class.java) { t.getTranscoder(Byte::class.java, String::class.java) }
        // Two entries can read Integer, yet String is expected only once.
        assertEquals(listOf(String::class.java), t.getTranscodeTypes(Int::class.javaObjectType, CharSequence::class.java))
    }
}

class CoroutineInternalsTest {
    @Test
    fun exceptionContextDelegatesAndDropsItsCauseOnPlus() {
        val job = Job()
        val cause = IllegalStateException()
        val context = DownstreamExceptionContext(job + CoroutineName("n"), cause)
        assertSame(job, context[Job])
        assertNull(context.minusKey(Job)[Job])
        // fold visits the two elements of the wrapped context, the Job and the name.
        assertEquals(2, context.fold(0) { n: Any?, _: Any? -> (n as Int) + 1 })
        val plus = context + CoroutineName("m")
        // Adding to the context gives a plain context, so the stored cause is dropped.
        assertFalse(plus is DownstreamExceptionContext)
        assertEquals("m", plus[CoroutineName]!!.name)
    }

    @Test
    fun flowCoroutineCancelsItselfWhenAChildIsCancelled() {
        val noOp = NoOpContinuation.INSTANCE
        assertSame(EmptyCoroutineContext, noOp.context)
        @Suppress("UNCHECKED_CAST")
        val coroutine = FlowCoroutine(noOp as Continuation<Any?>, Job())
        // A cancelled child is expected to cancel the coroutine itself and report that it was
        // handled.
        assertTrue(coroutine.childCancelled(IllegalStateException("child")))
        assertTrue(coroutine.isCancelled)
    }

    @Test
    fun suspendAndThrowResumesWithTheException() {
        val e = IOException("boom")
        val thrown = assertThrows(IOException::class.java) { runBlocking { suspendAndThrow(e) } }
        // The same exception instance is rethrown, not a wrapper.
        assertSame(e, thrown)
    }

    @Test
    fun distinctFlowDropsValuesWhoseKeyEqualsThePrevious() = runBlocking {
        val byTens = { v: Any? -> (v as Int) / 10 }
        val same = { a: Any?, b: Any? -> a == b }
        val out = DistinctFlow(flowOf(1, 5, 12, 19, 3, 31), byTens, same).toList()
        // The keys are 0, 0, 1, 1, 0, 3. Five and 19 repeat the key just before them and are
        // dropped, while 3 survives because its key differs from 19's.
        assertEquals(listOf(1, 12, 3, 31), out)
    }
}

class FileTreeSequenceTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun walksFiltersGeneratesAndSplits() {
        val root = folder.newFolder("r")
        root.resolve("a.txt").writeText("a")
        val names = { s: Sequence<Any?> -> s.map { (it as java.io.File).name }.toList() }
        assertEquals(listOf("r", "a.txt"), names(FileTreeSequence(root, FileWalkDirection.TOP_DOWN)))
        // A top-down walk lists the directory before its file; a bottom-up walk lists it after.
        assertEquals(listOf("a.txt", "r"), names(FileTreeSequence(root, FileWalkDirection.BOTTOM_UP)))

        val odd = FileTreeSequence(sequenceOf<Any?>(1, 2, 3), { v: Any -> (v as Int) % 2 == 1 })
        assertEquals(listOf(1, 3), odd.toList())

        // The generator starts at 1 and stops when the next function returns null after 4.
        val counted = FileTreeSequence({ 1 }, { v: Any -> if ((v as Int) < 4) v + 1 else null })
        assertEquals(listOf(1, 2, 3, 4), counted.toList())

        val commas = { text: Any?, from: Any? ->
            val i = (text as CharSequence).indexOf(',', from as Int)
            if (i < 0) null else i to 1
        }
        // The commas are at 1, 4 and 5, each one character long. The pieces are 0..0, 2..3, the
        // empty 5..4 between the adjacent commas, and 6..6.
        assertEquals(listOf(0..0, 2..3, 5..4, 6..6), FileTreeSequence("a,bc,,d", commas).toList())
    }
}

@RunWith(RobolectricTestRunner::class)
class ImageCodecTest {
    @Test
    fun optionsAreEqualByKeyOnly() {
        val a = Option.of("quality", 90)
        assertEquals(a, Option("quality", 50, Option.EMPTY_UPDATER))
        // Two options with the same key but different defaults are equal. The hash code is the
        // key's, and an empty key is rejected.
        assertEquals("quality".hashCode(), a.hashCode())
        assertEquals("Option{key='quality'}", a.toString())
        assertThrows(IllegalArgumentException::class.java) { Option.of("", 1) }
    }
}
