package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

// SKELETON-CORE
public class MailInfo {
}
