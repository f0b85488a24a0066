/*
 * Holds one of four source/option pairs behind a single Sequence and picks the iterator from the
 * mode that the called constructor set. Modes 0 and 1 pass the whole object to FileTreeIterator,
 * mode 2 builds a generateSequence iterator from the stored seed function and step, and the rest
 * use DelimitedRangesIterator.
 */
package app.filetree

import app.iterators.DelimitedRangesIterator
import java.io.File
import kotlin.io.FileWalkDirection
import kotlin.sequences.Sequence

class FileTreeSequence : Sequence<Any?> {
    @JvmField
    val mode: Int // 0, 1, 2, 3
    @JvmField
    val source: Any
    @JvmField
    val option: Any

    constructor(source: File, option: FileWalkDirection) {
        this.mode = 0
        this.source = source
        this.option = option
    }

    constructor(source: Sequence<Any?>, option: (Any) -> Boolean) {
        this.mode = 1
        this.source = source
        this.option = option
    }

    constructor(source: () -> Any?, option: (Any) -> Any?) {
        this.mode = 2
        this.source = source
        this.option = option
    }

    constructor(source: CharSequence, option: (Any?, Any?) -> Any?) {
        this.mode = 3
        this.source = source
        this.option = option
    }

    override fun iterator(): Iterator<Any?> {
        // Mode 3 falls through to else, so any mode other than 0, 1 or 2 also gets
        // DelimitedRangesIterator.
        return when (mode) {
            0 -> FileTreeIterator(this)
            1 -> FileTreeIterator(this, 0.toByte())
            // The casts hold because only the mode 2 constructor stores these two function types.
            2 -> generateSequence(source as () -> Any?, option as (Any) -> Any?).iterator()
            else -> DelimitedRangesIterator(this)
        }
    }
}
