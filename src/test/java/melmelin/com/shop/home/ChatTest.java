/*
 * Checks the chat screens for a newly signed-in user. A text sent to user "2" must land in the
 * chat SDK conversation "u2" and show in the conversation list under the contact's display name,
 * and the row must reopen that chat. A message appended straight to "u3" must keep its own id in
 * the list. Rotating either screen must leave exactly one child in its container. The helpers open
 * a chat and return its fragment view, search a view tree by type, and find the first list row
 * whose text contains a string.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.chat.ChatListActivity;
import melmelin.com.shop.ui.chat.SingleChatActivity;
import melmelin.com.shop.ui.chat.SingleChatFragment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() {
        TestServer.start();
        signIn(newUser().mobile);
    }

    /**
     * The fragment is added after setup, so the helper waits for it, then idles 100 ms before
     * returning its view. It fails if anything other than SingleChatFragment fills the container.
     */
    private static View chat(Intent intent) {
        SingleChatActivity a = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        idle(100);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof SingleChatFragment);
        return f.getView();
    }

    /**
     * Depth-first and pre-order: the root itself is tested first, and the first match found wins.
     * Returns null when no view in the tree has that type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Matches against each item's toString, not the visible row. Returns -1 when no row contains
     * the text, and a caller passing -1 to getItemAtPosition will fail there.
     */
    private static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().contains(text)) return i;
        return -1;
    }

    @Test
    public void aTextSentToTheSellerIsListedAndItsConversationOpensAgain() {
        // nanoTime makes the text unique, so rows left by other tests cannot match it.
        String hello = "你好 " + System.nanoTime();
        View chat = chat(new Intent().putExtra("userId", "2"));
        find(chat, EditText.class).setText(hello);
        text(chat, "发送").performClick();
        // The conversation id is "u" plus the userId extra. The message must be stored by the time
        // the click returns.
        assertEquals(hello, EMClient.getInstance().getConversation("u2").getLastMessage().getText());

        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        ListView rows = find(list.findViewById(R.id.container), ListView.class);
        int row = rowWith(rows, hello);
        // The row must begin with the seller's display name from the server, not the raw "u2" id.
        assertTrue(rows.getItemAtPosition(row).toString().startsWith("bob"));
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent again = next(SingleChatActivity.class);
        assertEquals("u2", again.getStringExtra("userId"));
        // The reopened chat is built from the list's intent, and its message list must contain the
        // sent text.
        assertTrue(rowWith(find(chat(again), ListView.class), hello) >= 0);
    }

    @Test
    public void theContactsNameStaysWithTheContact() {
        String hi = "在吗 " + System.nanoTime();
        // The message is stored directly in the chat SDK with no name lookup for "u3". Opening a
        // chat with user 2 first checks that 2's name is not applied to the "u3" row, which must
        // start with the bare id and a newline.
        EMClient.getInstance().getConversation("u3").appendMessage(EMMessage.createTxtSendMessage(hi, "u3"));
        chat(new Intent().putExtra("userId", "2"));
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        ListView rows = find(list.findViewById(R.id.container), ListView.class);
        assertTrue(rows.getItemAtPosition(rowWith(rows, hi)).toString().startsWith("u3\n"));
    }

    @Test
    public void rotatedChatScreensShowOneWorkingFragment() {
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, new Intent().putExtra("userId", "2")).setup();
        waitFor(() -> chat.get().getSupportFragmentManager().findFragmentById(R.id.container) != null);
        chat.recreate();
        settle();
        // One child in the container means the restored fragment was not added a second time on
        // recreate.
        assertEquals(1, ((ViewGroup) chat.get().findViewById(R.id.container)).getChildCount());

        ActivityController<ChatListActivity> list = Robolectric.buildActivity(ChatListActivity.class).setup();
        list.recreate();
        // The list screen must also hold a single child after recreate, and its row 0 must still
        // open a chat.
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.container)).getChildCount());
        ListView rows = find(list.get().findViewById(R.id.container), ListView.class);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        next(SingleChatActivity.class);
    }
}
