/*
 * ARouter provider that builds a request with a String result for the items of an order, given a
 * source code and an optional list of query info.
 */
package app.delivery.forcedelivery;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.net.subscriber.RequestBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeliveryRouteService extends IProvider {

    @NotNull
    RequestBuilder<String> queryItems(int source, long orderId, @Nullable List<String> queryInfos);

}
