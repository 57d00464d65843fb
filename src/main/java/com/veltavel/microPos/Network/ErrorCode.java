/*
 * Value of the response's code field that marks a request as accepted.
 */
package com.veltavel.microPos.Network;

public class ErrorCode {
    public static final int SUCCESS = 200;
}
