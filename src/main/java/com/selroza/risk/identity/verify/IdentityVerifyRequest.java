/*
 * Pairs identity-verification parameters with a type string in a serializable request; under Gson
 * the parameters are read and written with the JSON key "IdentityParams", not the field name.
 */
package com.selroza.risk.identity.verify;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdentityVerifyRequest implements Serializable {
    public static final long serialVersionUID = -2310521721610967342L;

    @SerializedName("IdentityParams")
    public IdentityVerifyParams identityVerifyParams;
    public String type;

    public IdentityVerifyParams getIdentityVerifyParams() {
        return identityVerifyParams;
    }

    public String getType() {
        return type;
    }

    public void setIdentityVerifyParams(IdentityVerifyParams identityVerifyParams) {
        this.identityVerifyParams = identityVerifyParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the parameters through their own toString and puts type in quotes; a null field
        // prints as null.
        return "IdentityVerifyRequest{" +
                "identityParams=" + identityVerifyParams +
                ", type='" + type + '\'' +
                '}';
    }
}
