package com.velvafen.mobile.android.activity.task;

    /**
     * ButtonOperator with a fixed label whose click listener,
     * ActivityOrderDetailV2$ButtonOperatorFactory$10$1, opens ActivityAddGoodsPic for the detail
     * screen's order.
     */
    class ActivityOrderDetailV2$ButtonOperatorFactory$10
        implements ActivityOrderDetailV2.ButtonOperator
    {

        public String getValue()
        {
            if (photoed)
            {
            }
            return ("\u62cd\u6444\u7269\u54c1\u53d6\u8d27");
        }

        public android.view.View.OnClickListener getOperation()
        {
            return operator;
        }

        final ActivityOrderDetailV2.ButtonOperatorFactory factory;
        private android.view.View.OnClickListener operator;
        final boolean photoed;

        ActivityOrderDetailV2$ButtonOperatorFactory$10(ActivityOrderDetailV2.ButtonOperatorFactory buttonoperatorfactory, boolean flag)
        {
            factory = buttonoperatorfactory;
            photoed = flag;
            // One listener is created per operator and returned by every getOperation call, so
            // repeated calls hand out the same instance.
            operator = new ActivityOrderDetailV2$ButtonOperatorFactory$10$1(this);
        }
    }
