/*
 * Order adapter view that can be asked to reload its content.
 */
package k.i.g.i.i.view;

public interface LoadingView2 extends OrderAdapterView {

  void reload();

}
