/*
 * Plain mutable holder for one SMS record, with a getter and a setter per field and no logic or
 * validation.
 */
package com.dg11185.lifeservice.block.main.sms;

/**
 * 一条短信，字段与 SmsReader 读取的短信表各列对应
 */
public class SmsInfo {
    /**
     * Row id; threadId groups the messages of one conversation.
     */
    private int id;
    private int threadId;
    private String address;
    private String person;
    /**
     * Kept as a String; nothing here parses it, so any format comes from the code that fills it.
     */
    private String date;
    private int protocol;
    /**
     * Int flag as in the SMS provider's read column: 0 means unread, 1 means read.
     */
    private int read;
    private int status;
    /**
     * Message box code as in the provider's type column, for example 1 for received and 2 for
     * sent.
     */
    private int type;
    private String body;
    /**
     * Number of the service center that relayed the message, copied as text.
     */
    private String serviceCenter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(String serviceCenter) {
        this.serviceCenter = serviceCenter;
    }
}
