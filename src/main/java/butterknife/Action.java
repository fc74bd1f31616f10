/*
 * Callback run on each view of a collection, given the view's zero-based position in it.
 */
package butterknife;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** An action that can be applied to a view, given its index in the collection. */
public interface Action {
    @UiThread
    void apply(@NonNull View view, int index);
}
