/*
 * Holds one lazily created instance whose advert list starts empty and is replaced when the
 * asynchronous load from the server answers. getAD and its four wrappers filter that list by
 * placement number into new lists, so callers before the answer get empty lists. sendAdExport
 * reports shown adverts as one comma-joined id string.
 */
package com.me.me13.util;

import android.content.Context;

import com.me.me13.model.AdvertsModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.util.ArrayList;
import java.util.List;

// Advert lists by placement (AdvertsModel.position), filled from "/advert/list"; empty until then.
public class AdvertUtil {
    public static final int LIST = 1, BANNER = 2, MESSAGE = 3, INSTALL = 4;
    private static AdvertUtil instance;
    private List<AdvertsModel> adverts = new ArrayList<>();

    /**
     * The first call creates the instance and starts the load, but returns at once, before the
     * list arrives.
     */
    public static synchronized AdvertUtil getInstance() {
        if (instance == null) {
            instance = new AdvertUtil();
            instance.load();
        }
        return instance;
    }

    public void load() {
        // The request is posted from the anonymous subclass's initializer, so creating the object
        // is what sends it.
        new BaseTask() {
            {
                post("/advert/list");
            }

            @Override
            protected void onSuccess(ViewResult r) {
                if (r.getData() != null) {
                    setAdverts(JsonUtil.Json2List(r.getData().toString(), AdvertsModel.class));
                }
            }
        };
    }

    public void setAdverts(List<AdvertsModel> list) {
        // A null list, which Json2List gives for empty or unparsable data, becomes an empty list,
        // so getAD never iterates null.
        adverts = list != null ? list : new ArrayList<AdvertsModel>();
    }

    public List<AdvertsModel> getAD(int position) {
        List<AdvertsModel> result = new ArrayList<>();
        for (AdvertsModel ad : adverts) {
            if (ad.getPosition() == position) {
                result.add(ad);
            }
        }
        return result;
    }

    public List<AdvertsModel> getListAD() {
        return getAD(LIST);
    }

    public List<AdvertsModel> getBannerAD() {
        return getAD(BANNER);
    }

    public List<AdvertsModel> getMessageAD() {
        return getAD(MESSAGE);
    }

    public List<AdvertsModel> getInstallAD() {
        return getAD(INSTALL);
    }

    // reports that these adverts were shown
    public void sendAdExport(Context context, List<AdvertsModel> list) {
        final StringBuilder ids = new StringBuilder();
        for (AdvertsModel ad : list) {
            // The separator goes before every id but the first; ids 5 and 9 give "5,9".
            ids.append(ids.length() > 0 ? "," : "").append(ad.getId());
        }
        new BaseTask(context) {
            {
                post("/advert/export", "ids", ids.toString());
            }
        };
    }
}
