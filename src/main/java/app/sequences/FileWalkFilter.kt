package app.sequences

/** The source of FileTreeSequence's filtering mode: the sequence whose elements it filters. */
typealias FileWalkFilter = Sequence<Any?>
