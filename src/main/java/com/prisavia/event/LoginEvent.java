/*
 * Event class with no fields or state; its type alone identifies it.
 */
package com.prisavia.event;

public class LoginEvent {

    public LoginEvent() {
    }

}
