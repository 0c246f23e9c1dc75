package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean;

import org.jetbrains.annotations.NotNull;

import k.y.a.a.a.BaseView;

public interface TemplateView extends BaseView {

    void showTemplate(@NotNull ActionTemplateBean template);

    void hideTemplate();
}
