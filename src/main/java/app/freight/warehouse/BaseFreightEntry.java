/*
 * Empty abstract FreightItem base; concrete subclasses implement all five interface getters.
 */
package app.freight.warehouse;

public abstract class BaseFreightEntry implements FreightItem {

   public BaseFreightEntry() {
   }

}
