package com.raldator.en.bafenyilib.request.Bean;

/**
 * Gson bean of the backend's {"code", "msg", "data"} answers.
 */
public class BaseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }
}
