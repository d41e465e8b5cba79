package com.obdera.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    private static Date date(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void formatsSortableDateTimeAndDate() {
        Date d = date(2024, 3, 5, 7, 8, 9);
        assertEquals("2024-03-05 07:08:09", DateUtil.format(d));
        assertEquals("2024-03-05 07:08:09", DateUtil.format(d));
        assertEquals("2024-03-05", DateUtil.formatDate(d));
    }

    @Test
    public void parseReadsBothFormsAndRejectsOthers() {
        assertEquals(date(2024, 3, 5, 7, 8, 9), DateUtil.parse("2024-03-05 07:08:09"));
        assertEquals(date(2024, 3, 5, 0, 0, 0), DateUtil.parse("2024-03-05"));
        assertNull(DateUtil.parse("05/03/2024"));
        assertNull(DateUtil.parse(null));
        assertEquals(DateUtil.currentTime(), DateUtil.format(DateUtil.parse(DateUtil.currentTime())));
    }

    @Test
    public void normalizeDateCutsTheTime() {
        assertEquals("2024-12-31", DateUtil.formatDate("2024-12-31 23:59:59"));
    }

    @Test
    public void isNotExpiredComparesWithToday() {
        Calendar c = Calendar.getInstance();
        assertTrue(DateUtil.isNotExpired(DateUtil.formatDate(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(DateUtil.isNotExpired(DateUtil.formatDate(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertFalse(DateUtil.isNotExpired(DateUtil.format(c.getTime())));
        assertFalse(DateUtil.isNotExpired(""));
        assertFalse(DateUtil.isNotExpired("never"));
    }
}
