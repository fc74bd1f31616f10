package butterknife;

import android.util.Property;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.List;

/** Collection of utility methods related to {@link View}s. */
public final class ViewCollections {
    /**
     * Apply the specified {@code action} across the {@code view}.
     *
     * @param view The view tree to apply the action to.
     * @param action The action to apply.
     */
    @UiThread
    public static void run(@NonNull View view, @NonNull Action action) {
        // A lone view is always passed index 0, so an action that branches on the index treats it
        // as the first item.
        action.apply(view, 0);
    }

    /**
     * Apply each of the {@code actions} across the {@code view}.
     *
     * @param view The view tree to apply the actions to.
     * @param actions The actions to apply.
     */
    @SafeVarargs
    @UiThread
    public static void run(@NonNull View view, @NonNull Action... actions) {
        // Actions run in the order given. An empty actions array does nothing.
        for (Action action : actions) {
            action.apply(view, 0);
        }
    }

    /**
     * Apply the specified {@code action} each member of {@code list}.
     *
     * @param list The list of views to apply the action to.
     * @param action The action to apply.
     */
    @UiThread
    public static void run(@NonNull List<? extends View> list, @NonNull Action action) {
        // The size is read once before the loop, so the list must not grow or shrink while actions
        // run. Each view gets its own position as the index.
        for (int i = 0, count = list.size(); i < count; i++) {
            action.apply(list.get(i), i);
        }
    }

    /**
     * Apply each of the {@code actions} to each member of {@code list}.
     *
     * @param list The list of views to apply the actions to.
     * @param actions The actions to apply.
     */
    @SafeVarargs
    @UiThread
    public static void run(@NonNull List<? extends View> list, @NonNull Action... actions) {
        // The loop goes view by view: every action runs on one view before any action touches the
        // next. With views [a, b] and actions [x, y], the calls are x(a,0), y(a,0), x(b,1),
        // y(b,1).
        for (int i = 0, count = list.size(); i < count; i++) {
            for (Action action : actions) {
                action.apply(list.get(i), i);
            }
        }
    }

    /**
     * Apply the specified {@code action} each member of {@code array}.
     *
     * @param array The array of views to apply the action to.
     * @param action The action to apply.
     */
    @UiThread
    public static void run(@NonNull View[] array, @NonNull Action action) {
        // Elements are passed exactly as stored, so a null element reaches the action unchanged.
        for (int i = 0, count = array.length; i < count; i++) {
            action.apply(array[i], i);
        }
    }

    /**
     * Apply each of the {@code actions} to each member of {@code array}.
     *
     * @param array The array of views to apply the actions to.
     * @param actions The actions to apply.
     */
    @SafeVarargs
    @UiThread
    public static void run(@NonNull View[] array, @NonNull Action... actions) {
        for (int i = 0, count = array.length; i < count; i++) {
            for (Action action : actions) {
                action.apply(array[i], i);
            }
        }
    }

    /**
     * Set the {@code value} using the specified {@code property} across the {@code view}.
     *
     * @param view The view tree to apply the value.
     * @param setter The property setter to set the value.
     * @param value The value to apply.
     */
    @UiThread
    public static <T> void set(
            @NonNull View view, @NonNull Property<? super View, T> setter, @Nullable T value) {
        // A Property takes no index, so every view gets the same value whatever its position.
        setter.set(view, value);
    }

    /**
     * Set the {@code value} using the specified {@code setter} across the {@code view}.
     *
     * @param view The view tree to apply the value.
     * @param setter The setter to set the value.
     * @param value The value to apply.
     */
    @UiThread
    public static <T> void set(
            @NonNull View view, @NonNull Setter<? super View, T> setter, @Nullable T value) {
        // Like run, a lone view gets index 0.
        setter.set(view, value, 0);
    }

    /**
     * Set the {@code value} using the specified {@code property} across each member of {@code list}.
     *
     * @param list The list of views to apply the value.
     * @param setter The property setter to set the value.
     * @param value The value to apply.
     */
    @UiThread
    public static <T> void set(@NonNull List<? extends View> list,
            @NonNull Property<? super View, T> setter, @Nullable T value) {
        for (int i = 0, count = list.size(); i < count; i++) {
            setter.set(list.get(i), value);
        }
    }

    /**
     * Set the {@code value} using the specified {@code setter} down each member of {@code list}.
     *
     * @param list The list of views to apply the value.
     * @param setter The setter to apply.
     * @param value The value to set.
     */
    @UiThread
    public static <T> void set(@NonNull List<? extends View> list,
            @NonNull Setter<? super View, T> setter, @Nullable T value) {
        // Unlike the Property overload, the Setter also gets each view's index. It can therefore
        // vary the result by position while the value stays the same.
        for (int i = 0, count = list.size(); i < count; i++) {
            setter.set(list.get(i), value, i);
        }
    }

    /**
     * Set the {@code value} using the specified {@code setter} across each member of {@code array}.
     *
     * @param array The array of views to apply the value.
     * @param setter The setter to set the value.
     * @param value The value to apply.
     */
    @UiThread
    public static <T> void set(@NonNull View[] array, @NonNull Property<? super View, T> setter,
            @Nullable T value) {
        // No index is needed here, so a plain for-each loop is used. Element order is still kept.
        for (View view : array) {
            setter.set(view, value);
        }
    }

    /**
     * Set the {@code value} using the specified {@code setter} down each member of {@code array}.
     *
     * @param array The array of views to apply the value.
     * @param setter The setter to apply.
     * @param value The value to set.
     */
    @UiThread
    public static <T> void set(@NonNull View[] array, @NonNull Setter<? super View, T> setter,
            @Nullable T value) {
        for (int i = 0, count = array.length; i < count; i++) {
            setter.set(array[i], value, i);
        }
    }

    private ViewCollections() {
        // No instances.
    }
}
