package com.obdera.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void buildUrlAddsEncodedQuery() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", "张三 a&b");
        params.put("time", "2024-01-02 03:04:05");
        params.put("empty", null);
        assertEquals("http://h/api?username=%E5%BC%A0%E4%B8%89+a%26b&time=2024-01-02+03%3A04%3A05&empty=",
                StringUtil.buildUrl("http://h/api", params));
    }

    @Test
    public void buildUrlJoinsExistingQueryWithAmpersand() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("k", "v");
        assertEquals("http://h/a?x=1&k=v", StringUtil.buildUrl("http://h/a?x=1", params));
        assertEquals("http://h/a?k=v", StringUtil.buildUrl("http://h/a?", params));
    }

    @Test
    public void buildUrlWithoutParamsKeepsUrl() {
        assertEquals("http://h/a", StringUtil.buildUrl("http://h/a", new LinkedHashMap<String, String>()));
    }

    @Test
    public void isNotNullRejectsEmptyAndNullText() {
        assertTrue(StringUtil.isNotNull("12"));
        assertTrue(!StringUtil.isNotNull("null"));
        assertTrue(!StringUtil.isNotNull(" "));
        assertTrue(!StringUtil.isNotNull(null));
    }
}
