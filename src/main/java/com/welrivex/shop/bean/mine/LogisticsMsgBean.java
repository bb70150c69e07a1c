package com.welrivex.shop.bean.mine;

/** 物流信息
 *
 */
public class LogisticsMsgBean {


}
