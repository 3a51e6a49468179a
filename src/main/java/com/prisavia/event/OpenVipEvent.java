/*
 * Event class with no state; an instance carries nothing but its type.
 */
package com.prisavia.event;

public class OpenVipEvent {
    public OpenVipEvent() {
    }
}
