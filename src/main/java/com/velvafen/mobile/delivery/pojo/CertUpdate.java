/*
 * Holds one transporter's identity-certification record (name, ID number, two photo references,
 * review status, refusal reason and OCR flags), read and written through plain getters and
 * setters. Two helpers derive answers from the fields: invalid() checks the four required text
 * fields, and isValidateStatus() tests the review status.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

public class CertUpdate {

//   Validation_status 审核状态，枚举值，0：已创建，1：预审中，2审核通过，3：审核中，4：审核不通过，5：认证成功，6：认证失败，7：已废弃

    //   is_id_card_ocr_passed OCR 词义 ，枚举 值，1：OCR 识别成功，2：OCR 识别失败
    public static final int FRONT_PHOTO = 1;
    public static final int HAND_HOLD_PHOTO = 2;

    private String transporter_id;
    private String name;
    private String id_card_number;
    private String id_card_front_photo;
    private String id_card_handhold_photo;
    /**
     * Review status code using the values listed in the note near the top of the class; it stays 0
     * until set.
     */
    private int validation_status;
    private String refuse_reason;
    private int is_scanned_by_ocr;
    /**
     * OCR result flag; per the note above, 1 is success and 2 is failure, and the field stays 0
     * until set.
     */
    private int is_id_card_ocr_passed;


    public String getId_card_front_photo() {
        return id_card_front_photo;
    }

    public String getId_card_handhold_photo() {
        return id_card_handhold_photo;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public int getIs_id_card_ocr_passed() {
        return is_id_card_ocr_passed;
    }

    public int getIs_scanned_by_ocr() {
        return is_scanned_by_ocr;
    }

    public String getName() {
        return name;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public String getTransporter_id() {
        return transporter_id;
    }

    public int getValidation_status() {
        return validation_status;
    }

    // 姓名、身份证号及两张照片均已填写时返回 true
    public boolean invalid() {

        // TextUtils.isEmpty treats null and "" alike, so a field that was never set and a field
        // set to "" both make the result false. A string of only spaces counts as filled.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id_card_number) &&
                !TextUtils.isEmpty(id_card_front_photo) && !TextUtils.isEmpty(id_card_handhold_photo);
    }

    /**
     * True only for status 2, the approved state in the list above; every other value, including
     * the initial 0, gives false.
     */
    public boolean isValidateStatus() {
        return validation_status == 2;
    }

    public void setId_card_front_photo(String id_card_front_photo) {
        this.id_card_front_photo = id_card_front_photo;
    }

    public void setId_card_handhold_photo(String id_card_handhold_photo) {
        this.id_card_handhold_photo = id_card_handhold_photo;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public void setIs_id_card_ocr_passed(int is_id_card_ocr_passed) {
        this.is_id_card_ocr_passed = is_id_card_ocr_passed;
    }

    public void setIs_scanned_by_ocr(int is_scanned_by_ocr) {
        this.is_scanned_by_ocr = is_scanned_by_ocr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public void setTransporter_id(String transporter_id) {
        this.transporter_id = transporter_id;
    }

    public void setValidation_status(int validation_status) {
        this.validation_status = validation_status;
    }
}
