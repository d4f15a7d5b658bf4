/*
 * A SAX handler that reads an account service response: the "result" element's code fills an error
 * object, and each "field" element becomes a CODAccountField in a list. startDocument creates a
 * new list and error object, so getData returns null before any parse. characters collects text
 * into one shared StringBuilder, which endElement reads and clears at every end tag. Any result
 * code other than OK (any case) or SUCCESS marks the response as an error.
 */
package com.zenmeren.codroidaccount;

import java.util.ArrayList;

import com.zenmeren.codroidaccount.CODAccountError.CODAccountErrorType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CODAccountXMLParser extends DefaultHandler {
    /**
     * Fields in document order.
     */
    private ArrayList<CODAccountField> m_alCampos;
    /**
     * Non-null once parsing starts, but its type stays null unless a failing result code was seen,
     * so check getWasError first.
     */
    private CODAccountError            m_codae;
    private CODAccountField            m_codaf;
    private boolean                    m_bInField;
    private boolean                    m_bResponseError = false;
    /**
     * Null flag of the field now open, read at its end tag.
     */
    private boolean                    m_currentFieldIsNull = false;
    private StringBuilder              text = new StringBuilder();

    public ArrayList<CODAccountField> getData() {
        return this.m_alCampos;
    }

    public CODAccountError getErrorFromServer() {
        return this.m_codae;
    }

    public boolean getWasError() {
        return this.m_bResponseError;
    }

    @Override
    public void startDocument() throws SAXException {
        this.m_alCampos = new ArrayList<>();
        this.m_codae = new CODAccountError();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Elements are matched by localName, which SAX fills only when the parser is
        // namespace-aware.
        if (localName.equals("result")) {
            // "OK" is compared ignoring case but "SUCCESS" exactly, so "ok" passes while "success"
            // is an error that falls through to CODAccountErrorTypeError.
            if (!atts.getValue("code").equalsIgnoreCase("OK") && !atts.getValue("code").equals("SUCCESS")) {
                this.m_bResponseError = true;
                String sError = atts.getValue("code");
                if (sError.equalsIgnoreCase("USER_ALREADY_EXISTS")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeUserAlreadyExists);
                } else if (sError.equalsIgnoreCase("USER_INVALID")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeUserInvalid);
                } else if (sError.equalsIgnoreCase("PASSWORD_INVALID")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypePasswordInvalid);
                } else if (sError.equalsIgnoreCase("RESULT_CODE_ERROR_SENDING_EMAIL")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeErrorSendingEmail);
                } else if (sError.equalsIgnoreCase("USER_DELETED")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeUserDeleted);
                } else if (sError.equalsIgnoreCase("USER_ALREADY_EXISTS_FACEBOOK")) {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeUserAlreadyExistsFacebook);
                } else {
                    this.m_codae.setErrorType(CODAccountErrorType.CODAccountErrorTypeError);
                }
                // SAX returns null for an absent attribute, so the message can be null.
                this.m_codae.setErrorMessage(atts.getValue("message"));
            }
        } else if (localName.equals("field")) {
            this.m_bInField = true;
            this.m_codaf = new CODAccountField();
            this.m_codaf.setFieldName(atts.getValue("name"));
            this.m_codaf.setFieldType(atts.getValue("type"));
            // Only the exact text "true" marks the field as null.
            m_currentFieldIsNull = "true".equals(atts.getValue("null"));

            // Every attribute besides name, type and null is kept; for example max="5" on a field
            // is stored as max = 5.
            for (int i = 0; i < atts.getLength(); i++) {
                String attributeName = atts.getLocalName(i);
                if (!attributeName.equals("name") && !attributeName.equals("type") && !attributeName.equals("null")) {
                    this.m_codaf.setAdditionalAttribute(attributeName, atts.getValue(i));
                }
            }
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String textString = this.text.toString().trim();
        if (localName.equals("field")) {
            // The field goes into the list before its value is set, but the list holds the same
            // object, so the value set below is still seen there.
            this.m_alCampos.add(this.m_codaf);

            // an empty field is different from a null field: only set the value when the field is not null
            if (!m_currentFieldIsNull){
                // The value is all the collected text, trimmed: "  x " becomes "x", and an empty
                // element gives "".
                m_codaf.setFieldValue(textString);
            }
        }

        // Clearing at every end tag, not just for fields, keeps text from earlier elements out of
        // the next field's value.
        this.text.setLength(0); // clean the StringBuilder
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The whole text of the element is trimmed once at its end tag, so text split into several
        // chunks keeps its inner spaces.
        this.text.append(new String(ch, start, length)); // add the XML text
    }
}
