/*
 * Eagerly created singleton holding one Client shared by all callers through getInstance; the
 * value remains null until setClientInfo stores one.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;

public class TimesheetJsonLocator {

    private Client clientInfo;

    private static TimesheetJsonLocator timesheetJsonLocator = new TimesheetJsonLocator();

    private TimesheetJsonLocator() {

    }

    public static TimesheetJsonLocator getInstance() {
        return timesheetJsonLocator;
    }

    public Client getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(Client clientInfo) {
        this.clientInfo = clientInfo;
    }
}
