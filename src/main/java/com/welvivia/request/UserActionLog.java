/*
 * Serializable wrapper around a list of UserAction entries. The plain getter and setter pass the
 * list through without copying or null checks.
 */
package com.welvivia.request;

import java.io.Serializable;
import java.util.List;

public class UserActionLog implements Serializable{

    private static final long serialVersionUID = 234369703909612905L;
    private List<UserAction> logs;

    public List<UserAction> getLogs() {
        return logs;
    }

    public void setLogs(List<UserAction> logs) {
        this.logs = logs;
    }
}
