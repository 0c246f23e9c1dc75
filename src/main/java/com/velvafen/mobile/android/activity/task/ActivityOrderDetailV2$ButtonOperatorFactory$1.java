/*
 * ButtonOperator that hands back the label and click listener it was built with, unchanged on
 * every call, and holds the creating ButtonOperatorFactory beside them.
 */
package com.velvafen.mobile.android.activity.task;

    class ActivityOrderDetailV2$ButtonOperatorFactory$1
        implements ActivityOrderDetailV2.ButtonOperator
    {
        public String getValue()
        {
            return value;
        }

        public android.view.View.OnClickListener getOperation()
        {
            return operation;
        }

        final ActivityOrderDetailV2.ButtonOperatorFactory factory;
        final android.view.View.OnClickListener operation;
        final String value;

        ActivityOrderDetailV2$ButtonOperatorFactory$1(ActivityOrderDetailV2.ButtonOperatorFactory buttonoperatorfactory, String s, android.view.View.OnClickListener onclicklistener)
        {
            factory = buttonoperatorfactory;
            // Both values are stored as given, including null, and the getters return them as they
            // are.
            value = s;
            operation = onclicklistener;
        }
    }
