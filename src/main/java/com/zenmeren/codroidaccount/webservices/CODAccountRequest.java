package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * A call to CODAccountService. What is sent comes from the service's account object and
 * serializer; the request only carries its id.
 */
public class CODAccountRequest extends BaseServiceRequest {
}
