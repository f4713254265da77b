/*
 * Orders (time, conversation) pairs by their Long time, newest first. The larger time sorts
 * earlier, so 200 comes before 100, and equal times compare as 0. The conversation half of each
 * pair is not read.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
    final ConversationFragment fragment;

    ConversationTimeComparator(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        return ((con1.first == con2.first || con1.first.equals(con2.first)) ? 0 : (con2.first > con1.first ? 1 : -1));
    }
}
