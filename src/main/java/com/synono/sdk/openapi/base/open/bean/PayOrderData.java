/*
 * Plain mutable carrier for the order fields of PayInfo without the pay type, set and read one
 * field at a time.
 */
package com.synono.sdk.openapi.base.open.bean;

public class PayOrderData {
    /**
     * Unset text fields stay null and price stays 0.0, which toString prints as null and 0.00.
     */
    public String orderId;//游戏订单号
    public double price;//订单价格
    public String productName;//商品名称
    public String extra;//扩展参数
    public String notify_url;//异步回调地址

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    @Override
    public String toString() {
        // %.2f rounds price to two places, e.g. 9.999 as 10.00, using the default locale's decimal
        // mark.
        return String.format("[orderId: %s | price: %.2f | productName: %s | extra: %s | notify_url: %s]", orderId, price, productName, extra, notify_url);
    }
}
