package com.velvafen.mobile.android.activity.task;

    /**
     * ButtonOperator with a fixed label whose single click listener,
     * ActivityOrderDetailV2$ButtonOperatorFactory$11$1, is created in the constructor and then
     * returned by every getOperation call.
     */
    class ActivityOrderDetailV2$ButtonOperatorFactory$11
        implements ActivityOrderDetailV2.ButtonOperator
    {

        public String getValue()
        {
            return "\u626b\u7801\u53d6\u8d27";
        }

        public android.view.View.OnClickListener getOperation()
        {
            return operator;
        }

        final ActivityOrderDetailV2.ButtonOperatorFactory factory;
        private android.view.View.OnClickListener operator;

        ActivityOrderDetailV2$ButtonOperatorFactory$11(ActivityOrderDetailV2.ButtonOperatorFactory buttonoperatorfactory)
        {
            factory = buttonoperatorfactory;
            operator = new ActivityOrderDetailV2$ButtonOperatorFactory$11$1(this);
        }
    }
