/*
 * Callback delivering a possibly null list of UnPass items through onUnPassResult.
 */
package k.i.g.f.w.p.callback;

import com.velvafen.mobile.delivery.pojo.landdelivery.UnPass;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface UnPassCallback {
    void onUnPassResult(@Nullable ArrayList<UnPass> list);
}
