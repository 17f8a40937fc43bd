package com.dallelin.hyq.bean;

public class GasMonthBean {
}
