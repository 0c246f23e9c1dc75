/*
 * Maps an integer code to the first RandomCheckSource constant, in declaration order, whose
 * getValue matches it. A code with no match yields NO_YET_CLASSIFIED, so the result is never null.
 */
package app.ordertrack;

import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource;

import org.jetbrains.annotations.NotNull;

public final class RandomCheckSourceMapper {
    @NotNull
    public static final RandomCheckSource fromValue(int value) {
        RandomCheckSource found;
        // A match breaks out of the labeled block, which skips the null assignment below it.
        search: {
            RandomCheckSource[] values = RandomCheckSource.values();
            int len = values.length;

            for(int i = 0; i < len; ++i) {
                RandomCheckSource it = values[i];
                if (it.getValue() == value) {
                    found = it;
                    break search;
                }
            }

            found = null;
        }

        RandomCheckSource result = found;
        if (found == null) {
            result = RandomCheckSource.NO_YET_CLASSIFIED;
        }

        return result;
    }
}
