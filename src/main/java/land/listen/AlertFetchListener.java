/*
 * Lets a caller veto a fetched response and learn when fetching stops.
 */
package land.listen;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import org.jetbrains.annotations.NotNull;

public interface AlertFetchListener {

    boolean shouldProceed(@NotNull ResponseBody body);
    void onFinished();
}
