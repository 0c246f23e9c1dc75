package app.core.delivery.main.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvafen.mobile.delivery.R;

/**
 * The message tab of the notice center (MessageTabsProvider): the courier's IM conversations. The
 * conversations come from the IM SDK's conversation store, which is not in this build (no IM server
 * is reachable, see app.chat.ChatUnreadCounter), so the tab shows its empty state.
 */
public class ConversationListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }
}
