/*
 * Builds the XML body of an account request: one "request" element whose attributes carry user id,
 * username, email, encrypted password, Facebook id and device language. The object may then add
 * its own content inside that element. Each identity value comes from this serializer when set,
 * otherwise from the ICODAccountObject, so one serializer can send a different identity for any
 * object.
 */
package com.zenmeren.codroidaccount;

import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.StringWriter;
import java.util.Locale;

public class CODAccountSerializer {
    private String facebookIdForHeader;
    private Long   userIdForHeader;
    private String usernameForHeader;
    private String encryptedPassForHeader;
    private String emailForHeader;
    public CODAccountSerializer() {
    }

    public CODAccountSerializer(Long userID, String username, String encPass, String email) {
        this.userIdForHeader = userID;
        this.usernameForHeader = username;
        this.encryptedPassForHeader = encPass;
        this.emailForHeader = email;
    }

    /**
     * The Facebook id has no constructor argument, so this setter is its only way in.
     */
    public void setFacebookID(String id) {
        this.facebookIdForHeader = id;
    }

    public String serializeObject(ICODAccountObject object, boolean bWithFields) {
        // Example: with setUsernameForHeader("a") and an object whose username is "b", the request
        // carries username="a"; null on both sides leaves the attribute out.
        Long lUserID = this.userIdForHeader != null ? this.userIdForHeader : object.getUserId();
        String sUsername = this.usernameForHeader != null ? this.usernameForHeader : object.getUsername();
        String sEmail = this.emailForHeader != null ? this.emailForHeader : object.getEmail();
        String sPass = this.encryptedPassForHeader != null ? this.encryptedPassForHeader : object.getEncryptedPassword();
        String sFacebookId = this.facebookIdForHeader != null ? this.facebookIdForHeader : object.getFacebookId();

        StringWriter sWriter = new StringWriter();
        SimpleXMLSerializer serializer = new SimpleXMLSerializer(sWriter);
        serializer.startDocument("UTF-8");
        serializer.startNode("request");
        if (lUserID != null) {
            serializer.addAttribute("userId", String.valueOf(lUserID));
        }
        // Text values that StringUtils.isEmpty reports as empty are left out, while the user id is
        // checked only for null, so an id of 0 is still written.
        if (!StringUtils.isEmpty(sUsername)) {
            serializer.addAttribute("username", sUsername);
        }
        if (!StringUtils.isEmpty(sEmail)) {
            serializer.addAttribute("email", sEmail);
        }
        if (!StringUtils.isEmpty(sPass)) {
            serializer.addAttribute("password", sPass);
        }
        if (!StringUtils.isEmpty(sFacebookId)) {
            serializer.addAttribute("facebook_id", sFacebookId);
        }
        // Always written, from the default Locale, for example "es".
        serializer.addAttribute("languageId", Locale.getDefault().getLanguage());

        // Runs after all attributes are added; the serializer it returns replaces the local one
        // and is the one closed below. If it throws, the trace is printed and the request is still
        // closed and returned.
        if (bWithFields) {
            try {
                serializer = object.doSerializeWithFields(serializer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        serializer.closeNode();
        serializer.endDocument();
        // The text comes from the StringWriter the serializer wrote into.
        return sWriter.toString();
    }


    public Long getUserIdForHeader() {
        return userIdForHeader;
    }

    public void setUserIdForHeader(Long userIdForHeader) {
        this.userIdForHeader = userIdForHeader;
    }

    public String getEncryptedPassForHeader() {
        return encryptedPassForHeader;
    }

    public void setEncryptedPassForHeader(String encryptedPassForHeader) {
        this.encryptedPassForHeader = encryptedPassForHeader;
    }

    public String getUsernameForHeader() {
        return usernameForHeader;
    }

    public void setUsernameForHeader(String usernameForHeader) {
        this.usernameForHeader = usernameForHeader;
    }

    public String getEmailForHeader() {
        return emailForHeader;
    }

    public void setEmailForHeader(String emailForHeader) {
        this.emailForHeader = emailForHeader;
    }
}
