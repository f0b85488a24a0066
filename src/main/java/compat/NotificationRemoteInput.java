package compat;

/** A reply field of a notification action; BaseNotification supports none. */
public class NotificationRemoteInput {
}
