/*
 * Shows an invite screen: a four-cell grid of share targets, an invite code line and a description
 * line filled from a server reply, plus an action-bar link to the invite record screen. onCreate
 * injects the API, registers on the event bus, builds the grid and requests the invite data.
 * onHandleInviteEvent turns the reply into styled text and keeps the share message in invition.
 * Tapping a grid cell shares that message through ShareTool, chosen by the cell's position, and
 * does nothing until the reply has arrived.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.InviteFriendsCodeEvent;
import com.velvafen.mobile.android.pojo.Invition;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.library.utils.ShareTool;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInviteFriends extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    @Inject
    IDadaApiV2 dadaApiV2;
    @BindView(R.id.invite_grid)
    GridView inviteGrid;
    @BindView(R.id.invite_code_tv)
    TextView inviteCodeTV;
    @BindView(R.id.invite_desc_tv)
    TextView inviteDescTV;

    private ModelAdapter<Invite> adapter;
    /**
     * Share title and text parsed from the reply's smsMessage; stays null until a successful
     * reply, which keeps onItemClick a no-op.
     */
    Invition invition;

    @Override
    protected int contentView() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before updateData, which calls the injected dadaApiV2; registering
        // on the bus next lets onHandleInviteEvent receive InviteFriendsCodeEvent posts.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("邀请好友");

        adapter = new ModelAdapter<>(this, getInvites(), InviteViewHolder.class);
        inviteGrid.setAdapter(adapter);
        inviteGrid.setOnItemClickListener(this);
        updateData();
        ActionBar actionBar = getSupportActionBar();
        // ShareSDK is started here and stopped again in onDestroy.
        ShareSDK.initSDK(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_title, null);
        // The custom view sits at the right of the action bar, vertically centred, and tapping its
        // title opens ActivityInviteRecord.
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
        TextView tvTitle = customView.findViewById(R.id.title_tv);
        tvTitle.setText("邀请记录");
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(createIntent(ActivityInviteRecord.class));
            }
        });
    }

    private void updateData() {
        dadaApiV2.inviteCode(User.get().getUserid(), this);
    }

    @Subscribe
    public void onHandleInviteEvent(InviteFriendsCodeEvent event) {
        // Only events with both action 1 and status 1 are handled; anything else leaves the views
        // and invition unchanged.
        if(event.getAction() != 1 || event.getStatus() != 1) {
            return;
        }

        try {
            JSONObject object = new JSONObject(event.getBody().getContent());
            JSONArray results = object.getJSONArray("results");
            // Entry 0 of results fills the code line and entry 1 the description. With fewer than
            // two entries getJSONObject throws, the catch logs it, and the code line may already
            // be set while invition keeps its old value.
            inviteCodeTV.setText(getString(results.getJSONObject(0)));
            inviteDescTV.setText(getString(results.getJSONObject(1)));
            invition = JSON.parseObject(object.getString("smsMessage"), Invition.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Fills the "text" template with each param's value wrapped in a colored font tag.
    CharSequence getString(JSONObject object) throws JSONException {
        JSONArray array = object.getJSONArray("params");
        Object[] args = new Object[array.length()];
        for(int i = 0; i < array.length(); i++) {
            JSONObject paramsObject = array.getJSONObject(i);
            // Example: text "Code: %s" with params [{color:"#ff0000", value:"AB12"}] gives "Code:
            // <font color='#ff0000'>AB12</font>", which Html.fromHtml renders as a red AB12. Fewer
            // params than format specifiers makes String.format throw; extra params are ignored.
            String value = "<font color='" + paramsObject.getString("color") + "'>" + paramsObject.get("value") + "</font>";
            args[i] = value;
        }
        return Html.fromHtml(String.format(object.getString("text"), args));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(invition == null)
            return;

        // Positions follow the order of getInvites, so reordering that list changes which share
        // target each cell triggers; the moments share passes only the text.
        switch(position) {
            case 0:
                ShareTool.shareToShortMessage(invition.getTitle(), invition.getText());
                break;
            case 1:
                ShareTool.shareToWechat(invition.getTitle(), invition.getText(), "");
                break;
            case 2:
                ShareTool.shareToWechatMoments(invition.getText(), "");
                break;
            case 3:
                ShareTool.shareToSinaWeiBo(invition.getTitle(), invition.getText());
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    private List<Invite> getInvites() {
        List<Invite> invites = new ArrayList<>();
        // The order here defines grid positions 0 to 3 that onItemClick switches on.
        invites.add(new Invite("发送短信", R.drawable.icon_message_100x100));
        invites.add(new Invite("微信好友", R.drawable.icon_wechat_100x100));
        invites.add(new Invite("朋友圈", R.drawable.icon_moment_100x100));
        invites.add(new Invite("新浪微博", R.drawable.icon_weibo_100x100));
        return invites;
    }

    /**
     * Label and drawable resource for one grid cell.
     */
    static class Invite {
        String text;
        int    resId;

        public Invite(String text, int resId) {
            this.text = text;
            this.resId = resId;
        }
    }

    /**
     * ItemViewId names the cell layout for each Invite; update copies the label and icon into the
     * bound views.
     */
    @ItemViewId(R.layout.grid_item_invite)
    public static class InviteViewHolder extends ModelAdapter.ViewHolder<Invite> {

        @BindView(R.id.invite_tv)
        TextView  inviteTV;
        @BindView(R.id.invite_icon_iv)
        ImageView inviteIconIV;

        @Override
        public void update(Invite item, ModelAdapter<Invite> adapter) {
            inviteTV.setText(item.text);
            inviteIconIV.setImageResource(item.resId);
        }
    }
}
