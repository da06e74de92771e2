/*
 * Generic server response holding status fields and a typed payload. Its string getters turn null
 * into "", and its Parcelable support covers the status fields only. writeToParcel and the Parcel
 * constructor must handle fields in the same order. resultObject is never written, so a copy
 * rebuilt through CREATOR has a null payload.
 */
package com.taldarel.monitor.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * <pre>
 * cdesc  : 服务器返回实体类基类，如果泛型没指定的话，默认是json，<> T 是List<T> 类型
 * </pre>
 */
public  class Response_Base<T> implements Parcelable {

    /**
     * code : 状态码
     * msg : 消息
     * timestamp : 时间戳
     * resultObject : 可以是json,也可以是T类型,也可以是List<T>类型。
     */

    private String code;//后台返回的
    private String msg;
    private String timestamp;
    protected T resultObject;
    private  boolean success;
    private int status;

    public T getResultObject() {
        return resultObject;
    }

    public List<T> getList() {
        // Parses the text of resultObject.toString() as a JSON array, so the payload's text must
        // be array JSON; a null resultObject makes the toString call throw NullPointerException.
        return new Gson().fromJson(getResultObject().toString(), (new TypeToken<List<T>>() {
        }).getType());
    }

    @Override
    public String toString() {
        return "{" +
                "code:\"" + code + "\"" +
                ",msg:\"" + msg + "\"" +
                ",status:\"" + status + "\"" +
                ",resultObject:\"{" + resultObject + "}" +
                '}';
    }

    public String getCode() {
        // Null becomes "", so callers can compare without a null check; getMsg and getTimestamp
        // follow the same rule.
        if (code == null) {
            return "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        if (msg == null) {
            return "";
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        if (timestamp == null) {
            return "";
        }

        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResultObject(T resultObject) {
        this.resultObject = resultObject;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.timestamp);
        // success is written as byte 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    public Response_Base() {
    }

    /**
     * Reads code, msg, timestamp, success and status in exactly the order writeToParcel writes
     * them; reordering either side shifts every later value.
     */
    protected Response_Base(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.timestamp = in.readString();
        this.success = in.readByte() != 0;
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<Response_Base> CREATOR = new Parcelable.Creator<Response_Base>() {
        @Override
        public Response_Base createFromParcel(Parcel source) {
            return new Response_Base(source);
        }

        @Override
        public Response_Base[] newArray(int size) {
            return new Response_Base[size];
        }
    };
}
