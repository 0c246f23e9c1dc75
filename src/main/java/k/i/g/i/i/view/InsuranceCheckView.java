/*
 * Insurance view that can also be told which tab is current.
 */
package k.i.g.i.i.view;

public interface InsuranceCheckView extends InsuranceView {

  void setTabIndex(int tabIndex);

}
