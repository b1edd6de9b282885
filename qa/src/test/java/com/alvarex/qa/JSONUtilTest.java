/*
 * Tests JSONUtil's conversions between objects, JSON strings, JSONObject, JSONArray and typed
 * results, and what each one gives for null or empty input.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.TypeReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JSONUtilTest {

    @Test
    public void anObjectGoesToAStringAndBack() {
        String json = JSONUtil.toJsonString(Collections.singletonMap("ids", Collections.singletonList(3)));
        assertEquals("{\"ids\":[3]}", json);
        assertEquals(3, JSONUtil.toJSONObj(json).getJSONArray("ids").getIntValue(0));
        assertEquals(Collections.singletonList(3), JSONUtil.jsonToObject(json, Map.class).get("ids"));
        // The anonymous TypeReference subclass carries the full generic type, so the list elements
        // come back typed as Integer.
        Map<String, List<Integer>> typed = JSONUtil.jsonToObject(json, new TypeReference<Map<String, List<Integer>>>() {
        });
        assertEquals(Integer.valueOf(3), typed.get("ids").get(0));
        assertEquals(2, JSONUtil.toJSONArray("[1,2]").size());
    }

    @Test
    public void nullAndEmptyInputs() {
        // Serializing null gives an empty string, while parsing null or empty text gives null
        // instead of throwing.
        assertEquals("", JSONUtil.toJsonString(null));
        assertNull(JSONUtil.toJSONObj(null));
        assertNull(JSONUtil.toJSONObj(""));
        assertNull(JSONUtil.toJSONArray(null));
        assertNull(JSONUtil.toJSONArray(""));
    }
}
