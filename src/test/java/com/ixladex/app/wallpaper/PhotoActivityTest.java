/*
 * Tests the photo screen opened from Home. The image shows, and a tap hides or shows the bottom
 * bar. The like state lasts across new screens and feeds Favorites. A download saves to Pictures
 * and reports by snackbar, and a failed or abandoned download closes its progress dialog.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.ui.MainActivity;
import com.ixladex.app.wallpaper.ui.PhotoActivity;
import com.ixladex.app.wallpaper.ui.fragment.CollectionFragment;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
public class PhotoActivityTest extends RunningApp {

    private static PhotoActivity open(Intent intent) {
        // setup runs create, start and resume, so the screen is as a user first sees it.
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    private static int likeIcon(PhotoActivity photo) {
        // Reads which resource the like button's drawable was made from, to tell the two like
        // icons apart.
        return shadowOf(((ImageView) photo.findViewById(R.id.btn_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThePhotoTogglesTheBarKeepsTheLikeAndGoesBack() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The tap on Home's first row yields the Intent that carries the wallpaper; reusing that
        // Intent reopens the same wallpaper.
        Intent intent = tap(main, homeGrid(main), 0);
        PhotoActivity photo = open(intent);
        final ImageView image = (ImageView) photo.findViewById(R.id.iv_photo);
        // The image loads in the background, so the test waits until the view has a drawable.
        waitUntil(() -> image.getDrawable() != null);
        View bar = photo.findViewById(R.id.layout_bottom_bar);
        image.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        assertEquals(R.mipmap.ic_like_normal, likeIcon(photo));
        photo.findViewById(R.id.btn_like).performClick();
        assertEquals(R.mipmap.ic_like_on, likeIcon(photo));
        // A new screen for the same wallpaper already shows it liked, so the like outlives the
        // activity.
        PhotoActivity again = open(intent);
        assertEquals(R.mipmap.ic_like_on, likeIcon(again));
        again.findViewById(R.id.btn_like).performClick();
        assertEquals(R.mipmap.ic_like_normal, likeIcon(again));
        // After it is unliked on the second screen, a third screen opens unliked.
        assertEquals(R.mipmap.ic_like_normal, likeIcon(open(intent)));

        photo.findViewById(R.id.btn_back).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void downloadSavesTheImageToPicturesSaysSuccessAndScansIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        PhotoActivity photo = open(tap(main, homeGrid(main), 0));
        photo.findViewById(R.id.btn_download).performClick();
        // The scanner shadow records each scanned path, so the first path is the saved file.
        waitUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File file = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // As FileUtils.downloadFile names it, the file sits directly in the public Pictures folder
        // and has content.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getParentFile());
        assertTrue(file.length() > 0);
        waitUntil(() -> photo.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("success", ((TextView) photo.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The progress dialog is closed once the download ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndSaysSo() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "png/missing.png";
        // Wallpaper has no setters, so Gson fills one whose img_url points at a path the test
        // expects the stub server not to serve.
        Wallpaper wallpaper = new Gson().fromJson("{\"id\":1,\"img_url\":\"" + url + "\"}", Wallpaper.class);
        PhotoActivity photo = open(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("key_obj", wallpaper));
        photo.findViewById(R.id.btn_download).performClick();
        // The dialog is up while the request runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> photo.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("failed", ((TextView) photo.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Nothing is scanned when the download fails.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void leavingDuringADownloadClosesTheDialogAndAnnouncesNothing() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class, tap(main, homeGrid(main), 2)).setup();
        photo.get().findViewById(R.id.btn_download).performClick();
        // The screen is destroyed while the download is still running, and the dialog must already
        // be closed by then.
        photo.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // settle gives the download time to end; no scan may follow for a destroyed screen.
        settle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void favoritesShowTheLikedWallpapersOnRefreshAndOpenThem() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView home = homeGrid(main);
        Intent first = tap(main, home, 0);
        open(first).findViewById(R.id.btn_like).performClick();
        // Likes Home's first two wallpapers, 24 and 23, before Favorites is shown.
        open(tap(main, home, 1)).findViewById(R.id.btn_like).performClick();

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Favorites is page 2; its fragment is looked up in the FragmentManager to reach its
        // views.
        View favorites = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectionFragment) {
                favorites = fragment.getView();
            }
        }
        RecyclerView grid = (RecyclerView) favorites.findViewById(R.id.swipe_target);
        waitForItems(grid, 2);

        // Unliking 24 and then refreshing leaves only 23 in the grid.
        open(first).findViewById(R.id.btn_like).performClick();
        ((SwipeToLoadLayout) favorites.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitForItems(grid, 1);
        assertEquals(23, tappedId(main, grid, 0));
    }
}
