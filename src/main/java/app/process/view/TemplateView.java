/*
 * MVP view that shows a non-null ActionTemplateBean or hides the template.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean;

import org.jetbrains.annotations.NotNull;

import app.mvp.BaseView;

public interface TemplateView extends BaseView {

    void showTemplate(@NotNull ActionTemplateBean template);

    void hideTemplate();
}
