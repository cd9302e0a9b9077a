package com.welvivia.request;

import java.io.Serializable;

/**
 * One entry of UserActionLog.
 */
public class UserAction implements Serializable {

    /**
     * Fixed serial version; changing it makes earlier serialized entries unreadable.
     */
    private static final long serialVersionUID = 1L;
}
