/*
 * Holds the review task id returned after a qualification submission.
 */
package com.dallelin.trade.net.bean.common;

/**
 * 资质提交的返回：审核任务 id
 */
public class TaskIdBean {
    private String taskId;
}
