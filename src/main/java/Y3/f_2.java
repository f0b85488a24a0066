package Y3;

/** Told by the player's cover pager that a page's cover is shown. */
public interface f_2 {
    void onCoverSelected(int index);
}
