/*
 * List view contract taking multi-type adapter items, a loading flag and a close call; the items
 * list is declared non-null.
 */
package k.i.g.f.w.p.listview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ListView2 extends BaseView {
    void showItems(@NotNull List<? extends MultiItemEntity> items);
    void setLoading(boolean isLoading);
    void close();
}
