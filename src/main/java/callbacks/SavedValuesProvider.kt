package callbacks

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import app.network.ServiceBuilder

/**
 * Saves the values of a map-form ServiceBuilder (its saved state) as "keys" and "values" lists;
 * kind 1 is that job.
 */
class SavedValuesProvider(val kind: Int, val target: Any) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        val values = (target as ServiceBuilder).values as Map<*, *>
        return Bundle().apply {
            putSerializable("keys", ArrayList(values.keys))
            putSerializable("values", ArrayList(values.values))
        }
    }
}
