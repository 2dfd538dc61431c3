/*
 * Result of getLoginActiveData: the advertiserId and aid strings parsed from the JSON reply.
 */
package com.example.light_year.network;

public class LoginActiveBean {
    public String advertiserId;
    public String aid;
}
