/*
 * Drives the volunteer chat from the home screen: openVolunteers fetches the users through
 * HttpService, mounts UserChatListFragment with them and keeps the activity and its ListView in
 * fields. tap and send rely on those fields, so openVolunteers must run first. tap opens a
 * ChatRoomActivity from a row, and send posts text through the room's send button. chat then reads
 * the stored ChatBean rows back from the default Realm, newest id first.
 */
package volo.tsc.it.volo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.Sort;

import java.io.Serializable;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.junit.Test;
import org.robolectric.Robolectric;

import volo.tsc.it.volo.database.ChatBean;
import volo.tsc.it.volo.fragment.chat.UserChatListFragment;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.ChatListUser;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

public class ChatTest extends VoloTest {

    private MainActivity main;
    private ListView list;

    @Test
    public void aTappedVolunteerOpensARoomThatSeedsTheGreetingOnceAndListsASentMessage() throws Exception {
        openVolunteers();
        // Row i of the adapter is expected in server order, and i is also the position tap clicks.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(new String[]{"Giulia Verdi", "Luca Neri", "Sara Gialli"}[i],
                    ((TextView) row.findViewById(R.id.nome)).getText().toString());
        }
        ChatRoomActivity room = tap(1);
        assertEquals("Luca Neri", ((Toolbar) room.findViewById(R.id.toolbar)).getTitle().toString());
        send(room, "Mi serve la spesa");

        // Row 1 belongs to volunteer 2. Because of the descending sort, index 0 is the sent
        // message with id 1 and index 1 is the greeting stored when the room opened, with a lower
        // id.
        List<ChatBean> chat = chat(2);
        assertEquals(1, chat.get(0).getId());
        assertEquals("Mi serve la spesa", chat.get(0).getMessage());
        assertEquals("ciao come posso aiutarti?", chat.get(1).getMessage());
        RecyclerView recycler = (RecyclerView) room.findViewById(R.id.my_recycler_view);
        // Adapter position 0 holds the newest message, matching chat.get(0). The date text is
        // compared with CodeUtils.getDaysAgo of the stored date.
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mi serve la spesa", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals(CodeUtils.getDaysAgo(chat.get(0).getDate()), ((TextView) row.findViewById(R.id.date)).getText().toString());

        // Reopening the same room must not store a second greeting, so the count stays at 2.
        tap(1);
        assertEquals(2, chat(2).size());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        openVolunteers();
        // Row 0 is volunteer 1's room. With empty text only the greeting remains, so the count is
        // 1.
        send(tap(0), "");
        assertEquals(1, chat(1).size());
    }

    @Test
    public void idsContinueAcrossTheVolunteersChats() throws Exception {
        openVolunteers();
        // Each room stores a greeting and then a message. Volunteer 3's rows get ids 2 and 3,
        // which means ids continue after volunteer 1's rows instead of restarting per volunteer.
        send(tap(0), "Buongiorno");
        send(tap(2), "Buonasera");
        assertEquals(3, chat(3).get(0).getId());
        assertEquals(2, chat(3).get(1).getId());
    }

    /** Adds UserChatListFragment as Home_Fragment.openChat does, with the users from getUserList. */
    private void openVolunteers() throws Exception {
        main = home();
        // Takes the intro off the queue of started activities, so the next intent tap reads is the
        // chat room's.
        shadowOf(main).getNextStartedActivity(); // the intro
        final Bundle bundle = new Bundle();
        HttpService.getUserList(main, new HttpService.CallbackUserList() {
            public void onError(String message) {}
            public void onEmpty() {}
            public void onFinish(List<ChatListUser.UsersBean> usersBeen) {
                bundle.putSerializable(Costant.USER_LIST, (Serializable) usersBeen);
            }
        });
        // getUserList answers on a callback, and only onFinish fills the bundle. After onError or
        // onEmpty the bundle stays empty and this condition is never met.
        await(new Condition() {
            public boolean met() {
                return !bundle.isEmpty();
            }
        });
        Navigator.with(main).build()
                .goTo(Fragment.instantiate(main, UserChatListFragment.class.getName(), bundle), R.id.content_frame)
                .addToBackStack().animation().add().commit();
        // Runs the pending fragment transaction so that list_users exists before it is looked up.
        shadowOf(main.getMainLooper()).idle();
        list = (ListView) main.findViewById(R.id.list_users);
    }

    private ChatRoomActivity tap(int position) {
        // Clicks with a null view and uses the position as the id too. The click only records the
        // started intent, so it is built into a live activity here.
        list.performItemClick(null, position, position);
        return Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void send(ChatRoomActivity room, String text) {
        // The message field is searched in the send button's parent, so the EditText found is the
        // one beside that button.
        View send = room.findViewById(R.id.send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.message)).setText(text);
        send.performClick();
        // Lets the work posted by the click finish before the caller queries Realm.
        shadowOf(room.getMainLooper()).idle();
    }

    private static List<ChatBean> chat(int volunteerId) {
        // Filters on volontarioId and sorts by id descending, so index 0 is always the newest row.
        return Realm.getDefaultInstance().where(ChatBean.class).equalTo("volontarioId", volunteerId).findAllSorted("id", Sort.DESCENDING);
    }
}
