/*
 * One hook that is handed a non-null LocationInfo, so a lambda can implement it.
 */
package app.event.gateway;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

import org.jetbrains.annotations.NotNull;

public interface LocationCallback {

    void onLocation(@NotNull LocationInfo locationInfo);

}
