/*
 * Holds an image URL and the text for an upload button, each with a getter and setter; both are
 * null until set.
 */
package com.velvafen.mobile.android.pojo;

public class ImmediateSelfieInfo{
        private String imageUrl;
        private String uploadButtonMessage;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUploadButtonMessage() {
            return uploadButtonMessage;
        }

        public void setUploadButtonMessage(String uploadButtonMessage) {
            this.uploadButtonMessage = uploadButtonMessage;
        }
    }
