package Z4;

import app.color.ColorValue;

/** Told the colours of a cover that the player's cover pager has loaded, with the page it belongs to. */
public interface f_2 {
    void updateCoverColors(ColorValue color, int index);
}
