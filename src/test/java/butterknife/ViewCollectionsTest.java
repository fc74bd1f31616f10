/*
 * Checks ViewCollections' run and set overloads for lists, arrays and single views. Every callback
 * appends a marker, the view's tag and the index to calls, so the expected list pins down both
 * order and indexes. A final call with a View Property checks that the property is really changed
 * on the views.
 */
package butterknife;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewCollectionsTest {

    private final List<String> calls = new ArrayList<String>();
    /**
     * The tags identify each view inside the recorded strings.
     */
    private final View a = view("a"), b = view("b"), lone = view("lone");
    private final Action first = (view, index) -> calls.add("1" + view.getTag() + index);
    private final Action second = (view, index) -> calls.add("2" + view.getTag() + index);
    private final Setter<View, String> setter = (view, value, index) -> calls.add(value + view.getTag() + index);

    private static View view(String tag) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag(tag);
        return view;
    }

    @Test
    public void runReachesEachViewWithItsIndexInOrder() {
        ViewCollections.run(Arrays.asList(a, b), first);
        // With two actions, both run on one view before the next view: 1a0, 2a0, then 1b1, 2b1.
        ViewCollections.run(new View[] {a, b}, first, second);
        // A single view is given index 0.
        ViewCollections.run(lone, first);
        assertEquals(Arrays.asList("1a0", "1b1", "1a0", "2a0", "1b1", "2b1", "1lone0"), calls);
    }

    @Test
    public void setGivesEachViewTheValueWithItsIndex() {
        ViewCollections.set(new View[] {a, b}, setter, "x");
        ViewCollections.set(Arrays.asList(a, b), setter, "y");
        ViewCollections.set(lone, setter, "z");
        // A Property bypasses setter, so this adds nothing to calls, and b's alpha shows that the
        // last view was reached.
        ViewCollections.set(Arrays.asList(a, b), View.ALPHA, 0.5f);
        assertEquals(Arrays.asList("xa0", "xb1", "ya0", "yb1", "zlone0"), calls);
        assertEquals(0.5f, b.getAlpha(), 0f);
    }
}
