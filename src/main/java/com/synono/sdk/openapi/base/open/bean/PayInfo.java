/*
 * Payment request assembled with Builder.create(), chained setters and build(). The built object
 * keeps the builder itself and every getter reads its current field, so setter calls made on that
 * builder after build() still show through. toString joins all six values into one line.
 */
package com.synono.sdk.openapi.base.open.bean;

public class PayInfo {
    /**
     * Pay type codes run from 1 to 4; a Builder whose type is never set keeps 0, which matches
     * none of them.
     */
    public final static int PAYTYPE_OF_WX = 0X1;//微信支付
    public final static int PAYTYPE_OF_ALIPAY = 0X2;//支付宝支付
    public final static int PAYTYPE_OF_WEB = 0X3;//网页支付
    public final static int PAYTYPE_OF_MINIPROGRAM = 0X4;//小程序支付

    /**
     * 支付类型：微信、支付宝、网页、小程序
     */
    public int getPayType() {
        return builder.payType;
    }

    /**
     * 游戏订单ID
     */
    public String getOrderId() {
        return builder.orderId;
    }

    /**
     * 订单价格：不设置默认为0
     */
    public double getPrice() {
        return builder.price;
    }

    /**
     * 商品名称
     */
    public String getProductName() {
        return builder.productName;
    }

    /**
     * 扩展参数
     */
    public String getExtra() {
        return builder.extra;
    }

    /**
     * 异步回调地址
     */
    public String getNotify_url() {
        return builder.notify_url;
    }

    @Override
    public String toString() {
        // %s prints price as its default double text, e.g. 12.5 as 12.5 and 10 as 10.0.
        return String.format("[payType：%s | orderId：%s | price：%s | productName：%s | extra：%s | notify_url：%s]",
                getPayType(),
                getOrderId(),
                getPrice(),
                getProductName(),
                getExtra(),
                getNotify_url()
        );
    }

    /**
     * Shared with the builder, not copied, and public, so it can also be changed through this
     * field.
     */
    public Builder builder;

    private PayInfo(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public int payType;//支付类型
        /**
         * Text fields default to empty rather than null, unless a setter is passed null.
         */
        public String orderId = "";//游戏订单号
        public double price;//订单价格
        public String productName = "";//商品名称
        public String extra = "";//扩展参数
        public String notify_url = "";//异步回调地址

        public static Builder create() {
            return new Builder();
        }

        /**
         * Each build() wraps this same builder, so two PayInfo objects built from one builder
         * always show equal values.
         */
        public PayInfo build() {
            return new PayInfo(this);
        }

        public Builder setPayType(int value) {
            this.payType = value;
            return this;
        }

        public Builder setOrderId(String value) {
            this.orderId = value;
            return this;
        }

        public Builder setPrice(double value) {
            this.price = value;
            return this;
        }

        public Builder setProductName(String value) {
            this.productName = value;
            return this;
        }

        public Builder setExtra(String value) {
            this.extra = value;
            return this;
        }

        public Builder setNotify_url(String value) {
            this.notify_url = value;
            return this;
        }
    }
}
