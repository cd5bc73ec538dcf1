/*
 * Turns log calls into a tag and a content string, then sends each result three ways: to Android's
 * Log at the matching level, to GDebug.showToast as "tag:content", and to
 * LogOutputService.sendMessage with the level letter. Every public method first returns when
 * GDebugFlag.enable_android_log is false, so that one flag gates all three outputs. The varargs
 * methods pick tag and content by argument count. The triple-letter methods lay names and values
 * out in fixed-width columns, and the double-letter methods append the caller's file and line.
 * prefix_tag is put in front of caller-supplied tags.
 */
package github.hellopenggao.gdebug_core;

import android.util.Log;

import java.util.Arrays;

public final class Logg {
    /**
     * Tag for one-argument calls; unlike caller tags, it never gets prefix_tag.
     */
    public static final String TAG = "GDebug";

    private Logg() {
    }

    /**
     * Empty by default. GDebug.enableGDebugTAG switches it between "" and "GDebug:", and it is
     * read on every call, so a change applies from the next log line.
     */
    static String prefix_tag = "";

    /**
     * one argument: message with the default tag<br>
     * two arguments: tag, message<br>
     * more arguments: tag, then either messages joined with slashes, or,
     * if the second argument contains a slash, slash-separated param names
     * paired with the following messages<br>
     */
    public static void v(Object... objects) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        // A null or empty argument array logs nothing, so the toast, the callback and remote
        // output are skipped too.
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = "";
        String content = "";
        // Example: v("hi") logs tag "GDebug" with content "hi"; a null single argument becomes the
        // text "null" through string concatenation.
        if (objects.length == 1) {
            tag = TAG;
            content = "" + objects[0];
        } else if (objects.length == 2) {
            tag = prefix_tag + objects[0];
            content = "" + objects[1];
        } else {
            tag = prefix_tag + objects[0];
            String params = "" + objects[1];
            // Without a slash, the second argument is itself a message, so v("T", "a", 1) gives
            // content "a/1".
            if (!params.contains("/")) {
                Object[] msgs = Arrays.copyOfRange(objects, 1, objects.length);
                content = getStringWithSlash(msgs);
            } else {
                // With a slash, the second argument names the values that follow: v("T", "x/y", 1,
                // 2) gives "x=1/y=2". Names or values beyond the shorter side are dropped, so
                // "x/y/z" with 1, 2 also gives "x=1/y=2".
                Object[] msgs = Arrays.copyOfRange(objects, 2, objects.length);
                String string = checkNull(params, msgs);
                if (string == null) {
                    content = getStringWithSlashParams(params, msgs);
                } else {
                    content = string;
                }
            }
        }
        Log.v(tag, content);
        // The toast path also feeds GDebug's callback; the remote path drops the line unless
        // LogOutputService is connected.
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("v", tag, content);
    }

    /**
     * Same flow as v; only Log.d and the remote level letter "d" differ.
     */
    public static void d(Object... objects) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = "";
        String content = "";
        if (objects.length == 1) {
            tag = TAG;
            content = "" + objects[0];
        } else if (objects.length == 2) {
            tag = prefix_tag + objects[0];
            content = "" + objects[1];
        } else {
            tag = prefix_tag + objects[0];
            String params = "" + objects[1];
            if (!params.contains("/")) {
                Object[] msgs = Arrays.copyOfRange(objects, 1, objects.length);
                content = getStringWithSlash(msgs);
            } else {
                Object[] msgs = Arrays.copyOfRange(objects, 2, objects.length);
                String string = checkNull(params, msgs);
                if (string == null) {
                    content = getStringWithSlashParams(params, msgs);
                } else {
                    content = string;
                }
            }
        }
        Log.d(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("d", tag, content);
    }

    /**
     * Same flow as v, at info level with remote level letter "i".
     */
    public static void i(Object... objects) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = "";
        String content = "";
        if (objects.length == 1) {
            tag = TAG;
            content = "" + objects[0];
        } else if (objects.length == 2) {
            tag = prefix_tag + objects[0];
            content = "" + objects[1];
        } else {
            tag = prefix_tag + objects[0];
            String params = "" + objects[1];
            if (!params.contains("/")) {
                Object[] msgs = Arrays.copyOfRange(objects, 1, objects.length);
                content = getStringWithSlash(msgs);
            } else {
                Object[] msgs = Arrays.copyOfRange(objects, 2, objects.length);
                String string = checkNull(params, msgs);
                if (string == null) {
                    content = getStringWithSlashParams(params, msgs);
                } else {
                    content = string;
                }
            }
        }
        Log.i(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("i", tag, content);
    }

    /**
     * Same flow as v, at warn level with remote level letter "w".
     */
    public static void w(Object... objects) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = "";
        String content = "";
        if (objects.length == 1) {
            tag = TAG;
            content = "" + objects[0];
        } else if (objects.length == 2) {
            tag = prefix_tag + objects[0];
            content = "" + objects[1];
        } else {
            tag = prefix_tag + objects[0];
            String params = "" + objects[1];
            if (!params.contains("/")) {
                Object[] msgs = Arrays.copyOfRange(objects, 1, objects.length);
                content = getStringWithSlash(msgs);
            } else {
                Object[] msgs = Arrays.copyOfRange(objects, 2, objects.length);
                String string = checkNull(params, msgs);
                if (string == null) {
                    content = getStringWithSlashParams(params, msgs);
                } else {
                    content = string;
                }
            }
        }
        Log.w(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("w", tag, content);
    }

    /**
     * Same flow as v, at error level with remote level letter "e".
     */
    public static void e(Object... objects) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = "";
        String content = "";
        if (objects.length == 1) {
            tag = TAG;
            content = "" + objects[0];
        } else if (objects.length == 2) {
            tag = prefix_tag + objects[0];
            content = "" + objects[1];
        } else {
            tag = prefix_tag + objects[0];
            String params = "" + objects[1];
            if (!params.contains("/")) {
                Object[] msgs = Arrays.copyOfRange(objects, 1, objects.length);
                content = getStringWithSlash(msgs);
            } else {
                Object[] msgs = Arrays.copyOfRange(objects, 2, objects.length);
                String string = checkNull(params, msgs);
                if (string == null) {
                    content = getStringWithSlashParams(params, msgs);
                } else {
                    content = string;
                }
            }
        }
        Log.e(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("e", tag, content);
    }

    /**
     * Joins the messages with "/" between them and none at the end: [a, 1, null] becomes
     * "a/1/null". An empty array gives "" and a null array the text "null".
     */
    private static String getStringWithSlash(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder msg = new StringBuilder();
        int length = msgs.length;
        for (int i = 0; i < length; i++) {
            msg.append(msgs[i]);
            if (i < length - 1) {
                msg.append("/");
            }
        }
        return msg.toString();
    }

    /**
     * String.split drops trailing empty pieces, so "x/y/" gives two names, while "/x" keeps a
     * leading empty name.
     */
    private static String[] slashParam(String param) {
        if (param == null) {
            return null;
        }
        return param.split("/");
    }

    private static String getStringWithSlashParams(String param, Object... msgs) {
        String[] params = slashParam(param);
        StringBuilder msg = new StringBuilder();
        int count = params.length;
        // Pairs only as many items as the shorter side holds; with no messages the result is "".
        count = count <= msgs.length ? count : msgs.length;
        for (int i = 0; i < count; i++) {
            msg.append(params[i]).append("=").
                    append(msgs[i]);
            if (i < count - 1) {
                msg.append("/");
            }
        }
        return msg.toString();
    }

    /**
     * Returns a fixed error text to log in place of content when the names or the message array is
     * null, or null to mean formatting can go ahead. The both-null case is tested first so it is
     * not reported as only one of them.
     */
    private static String checkNull(Object param, Object... msg) {
        if (param == null && msg == null) {
            return "PARAM AND MSG IS NULL";
        } else if (param == null) {
            return "PARAM IS NULL";
        } else if (msg == null) {
            return "MSG IS NULL";
        } else {
            return null;
        }
    }

    private static String getStringWithForm(int width, String param, Object... msgs) {
        String[] params = slashParam(param);
        int count = params.length;
        count = count <= msgs.length ? count : msgs.length;
        // Each pair takes a cell of width name characters, "=", width value characters and a "|"
        // separator, 2*width+2 in all. The last cell has no separator, hence the -1, and Math.max
        // keeps the size at 0 when count is 0.
        char[] msg = new char[Math.max(0, 2 * count * width + 2 * count - 1)];
        Arrays.fill(msg, ' ');
        for (int i = 0; i < count; i++) {
            // Worked example with width 3, names "a/bcde" and values 1 and 22: cells start at 0
            // and 8, and the result is "a=  1  |bcd=22 ", with names and values cut to 3
            // characters.
            int d = i * (2 * width + 2);
            int l = params[i].length();
            l = l > width ? width : l;
            params[i].getChars(0, l, msg
                    , d);
            // "=" follows the name directly, while the value always starts at d+width+1, so short
            // names leave spaces between "=" and the value.
            msg[d + l] = '=';
            if (i < count - 1) {
                msg[d + 2 * width + 1] = '|';
            }
            // String.valueOf turns a null value into "null" before it is cut to width.
            l = String.valueOf(msgs[i]).length();
            String.valueOf(msgs[i]).getChars(0, l > width ?
                    width : l, msg, d + width + 1);
        }
        return new String(msg);
    }

    /**
     * The tag always gets prefix_tag here. width is the column width for both names and values,
     * and null names or a null message array log checkNull's text instead of a table.
     */
    public static void vvv(String tag, int width, String param, Object... msgs) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        String string = checkNull(param, msgs);
        tag = prefix_tag + tag;
        String content = string == null ? getStringWithForm(width, param, msgs) : string;
        Log.v(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("v", tag, content);
    }

    /**
     * Same as vvv, at debug level.
     */
    public static void ddd(String tag, int width, String param, Object... msgs) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        String string = checkNull(param, msgs);
        tag = prefix_tag + tag;
        String content = string == null ? getStringWithForm(width, param, msgs) : string;
        Log.d(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("d", tag, content);
    }

    /**
     * Same as vvv, at info level.
     */
    public static void iii(String tag, int width, String param, Object... msgs) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        String string = checkNull(param, msgs);
        tag = prefix_tag + tag;
        String content = string == null ? getStringWithForm(width, param, msgs) : string;
        Log.i(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("i", tag, content);
    }

    /**
     * Same as vvv, at warn level.
     */
    public static void www(String tag, int width, String param, Object... msgs) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        String string = checkNull(param, msgs);
        tag = prefix_tag + tag;
        String content = string == null ? getStringWithForm(width, param, msgs) : string;
        Log.w(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("w", tag, content);
    }

    /**
     * Same as vvv, at error level.
     */
    public static void eee(String tag, int width, String param, Object... msgs) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        String string = checkNull(param, msgs);
        tag = prefix_tag + tag;
        String content = string == null ? getStringWithForm(width, param, msgs) : string;
        Log.e(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("e", tag, content);
    }

    /**
     * Finds the first stack frame whose method name matches, then reports the frame below it,
     * which is the code that called that logging method, as "(File.java:line)". If no frame
     * matches, which stays 0 and frame 1 is used.
     */
    private static String getTraceString(String methodName) {
        int which = 0;
        Thread currentThread = Thread.currentThread();
        for (int i = 0; i < currentThread.getStackTrace().length; i++) {
            if (currentThread.getStackTrace()[i].getMethodName().equals(methodName)) {
                which = i;
                break;
            }
        }
        return "(" + currentThread.getStackTrace()[which + 1].getFileName() + ":"
                + currentThread.getStackTrace()[which + 1].getLineNumber() + ")";
    }

    public static void vv(String tag, String msg) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        tag = prefix_tag + tag;
        String content = msg + getTraceString("vv");
        Log.v(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("v", tag, content);
    }

    /**
     * Same as vv, at debug level; "dd" lets getTraceString find this method's frame.
     */
    public static void dd(String tag, String msg) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        tag = prefix_tag + tag;
        String content = msg + getTraceString("dd");
        Log.d(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("d", tag, content);
    }

    /**
     * Same as vv, at info level, looking up the "ii" frame.
     */
    public static void ii(String tag, String msg) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        tag = prefix_tag + tag;
        String content = msg + getTraceString("ii");
        Log.i(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("i", tag, content);
    }

    /**
     * Same as vv, at warn level, looking up the "ww" frame.
     */
    public static void ww(String tag, String msg) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        tag = prefix_tag + tag;
        String content = msg + getTraceString("ww");
        Log.w(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("w", tag, content);
    }

    /**
     * Same as vv, at error level, looking up the "ee" frame.
     */
    public static void ee(String tag, String msg) {
        if (!GDebugFlag.enable_android_log) {
            return;
        }
        tag = prefix_tag + tag;
        String content = msg + getTraceString("ee");
        Log.e(tag, content);
        GDebug.showToast(tag + ":" + content);
        LogOutputService.sendMessage("e", tag, content);
    }
}
