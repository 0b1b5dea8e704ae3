/*
 * Drives the community screens under Robolectric against the test server, signed in as a buyer.
 * Each test opens an activity and waits for server data to show in its views. It reaches the next
 * screen by replaying the intent the previous one started, then reads the outcome back from the
 * server through b.call. setUp gives every test a fresh buyer, an upload token in the app
 * preferences and a picture file with a unique name, and settle closes every opened screen
 * afterwards. Titles and texts carry System.nanoTime, so a lookup by text finds this run's post or
 * answer and not one left by another test.
 */
package melmelin.com.shop.cart;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.community.CommunityActivity;
import melmelin.com.shop.ui.community.CommunityCommentActivity;
import melmelin.com.shop.ui.community.CommunityContentActivity;
import melmelin.com.shop.ui.community.CommunityReleaseActivity;
import melmelin.com.shop.ui.customView.ImageBrowser;
import melmelin.com.shop.ui.customView.PictureCandidateView;

/** Community: category tabs and lists, a post with answers and replies, answering with a photo, new and edited posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * The signed-in buyer; its call method talks to the server directly, so tests can seed posts
     * and answers beforehand and check afterwards what a screen sent.
     */
    private Buyer b;
    /**
     * A new picture file per test; album matches picker rows by this file's name, and the nanoTime
     * in the name keeps it apart from pictures made by earlier tests.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        b = Buyer.signedIn();
        // Granted up front so tapping the add tile reaches the album picker without stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload token fetched for this buyer is stored under "token", where the app reads it.
        // The upload-failure tests overwrite it with an empty string, and
        // aPostWhoseUploadOrPublishFailedIsSavedAgainOnce reads it first so it can put it back.
        MyApplication.getPreferences().edit().putString("token", b.call("uc/index/qiniutoken").getAsString()).commit();
        photo = picture("community_" + System.nanoTime() + ".png");
    }

    @After
    public void settle() {
        closeAll();
    }

    /**
     * Looks up the intent that from started for screen and opens screen with that very intent, so
     * the new activity sees exactly the extras the app put in.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, next(from, screen));
    }

    /** The row of the shown post list or answer list that holds this text, scrolling the lists down to it. */
    private static View row(View list, String text) {
        // scroll always returns false, so every round of waitFor that misses the text scrolls each
        // list inside list down by 120 pixels and tries again. The condition turns true only once
        // the text is found.
        waitFor(() -> text(list, trimmed(text)) != null || scroll(list));
        View v = text(list, trimmed(text));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Walks the view tree recursively and scrolls every RecyclerView it meets down by 120 pixels,
     * skipping other leaf views. The constant false return lets it sit inside row's wait condition
     * without ending the wait.
     */
    private static boolean scroll(View v) {
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollBy(0, 120);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        return false;
    }

    /** Opens the category list of the release screen (once the categories are in) and picks one. */
    private static void chooseCategory(CommunityReleaseActivity a, String name) {
        TextView to = a.findViewById(R.id.tv_community_release_to);
        // The label is clicked again on every round until the latest popup is actually showing, so
        // a click that opened nothing is simply retried.
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p != null && p.isShowing()) return true;
            to.performClick();
            return false;
        });
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Popup items are compared as strings with equals, and every matching position is clicked.
        // The label check below confirms that the pick reached the screen.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        assertEquals(name, to.getText().toString());
    }

    /**
     * Reads only page 1 of the category listing and returns the first post whose title matches
     * exactly, or null if none does. The edit test relies on that null to show that the old title
     * is gone.
     */
    private JsonObject post(int category, String title) {
        for (JsonElement q : b.call(category + "?page=1").getAsJsonObject().getAsJsonArray("data"))
            if (q.getAsJsonObject().get("title").getAsString().equals(title)) return q.getAsJsonObject();
        return null;
    }

    @Test
    public void tabsListAPostAndItsAnswersAndReplies() {
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        assertEquals("社区", textOf(a, R.id.base_action_bar_title));
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout_community);
        // Tabs are built from server data, so the test waits for the second one before reading
        // labels. Tab 1 is 美食, whose list holds the seeded post.
        waitFor(() -> tabs.getTabAt(1) != null);
        assertEquals("生活", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("美食", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(1).performClick();
        ViewPager pager = a.findViewById(R.id.viewpager_community);
        assertEquals(1, pager.getCurrentItem());
        // row scrolls the current page's list until the post shows, and returns its item view for
        // the click.
        row(pager, "小面哪家好吃？").performClick();
        CommunityContentActivity post = follow(a, CommunityContentActivity.class);
        View answers = post.findViewById(R.id.rcv_community_comment);
        waitText(answers, trimmed("民族路那家老店不错。"));
        assertNotNull(text(answers, trimmed("来自:美食")));
        // Expanding the replies loads them into the same list, so the reply text is then awaited
        // in the answers view.
        text(answers, trimmed("查看回复(1)")).performClick();
        waitText(answers, trimmed("谢谢推荐！"));
    }

    @Test
    public void answerWithAPhotoThenReplyToIt() {
        // Opened straight on post 2 of 美食, with the two extras the list would otherwise pass.
        CommunityContentActivity post = open(CommunityContentActivity.class,
                new Intent().putExtra("community_catename", "美食").putExtra("community_id", 2));
        View answers = post.findViewById(R.id.rcv_community_comment);
        // The post's own title appears in the answer list once the post has loaded, which marks
        // the screen as ready.
        waitText(answers, trimmed("小面哪家好吃？"));
        post.findViewById(R.id.ly_comm_comment).performClick();
        CommunityCommentActivity answer = follow(post, CommunityCommentActivity.class);
        assertEquals("发表评论", textOf(answer, R.id.base_action_bar_title));
        album(answer, photo);
        // Publishing before the upload finishes could send the answer without its picture, so the
        // test waits for exactly one uploaded URL.
        waitFor(() -> uploaded(answer).size() == 1);
        String text = "老街那家也好吃" + System.nanoTime();
        ((EditText) answer.findViewById(R.id.edit_community_content)).setText(text);
        answer.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answer.isFinishing());
        // If the answer is not on page 1 of question 2, mine stays null and the next line fails
        // with a NullPointerException.
        JsonObject mine = null;
        for (JsonElement e : b.call("mod/question/2?page=1").getAsJsonObject().getAsJsonArray("data"))
            if (e.getAsJsonObject().get("answer_content").getAsString().equals(text)) mine = e.getAsJsonObject();
        // The stored image URL ends with the uploaded file's absolute path, which ties the saved
        // image to this test's picture.
        assertTrue(mine.getAsJsonArray("imgs").get(0).getAsString().endsWith(photo.getAbsolutePath()));

        ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) answers).refresh();
        // After the list refresh above, row scrolls until the new answer shows.
        View row = row(answers, text);
        ViewGroup photos = row.findViewById(R.id.gv_comm_msg_photo);
        // Thumbnails are added to the row's photo grid asynchronously, hence the wait for the one
        // child.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        // Tapping a thumbnail is expected to open an ImageBrowser dialog. It is dismissed so that
        // the row's action dialog becomes the latest one next.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageBrowser);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        row.performClick();
        // idle lets the row's action dialog show before clickInDialog looks for 回复 in it.
        idle();
        clickInDialog(trimmed("回复"));
        CommunityCommentActivity reply = follow(post, CommunityCommentActivity.class);
        assertEquals("回复评论", textOf(reply, R.id.base_action_bar_title));
        // The anonymous option is expected to be hidden when replying to an answer.
        assertFalse(reply.findViewById(R.id.ry_anonymous).isShown());
        ((EditText) reply.findViewById(R.id.edit_community_content)).setText("同意");
        reply.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> "回复评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The answer's replies are read back by its answer_id, and the new reply is expected first
        // in data.
        JsonElement replies = b.call("mod/question/ajax/ajaxanswercomments/answer_id/" + mine.get("answer_id").getAsString());
        assertEquals("同意", replies.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("message").getAsString());
    }

    /**
     * Reads the private uploadedUrls field by reflection. Field.get hands back the activity's own
     * list, so repeated calls inside waitFor see uploads as they finish. A missing or renamed
     * field fails the test as an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static List<String> uploaded(CommunityCommentActivity a) {
        try {
            java.lang.reflect.Field f = CommunityCommentActivity.class.getDeclaredField("uploadedUrls");
            f.setAccessible(true);
            return (List<String>) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNewPostWithCategoryAndPhoto() {
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        // The bar's next button on the community screen starts the release screen.
        a.findViewById(R.id.base_action_bar_next).performClick();
        CommunityReleaseActivity rel = follow(a, CommunityReleaseActivity.class);
        assertEquals("发布", textOf(rel, R.id.base_action_bar_title));
        chooseCategory(rel, "美食");
        String title = "火锅推荐" + System.nanoTime();
        ((EditText) rel.findViewById(R.id.edit_community_title)).setText(title);
        ((EditText) rel.findViewById(R.id.edit_community_content)).setText("求一家不排队的火锅店");
        album(rel, photo);
        rel.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rel.isFinishing());
        // The new post is looked for on page 1 of listing 602, the listing this test expects the
        // 美食 choice to put it in.
        JsonObject mine = post(602, title);
        assertEquals("求一家不排队的火锅店", mine.get("detail").getAsString());
        // pics is a single string, so contains only checks that the photo's path occurs somewhere
        // in it.
        assertTrue(mine.get("pics").getAsString().contains(photo.getAbsolutePath()));
    }

    @Test
    public void editOwnPostThroughTheActionSheet() {
        String title = "停车问题" + System.nanoTime();
        // Creates a post in category 601 directly on the server as this buyer, so the list shows
        // it as the buyer's own post.
        b.call("mod/question/sys/update", "group_id", "0", "category_id", "601", "title", title, "detail", "哪里好停车", "mod_id", "8");
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        View mine = row(a.findViewById(R.id.viewpager_community), title);
        // The seeded post by another user is expected to keep its modify button hidden.
        assertFalse(row(a.findViewById(R.id.viewpager_community), "解放碑附近哪里停车方便？").findViewById(R.id.tv_modify_community).isShown());
        mine.findViewById(R.id.tv_modify_community).performClick();
        idle();
        // 修改 in the action sheet is expected to open the release screen filled in with this post.
        clickInDialog(trimmed("修改"));
        CommunityReleaseActivity rel = follow(a, CommunityReleaseActivity.class);
        assertEquals("修改", textOf(rel, R.id.base_action_bar_title));
        EditText titleEdit = rel.findViewById(R.id.edit_community_title);
        assertEquals(title, titleEdit.getText().toString());
        // After choosing 生活 the post is expected to stay in listing 601, which is why both checks
        // below read that listing.
        chooseCategory(rel, "生活");
        titleEdit.setText(title + "（已解决）");
        rel.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The old title must be gone from 601, so the save edited the post instead of adding a
        // second one. The detail must also survive, although only the title changed.
        assertNull(post(601, title));
        assertEquals("哪里好停车", post(601, title + "（已解决）").get("detail").getAsString());
    }

    /** Opens the album from the photo row's add tile, taps these pictures in the picker (checking or unchecking them) and 完成. */
    private static void album(Activity a, File... tap) {
        // The last tile of the photo row is the add tile, and its first child takes the click.
        ViewGroup tiles = tiles(a);
        ((ViewGroup) tiles.getChildAt(tiles.getChildCount() - 1)).getChildAt(0).performClick();
        // idle lets the source dialog show before 相册 is picked from it.
        idle();
        clickInDialog(trimmed("相册"));
        // pick is the intent the add tile started. The same intent goes to receiveResult below, so
        // the result is matched to this request.
        Intent pick = next(a);
        MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, pick);
        // The picker's file list sits two single-child levels below its content view.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (File f : tap)
            for (int i = 0; i < files.getCount(); i++)
                if (f.getName().equals(files.getItemAtPosition(i))) files.performItemClick(null, i, i);
        text(picker.getWindow().getDecorView(), trimmed("完成")).performClick();
        // Feeds the picker's result code and intent back into the calling activity, the way the
        // system would when the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ViewGroup tiles(Activity a) {
        // The tiles sit three single-child levels inside ly_community_photo. With no pictures
        // chosen only the add tile is there, so the count is 1.
        ViewGroup row = a.findViewById(R.id.ly_community_photo);
        return (ViewGroup) ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private static CommunityCommentActivity answerScreen() {
        // An answer screen for post 2 in category "602", opened without going through the post
        // screen.
        return open(CommunityCommentActivity.class, new Intent().putExtra("comment_id", 2).putExtra("category_id", "602"));
    }

    @Test
    public void aRecycledRowShowsTheLastReplyOfAPostWithReplies() {
        String title = "没人回复" + System.nanoTime();
        // A post with no answers in 602, so it appears on the 美食 tab next to the post that has
        // replies.
        b.call("mod/question/sys/update", "group_id", "0", "category_id", "602", "title", title, "detail", "等回复", "mod_id", "8");
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout_community);
        waitFor(() -> tabs.getTabAt(1) != null);
        tabs.getTabAt(1).performClick();
        View pager = a.findViewById(R.id.viewpager_community);
        View quiet = row(pager, title);
        RecyclerView list = (RecyclerView) quiet.getParent();
        assertEquals(View.GONE, quiet.findViewById(R.id.tv_reply_mark).getVisibility());
        // Rebinding the quiet row's holder to the position of the post with replies copies what
        // RecyclerView recycling does. The reply mark and the last-reply time, gone before, must
        // now be visible.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(quiet), list.getChildAdapterPosition(row(pager, "小面哪家好吃？")));
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.tv_reply_mark).getVisibility());
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.tv_last_reply_time).getVisibility());
    }

    @Test
    public void noCategoriesGiveAnEmptyPager() {
        // With the "question" preference set to "601", the pager is expected to get an adapter
        // with no pages at all.
        MyApplication.getPreferences().edit().putString("question", "601").commit();
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        ViewPager pager = a.findViewById(R.id.viewpager_community);
        // The adapter arrives only after loading, so the test waits for it before counting pages.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void aRecreatedCommunityScreenShowsItsPosts() {
        ActivityController<CommunityActivity> c = Robolectric.buildActivity(CommunityActivity.class, new Intent()).setup();
        row(c.get().findViewById(R.id.viewpager_community), "解放碑附近哪里停车方便？");
        // recreate builds a new activity, and c.get() then returns that one, so the second row
        // call searches the new screen's lists.
        c.recreate();
        row(c.get().findViewById(R.id.viewpager_community), "解放碑附近哪里停车方便？");
        c.pause().stop().destroy();
    }

    @Test
    public void aClosedPostScreenLeavesTheEventBus() {
        ActivityController<CommunityContentActivity> c = Robolectric.buildActivity(CommunityContentActivity.class,
                new Intent().putExtra("community_catename", "美食").putExtra("community_id", 2)).setup();
        waitText(c.get().findViewById(R.id.rcv_community_comment), trimmed("小面哪家好吃？"));
        // After the full pause, stop and destroy, the activity must no longer be registered with
        // the default EventBus.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void aRecycledAnswerRowDropsTheRepliesOfAnother() {
        String other = "我也想知道" + System.nanoTime();
        // A second, anonymous answer on question 2 gives a row with no replies that the replied
        // row can be rebound to.
        b.call("mod/question/sys/updateanswer", "question_id", "2", "category_id", "602", "anonymous", "1", "answer_content", other);
        CommunityContentActivity post = open(CommunityContentActivity.class,
                new Intent().putExtra("community_catename", "美食").putExtra("community_id", 2));
        View answers = post.findViewById(R.id.rcv_community_comment);
        View replied = row(answers, "民族路那家老店不错。");
        // Expanding the replies puts 谢谢推荐！ inside the replied row itself.
        text(replied, trimmed("查看回复(1)")).performClick();
        waitText(replied, trimmed("谢谢推荐！"));
        RecyclerView list = (RecyclerView) replied.getParent();
        // Once the holder is rebound to the other answer, the expanded replies of the first answer
        // must be gone from it.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(replied), list.getChildAdapterPosition(row(answers, other)));
        assertNull(text(replied, trimmed("谢谢推荐！")));
    }

    @Test
    public void loadingMoreAgainBeforeTheNextPageArrivesAddsItOnce() {
        String title = "翻页" + System.nanoTime();
        b.call("mod/question/sys/update", "group_id", "0", "category_id", "602", "title", title, "detail", "多来几条", "mod_id", "8");
        // The new post's id is taken from page 1 of listing 602.
        int id = post(602, title).get("id").getAsInt();
        // Twelve answers, more than the first load shows.
        for (int i = 0; i < 12; i++)
            b.call("mod/question/sys/updateanswer", "question_id", "" + id, "category_id", "602", "anonymous", "1", "answer_content", "第" + i + "条");
        CommunityContentActivity post = open(CommunityContentActivity.class,
                new Intent().putExtra("community_catename", "美食").putExtra("community_id", id));
        RecyclerView answers = list(post.findViewById(R.id.rcv_community_comment));
        // The first load is expected to hold 11 items, and laid-out children are needed before
        // scrolling can do anything.
        waitFor(() -> answers.getAdapter().getItemCount() == 11 && answers.getChildCount() > 0);
        // Scrolling to the end, back by 10 pixels and to the end again asks for the next page
        // twice before the first request returns.
        answers.scrollBy(0, 100000);
        answers.scrollBy(0, -10);
        answers.scrollBy(0, 10);
        waitFor(() -> answers.getAdapter().getItemCount() > 11);
        // settle lets both requests finish, so an appended-twice page would show in the count.
        settle();
        // 13 is the 11 items of the first load plus the two items that one further page brings; a
        // second copy of that page would push the count above 13.
        assertEquals(13, answers.getAdapter().getItemCount());
    }

    @Test
    public void photosPickedAgainUploadOnceAndUncheckedOnesGo() {
        CommunityCommentActivity answer = answerScreen();
        album(answer, photo);
        waitFor(() -> uploaded(answer).size() == 1);
        // Reopening the album and finishing without any taps must not upload the already uploaded
        // picture a second time.
        album(answer);
        settle();
        assertEquals(1, uploaded(answer).size());
        // Tapping the picture again unchecks it. Its URL must leave the list, and only the add
        // tile may remain.
        album(answer, photo);
        settle();
        assertEquals(List.of(), uploaded(answer));
        assertEquals(1, tiles(answer).getChildCount());
    }

    @Test
    public void aRemovedPhotoIsNotSentAndTheNextOneUploads() throws Exception {
        CommunityCommentActivity answer = answerScreen();
        album(answer, photo);
        waitFor(() -> uploaded(answer).size() == 1);
        ViewGroup tile = (ViewGroup) tiles(answer).getChildAt(0);
        // The tile's last child removes that picture from the row.
        tile.getChildAt(tile.getChildCount() - 1).performClick();
        File next = picture("community_next_" + System.nanoTime() + ".png");
        album(answer, next);
        // Only the new picture's URL may be left; the removed one must not come back.
        waitFor(() -> uploaded(answer).size() == 1 && uploaded(answer).get(0).endsWith(next.getAbsolutePath()));
    }

    @Test
    public void aFailedUploadIsNotSent() {
        // An empty token makes the picture upload fail on this screen.
        MyApplication.getPreferences().edit().putString("token", "").commit();
        CommunityCommentActivity answer = answerScreen();
        album(answer, photo);
        // Besides the failure toast, nothing may be recorded as uploaded.
        toast("图片上传失败");
        assertEquals(List.of(), uploaded(answer));
    }

    @Test
    public void aPostWhoseUploadOrPublishFailedIsSavedAgainOnce() {
        // The working token is kept here so it can be restored after the failed try.
        String token = MyApplication.getPreferences().getString("token", "");
        MyApplication.getPreferences().edit().putString("token", "").commit();
        CommunityActivity a = open(CommunityActivity.class, new Intent());
        a.findViewById(R.id.base_action_bar_next).performClick();
        CommunityReleaseActivity rel = follow(a, CommunityReleaseActivity.class);
        chooseCategory(rel, "美食");
        String title = "重试" + System.nanoTime();
        EditText titleEdit = rel.findViewById(R.id.edit_community_title);
        // The title is blank, so the second save below, made with a working token, is still
        // expected to stop short of publishing.
        titleEdit.setText(" ");
        ((EditText) rel.findViewById(R.id.edit_community_content)).setText("再发一次");
        album(rel, photo);
        View save = rel.findViewById(R.id.base_action_bar_next);
        save.performClick();
        toast("图片上传失败");
        // The save button is disabled while saving and must become clickable again after the
        // upload fails.
        waitFor(save::isClickable);
        MyApplication.getPreferences().edit().putString("token", token).commit();
        save.performClick();
        // The button is disabled at once when the second save starts.
        assertFalse(save.isClickable());
        waitFor(save::isClickable);
        titleEdit.setText(title);
        save.performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String pics = post(602, title).get("pics").getAsString();
        // indexOf equal to lastIndexOf means the photo's path appears exactly once in pics,
        // although the picture went through three saves. pics itself is the failure message.
        assertEquals(pics, pics.indexOf(photo.getAbsolutePath()), pics.lastIndexOf(photo.getAbsolutePath()));
    }

    @Test
    public void aPhotoUncheckedInTheAlbumIsNotPosted() {
        CommunityReleaseActivity rel = open(CommunityReleaseActivity.class, new Intent());
        chooseCategory(rel, "美食");
        String title = "不要图" + System.nanoTime();
        ((EditText) rel.findViewById(R.id.edit_community_title)).setText(title);
        ((EditText) rel.findViewById(R.id.edit_community_content)).setText("图片又取消了");
        album(rel, photo);
        // The second album pass unchecks the picture, leaving only the add tile.
        album(rel, photo);
        assertEquals(1, tiles(rel).getChildCount());
        rel.findViewById(R.id.base_action_bar_next).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the picture unchecked, the post must go out with an empty pics string.
        assertEquals("", post(602, title).get("pics").getAsString());
    }

    @Test
    public void aReadOnlyPictureRowShowsItsPicturesWithoutButtons() {
        // A picture row built directly, outside any screen.
        PictureCandidateView row = new PictureCandidateView(RuntimeEnvironment.getApplication(), 9, null, 100, 100);
        ViewGroup tiles = row.findViewById(R.id.myview_picture_candidate1_iamges);
        row.setImagePaths(new ArrayList<>(List.of(photo.getAbsolutePath())));
        // With only local paths set, the one path gives one tile.
        assertEquals(1, tiles.getChildCount());
        row.showCommunityImages(new ArrayList<>());
        row.setImagePaths(new ArrayList<>(List.of(photo.getAbsolutePath())));
        // Showing an empty list of community images first must still leave one tile after the path
        // is set.
        assertEquals(1, tiles.getChildCount());
        row.showCommunityImages(new ArrayList<>(List.of("/data/shop1.png")));
        row.setImagePaths(new ArrayList<>(List.of(photo.getAbsolutePath())));
        // One community image plus one local path is expected to give two tiles.
        assertEquals(2, tiles.getChildCount());
        // Every tile is expected to have exactly two child views.
        for (int i = 0; i < tiles.getChildCount(); i++) assertEquals(2, ((ViewGroup) tiles.getChildAt(i)).getChildCount());
    }
}
