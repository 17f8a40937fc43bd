package com.dallelin.hyn.net.base;

/**
 * 只关心成功与否的好用气接口返回
 */
public class HynResponse extends HynBaseResponse {
}
