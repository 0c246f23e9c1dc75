/*
 * Describes one rule made of an id, an alias, display resources (picture, title, description) and
 * two button labels. All three classes are Parcelable, so a rule can travel inside an Intent or
 * Bundle. Each writeToParcel and its matching Parcel constructor must handle the same fields in
 * the same order and types. isValid needs both nested parts present, and each isShow method pairs
 * an int flag with a non-empty source.
 */
package com.velvafen.mobile.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Confirm2ConfigRule implements Parcelable {

    private String ruleId;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * True only when both resources and buttons are set; alias and ruleId may still be null.
     */
    public boolean isValid() {
        return resources != null && buttons != null;
    }

    private String alias;
    private ResourcesEntity resources;
    private ButtonsEntity buttons;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public ResourcesEntity getResources() {
        return resources;
    }

    public void setResources(ResourcesEntity resources) {
        this.resources = resources;
    }

    public ButtonsEntity getButtons() {
        return buttons;
    }

    public void setButtons(ButtonsEntity buttons) {
        this.buttons = buttons;
    }

    /**
     * Display switches and their sources; each is_*_shown flag counts as on only when it equals
     * exactly 1.
     */
    public static class ResourcesEntity implements Parcelable {

        private int is_pic_shown;
        private String pic_source_id;
        private int is_title_shown;
        private String title_source;
        private int is_desc_shown;
        private String desc_source;
        /**
         * Has no show flag of its own and is written last in the parcel.
         */
        private String picFileUri;

        public String getPicFileUri() {
            return picFileUri;
        }

        public void setPicFileUri(String picFileUri) {
            this.picFileUri = picFileUri;
        }


        public boolean isShowPic() {
            // Example: is_pic_shown 1 with pic_source_id null or "" gives false, and a flag of 2
            // with a non-empty id also gives false.
            return is_pic_shown == 1 && !TextUtils.isEmpty(pic_source_id);
        }

        /**
         * Same rule as isShowPic, applied to the title.
         */
        public boolean isShowTitle() {
            return 1 == is_title_shown && !TextUtils.isEmpty(title_source);
        }

        public boolean isShowDesc() {
            return 1 == is_desc_shown && !TextUtils.isEmpty(desc_source);
        }

        public int getIs_pic_shown() {
            return is_pic_shown;
        }

        public void setIs_pic_shown(int is_pic_shown) {
            this.is_pic_shown = is_pic_shown;
        }

        public String getPic_source_id() {
            return pic_source_id;
        }

        public void setPic_source_id(String pic_source_id) {
            this.pic_source_id = pic_source_id;
        }

        public int getIs_title_shown() {
            return is_title_shown;
        }

        public void setIs_title_shown(int is_title_shown) {
            this.is_title_shown = is_title_shown;
        }

        public String getTitle_source() {
            return title_source;
        }

        public void setTitle_source(String title_source) {
            this.title_source = title_source;
        }

        public int getIs_desc_shown() {
            return is_desc_shown;
        }

        public void setIs_desc_shown(int is_desc_shown) {
            this.is_desc_shown = is_desc_shown;
        }

        public String getDesc_source() {
            return desc_source;
        }

        public void setDesc_source(String desc_source) {
            this.desc_source = desc_source;
        }

        public ResourcesEntity() {
        }

        @Override
        public int describeContents() {
            // 0 tells Android the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout: the Parcel constructor must read int, string, int,
            // string, int, string, string in exactly this order, or every later field shifts.
            dest.writeInt(this.is_pic_shown);
            dest.writeString(this.pic_source_id);
            dest.writeInt(this.is_title_shown);
            dest.writeString(this.title_source);
            dest.writeInt(this.is_desc_shown);
            dest.writeString(this.desc_source);
            dest.writeString(this.picFileUri);
        }

        /**
         * Package-private, so it is reached through CREATOR or from code in this package.
         */
        ResourcesEntity(Parcel in) {
            this.is_pic_shown = in.readInt();
            this.pic_source_id = in.readString();
            this.is_title_shown = in.readInt();
            this.title_source = in.readString();
            this.is_desc_shown = in.readInt();
            this.desc_source = in.readString();
            this.picFileUri = in.readString();
        }

        /**
         * Android looks this up by the name CREATOR when unparcelling, so it must stay public
         * static final with that name.
         */
        public static final Parcelable.Creator<ResourcesEntity> CREATOR = new Parcelable.Creator<ResourcesEntity>() {
            @Override
            public ResourcesEntity createFromParcel(Parcel source) {
                return new ResourcesEntity(source);
            }

            @Override
            public ResourcesEntity[] newArray(int size) {
                return new ResourcesEntity[size];
            }
        };
    }

    public static class ButtonsEntity implements Parcelable {

        private String button_confirm_name;
        private String button_cancel_name;

        public String getButton_confirm_name() {
            return button_confirm_name;
        }

        public void setButton_confirm_name(String button_confirm_name) {
            this.button_confirm_name = button_confirm_name;
        }

        public String getButton_cancel_name() {
            return button_cancel_name;
        }

        public void setButton_cancel_name(String button_cancel_name) {
            this.button_cancel_name = button_cancel_name;
        }

        public ButtonsEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The confirm name goes first and the cancel name second; the constructor reads them
            // back in that order.
            dest.writeString(this.button_confirm_name);
            dest.writeString(this.button_cancel_name);
        }

        ButtonsEntity(Parcel in) {
            this.button_confirm_name = in.readString();
            this.button_cancel_name = in.readString();
        }

        public static final Parcelable.Creator<ButtonsEntity> CREATOR = new Parcelable.Creator<ButtonsEntity>() {
            @Override
            public ButtonsEntity createFromParcel(Parcel source) {
                return new ButtonsEntity(source);
            }

            @Override
            public ButtonsEntity[] newArray(int size) {
                return new ButtonsEntity[size];
            }
        };
    }

    public Confirm2ConfigRule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alias);
        // writeParcelable records the class name before the data and writes a null marker for a
        // null entity, so null resources or buttons come back as null.
        dest.writeParcelable(this.resources, flags);
        dest.writeParcelable(this.buttons, flags);
        // ruleId is written last, after both entities, and must be read last too.
        dest.writeString(this.ruleId);
    }

    protected Confirm2ConfigRule(Parcel in) {
        this.alias = in.readString();
        // The entity's class loader is passed so the nested class can be resolved while reading;
        // the order matches writeToParcel.
        this.resources = in.readParcelable(ResourcesEntity.class.getClassLoader());
        this.buttons = in.readParcelable(ButtonsEntity.class.getClassLoader());
        this.ruleId = in.readString();
    }

    public static final Parcelable.Creator<Confirm2ConfigRule> CREATOR = new Parcelable.Creator<Confirm2ConfigRule>() {
        @Override
        public Confirm2ConfigRule createFromParcel(Parcel source) {
            return new Confirm2ConfigRule(source);
        }

        @Override
        public Confirm2ConfigRule[] newArray(int size) {
            return new Confirm2ConfigRule[size];
        }
    };
}
