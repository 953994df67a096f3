/*
 * Shows a list of ChatBean messages in a RecyclerView, one row_chat row per message.
 * onCreateViewHolder inflates the row and ViewHolder caches its three views. onBindViewHolder then
 * picks a balloon background by sender and fills in the message text and a relative date from
 * CodeUtils.getDaysAgo. The list given to the constructor or to update must be non-null, because
 * getItemCount reads its size directly.
 */
package volo.tsc.it.volo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.database.ChatBean;
import volo.tsc.it.volo.utils.CodeUtils;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder> {
    private List<ChatBean> chatBeen;
    private Context context;


    public AdapterChat(List<ChatBean> chatBeen, Context context) {
        this.chatBeen = chatBeen;
        this.context = context;
    }

    /**
     * Only replaces the list reference and does not call notifyDataSetChanged, so the caller must
     * notify the adapter before rows refresh.
     */
    public void update(List<ChatBean> chatBeanList){

        this.chatBeen = chatBeanList;
    }

    @Override
    public AdapterChat.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return chatBeen.size();
    }

    @Override
    public void onBindViewHolder(AdapterChat.ViewHolder holder, int position) {
        // Only a user equal to exactly OPERATORE gets the balloon drawable; any other value,
        // including a different case, gets balloon_my. A null user throws here.
        if (chatBeen.get(position).getUser().equals("OPERATORE")) {

            holder.linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.balloon));
        }else {
            holder.linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.balloon_my));
        }

        holder.txtMessaggio.setText(chatBeen.get(position).getMessage());
        holder.txtData.setText(CodeUtils.getDaysAgo(chatBeen.get(position).getDate()));

    }


    /**
     * Looks up its three views once per inflated row so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView txtMessaggio;
        private TextView txtData;

        public ViewHolder(View item) {
            super(item);
            linearLayout = (LinearLayout) item.findViewById(R.id.linear);
            txtMessaggio = (TextView) item.findViewById(R.id.message);
            txtData = (TextView) item.findViewById(R.id.date);
        }
    }
}
