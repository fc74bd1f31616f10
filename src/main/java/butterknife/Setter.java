/*
 * Callback that writes one value, which may be null, into each view of a collection, along with
 * the view's zero-based position.
 */
package butterknife;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/** A setter that can apply a value to a view, given its index in the collection. */
public interface Setter<T extends View, V> {
    @UiThread
    void set(@NonNull T view, @Nullable V value, int index);
}
