/*
 * Declares no members of its own and relies entirely on BaseResponse.
 */
package com.mellevia.dly.Http.Response;

public class SmsCodeResponse extends BaseResponse {

}
