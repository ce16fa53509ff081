/*
 * Describes one store-defined checkout field and carries the value entered for it. Gson fills the
 * private fields, and only userInput has a setter, so it is the one value changed after parsing.
 * getCustomField wraps the name that messages use: the label, or the field name when the label is
 * null.
 */
package com.galnozo.wtm.network.models.checkoutFields;

import android.content.Context;

import java.util.List;

/**
 * A Java bean because Kotlin callers call setUserInput(...) as a method; userInput holds what the
 * user typed into the field. type is the field's kind (text, email, tel, number, textarea,
 * password, country, state, date, checkbox, multiselect); options are a multiselect's choices.
 */
public class CustomCheckoutField {
    private String field_name;
    private String label;
    private String type;
    private boolean required;
    private List<String> validate;
    private List<String> options;
    /**
     * Null until setUserInput runs, unless the JSON itself has a userInput key, since Gson maps
     * fields by name.
     */
    private String userInput;

    public String getField_name() {
        return field_name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * False when the JSON omits required, the default of a Java boolean.
     */
    public boolean getRequired() {
        return required;
    }

    public List<String> getValidate() {
        return validate;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    /** The field as messages name it: its label, else its field name. */
    public CustomField getCustomField(Context context) {
        return new CustomField(label != null ? label : field_name);
    }
}
