/*
 * Shows and extends a locally stored chat with one volunteer, whose record arrives in the
 * launching intent's bundle. onCreate reads the volunteer id and fills the toolbar.
 * initRecicleView then opens the default Realm, seeds a greeting if this conversation is empty,
 * and binds the adapter. The send listener, registered afterwards, writes new messages to that
 * same Realm and re-queries. Each message gets an id one above the highest stored id, and messages
 * are listed newest first, which the reversed layout places at the bottom.
 */
package volo.tsc.it.volo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.fingerlinks.mobile.android.navigator.utils.Constant;

import volo.tsc.it.volo.adapter.AdapterChat;
import volo.tsc.it.volo.database.ChatBean;
import volo.tsc.it.volo.http.bean.ChatListUser;
import volo.tsc.it.volo.utils.Costant;

public class ChatRoomActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Button send;
    private EditText message;
    private int volontarioid;
    private int userId;
    private ChatListUser.UsersBean usersBean;
    private RecyclerView recList;
    private AdapterChat adapter_chat;
    private List<ChatBean> chatBeenList;
    // Backs the shown list from initRecicleView until onDestroy; sending uses it too.
    private Realm realm;
    /**
     * These are sample last-access times; onCreate shows one of them at random as the toolbar
     * subtitle.
     */
    private String date[] = {"06-05-2016 16:24","08-05-2016 14:25","08-05-2016 20:25","15-04-2016 20:58","29-04-2016 22:15","12-05-2016 00:31"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        setSupportActionBar(toolbar);
        send = (Button) findViewById(R.id.send);
        message = (EditText) findViewById(R.id.message);
        // The bundle must carry a ChatListUser.UsersBean under Costant.USER_LIST. Its id filters
        // every volontarioId query below.
        Bundle bundle = getIntent().getBundleExtra(Constant.BUNDLE);
        usersBean = (ChatListUser.UsersBean) bundle.getSerializable(Costant.USER_LIST);
        volontarioid = usersBean.getId();
        Random random = new Random();
        // nextInt(5) yields an index from 0 to 4 into date.
        getSupportActionBar().setSubtitle(getString(R.string.ultimo_accesso, date[random.nextInt(5)]));
        getSupportActionBar().setTitle(usersBean.getNome());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.with(ChatRoomActivity.this).utils().finishWithAnimation();
            }
        });
        recList = (RecyclerView) findViewById(R.id.my_recycler_view);
        recList.setHasFixedSize(false);
        chatBeenList = new ArrayList<>();
        // This must run before the send listener is registered, because it opens the Realm that
        // the listener uses.
        initRecicleView();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is ignored.
                if(!TextUtils.isEmpty(message.getText().toString())){

                    // The next id is computed over every ChatBean, not only this volunteer's. If
                    // the highest stored id is 7, the new message gets 8; an empty table gives 0.
                    int realmid = 0;
                    List<ChatBean>  chatBeenli = realm.where(ChatBean.class).findAllSorted("id",Sort.DESCENDING);
                    if(!chatBeenli.isEmpty()){
                        realmid = chatBeenli.get(0).getId()+1;
                    }
                    // The id is read before the transaction opens, and the write through
                    // copyToRealm happens between begin and commit.
                    realm.beginTransaction();
                    // HH gives a 24-hour time, so a message sent at 8:25 pm is stored with 20:25
                    // after its day.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String strDate = sdf.format(new Date());
                    ChatBean chatBean = new ChatBean();
                    chatBean.setId(realmid);
                    chatBean.setMessage(message.getText().toString());
                    // MALATO marks messages sent from this screen, as opposed to the seeded
                    // OPERATORE greeting.
                    chatBean.setUser("MALATO");
                    chatBean.setVolontarioId(volontarioid);
                    chatBean.setDate(strDate);
                    realm.copyToRealm(chatBean);
                    realm.commitTransaction();
                    // Re-querying after the commit and passing the result to the adapter refreshes
                    // the list. The field is cleared last, so the text read above is the text that
                    // was stored.
                    chatBeenList = realm.where(ChatBean.class).equalTo("volontarioId",volontarioid).findAllSorted("id",Sort.DESCENDING);
                    adapter_chat.update(chatBeenList);
                    adapter_chat.notifyDataSetChanged();
                    message.setText("");
                }
            }
        });
    }
    private void initRecicleView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0, which is the highest id under the descending
        // sort, at the bottom, so the newest message sits just above the input.
        llm.setReverseLayout(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        realm = Realm.getDefaultInstance();
        chatBeenList = realm.where(ChatBean.class).equalTo("volontarioId",volontarioid).findAllSorted("id",Sort.DESCENDING);
        // A conversation with no stored messages gets one OPERATORE greeting with a fixed date
        // string, so the list never opens empty. On later visits the query finds that greeting and
        // no second one is written.
        if(chatBeenList.isEmpty()){
            int realmid = 0;
            List<ChatBean>  chatBeenli = realm.where(ChatBean.class).findAllSorted("id",Sort.DESCENDING);
            if(!chatBeenli.isEmpty()){
                realmid = chatBeenli.get(0).getId()+1;
            }
            realm.beginTransaction();
            ChatBean chatBean = new ChatBean();
            chatBean.setId(realmid);
            chatBean.setDate("14-05-2016 11:34");
            chatBean.setVolontarioId(volontarioid);
            chatBean.setUser("OPERATORE");
            chatBean.setMessage("ciao come posso aiutarti?");
            realm.copyToRealm(chatBean);
            realm.commitTransaction();
            chatBeenList = realm.where(ChatBean.class).equalTo("volontarioId",volontarioid).findAllSorted("id",Sort.DESCENDING);
        }


        // The adapter receives Realm-backed results, which stay readable only while the Realm is
        // open.
        adapter_chat = new AdapterChat(chatBeenList,this);
        recList.setAdapter(adapter_chat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in initRecicleView; the results held by the adapter must not
        // be read after this.
        realm.close();
    }
}
