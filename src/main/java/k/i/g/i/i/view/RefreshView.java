/*
 * Order adapter view that can be asked to refresh its content.
 */
package k.i.g.i.i.view;

public interface RefreshView extends OrderAdapterView {

  void refresh();

}
