package code.name.tingzaobaocom.fragments

/** What LibraryViewModel.forceReload refreshes. */
enum class ReloadType {
    Songs,
    Playlists,
    HomeSections,
}
