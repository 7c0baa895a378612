package com.me.me13.request;

import com.me.me13.activity.fragment.TabMeFragment;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// The call price: loads the price options and the highest allowed price, or sets the chosen price.
public class PriceRequest extends BaseTask {
    private final TabMeFragment fragment;
    /**
     * Stays 0 until set() is called, and onSuccess tells the two replies apart by it.
     */
    private int price;

    public PriceRequest(TabMeFragment fragment) {
        super(fragment.activity);
        this.fragment = fragment;
    }

    public void options() {
        post("/price/options");
    }

    public void set(int price) {
        this.price = price;
        post("/user/price", "price", price);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // 0 means an options reply, so set(0) would also open the dialog.
        if (price == 0) {
            fragment.showPriceDialog(r.get("prices", int[].class), r.get("maxPrice", Integer.class));
        } else {
            // A set reply carries nothing used here; the requested price is shown.
            fragment.onPriceSet(price);
        }
    }
}
