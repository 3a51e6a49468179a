/*
 * Is the envelope shared by every API response: a success flag, a message, and a typed data
 * payload.
 */
package com.prisavia.model;

/**
 * 通用返回结构：{"success","message","data"}
 */
public class CommonResponse<T> {
    private boolean success;
    private String message;
    /**
     * Subclasses fix the type T. CommonListResponse uses List<T>, SubscribeBean uses
     * SubscribeInfo, and OpenVipBean uses Object.
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
