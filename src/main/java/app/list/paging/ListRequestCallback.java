/*
 * Request subscriber that ends its ListLoader's loading state on errors and failures; on success
 * this class does nothing, so subclasses handle that path.
 */
package app.list.paging;

import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.net.subscriber.DadaApiSubscriber;

import org.jetbrains.annotations.Nullable;

/**
 * 列表加载回调抽象类, 请求出错或失败时结束列表的加载状态
 */
public abstract class ListRequestCallback<T> extends DadaApiSubscriber<T> {

    @Nullable
    public final ListLoader<?, ?> owner;

    /**
     * The owner may be null, and then errors are handled by the base class alone.
     */
    public ListRequestCallback(@Nullable ListLoader<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void onDadaError(@Nullable Throwable t) {
        // The base handling runs first, and the loader is finished only after it returns.
        super.onDadaError(t);
        if (owner != null) {
            owner.finish();
        }
    }

    @Override
    public void onDadaFailure(@Nullable ApiResponse response) {
        super.onDadaFailure(response);
        if (owner != null) {
            owner.finish();
        }
    }
}
