/*
 * Robolectric test that starts LoginActivity and prints its visible view tree, one line per view,
 * indented by depth.
 */
package com.elreto.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreto.chat.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric and prints what its screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        System.out.println(activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextViews, including buttons and EditTexts, print their text in quotes, or their
            // hint in brackets when empty. For example, an empty field with hint Account prints
            // EditText [Account].
            text = textView.length() > 0 ? " \"" + textView.getText() + "\"" : " [" + textView.getHint() + "]";
        }
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            // Each level of children adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
