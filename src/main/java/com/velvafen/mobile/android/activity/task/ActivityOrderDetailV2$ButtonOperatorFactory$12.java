/*
 * ButtonOperator with a fixed label whose single click listener,
 * ActivityOrderDetailV2$ButtonOperatorFactory$12$1, is created in the constructor and then
 * returned by every getOperation call.
 */
package com.velvafen.mobile.android.activity.task;

    class ActivityOrderDetailV2$ButtonOperatorFactory$12
        implements ActivityOrderDetailV2.ButtonOperator
    {

        public String getValue()
        {
            return "\u586b\u5199\u6536\u8d27\u7801";
        }

        public android.view.View.OnClickListener getOperation()
        {
            return operator;
        }

        final ActivityOrderDetailV2.ButtonOperatorFactory factory;
        private android.view.View.OnClickListener operator;

        ActivityOrderDetailV2$ButtonOperatorFactory$12(ActivityOrderDetailV2.ButtonOperatorFactory buttonoperatorfactory)
        {
            factory = buttonoperatorfactory;
            operator = new ActivityOrderDetailV2$ButtonOperatorFactory$12$1(this);
        }
    }
