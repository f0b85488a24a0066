package code.name.tingzaobaocom.fragments.player;

/** Told by the player's cover pager when the current cover is shown and ready. */
public interface CoverShownCallback {
    void onCoverShown();
}
