package code.name.tingzaobaocom.fragments.player;

/** Told by the player's cover pager that a page's cover is shown. */
public interface CoverSelectionListener {
    void onCoverSelected(int index);
}
