/*
 * Checks Logg's message forms through ShadowLog, starting each test from GDebugTest.reset. It
 * covers the level each method family logs at, how argument lists become one line, the fixed-width
 * table form with its null reports, and the caller's file and line added by the place-aware form.
 */
package github.hellopenggao.gdebug_core;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static github.hellopenggao.gdebug_core.GDebugTest.lastLog;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoggTest {

    @Before
    public void setUp() {
        GDebugTest.reset();
    }

    /**
     * Joins each entry's numeric priority, so the five calls give "23456" (VERBOSE 2 through ERROR
     * 6).
     */
    private static String levels(String tag) {
        StringBuilder types = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            types.append(item.type);
        }
        return types.toString();
    }

    @Test
    public void formattedLoggingTakesEachArgumentForm() {
        Logg.v("T", "v");
        Logg.d("T", "d");
        Logg.i("T", "i");
        Logg.w("T", "w");
        Logg.e("T", "e");
        assertEquals("" + Log.VERBOSE + Log.DEBUG + Log.INFO + Log.WARN + Log.ERROR, levels("T"));

        Logg.d("alone");
        assertEquals("alone", lastLog(Logg.TAG));
        // Bare values are joined with "/". A "/"-separated name string pairs each name with its
        // value, so "a/b", 1, 2 gives "a=1/b=2".
        Logg.d("T", 1, 2, 3);
        assertEquals("1/2/3", lastLog("T"));
        Logg.d("T", "a/b", 1, 2);
        assertEquals("a=1/b=2", lastLog("T"));
        int count = ShadowLog.getLogs().size();
        // Logging with no arguments writes nothing, which the unchanged total count shows.
        Logg.d();
        assertEquals(count, ShadowLog.getLogs().size());
    }

    @Test
    public void tableLoggingLaysOutColumnsAndReportsNulls() {
        Logg.vvv("V", 3, "ab/long", 1, 23456);
        Logg.ddd("D", 3, "ab/long", 1, 23456);
        Logg.iii("I", 3, "ab/long", 1, 23456);
        Logg.www("W", 3, "ab/long", 1, 23456);
        Logg.eee("E", 3, "ab/long", 1, 23456);
        // At width 3, names and values are cut to three characters: "long" becomes "lon" and 23456
        // becomes "234".
        assertEquals("ab= 1  |lon=234", lastLog("D"));
        assertEquals("" + Log.VERBOSE + Log.DEBUG + Log.INFO + Log.WARN + Log.ERROR,
                levels("V") + levels("D") + levels("I") + levels("W") + levels("E"));

        Logg.ddd("T", 3, "a/b", 1, null);
        // A null value is printed as "null" cut to the width, which gives "nul".
        assertEquals("a=  1  |b=  nul", lastLog("T"));
        Logg.ddd("T", 3, "a/b");
        assertEquals("", lastLog("T"));
        Logg.ddd("T", 5, null, 1, 2);
        // A null name string, null values, or both give fixed report lines instead of a table.
        assertEquals("PARAM IS NULL", lastLog("T"));
        Logg.ddd("T", 5, "a/b", (Object[]) null);
        assertEquals("MSG IS NULL", lastLog("T"));
        Logg.ddd("T", 5, null, (Object[]) null);
        assertEquals("PARAM AND MSG IS NULL", lastLog("T"));
    }

    @Test
    public void callerPlaceFollowsMessage() {
        // The line number is read on the same line as the call, so it matches the
        // "(LoggTest.java:N)" place that dd adds to the message.
        Logg.dd("T", "m"); int line = new Throwable().getStackTrace()[0].getLineNumber();
        assertEquals("m(LoggTest.java:" + line + ")", lastLog("T"));
    }
}
