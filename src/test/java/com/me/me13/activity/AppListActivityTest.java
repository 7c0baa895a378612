/*
 * Runs the advert list screens against the harness's store. Adverts are stored with a place,
 * loaded through AdvertUtil and awaited, and only then are AppListActivity and AppAdvertActivity
 * started. Each screen fills a ListView that is the first child of h_body. One test taps a row's
 * option button and runs the resulting DownloadService intent itself, then checks the toast and
 * the saved file; the other checks that an empty store gives an empty list.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.download.DownloadService;
import com.me.me13.util.AdvertUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// AppListActivity and AppAdvertActivity
public class AppListActivityTest extends AppHarness {

    /**
     * Both screens keep their ListView as child 0 of h_body; if the layout puts anything else
     * there, the cast throws ClassCastException.
     */
    private static ListView list(AppListActivity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0);
    }

    @Test
    public void storedAdvertsListedByPlaceAndTheButtonDownloads() throws Exception {
        // Both adverts share one stored file link and differ only in place, LIST or MESSAGE, so
        // each one lands on a different screen.
        String link = store.putFile("game.apk", "apk".getBytes());
        store.addAdvert("Game", "com.example.game", null, null, link, AdvertUtil.LIST);
        store.addAdvert("Chat", "com.example.chat", null, null, link, AdvertUtil.MESSAGE);
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        // Installing the chat package through the Robolectric package-manager shadow is what makes
        // that row's button unclickable below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chat);
        AdvertUtil.getInstance().load();
        // Only the LIST advert counts toward getListAD, so a size of 1 shows the load finished
        // with the place split applied.
        waitFor(() -> AdvertUtil.getInstance().getListAD().size() == 1);
        AppAdvertActivity messageTab = start(AppAdvertActivity.class, new Intent());
        AppListActivity activity = start(AppListActivity.class, new Intent());
        // Both lists are polled until each holds exactly its one advert row.
        waitFor(() -> list(activity).getChildCount() == 1 && list(messageTab).getChildCount() == 1);
        View row = list(activity).getChildAt(0);
        assertEquals("1", text(row, R.id.tv_rank));
        assertEquals("Game", text(row, R.id.tv_name));
        assertEquals("Chat", text(list(messageTab).getChildAt(0), R.id.tv_name));
        // an installed app's button is grey and takes no tap
        assertTrue(row.findViewById(R.id.tv_option).isClickable());
        assertFalse(list(messageTab).getChildAt(0).findViewById(R.id.tv_option).isClickable());

        row.findViewById(R.id.tv_option).performClick();
        // The tap only starts the service; the test builds the IntentService from the captured
        // intent and calls handleIntent itself.
        Intent service = assertStarted(DownloadService.class, shadowOf(activity).getNextStartedService());
        DownloadService download = Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent().get();
        waitForToast("Game 下载完成");
        // The file is named after the advert, Game plus .apk, in the app's external Download
        // directory, and holds the bytes given to putFile.
        assertEquals("apk", new String(Files.readAllBytes(new File(download.getExternalFilesDir("Download"), "Game.apk").toPath())));
    }

    @Test
    public void noStoredAdvertsGiveAnEmptyList() {
        AdvertUtil.getInstance().load();
        waitFor(() -> AdvertUtil.getInstance().getListAD().isEmpty());
        // settle lets pending work finish before the screen starts, so a count of 0 is not just a
        // list that has not filled yet.
        settle();
        assertEquals(0, list(start(AppListActivity.class, new Intent())).getCount());
    }
}
