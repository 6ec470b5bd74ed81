// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the event that screens post to each other over EventBus: a code, the class that sent it, and optional data.
package com.nicky.framework.bean;

public class EdwinEvent<T> {
    private final int eventCode;
    private final Class<?> senderClass;
    private final T data;

    public EdwinEvent(int eventCode, Class<?> senderClass) {
        this(eventCode, senderClass, null);
    }

    public EdwinEvent(int eventCode, Class<?> senderClass, T data) {
        this.eventCode = eventCode;
        this.senderClass = senderClass;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Class<?> getSenderClass() {
        return senderClass;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EdwinEvent{code=" + eventCode + ", sender=" + (senderClass != null ? senderClass.getSimpleName() : null) + "}";
    }
}
