/*
 * Shows volunteer names in a list and opens ChatRoomActivity for the one tapped. onCreateView
 * unpacks the volunteers from the arguments into usersBeen, and onViewCreated builds the name list
 * from it. The click handler indexes the same list by position, so names and volunteers stay in
 * one order.
 */
package volo.tsc.it.volo.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.utils.Constant;

import volo.tsc.it.volo.ChatRoomActivity;
import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.ChatListUser;
import volo.tsc.it.volo.utils.Costant;

/**
 * Lists the volunteers handed over under Costant.USER_LIST. A tap opens the chat room with that
 * volunteer.
 */
public class UserChatListFragment extends Fragment {

    private ListView listView;
    /**
     * Set in onCreateView and read in onViewCreated and on every click; it must not be null, or
     * the loop over it throws.
     */
    private List<ChatListUser.UsersBean> usersBeen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userchatlist, container, false);
        listView = (ListView) view.findViewById(R.id.list_users);
        // The caller must put a Serializable list of UsersBean here. The cast is unchecked, so a
        // wrong element type fails only when an element is used.
        usersBeen = (List<ChatListUser.UsersBean>) getArguments().getSerializable(Costant.USER_LIST);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> names = new ArrayList<>();
        for (ChatListUser.UsersBean usersBean : usersBeen)
            names.add(usersBean.getNome());
        // Row i shows usersBeen.get(i).getNome(), so the clicked position maps straight back to
        // the volunteer.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_user, R.id.nome, names));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ChatRoomActivity reads the volunteer from a Bundle in the Navigator's extra.
                Bundle bundle = new Bundle();
                // A single UsersBean goes under the same USER_LIST key that held the whole list in
                // this fragment's arguments.
                bundle.putSerializable(Costant.USER_LIST, usersBeen.get(position));
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // Constant here is the navigator library's class, not the app's Costant.
                intent.putExtra(Constant.BUNDLE, bundle);
                startActivity(intent);
            }
        });
    }
}
