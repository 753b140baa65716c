/*
 * One notification item; page, user and tipe also serve as list-request fields.
 */
package com.nordeto.market.notificationBox;

import com.nordeto.market.common.ListReminder;

import java.io.Serializable;

public class Notification implements Serializable {
    public String page,user,tipe,id,title,body,image,ke;
    public ListReminder list_reminder;
    public String waktu,code,description,action,idcart,tipeorder;
    /**
     * 0 means unread; a tap sets it to 1.
     */
    public int readstatus;
    public boolean isExpanded = false;
}
