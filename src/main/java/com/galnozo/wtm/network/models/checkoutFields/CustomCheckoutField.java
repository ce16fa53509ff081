package com.galnozo.wtm.network.models.checkoutFields;

import android.content.Context;

import java.util.List;

/**
 * A Java bean because Kotlin callers call setUserInput(...) as a method; userInput holds what the
 * user typed into the field.
 */
public class CustomCheckoutField {
    private String field_name;
    private boolean required;
    private List<String> validate;
    private String userInput;

    public String getField_name() {
        return field_name;
    }

    public boolean getRequired() {
        return required;
    }

    public List<String> getValidate() {
        return validate;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public CustomField getCustomField(Context context) {
        return new CustomField(field_name);
    }
}
