// Stand-in for the Easemob chat SDK's event (com.easemob.EMNotifierEvent); the SDK is not served.
package com.easemob;

/**
 * What EMChatManager hands its event listeners when the server pushes something: the kind of
 * event and the message it concerns.
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventNewCMDMessage, EventDeliveryAck, EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The EMMessage the event concerns. */
    public Object getData() {
        return data;
    }
}
