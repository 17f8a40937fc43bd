/*
 * Holds one mutable static relative path for the bind-info detail query.
 */
package com.dallelin.intelligent.net;

public class IntelligentConstance {

    public static String queryBindInfoDetail = "open/claw/queryBindInfoDetail?phone=13800138000";
}
