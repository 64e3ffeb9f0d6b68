/*
 * Sends HTML mail through JavaMail using the settings carried by a MailInfo. Each method follows
 * the same order: it creates an Authenticator only when isValidate is true, builds a Session from
 * the properties, and fills a MimeMessage with the sender and TO recipients. It then wraps the
 * GBK-declared HTML content in a MimeMultipart and hands the message to Transport.send. The two
 * static methods catch MessagingException, print it and return false; sendTextMail also attaches
 * existing files and instead passes the exception to its caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MultiMailSender {

    /**
     * 发送HTML邮件给多个接收者
     */
    @Deprecated
    public static boolean sendMailToMultiReceiver(MailInfo mailInfo) {
        // Starts true; only a caught MessagingException sets it to false.
        boolean isSend = true;
        Authenticator authenticator = null;
        Properties properties = null;
        // 判断是否需要登陆验证
        if (mailInfo.isValidate()) {
            // 如果需要身份认证，则创建一个密码验证器
            authenticator = new Authenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        properties = mailInfo.getProperties();
        // 根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getInstance(properties, authenticator);


        // Stays null when MailInfo has no receivers, and null is then passed as the TO list.
        InternetAddress[] tos = null;
        try {

            Message message = new MimeMessage(sendMailSession);

            InternetAddress fromAddress = new InternetAddress(mailInfo.getFromAddress());

            message.setFrom(fromAddress);

            String[] receivers = mailInfo.getReceivers();

            if(receivers!=null) {
                tos = new InternetAddress[receivers.length];
                for (int i = 0; i < receivers.length; i++) {
                    // An address that cannot be parsed throws AddressException, a
                    // MessagingException subclass, so the method ends up returning false.
                    tos[i] = new InternetAddress(receivers[i]);
                }
            }

            message.setRecipients(Message.RecipientType.TO, tos);

            message.setSubject(mailInfo.getSubject());

            // The sent date is the moment the message is built, not the moment it is delivered.
            message.setSentDate(new Date());
            Multipart mainPart = new MimeMultipart();
            BodyPart bodyPart = new MimeBodyPart();

            // The body is the only part of the multipart and is declared as HTML in the GBK
            // charset.
            bodyPart.setContent(mailInfo.getContent(), "text/html; charset=GBK");

            mainPart.addBodyPart(bodyPart);

            message.setContent(mainPart);

            // Transport.send sends synchronously, and sending errors surface here as
            // MessagingException.
            Transport.send(message);
        } catch (MessagingException ex) {
            isSend = false;
            ex.printStackTrace();
        }
        return isSend;
    }




    /**
     * 发送HTML邮件给多个接收者并抄送
     */
    @Deprecated
    public static boolean sendMailToMultiCC(MailInfo mailInfo) {
        boolean isSend = true;
        Authenticator authenticator = null;
        Properties properties = null;
        // 判断是否需要登陆验证
        if (mailInfo.isValidate()) {
            // 如果需要身份认证，则创建一个密码验证器
            authenticator = new Authenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        properties = mailInfo.getProperties();
        // 根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getInstance(properties, authenticator);


        // Assigned in both branches below, so no initial value is needed.
        InternetAddress[] tos;
        try {

            Message message = new MimeMessage(sendMailSession);

            InternetAddress fromAddress = new InternetAddress(mailInfo.getFromAddress());

            message.setFrom(fromAddress);

            String[] receivers = mailInfo.getReceivers();

            if(receivers!=null) {
                tos = new InternetAddress[receivers.length];
                for (int i = 0; i < receivers.length; i++) {
                    tos[i] = new InternetAddress(receivers[i]);
                }
            }else{
                tos = null;
            }

            //设置主要接收者
            message.setRecipients(Message.RecipientType.TO, tos);

            String[] ccs = mailInfo.getCcs();

            // CC recipients are set only when the array is non-null, and each entry is parsed the
            // same way as the receivers.
            if(ccs!=null){

                InternetAddress[] cc = new InternetAddress[ccs.length];

                for(int j=0;j<ccs.length;j++){

                    cc[j] = new InternetAddress(ccs[j]);

                }
                //设置抄送人
                message.setRecipients(Message.RecipientType.CC, cc);
            }


            message.setSubject(mailInfo.getSubject());

            message.setSentDate(new Date());
            Multipart mainPart = new MimeMultipart();
            BodyPart bodyPart = new MimeBodyPart();

            bodyPart.setContent(mailInfo.getContent(), "text/html; charset=GBK");

            mainPart.addBodyPart(bodyPart);

            message.setContent(mainPart);

            Transport.send(message);
        } catch (MessagingException ex) {
            isSend = false;
            ex.printStackTrace();
        }
        return isSend;
    }




    /**
     * 以HTML格式发送邮件
     * @param mailInfo 待发送的邮件信息
     */
    public boolean sendTextMail(MailInfo mailInfo) throws javax.mail.MessagingException {
        // 判断是否需要身份认证
        Authenticator authenticator = null;
        // Session.getInstance builds a new session from these properties on every call.
        Properties pro = mailInfo.getProperties();
        if (mailInfo.isValidate()) {
            // 如果需要身份认证，则创建一个密码验证器
            authenticator = new Authenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        // 根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getInstance(pro, authenticator);



        // Stays null when MailInfo has no receivers.
        InternetAddress[] tos = null;
        try {

            Message message = new MimeMessage(sendMailSession);

            InternetAddress fromAddress = new InternetAddress(mailInfo.getFromAddress());

            message.setFrom(fromAddress);

            String[] receivers = mailInfo.getReceivers();

            if(receivers!=null){
                tos = new InternetAddress[receivers.length];
                for(int i=0;i<receivers.length;i++){
                    tos[i] = new InternetAddress(receivers[i]);
                }
            }

            message.setRecipients(Message.RecipientType.TO, tos);

            message.setSubject(mailInfo.getSubject());

            // A null content is replaced with an empty HTML part, so the multipart always has a
            // first body part.
            String content = mailInfo.getContent();
            // 创建邮件的内容

            Multipart mainPart = new MimeMultipart();
            // 创建一个包含HTML内容的MimeBodyPart
            MimeBodyPart html = new MimeBodyPart();
            // 设置HTML内容
            if(content!=null){
                html.setContent(content,"text/html; charset=GBK");
            }else {
                html.setContent("", "text/html; charset=GBK");
            }
            mainPart.addBodyPart(html);


            List<String> attachments = mailInfo.getAttachFiles();

            // Each existing attachment path becomes its own body part after the HTML part, in list
            // order; paths that do not exist are skipped silently.
            if(attachments!=null){
                for(String attachFile : attachments){
                    File file = new File(attachFile);
                    // 跳过不存在的附件
                    if(!file.exists()) continue;

                    String fileName = attachFile.substring(attachFile.lastIndexOf(".")+1);

                    MimeBodyPart mbp2 = new MimeBodyPart();
                    FileDataSource fds = new FileDataSource(attachFile);
                    mbp2.setDataHandler(new DataHandler(fds));
                    // The attachment name is the last path element, for example "/x/y/log.txt" is
                    // sent as "log.txt".
                    mbp2.setFileName(file.getName());
                    mainPart.addBodyPart(mbp2);
                }
            }

            // 将MiniMultipart对象设置为邮件内容
            message.setContent(mainPart);

            //设置发信时间
            message.setSentDate(new Date());

            //邮件发送
            Transport.send(message);
            // true is returned only after send completes; every failure reaches the caller as an
            // exception instead.
            return true;

        } catch (javax.mail.MessagingException ex) {
            throw ex;
        }
    }
}
