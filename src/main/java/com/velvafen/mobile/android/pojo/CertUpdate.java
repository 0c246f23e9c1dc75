/*
 * Holds identity-card submission data: name, number, two photo references, OCR flags, a refusal
 * reason and a validation status. invalid returns true only when name, number and both photos are
 * all non-empty, that is, when the form is complete. isValidateStatus compares validation_status
 * with 2.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

public class CertUpdate {

    public static final int FRONT_PHOTO = 1;
    public static final int HAND_HOLD_PHOTO = 2;

    private String id_card_front_photo;
    private String id_card_handhold_photo;
    private String name;
    private String id_card_number;
    /**
     * These flags are stored as ints rather than booleans, so any value is carried as received.
     */
    private int is_id_card_ocr_passed;
    private String refuse_reason;
    private String transporter_id;
    private int validation_status;
    private int is_scanned_by_ocr;

    public String getTransporter_id() {
        return transporter_id;
    }

    public void setTransporter_id(String transporter_id) {
        this.transporter_id = transporter_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getId_card_front_photo() {
        return id_card_front_photo;
    }

    public void setId_card_front_photo(String id_card_front_photo) {
        this.id_card_front_photo = id_card_front_photo;
    }

    public String getId_card_handhold_photo() {
        return id_card_handhold_photo;
    }

    public void setId_card_handhold_photo(String id_card_handhold_photo) {
        this.id_card_handhold_photo = id_card_handhold_photo;
    }

    public int getIs_id_card_ocr_passed() {
        return is_id_card_ocr_passed;
    }

    public void setIs_id_card_ocr_passed(int is_id_card_ocr_passed) {
        this.is_id_card_ocr_passed = is_id_card_ocr_passed;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public boolean invalid() {
        // Each check uses TextUtils.isEmpty, so null and "" both count as missing. For example, a
        // blank handhold photo alone makes the result false.
        return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(id_card_number) || TextUtils.isEmpty(id_card_front_photo) || TextUtils.isEmpty(id_card_handhold_photo));
    }

    public int getValidation_status() {
        return validation_status;
    }

    public void setValidation_status(int validation_status) {
        this.validation_status = validation_status;
    }

    public boolean isValidateStatus() {
        // Only the exact value 2 gives true, and 0, 1 or any other value gives false.
        return validation_status == 2;
    }

    public int getIs_scanned_by_ocr() {
        return is_scanned_by_ocr;
    }

    public void setIs_scanned_by_ocr(int is_scanned_by_ocr) {
        this.is_scanned_by_ocr = is_scanned_by_ocr;
    }
}
