/*
 * Test-runner entry that boots the launcher activity from the package's launch intent and lists
 * the tab host's tabs, starring the selected one. It then starts the selected tab's activity
 * itself and prints every TextView in that activity's content with its id name, text and hint.
 */
package com.TorriLor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Starts the app in Robolectric and prints its first screen (README: "Start"). Its name keeps it
 * out of the test run: it runs only when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity main = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        // Robolectric's TabHost records the tabs but starts none: start the selected one here.
        TabHost tabHost = MainActivity.tabHost;
        // Reads the shadow's private tabSpecs field by reflection to list every tab in order.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
        System.out.println(main.getClass().getSimpleName() + ", tabs:");
        for (int i = 0; i < specs.size(); i++) {
            System.out.println((i == tabHost.getCurrentTab() ? " * " : "   ") + i + " " + shadowOf(specs.get(i)).getIndicatorLabel());
        }
        // Started from the selected spec's intent, which is the dialer, since MainActivity selects
        // tab 2.
        Activity tab = start(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
        System.out.println(tab.getClass().getSimpleName() + " shows:");
        print(tab.findViewById(android.R.id.content));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only the component's class name picks the class, and the whole intent is still handed to
        // the activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getResourceEntryName throws Resources.NotFoundException for a TextView with no id.
            String name = view.getResources().getResourceEntryName(view.getId());
            String hint = text.getHint() == null ? "" : " (hint \"" + text.getHint() + "\")";
            System.out.println("   " + view.getClass().getSimpleName() + " " + name + ": \"" + text.getText() + "\"" + hint);
        } else if (view instanceof ViewGroup) {
            // Walks children depth-first in child order, so the output follows the layout, and
            // non-text leaves print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
