/*
 * Carries a three-part response as mutable beans with no logic of their own: a task chain (header,
 * type, an all-passed flag and an ordered list of task items), a list of middle modules (image,
 * title, type and jump link), and an FAQ block (a list URL plus question entries). Each part is a
 * nested static class, so it can be created and filled without an outer instance, for example by a
 * JSON mapper that uses the no-argument constructors and setters. No constructor fills anything,
 * so every reference field is null until its setter runs.
 */
package com.velvafen.mobile.delivery.pojo.tiro;

import java.util.List;

public class NewGuyChainBiz {

    /**
     * The getters return these references as stored, so a caller that mutates the returned object
     * or list also changes this bean.
     */
    private TaskChainBiz taskChain;
    private List<TaskMiddleModule> middleModules;
    private TaskFaqDTO taskFaq;

    public static class TaskChainBiz {
        private String taskChainHeader;
        private String taskChainType;
        /**
         * Boxed, so it has three states: true, false, and null when the field was never set.
         */
        private Boolean allPassed;
        /**
         * Ordered task items, each with a title, subtitle, status code and an action's
         * description, style and URL.
         */
        private List<TaskDetailsBiz> taskDetails;


        public static class TaskDetailsBiz {
            private String title;
            private String subTitle;
            /**
             * Primitive int, so an unset status reads as 0 rather than null.
             */
            private int statusCode;
            private String operateDesc;
            private String operateButtonStyle;
            private String operateUrl;

            /**
             * Second name for the operateButtonStyle field: this pair and
             * getOperateButtonStyle/setOperateButtonStyle read and write the same value, so a
             * write through either name is seen by both getters.
             */
            public String getOperateWidgetStyle() {
                return operateButtonStyle;
            }

            public void setOperateWidgetStyle(String operateButtonStyle) {
                this.operateButtonStyle = operateButtonStyle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public int getStatusCode() {
                return statusCode;
            }

            public void setStatusCode(int statusCode) {
                this.statusCode = statusCode;
            }

            public String getOperateDesc() {
                return operateDesc;
            }

            public void setOperateDesc(String operateDesc) {
                this.operateDesc = operateDesc;
            }

            public String getOperateUrl() {
                return operateUrl;
            }

            public void setOperateUrl(String operateUrl) {
                this.operateUrl = operateUrl;
            }

            public String getOperateButtonStyle() {
                return operateButtonStyle;
            }

            public void setOperateButtonStyle(String operateButtonStyle) {
                this.operateButtonStyle = operateButtonStyle;
            }
        }


        public String getTaskChainHeader() {
            return taskChainHeader;
        }

        public void setTaskChainHeader(String taskChainHeader) {
            this.taskChainHeader = taskChainHeader;
        }

        public String getTaskChainType() {
            return taskChainType;
        }

        public void setTaskChainType(String taskChainType) {
            this.taskChainType = taskChainType;
        }

        /**
         * Returns the boxed value unchanged; using it directly in an if or with ! unboxes it and
         * throws NullPointerException when allPassed is null.
         */
        public Boolean isAllPassed() {
            return allPassed;
        }

        public void setAllPassed(Boolean allPassed) {
            this.allPassed = allPassed;
        }

        public List<TaskDetailsBiz> getTaskDetails() {
            return taskDetails;
        }

        public void setTaskDetails(List<TaskDetailsBiz> taskDetails) {
            this.taskDetails = taskDetails;
        }
    }

    /**
     * faqListUrl and the faqs entries are set independently, and each FaqsDTO also carries its own
     * detail URL.
     */
    public static class TaskFaqDTO {

        private String faqListUrl;
        private List<FaqsDTO> faqs;

        public String getFaqListUrl() {
            return faqListUrl;
        }

        public void setFaqListUrl(String faqListUrl) {
            this.faqListUrl = faqListUrl;
        }

        public List<FaqsDTO> getFaqs() {
            return faqs;
        }

        public void setFaqs(List<FaqsDTO> faqs) {
            this.faqs = faqs;
        }

        public static class FaqsDTO {
            /**
             * Boxed Integer, so a missing id stays null instead of becoming 0.
             */
            private Integer questionId;
            private String question;
            private String answer;
            private String faqDetailUrl;

            public Integer getQuestionId() {
                return questionId;
            }

            public void setQuestionId(Integer questionId) {
                this.questionId = questionId;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getFaqDetailUrl() {
                return faqDetailUrl;
            }

            public void setFaqDetailUrl(String faqDetailUrl) {
                this.faqDetailUrl = faqDetailUrl;
            }
        }
    }

    public static class TaskMiddleModule {

        private String moduleId;
        private String imageUrl;
        /**
         * Defaults to 1, so a module whose type is never set reports 1, not 0.
         */
        private int moduleType = 1;
        private String title;
        private String jumpLink;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public int getModuleType() {
            return moduleType;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public TaskChainBiz getTaskChain() {
        return taskChain;
    }

    public void setTaskChain(TaskChainBiz taskChain) {
        this.taskChain = taskChain;
    }

    public List<TaskMiddleModule> getMiddleModules() {
        return middleModules;
    }

    public void setMiddleModules(List<TaskMiddleModule> middleModules) {
        this.middleModules = middleModules;
    }

    public TaskFaqDTO getTaskFaq() {
        return taskFaq;
    }

    public void setTaskFaq(TaskFaqDTO taskFaq) {
        this.taskFaq = taskFaq;
    }

}
