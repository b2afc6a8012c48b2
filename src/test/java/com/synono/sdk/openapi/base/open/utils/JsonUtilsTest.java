/*
 * Checks how JsonUtils.getKeyMap turns one JSON object into a flat map of strings. Numbers,
 * booleans, arrays and nested objects come back as their JSON text, so a caller reads each nested
 * level by passing that text back in. Input that is not JSON, a missing key or a null value ends
 * in an empty map or an absent key, never in null or an exception.
 */
package com.synono.sdk.openapi.base.open.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void envelopeFlattensToTextAndNestedLevelsParseAgain() {
        // The envelope's data object holds a string, a fraction, a boolean, an array and a further
        // object, so every kind of value is covered in one parse.
        Map<String, String> envelope = JsonUtils.getKeyMap(
                "{\"code\":0,\"msg\":\"\",\"data\":{\"token\":\"t1\",\"size\":1.5,\"open\":true,\"ids\":[1,2],"
                        + "\"user\":{\"user_id\":\"42\",\"login_times\":3}}}");
        assertEquals("0", envelope.get("code"));
        assertEquals("", envelope.get("msg"));
        // The text of a nested object is fed back into getKeyMap: data becomes a second map, and
        // user, taken from that map, becomes a third.
        Map<String, String> data = JsonUtils.getKeyMap(envelope.get("data"));
        assertEquals("t1", data.get("token"));
        assertEquals("1.5", data.get("size"));
        assertEquals("true", data.get("open"));
        // An array is kept as compact JSON text, "[1,2]", not split into entries.
        assertEquals("[1,2]", data.get("ids"));
        Map<String, String> user = JsonUtils.getKeyMap(data.get("user"));
        assertEquals("42", user.get("user_id"));
        assertEquals("3", user.get("login_times"));
        // The map is the caller's to change (BaseApiManager removes "code").
        envelope.remove("code");
        assertFalse(envelope.containsKey("code"));
    }

    @Test
    public void missingNullOrBrokenDataGivesAnEmptyMapNeverNull() {
        // A failure envelope has no data key, so get returns null, and getKeyMap(null) on the next
        // line must still give an empty map.
        Map<String, String> failure = JsonUtils.getKeyMap("{\"code\":1102,\"msg\":\"bad sign\"}");
        assertFalse(failure.containsKey("data"));
        assertTrue(JsonUtils.getKeyMap(failure.get("data")).isEmpty());
        // A JSON null value leaves no key at all, rather than storing the text "null".
        assertFalse(JsonUtils.getKeyMap("{\"code\":0,\"data\":null}").containsKey("data"));
        // An HTML error page is not JSON and yields an empty map without throwing.
        assertTrue(JsonUtils.getKeyMap("<html>502</html>").isEmpty());
        assertTrue(JsonUtils.getKeyMap("").isEmpty());
    }
}
