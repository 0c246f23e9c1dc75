/*
 * Lets an implementer decide from the fragment list whether to consume a back press. The Defaults
 * helper returns false for any input.
 */
package app.fragment.nav;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public interface FragmentBackHandler {

    public static final class Defaults {

        public static boolean handlesNoBack(FragmentBackHandler $this, @NotNull LinkedList<Fragment> fragments) {
            return false;
        }
    }

    boolean handleBack(@NotNull LinkedList<Fragment> linkedList);
}
