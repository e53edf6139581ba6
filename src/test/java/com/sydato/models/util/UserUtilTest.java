/*
 * Tests UserUtil's name ordering and name formatting. users parses JSON into AttendeeConnection
 * lists with Gson, leaving absent names null. names renders each user as first and last name, so a
 * missing part prints as null. sortConnectionList is driven through an
 * AbstractConnectionUserFactory that looks up each Connection's user in a HashMap filled
 * beforehand.
 */
package com.sydato.models.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<AttendeeConnection> users(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AttendeeConnection>>() { }.getType());
    }

    private static List<String> names(List<AttendeeConnection> users) {
        List<String> names = new ArrayList<>();
        for (AttendeeConnection user : users) {
            names.add(user.getFirstName() + " " + user.getLastName());
        }
        return names;
    }

    @Test
    public void usersSortByLastThenFirstNameWithNamelessUsersLast() {
        List<AttendeeConnection> users = users("[{\"first_name\":\"Zoe\",\"last_name\":\"Adams\"},{},"
                + "{\"first_name\":\"Al\",\"last_name\":\"Fox\"},{\"first_name\":\"Yui\"},"
                + "{\"first_name\":\"amy\",\"last_name\":\"Adams\"},{\"first_name\":\"Bo\",\"last_name\":\"Émile\"}]");

        // Sorts in place by last name first, ignoring case, so amy comes before Zoe within Adams.
        // Émile falls between Adams and Fox. The user with no names at all goes last.
        UserUtil.sortUserList(app, users);

        // A user with one name is valid and sorts by an empty last name
        assertEquals(Arrays.asList("Yui null", "amy Adams", "Zoe Adams", "Bo Émile", "Al Fox", "null null"),
                names(users));

        // Latin names read first then last. Kanji names put the last name first with no space, so
        // 太郎 and 山田 give 山田太郎.
        assertEquals("Ada Lovelace", UserUtil.getName(app, "Ada", "Lovelace"));
        assertEquals("山田太郎", UserUtil.getName(app, "太郎", "山田"));
        // A null first name becomes "Anonymous", still followed by the space and the empty last
        // name.
        assertEquals("Anonymous ", UserUtil.getName(app, null, ""));
    }

    @Test
    public void connectionsMissingEitherNameSortLast() {
        List<AttendeeConnection> users = users("[{\"first_name\":\"Yui\"},{\"first_name\":\"Al\",\"last_name\":\"Fox\"},"
                + "{\"first_name\":\"花子\",\"last_name\":\"佐藤\"},{\"first_name\":\"Amy\",\"last_name\":\"Adams\"}]");
        final Map<Connection, AttendeeConnection> byConnection = new HashMap<>();
        List<Connection> connections = new ArrayList<>();
        for (AttendeeConnection user : users) {
            // Each empty subclass instance serves only as a key leading back to one user.
            Connection connection = new Connection() { };
            byConnection.put(connection, user);
            connections.add(connection);
        }

        // UserUtil reaches each connection's names only through the factory, and it reorders the
        // connections list in place.
        UserUtil.sortConnectionList(app, connections, new AbstractConnectionUserFactory() {
            @Override
            public AttendeeConnection getConnectionUser(Connection connection) {
                return byConnection.get(connection);
            }
        });

        // Mapping the sorted connections back to their users shows the resulting order. Here the
        // user with no last name ends up last.
        List<AttendeeConnection> sorted = new ArrayList<>();
        for (Connection connection : connections) {
            sorted.add(byConnection.get(connection));
        }
        // Kanji names sort under their first field, which holds the surname when reversed
        assertEquals(Arrays.asList("Amy Adams", "Al Fox", "花子 佐藤", "Yui null"), names(sorted));
    }
}
