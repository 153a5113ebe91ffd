/*
 * Empty common supertype for the request payload classes; it adds no fields.
 */
package com.mellevia.dly.Http.Request;

public class BaseRequest {
}
