/*
 * Routes a click to one of two FragmentActivityUtils handlers, chosen by an action code fixed at
 * construction, and passes them the fragment's activity.
 */
package app.ui.listeners;

import android.view.View;

import code.name.tingzaobaocom.fragments.base.FragmentActivityUtils;
import code.name.tingzaobaocom.fragments.player.md3.MD3PlaybackControlsFragment;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int action;
    public final MD3PlaybackControlsFragment fragment;

    public PlaybackClickListener(MD3PlaybackControlsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Only action 0 selects the primary handler; every other value, including negatives,
            // goes to the secondary one.
            case 0:
                // requireActivity throws if the fragment is not attached to an activity, so a
                // click after detachment fails here.
                FragmentActivityUtils.handlePrimaryClick(this.fragment.requireActivity());
                return;
            default:
                FragmentActivityUtils.handleSecondaryClick(this.fragment.requireActivity());
                return;
        }
    }
}
