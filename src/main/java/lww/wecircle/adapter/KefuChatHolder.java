/*
 * Holds both bubbles' views for one chat row; KefuChatAdapter fills one side per item and hides
 * the other, and finds these views again through the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for customer service chat items
 */

public final class KefuChatHolder {
    public ImageView myAvatar;
    public TextView myMessage;
    public TextView myTime;
    public ImageView kefuAvatar;
    public TextView kefuMessage;
    public TextView kefuTime;

    final KefuChatAdapter adapter;

    public KefuChatHolder(KefuChatAdapter kefuChatAdapter) {
        adapter = kefuChatAdapter;
    }

    ;
}
