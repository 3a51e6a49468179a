/*
 * Stateless event class: it holds no data, so only its type matters.
 */
package com.prisavia.event;

public class PaySuccessEvent {

    public PaySuccessEvent() {
    }
}
