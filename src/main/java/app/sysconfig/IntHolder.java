/*
 * Mutable box for one int, read and set through accessors.
 */
package app.sysconfig;

public class IntHolder
{
  public int value;
  
  public int getValue()
  {
    return this.value;
  }
  
  public void setValue(int value)
  {
    this.value = value;
  }
}
