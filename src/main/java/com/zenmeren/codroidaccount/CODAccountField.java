/*
 * Holds one field of an account response: its name, type text, text value and any other attributes
 * of its element. A null value differs from an empty one: CODAccountXMLParser leaves the value
 * null when the element carries null="true".
 */
package com.zenmeren.codroidaccount;

import java.util.HashMap;

public class CODAccountField {
    private boolean                 m_bForceNullValue;
    /**
     * Numeric type, kept apart from the text type m_sfieldType; the two setFieldType overloads
     * write different fields.
     */
    private Long                    m_lfieldType;
    private String                  m_sfieldName;
    private String                  m_sfieldType;
    private String                  m_sfieldValue;
    /**
     * getAdditionalAttribute returns null for any name never stored here.
     */
    private HashMap<String, String> m_additionalAttributes = new HashMap<>();

    public String getFieldName() {
        return this.m_sfieldName;
    }

    public Long getFieldType() {
        return this.m_lfieldType;
    }

    public String getFieldTypeString() {
        return this.m_sfieldType;
    }

    public String getFieldValue() {
        return this.m_sfieldValue;
    }

    public boolean isForceNullValue() {
        return this.m_bForceNullValue;
    }

    public void setFieldName(String fieldName) {
        this.m_sfieldName = fieldName;
    }

    public void setFieldType(Long fieldType) {
        this.m_lfieldType = fieldType;
    }

    public void setFieldType(String fieldTypeString) {
        this.m_sfieldType = fieldTypeString;
    }

    public void setFieldValue(String fieldValue) {
        this.m_sfieldValue = fieldValue;
    }

    public void setForceNullValue(boolean bForceNullValue) {
        this.m_bForceNullValue = bForceNullValue;
    }

    public void setAdditionalAttribute(String name, String value) {
        this.m_additionalAttributes.put(name, value);
    }

    public String getAdditionalAttribute(String name) {
        return this.m_additionalAttributes.get(name);
    }
}
