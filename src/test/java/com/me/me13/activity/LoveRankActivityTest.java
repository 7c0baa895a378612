package com.me.me13.activity;

import android.content.Intent;
import android.view.View;

import com.me.me13.AppHarness;
import com.me.me13.R;

import apiserver.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

import java.util.List;

import static com.me.me13.activity.NewRankActivityTest.all;
import static com.me.me13.activity.NewRankActivityTest.resOf;
import static com.me.me13.activity.NewRankActivityTest.textAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoveRankActivityTest extends AppHarness {

    // another account sends count gifts (giftId 6 costs 1000, giftId 1 costs 10) through the API
    private void gift(long from, long to, int giftId, int count) throws Exception {
        store.update(from, "gold", 100000L);
        Request request = new Request.Builder().url(ApiServer.URL + "/gift/send")
                .header("userId", "" + from).header("token", store.user(from).getString("token"))
                .post(new FormBody.Builder().add("toUserId", "" + to).add("giftId", "" + giftId).add("count", "" + count).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":0"));
        }
    }

    @Test
    public void guardiansOfTheUserByGoldWithRanksTwoAndThreeStyled() throws Exception {
        loginNewUser("13800000301", 2);
        long target = store.register("13800000302", "123456", "star", 2);
        int[][] gifts = {{6, 25}, {6, 5}, {1, 10}, {1, 1}};
        for (int i = 0; i < 4; i++) gift(store.register("1380000031" + i, "123456", "g" + i, 1), target, gifts[i][0], gifts[i][1]);

        TitleActivity host = start(TitleActivity.class, new Intent());
        LoveRankActivity.start(host, target);
        LoveRankActivity activity = start(LoveRankActivity.class, nextStarted(host));
        View body = activity.findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.tv_nick).size() == 4);

        List<View> nicks = all(body, R.id.tv_nick), gold = all(body, R.id.text_contribute),
                ranks = all(body, R.id.tv_rank_no), fronts = all(body, R.id.image_user_front);
        assertEquals("g0", textAt(nicks, 0));
        assertEquals("2", textAt(gold, 0));
        assertEquals("5000", textAt(gold, 1));
        assertEquals("100", textAt(gold, 2));
        assertEquals("1", textAt(ranks, 0));
        assertEquals(View.GONE, fronts.get(0).getVisibility());
        assertEquals("", textAt(ranks, 1));
        assertEquals(R.drawable.icon_love_rank_front_no_2, resOf(fronts.get(1)));
        assertEquals(R.drawable.icon_love_rank_front_no_3, resOf(fronts.get(2)));
        assertEquals("4", textAt(ranks, 3));
        assertEquals(View.GONE, fronts.get(3).getVisibility());
    }
}
