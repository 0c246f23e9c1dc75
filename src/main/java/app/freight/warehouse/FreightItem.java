/*
 * Contract for a list entry: non-null header, title and subtitle text, plus a count and view type.
 */
package app.freight.warehouse;

import org.jetbrains.annotations.NotNull;

public interface FreightItem {
   @NotNull
   public String getHeader();

   @NotNull
   public String getTitle();

   @NotNull
   public String getSubtitle();

   public int getCount();

   public int getViewType();
}
