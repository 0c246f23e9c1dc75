/*
 * Screen listing the current user's invite records. On creation it injects dependencies, registers
 * on the event bus and asks the API for the user's invite list. The InviteFriendsCodeEvent handler
 * turns a successful reply's body into InviteRank models and installs a new adapter, which renders
 * each row through InviteRankViewHolder as phone, name and invite time. Until an adapter with rows
 * is set, the list shows the empty text view.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.InviteFriendsCodeEvent;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV2;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述：邀请记录
 */
public class ActivityInviteRecord extends BaseToolbarActivity {


    @Override
    protected int contentView() {
        return R.layout.activity_invite_rank;
    }

    @BindView(R.id.list)
    OverScrollListView listView;
    @BindView(R.id.empty)
    TextView emptyTV;
    IDadaApiV2 dadaApiV2;

    ModelAdapter<InviteRank> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the API call below, since dadaApiV2 gets no other
        // assignment in this class.
        getActivityComponent().inject(this);
        // Registering before the request lets a reply posted on the bus reach
        // onHandleInviteFriendEvent.
        eventBus.register(this);
        setTitle("邀请记录");

        listView.setEmptyView(emptyTV);
        dadaApiV2.inviteList(User.get().getUserid(), this);
    }

    @Subscribe
    public void onHandleInviteFriendEvent(InviteFriendsCodeEvent event) {
        // Only action 2 with status 1 counts as a successful list reply; any other combination
        // leaves the current adapter and empty view untouched.
        if (event.getAction() == 2 && event.getStatus() == 1) {
            List<InviteRank> ranks = event.getBody().getContentChildsAs(InviteRank.class);
            // Each matching event builds a fresh adapter, so a repeated reply replaces the whole
            // list rather than appending to it.
            adapter = new ModelAdapter<>(this, ranks, InviteRankViewHolder.class);
            listView.setAdapter(adapter);
        }
    }

    public static class InviteRank {
        private String phone;

        private String name;

        private long create_time;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }

    @ItemViewId(R.layout.item_list_rank)
    public static class InviteRankViewHolder extends ModelAdapter.ViewHolder<InviteRank> {

        /**
         * One formatter shared by every holder, using the device's default locale and time zone.
         */
        static SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        @BindView(R.id.phone_tv)
        TextView phoneTV;
        @BindView(R.id.name_tv)
        TextView nameTV;
        @BindView(R.id.invite_time_tv)
        TextView inviteTimeTV;

        @Override
        public void update(InviteRank model, ModelAdapter<InviteRank> adapter) {
            // Concatenating with an empty string turns a null phone into the text "null" instead
            // of passing null to setText.
            phoneTV.setText("" + model.getPhone());
            nameTV.setText(model.getName());
            // create_time is treated as seconds and multiplied by 1000 because Date takes
            // milliseconds, e.g. 1500000000 becomes 1500000000000.
            inviteTimeTV.setText(format.format(new Date(model.getCreate_time() * 1000)));
        }
    }
}
