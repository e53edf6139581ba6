/*
 * Maps a Connection to the AttendeeConnection whose names UserUtil.sortConnectionList compares.
 */
package com.sydato.models.util;

import com.sydato.models.AttendeeConnection;
import com.sydato.models.Connection;

public abstract class AbstractConnectionUserFactory {

    public abstract AttendeeConnection getConnectionUser(Connection connection);

}
