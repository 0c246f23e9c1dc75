/*
 * Injection contract that injects the DadaApplication and hands out the view and fragment
 * subcomponents. It also exposes an ActivityNavigator through getNetComponent.
 */
package app.di;

import com.velvafen.mobile.delivery.common.DadaApplication;

import app.navigation2.ActivityNavigator;
import fragment.inject.FragmentComponent;
import org.jetbrains.annotations.NotNull;
import view.inject.ViewComponent;

public interface AppComponent{

  void inject(@NotNull DadaApplication application);

  @NotNull
  ViewComponent getViewComponent();

  @NotNull
  FragmentComponent getFragmentComponent();

  @NotNull
  ActivityNavigator getNetComponent();
}
