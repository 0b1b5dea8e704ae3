/*
 * Tests of the review screen for one goods item of a received order. setUp makes that order, and
 * open() builds PublishCommentActivity for its first goods entry. addPhotoFromAlbum goes through
 * the add tile, the album choice and MultiImageSelectorActivity, then hands the picker's result
 * back to the screen. Tests that upload first store a token under "token" in MyApplication's
 * preferences before the screen opens. They then wait until each photo's path can be fetched from
 * ShopConfig.dataBaseUrl before they publish. publishedPics submits the review and reads back the
 * pics the server kept.
 */
package melmelin.com.shop.user;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.user.PublishCommentActivity;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private Shop user;
    private JsonObject good;

    /**
     * receive() pays, ships and confirms the order, so it is the only status "3" entry. Its first
     * goods entry supplies the order_id, postid and title used by open().
     */
    @Before
    public void setUp() {
        TestServer.start();
        user = Shop.signedIn();
        int order = user.newOrder();
        user.receive(order);
        good = user.orders("3").get(0).getAsJsonArray("goods").get(0).getAsJsonObject();
    }

    /**
     * The goods' "postid" is sent as order_goods_id. Waiting for the title means the screen has
     * loaded the item before a test touches it.
     */
    private PublishCommentActivity open() {
        PublishCommentActivity a = Robolectric.buildActivity(PublishCommentActivity.class, new Intent()
                .putExtra("order_id", good.get("order_id").getAsString())
                .putExtra("order_goods_id", good.get("postid").getAsString())).setup().get();
        waitText(a.getWindow().getDecorView(), good.get("title").getAsString());
        return a;
    }

    /** Taps the picture row's add tile, picks 相册 and the first picture in the picker stand-in. */
    static void addPhotoFromAlbum(Activity a, ViewGroup pictureRow) {
        ViewGroup tiles = (ViewGroup) ((ViewGroup) ((ViewGroup) pictureRow.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ((ViewGroup) tiles.getChildAt(tiles.getChildCount() - 1)).getChildAt(0).performClick();
        clickInDialog("相册");
        Intent pick = next(a);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        ViewGroup content = picker.getWindow().getDecorView().findViewById(android.R.id.content);
        // The picture list is the first child of the picker's content root; item 0 is clicked as
        // the choice.
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        text(picker.getWindow().getDecorView(), "完成").performClick();
        // The picker's result code and intent are passed to the screen with the original request
        // intent, so the screen receives the chosen pictures as an activity result.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void reviewWithAnUploadedPhoto() throws Exception {
        // System.nanoTime makes each file name unique, so a stored copy from an earlier run cannot
        // satisfy the upload wait.
        File photo = picture("review_" + System.nanoTime() + ".png");
        // The token is fetched from uc/index/qiniutoken and committed before open(), so the screen
        // already has it when the photo is added.
        MyApplication.getPreferences().edit().putString("token", call(null, "uc/index/qiniutoken").getAsString()).commit();
        PublishCommentActivity a = open();
        addPhotoFromAlbum(a, a.findViewById(R.id.ll_photo));
        ((RatingBar) a.findViewById(R.id.ratingbar_goods_quality)).setRating(4);
        ((EditText) a.findViewById(R.id.edit_comment)).setText("很好吃");
        // A 200 from the photo's path means the upload finished. Publishing earlier could send the
        // review without the picture.
        waitFor(() -> fetch(url.ShopConfig.dataBaseUrl + photo.getAbsolutePath()) == 200);
        a.findViewById(R.id.btn_publish_comment).performClick();
        clickInDialog("确定");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // A reviewed order leaves status "3". The review is then read from the all-orders list,
        // and its pics hold the photo's absolute path.
        assertTrue(user.orders("3").isEmpty());
        JsonObject review = user.orders("").get(0).getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonObject("review");
        assertEquals("很好吃", review.get("comment").getAsString());
        assertEquals(4, review.get("quality").getAsInt());
        assertEquals("1", review.get("is_public").getAsString());
        assertEquals(photo.getAbsolutePath(), review.getAsJsonArray("pics").get(0).getAsString());
    }

    @Test
    public void anEmptyReviewIsRefusedAndTheScreenStays() {
        PublishCommentActivity a = open();
        // Nothing is filled in before the publish tap. After the confirm, the screen must stay
        // open and the order must still wait for its review.
        a.findViewById(R.id.tv_publish_comment).performClick();
        clickInDialog("确定");
        settle();
        assertFalse(a.isFinishing());
        assertFalse(user.orders("3").isEmpty());
    }

    /** Publishes what the screen holds and returns the review's pics as the server stored them. */
    private List<String> publishedPics(PublishCommentActivity a) {
        ((RatingBar) a.findViewById(R.id.ratingbar_goods_quality)).setRating(4);
        ((EditText) a.findViewById(R.id.edit_comment)).setText("很好吃");
        a.findViewById(R.id.btn_publish_comment).performClick();
        clickInDialog("确定");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> pics = new ArrayList<>();
        user.orders("").get(0).getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonObject("review")
                .getAsJsonArray("pics").forEach(p -> pics.add(p.getAsString()));
        return pics;
    }

    /**
     * First a photo is uploaded. Then a second photo is added, which the picker returns along with
     * the first. Next the first tile is removed, and a third photo is added. Only second and third
     * may be published, each once.
     */
    @Test
    public void aRemovedPhotoIsLeftOutAndTheOthersAreSentOnce() throws Exception {
        MyApplication.getPreferences().edit().putString("token", call(null, "uc/index/qiniutoken").getAsString()).commit();
        PublishCommentActivity a = open();
        ViewGroup row = a.findViewById(R.id.ll_photo);
        File first = picture("first_" + System.nanoTime() + ".png");
        addPhotoFromAlbum(a, row);
        waitFor(() -> fetch(url.ShopConfig.dataBaseUrl + first.getAbsolutePath()) == 200);
        File second = picture("second_" + System.nanoTime() + ".png");
        // Each later file gets a later modification time than the first: +1000 ms for second,
        // +2000 ms for third.
        second.setLastModified(first.lastModified() + 1000);
        addPhotoFromAlbum(a, row); // the picker hands the first photo back too
        waitFor(() -> fetch(url.ShopConfig.dataBaseUrl + second.getAbsolutePath()) == 200);
        settle();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ViewGroup firstTile = (ViewGroup) tiles.getChildAt(0);
        // The last child of the first tile is the control that removes that photo.
        firstTile.getChildAt(firstTile.getChildCount() - 1).performClick();
        File third = picture("third_" + System.nanoTime() + ".png");
        third.setLastModified(first.lastModified() + 2000);
        addPhotoFromAlbum(a, row);
        waitFor(() -> fetch(url.ShopConfig.dataBaseUrl + third.getAbsolutePath()) == 200);
        settle();
        List<String> pics = publishedPics(a);
        // Sorting makes the comparison independent of send order. List.of then rejects a repeated
        // or extra path.
        pics.sort(null);
        assertEquals(List.of(second.getAbsolutePath(), third.getAbsolutePath()), pics);
    }

    @Test
    public void aPhotoTheStorageRefusedIsNotSent() throws Exception {
        // The token is blanked before the screen opens, so the storage refuses the upload. The
        // review still publishes but must not list the photo.
        MyApplication.getPreferences().edit().putString("token", "").commit();
        File photo = picture("refused_" + System.nanoTime() + ".png");
        PublishCommentActivity a = open();
        addPhotoFromAlbum(a, a.findViewById(R.id.ll_photo));
        settle();
        assertFalse(publishedPics(a).contains(photo.getAbsolutePath()));
    }
}
