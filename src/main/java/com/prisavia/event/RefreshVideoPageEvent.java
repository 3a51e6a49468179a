/*
 * Event class holding no fields, so every instance is interchangeable.
 */
package com.prisavia.event;

public class RefreshVideoPageEvent {

    public RefreshVideoPageEvent() {
    }
}
