/*
 * Response type that inherits everything from HynBaseResponse and adds no members.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

public class AddProtocolRecordResponse extends HynBaseResponse {

}
