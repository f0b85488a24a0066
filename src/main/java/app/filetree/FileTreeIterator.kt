package app.filetree

import java.io.File
import kotlin.io.FileWalkDirection

/**
 * Iterator of FileTreeSequence's modes 0 and 1: the files under a start file, walked in the given
 * direction (kotlin.io's walk), or, with the extra byte, the elements of a sequence that pass the
 * predicate.
 */
class FileTreeIterator private constructor(inner: Iterator<Any?>) : Iterator<Any?> by inner {

    constructor(sequence: FileTreeSequence) :
        this((sequence.source as File).walk(sequence.option as FileWalkDirection).iterator())

    @Suppress("UNCHECKED_CAST")
    constructor(sequence: FileTreeSequence, filtering: Byte) :
        this((sequence.source as Sequence<Any?>).filter(sequence.option as (Any?) -> Boolean).iterator())
}
