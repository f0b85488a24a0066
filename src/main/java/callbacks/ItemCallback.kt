package callbacks

/** The latest-articles screen registers the grid screens' adapter watcher under this name. */
typealias ItemCallback = AdapterChangeCallback
