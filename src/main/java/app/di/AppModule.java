/*
 * Holds the DadaApplication given at construction in a public final field.
 */
package app.di;

import com.velvafen.mobile.delivery.common.DadaApplication;

import org.jetbrains.annotations.NotNull;

public final class AppModule {
   public final DadaApplication app;

   public AppModule(@NotNull DadaApplication app) {
      this.app = app;
   }
}
