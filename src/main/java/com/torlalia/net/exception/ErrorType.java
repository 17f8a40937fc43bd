/*
 * Integer result codes kept as constants. SUCCESS is zero and every other value marks a kind of
 * failure, such as parsing, network, HTTP or login errors.
 */
package com.torlalia.net.exception;

public interface ErrorType {
    int SUCCESS = 0;
    int PARSE_ERROR = 1001;
    int NETWORK_ERROR = 1002;
    int HTTP_ERROR = 1003;
    int UNKNOWN = 1004;
    int NET_WORK_UN_UNITED = 1005;
    int NOT_LOGIN = 10200;
    int LOGIN_Dialog = 10207; //系统异常请重新登录
    int PHONE_NUM_NOT_PERFECT = 10202;
    //提交的评论/描述内容含有不合规内容
    int COMMENT_CONTAINT_NO_LEGAL =  1000;
    //余热发电未加入减排计划
    int No_JOINED_PLAN = 20301;
}
