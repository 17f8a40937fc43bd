/*
 * Extends HynResponse rather than HynBaseResponse and adds no members.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynResponse;

public class HyqSaveMeterResponse extends HynResponse {

}
