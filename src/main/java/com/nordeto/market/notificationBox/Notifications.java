/*
 * Decrypted list response: one page of items, a base URL and the unread count.
 */
package com.nordeto.market.notificationBox;

import java.util.List;

public class Notifications {
    List<Notification> notif;

    public String baseurl;
    public int count_unread;

}
