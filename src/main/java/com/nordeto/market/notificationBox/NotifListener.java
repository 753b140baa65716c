/*
 * Callback the adapter calls with the tapped notification.
 */
package com.nordeto.market.notificationBox;

interface NotifListener {
    void onClick(Notification notifData);
}
