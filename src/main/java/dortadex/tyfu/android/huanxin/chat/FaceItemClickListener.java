/*
 * Handles taps on one page of the emoticon grid, either deleting text before the cursor or
 * inserting the tapped face token at the cursor. It turns the pager's current page and the tapped
 * cell into an index into the shared FaceManager's faceKeys. Inserted tokens carry an ImageSpan,
 * so the box shows the picture while its text still holds the token.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class FaceItemClickListener implements AdapterView.OnItemClickListener {

    private final EditText inputText;
    private final ViewPager pager;
    private final Context context;
    final FaceManager faceManager;

    FaceItemClickListener(FaceManager faceManager, EditText inputText, ViewPager pager,Context context) {
        this.faceManager = faceManager;
        this.inputText = inputText;
        this.pager = pager;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete cell sits at the same position on every page, so it is checked before any
        // index math.
        if (position == FaceManager.FACE_DELETE_POSITION) {
            int selectionStart = inputText.getSelectionStart();// get cursor
            // index
            String text = inputText.getText().toString();
            if (selectionStart > 0) {
                String body = text.substring(0, selectionStart);
                // When the text before the cursor ends with a face token from [ to ], the whole
                // token goes in one press.
                int lastIndexOf = body.lastIndexOf("[");
                if (body.endsWith("]") && lastIndexOf >= 0
                        && faceManager.faceKeys.contains(body.substring(lastIndexOf))) {
                    // Example: text "hi[:D]" with the cursor at 6 gives lastIndexOf 2 and key
                    // "[:D]", so characters 2 to 6 go at once. For "hi]" lastIndexOf is -1, so
                    // only the ']' is removed below.
                    inputText.getText().delete(lastIndexOf, selectionStart);
                } else {
                    inputText.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        } else {
            // Each page holds FACE_DELETE_POSITION faces before its delete cell, so page 1, cell 3
            // maps to 39 + 3 = 42. With 35 keys, that index and cells 35 to 38 of page 0 fail the
            // check below and the tap does nothing.
            int count = pager.getCurrentItem() * FaceManager.FACE_DELETE_POSITION + position;
            if (count < faceManager.faceKeys.size()) {
                int selectionStart = inputText.getSelectionStart();
                String key = faceManager.faceKeys.get(count);
                int faceId = faceManager.faceMap.get(key);
                ImageSpan span = new ImageSpan(context, faceId);
                SpannableString spannableString = new SpannableString(key);
                int faceStartIndex = key.indexOf('[');
                int faceEndIndex = key.indexOf(']') + 1;
                spannableString.setSpan(span, faceStartIndex, faceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable editable = inputText.getEditableText();
                // A negative selection start, meaning no cursor, is clamped so the face goes at
                // the beginning.
                editable.insert(selectionStart > 0 ? selectionStart : 0, spannableString);
            }
        }
    }
}
