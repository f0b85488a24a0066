package code.name.tingzaobaocom.fragments.player;

import app.color.ColorValue;

/** Told the colours of a cover that the player's cover pager has loaded, with the page it belongs to. */
public interface CoverColorListener {
    void updateCoverColors(ColorValue color, int index);
}
