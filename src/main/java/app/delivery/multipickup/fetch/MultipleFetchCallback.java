/*
 * Callback that is told when a fetch entry is selected, which is never null, and when a fetch
 * completes, whose result may be null.
 */
package app.delivery.multipickup.fetch;

import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultipleFetchCallback {

    void onFetchSelected(@NotNull MultipleFetchBean fetchBean);

    void onFetched(@Nullable MultipleFetchBean multipleFetchBean);

}
