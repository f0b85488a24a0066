package recycler;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter observer that is told apart the changes whose payload is a Preference (as a
 * preference list's adapter sends them).
 */
public abstract class ItemObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (payload instanceof Preference) {
            onPreferenceRangeChanged(positionStart, itemCount, (Preference) payload);
        } else {
            onItemRangeChanged(positionStart, itemCount);
        }
    }

    public void onPreferenceRangeChanged(int positionStart, int itemCount, Preference preference) {
        onItemRangeChanged(positionStart, itemCount);
    }
}
