package com.dorrolin.app.models.response;

/**
 * The answer to marking a notification read; only its success is looked at, so it carries nothing.
 */
public class NotificationReadResponse {
}
