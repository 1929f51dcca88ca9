/*
 * A payload type with no fields, used inside the SMS auth-code call's BaseResponse.
 */
package com.tormeria.server.push;

import lombok.Data;

@Data
public class SmsSendAuthCodeRsp {
}
