package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import javax.mail.PasswordAuthentication;

/**
 * Signs in to the mail server with a user name and password.
 */
public class Authenticator extends javax.mail.Authenticator {

    private final String userName;
    private final String password;

    public Authenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(userName, password);
    }
}
