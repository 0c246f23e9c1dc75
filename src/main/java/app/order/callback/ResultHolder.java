/*
 * Extends IntHolder with an untyped data payload, so one object carries a result together with its
 * data.
 */
package app.order.callback;

import app.sysconfig.IntHolder;

/**
 * <pre>结果holder</pre>
 *
 */
public class ResultHolder extends IntHolder
{
    public Object data;
    
    public ResultHolder()
    {
    }
    
    public Object getData()
    {
        return data;
    }
    
    public void setData(Object data)
    {
        this.data = data;
    }
}
