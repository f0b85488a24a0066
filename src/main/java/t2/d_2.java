package t2;

/** Told by the player's cover pager when the current cover is shown and ready. */
public interface d_2 {
    void b();
}
