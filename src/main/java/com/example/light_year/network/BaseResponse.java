/*
 * Server reply envelope, filled by Gson: a status code and a typed result.
 */
package com.example.light_year.network;

public class BaseResponse<T> {
    public int code;
    public T result;
}
