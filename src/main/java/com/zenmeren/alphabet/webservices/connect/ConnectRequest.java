package com.zenmeren.alphabet.webservices.connect;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * The login carries no data of its own: ConnectService sends the fixed matrícula and device. Only
 * the request id is used.
 */
public class ConnectRequest extends BaseServiceRequest {

}
