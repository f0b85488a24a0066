package multiselect;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list whose rows are selected by a long press: while any row is checked an action mode shows
 * the menu [menuRes], whose items act on the checked rows through handleMenuAction.
 */
public abstract class MultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionMode.Callback {
    private final int menuRes;
    private ActionMode actionMode;
    public final ArrayList checkedItems = new ArrayList();

    public MultiSelectAdapter(FragmentActivity activity, int menuRes) {
        this.menuRes = menuRes;
    }

    public abstract FragmentActivity getActivity();

    public abstract Object getItem(int position);

    public abstract void handleMenuAction(MenuItem menuItem, ArrayList selection);

    /** Checks or unchecks the row; the action mode starts with the first check and ends with the last. */
    public final void toggleChecked(int position) {
        Object item = getItem(position);
        if (!checkedItems.remove(item)) checkedItems.add(item);
        if (checkedItems.isEmpty()) {
            if (actionMode != null) actionMode.finish();
        } else {
            if (actionMode == null) actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            actionMode.setTitle(String.valueOf(checkedItems.size()));
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        handleMenuAction(item, new ArrayList(checkedItems));
        mode.finish();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        checkedItems.clear();
        notifyDataSetChanged();
    }
}
