/*
 * Describes one payment: the game's order id, the amount, and the goods name, count and
 * description. It has plain accessors with no checks; the strings start as null, and money and
 * goodsnum start at 0.
 */
package com.velritec.fgsdk.module.pay.bean;

/**
 * 支付模板：游戏订单号、金额及商品信息
 */
public class PayBean {
    private String orderid;
    /**
     * Held as a double, so a value such as 0.1 is stored only approximately.
     */
    private double money;
    private String goodsname;
    private int goodsnum;
    private String goodsdesc;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }
}
