/*
 * Carries one log line across processes as a Parcelable: app label, time in milliseconds, level
 * letter, tag and content. LogOutputService builds one packet per log call and puts it in a
 * Message Bundle. The receiving process rebuilds it through CREATOR. Fields are set only in the
 * constructors and are read through getters.
 */
package github.hellopenggao.gdebug_core;

import android.os.Parcel;
import android.os.Parcelable;

public class LogPacket implements Parcelable {
    private String appName;   //APP名称
    private long logTimestamp;  //Log时间
    private String logLevel;      //Log级别
    private String logTag;  //Log Tag
    private String logContent;//Log内容

    @Override
    public String toString () {
        // Joins the fields with commas in field order, for example "MyApp,1000,d,T,hi"; null
        // fields print as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appName).append(",").append(logTimestamp).append(",").append(logLevel).append(",").append(logTag).append(",").append(logContent);
        return stringBuilder.toString();
    }

    public LogPacket(String appName, long logTimestamp, String logLevel, String logTag, String logContent) {
        this.appName = appName;
        this.logTimestamp = logTimestamp;
        this.logLevel = logLevel;
        this.logTag = logTag;
        this.logContent = logContent;
    }

    public String getAppName() {
        return appName;
    }

    public long getLogTimestamp() {
        return logTimestamp;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getLogContent() {
        return logContent;
    }

    @Override
    public int describeContents () {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; changing one
        // without the other shifts every later field.
        dest.writeString(this.appName);
        dest.writeLong(this.logTimestamp);
        dest.writeString(this.logLevel);
        dest.writeString(this.logTag);
        dest.writeString(this.logContent);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected LogPacket (Parcel in) {
        this.appName = in.readString();
        this.logTimestamp = in.readLong();
        this.logLevel = in.readString();
        this.logTag = in.readString();
        this.logContent = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR in order to rebuild packets from
     * a Parcel.
     */
    public static final Creator <LogPacket> CREATOR = new Creator <LogPacket>() {
        @Override
        public LogPacket createFromParcel (Parcel source) {
            return new LogPacket(source);
        }

        @Override
        public LogPacket[] newArray (int size) {
            // Lets Parcel unmarshal typed arrays of packets.
            return new LogPacket[size];
        }
    };
}
