/*
 * Declares what a process action screen must render: a non-null photo list with an int order
 * argument, a main and a secondary button that may each be null, and a non-null list of integer
 * sub-items.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.FreePhoto;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProcessActionView {
    void showPhotos(@NotNull List<FreePhoto> list, int order);

    void setupMainButton(@Nullable ProcessActionButton mainButton);

    void setupSecondaryButton(@Nullable ProcessActionButton secondaryButton);

    void setupSubItems(@NotNull List<Integer> subItems);
}
