package com.velvafen.mobile.delivery.pojo.evaluate;

import java.util.List;

/**
 * The answers of an order evaluation, one FormValuesBean per question.
 */
public class EvaluateRequestData {
    private long orderId;
    private List<FormValuesBean> formValues;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public List<FormValuesBean> getFormValues() {
        return formValues;
    }

    public void setFormValues(List<FormValuesBean> formValues) {
        this.formValues = formValues;
    }

    public static class FormValuesBean {
        private long id;
        private String title;
        private String optionValue;
        private boolean hasTagValueList;
        private List<TagValuesBean> tagValues;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        public boolean isHasTagValueList() {
            return hasTagValueList;
        }

        public void setHasTagValueList(boolean hasTagValueList) {
            this.hasTagValueList = hasTagValueList;
        }

        public List<TagValuesBean> getTagValues() {
            return tagValues;
        }

        public void setTagValues(List<TagValuesBean> tagValues) {
            this.tagValues = tagValues;
        }

        public static class TagValuesBean {
            private int type;
            private String text;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
