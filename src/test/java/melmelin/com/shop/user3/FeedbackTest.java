/*
 * Checks OpinionActivity's two fragments: a form that sends feedback, and a paged list of the
 * user's opinions with their replies. The form test confirms the server count through uc/systemq,
 * adds a reply through a dev endpoint and refreshes the list. The paging tests add eleven
 * opinions, so the list needs two pages of ten, and they check load-more and a detach and attach
 * of the list fragment.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.ui.user.FeedbackOpinionFragment;
import melmelin.com.shop.ui.user.OpinionActivity;
import melmelin.com.shop.ui.user.OpinionListFragment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Set by each test before tab() reads its fragments.
     */
    private OpinionActivity a;

    private <T> T tab(Class<T> type) {
        // Finds the first fragment of that class and casts it; get() throws if none is added.
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private JsonArray opinions(User me) {
        return call(me, "uc/systemq?page=1").getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void feedbackIsSentAndListedWithTheAnswer() {
        User me = signedIn();
        a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        android.view.View form = tab(FeedbackOpinionFragment.class).getView();
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty submit sends nothing to the server.
        assertEquals(0, opinions(me).size());
        idle();

        EditText text = form.findViewById(R.id.edit_opinion);
        text.setText("希望增加夜间配送");
        form.findViewById(R.id.btn_commit).performClick();
        // The field is cleared once the feedback is sent, so the test waits for that before
        // reading the server list.
        waitFor(() -> text.getText().length() == 0);
        int id = opinions(me).get(0).getAsJsonObject().get("id").getAsInt();
        // The reply text is URL-encoded as UTF-8 because it travels in the query string.
        call(null, "dev/reply?id=" + id + "&content=" + java.net.URLEncoder.encode("已安排", java.nio.charset.StandardCharsets.UTF_8));

        OpinionListFragment mine = tab(OpinionListFragment.class);
        // onRefresh is called directly, so the list reloads with the reply.
        mine.onRefresh();
        RecyclerView list = list(mine.getView().findViewById(R.id.rcv_opinion));
        waitText(list, "意见反馈：希望增加夜间配送");
        assertNotNull(text(list, "回复：已安排"));
    }

    @Test
    public void theListLoadsItsNextPage() {
        User me = signedIn();
        // Eleven opinions: ten on the first page and one on the second.
        for (int i = 1; i <= 11; i++) call(me, "uc/systemq/add", "title", "", "content", "意见" + i);
        a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        OpinionListFragment mine = tab(OpinionListFragment.class);
        RecyclerView list = list(mine.getView().findViewById(R.id.rcv_opinion));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // An opinion without a reply shows "回复：无".
        assertNotNull(text(list, "回复：无"));
        mine.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // A third page brings nothing: the count stays 11, and the loading state must end, read
        // from the SwipeRefreshLayout that is the list's parent.
        mine.onLoadMore();
        idle();
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** The pager may detach the list after a second page and attach it again: the new view shows the list from its start. */
    @Test
    public void aReattachedListShowsTheOpinions() {
        User me = signedIn();
        for (int i = 1; i <= 11; i++) call(me, "uc/systemq/add", "title", "", "content", "意见" + i);
        a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        OpinionListFragment mine = tab(OpinionListFragment.class);
        RecyclerView old = list(mine.getView().findViewById(R.id.rcv_opinion));
        waitFor(() -> old.getAdapter() != null && old.getAdapter().getItemCount() == 10);
        mine.onLoadMore();
        waitFor(() -> old.getAdapter().getItemCount() == 11);
        // Detach then attach rebuilds the view; the rebuilt list starts again from page one, so it
        // shows 10 rows, not the 11 loaded before.
        a.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        RecyclerView now = list(mine.getView().findViewById(R.id.rcv_opinion));
        waitFor(() -> now.getAdapter() != null);
        assertEquals(10, now.getAdapter().getItemCount());
    }
}
