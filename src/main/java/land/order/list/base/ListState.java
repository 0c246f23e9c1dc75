/*
 * Order-list adapter that forwards its data and second argument to OrderListAdapter and also holds
 * a PrintCountView and an offset starting at 0.
 */
package land.order.list.base;

import app.exceptionreport.adapter.OrderListAdapter;
import k.i.g.i.i.print.PrintCountView;

import java.util.List;

import eu.davidea.flexibleadapter.items.IFlexible;

public class ListState extends OrderListAdapter {
  public int offset = 0;
  public PrintCountView presenter;

  public ListState(List<IFlexible> datas, Object unused, PrintCountView presenter) {
    super(datas, unused);
    this.presenter = presenter;
  }
}
