/*
 * Holds everything needed to send one mail and turns its server part into JavaMail session
 * properties. Instances come only from the nested Builder. Its setters write straight into one
 * MailInfo, and build() returns that same object, so calling build() twice gives the same instance
 * and later setter calls still change it. isValidate decides the auth flag from the user name.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A mail to send: the server (host, port, sign-in), the sender, the receivers and copies, the
 * subject, the content and attached files. Sign-in is used when a user name is given.
 */
public class MailInfo {
    private String mailServerHost;
    /**
     * Defaults to "25" when setMailServerPort is never called. The string is put into the
     * properties as it is.
     */
    private String mailServerPort = "25";
    private String fromAddress;
    private String userName;
    private String password;
    private String[] receivers;
    private String[] ccs;
    private String subject;
    private String content;
    /**
     * Never null: it starts as an empty list, and setAttachFiles replaces a null argument with a
     * new empty list.
     */
    private List<String> attachFiles = new ArrayList<>();

    private MailInfo() {
    }

    /**
     * The JavaMail session properties of the server.
     */
    public Properties getProperties() {
        Properties properties = new Properties();
        // The host is left out of the properties when it is unset, while port and auth are always
        // present.
        if (mailServerHost != null) {
            properties.put("mail.smtp.host", mailServerHost);
        }
        properties.put("mail.smtp.port", mailServerPort);
        // Example: a null or empty user name gives mail.smtp.auth=false, and any non-empty name
        // gives true, even when the password is null.
        properties.put("mail.smtp.auth", isValidate() ? "true" : "false");
        return properties;
    }

    public boolean isValidate() {
        // TextUtils.isEmpty checks only for null and zero length, so a name made of spaces still
        // counts as given.
        return !TextUtils.isEmpty(userName);
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String[] getReceivers() {
        return receivers;
    }

    public String[] getCcs() {
        return ccs;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAttachFiles() {
        return attachFiles;
    }

    public static class Builder {
        /**
         * One MailInfo per Builder: build() returns this object itself, not a copy.
         */
        private final MailInfo info = new MailInfo();

        public Builder setMailServerHost(String mailServerHost) {
            info.mailServerHost = mailServerHost;
            return this;
        }

        public Builder setMailServerPort(String mailServerPort) {
            info.mailServerPort = mailServerPort;
            return this;
        }

        public Builder setFromAddress(String fromAddress) {
            info.fromAddress = fromAddress;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setPassword(String password) {
            info.password = password;
            return this;
        }

        public Builder setReceivers(String[] receivers) {
            info.receivers = receivers;
            return this;
        }

        public Builder setSubject(String subject) {
            info.subject = subject;
            return this;
        }

        public Builder setContent(String content) {
            info.content = content;
            return this;
        }

        public Builder setAttachFiles(List<String> attachFiles) {
            // A non-null list is stored as it is, not copied, so later changes to it show in the
            // mail.
            info.attachFiles = attachFiles == null ? new ArrayList<>() : attachFiles;
            return this;
        }

        public MailInfo build() {
            return info;
        }
    }
}
