/*
 * Receives picked images and a new photo path, both possibly null, plus finish.
 */
package app.exception.binding.view;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface PhotoPickView extends BaseView {
    void onImagesPicked(@Nullable List<String> images, @Nullable String newPhotoPath);

    void finish() ;
}
