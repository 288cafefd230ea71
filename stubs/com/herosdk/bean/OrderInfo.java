// Stand-in for the channel SDK's order of a pay call.
package com.herosdk.bean;

public class OrderInfo {
    private String cpOrderId;
    private String goodsId;
    private String extraParams;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + ", goodsId=" + goodsId + ", extraParams=" + extraParams;
    }
}
