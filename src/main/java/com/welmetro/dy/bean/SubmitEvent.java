/*
 * Holds two integer codes, type and message, that cannot change after construction; toString
 * prints both for logging.
 */
package com.welmetro.dy.bean;

public class SubmitEvent {
    private int message;
    private int type;

    /**
     * Arguments come type first, then message, which is the reverse of the field order.
     */
    public SubmitEvent(int type, int message) {
        this.message = message;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SubmitEvent{" +
                "type=" + type +
                ", message=" + message +
                '}';
    }
}
