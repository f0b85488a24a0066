package app.iterators

import app.filetree.FileTreeSequence

/**
 * Iterator of FileTreeSequence's mode 3: the index ranges of the text between delimiters, as
 * kotlin.text's split walks them. The sequence's function takes the text and the index to search
 * from and gives the next delimiter as a (start, length) pair, or null when there is none.
 */
class DelimitedRangesIterator(sequence: FileTreeSequence) : Iterator<IntRange> {
    private val input = sequence.source as CharSequence
    @Suppress("UNCHECKED_CAST")
    private val nextMatch = sequence.option as (CharSequence, Int) -> Pair<Int, Int>?
    private var start = 0
    private var searchFrom = 0
    private var done = false

    override fun hasNext(): Boolean = !done

    override fun next(): IntRange {
        if (done) throw NoSuchElementException()
        val match = if (searchFrom > input.length) null else nextMatch(input, searchFrom)
        if (match == null) {
            done = true
            return start until input.length
        }
        val range = start until match.first
        start = match.first + match.second
        searchFrom = start + if (match.second == 0) 1 else 0
        return range
    }
}
