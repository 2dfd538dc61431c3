/*
 * Shared static slot for the device OAID, read when request payloads are built.
 */
package com.example.light_year.manager;

public class PSUserManager {
    public static String oaid;
}
