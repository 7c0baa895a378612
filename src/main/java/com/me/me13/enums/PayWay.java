package com.me.me13.enums;

// Payment channels of a recharge order.
public enum PayWay {
    /**
     * The numbers identify the channel. Nothing here maps a number back to a constant.
     */
    ALI_PAY(1), WX_PAY(2);

    private final int type;

    PayWay(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
