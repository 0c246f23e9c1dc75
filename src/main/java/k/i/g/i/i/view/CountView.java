/*
 * View that receives a count per tab, either to show it or to update it.
 */
package k.i.g.i.i.view;

import app.mvp.BaseView;

public interface CountView extends BaseView {
  void showCount(int tab, int count);

  void updateCount(int tab, int count);
}
