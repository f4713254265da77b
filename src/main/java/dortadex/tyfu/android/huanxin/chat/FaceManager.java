/*
 * Holds the fixed table of 35 emoticon tokens and their drawables, turns tokens found in text into
 * image spans, and builds the grid pages the chat input uses to pick faces. One lazily created
 * instance is shared. Its faceMap keeps insertion order, and faceKeys is filled from that order
 * once in the constructor, so a key's list index is the slot FaceItemClickListener computes from
 * page and cell. Each grid page gets a FaceTouchListener and a FaceItemClickListener bound to this
 * instance. A separate static helper adds web and phone links to a TextView.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.adapter.FaceAdapter;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    public static final int FACE_MODE = 0x01;
    /**
     * Matcher to find emoticons in the text.
     */
    public static final Pattern FACE_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    public static final String FACE_SMILE = "[):]";
    public static final String FACE_GRIN = "[:D]";
    public static final String FACE_WINK = "[;)]";
    public static final String FACE_SURPRISED = "[:-o]";
    public static final String FACE_TONGUE = "[:p]";
    public static final String FACE_COOL = "[(H)]";
    public static final String FACE_ANGRY_MAD = "[:@]";
    public static final String FACE_WORRIED = "[:s]";
    public static final String FACE_BLUSH = "[:$]";
    public static final String FACE_SAD = "[:(]";
    public static final String FACE_CRY = "[:'(]";
    public static final String FACE_SERIOUS = "[:|]";
    public static final String FACE_ANGEL = "[(a)]";
    public static final String FACE_STARE = "[8o|]";
    public static final String FACE_NERD = "[8-|]";
    public static final String FACE_DOCTOR = "[+o(]";
    public static final String FACE_CLOWN = "[<o)]";
    public static final String FACE_SLEEPY = "[|-)]";
    public static final String FACE_THINKING = "[*-)]";
    public static final String FACE_SHUSH = "[:-#]";
    public static final String FACE_KISS_SMALL = "[:-*]";
    public static final String FACE_PROUD = "[^o)]";
    public static final String FACE_GLASSES = "[8-)]";
    public static final String FACE_NEUTRAL = "[(|)]";
    public static final String FACE_THUMBS_DOWN = "[(u)]";
    public static final String FACE_CONFUSED = "[(S)]";
    public static final String FACE_ANGRY = "[(*)]";
    public static final String FACE_HUSH = "[(#)]";
    public static final String FACE_HEART_RED = "[(R)]";
    public static final String FACE_HUG_LEFT = "[({)]";
    public static final String FACE_HUG_RIGHT = "[(})]";
    public static final String FACE_KISS = "[(k)]";
    public static final String FACE_FLOWER = "[(F)]";
    public static final String FACE_WILTED_FLOWER = "[(W)]";
    public static final String FACE_COFFEE = "[(D)]";
    private static final int COLUMN_COUNT = 8;
    // the last cell of each page (5 rows) is the delete button
    public static int FACE_DELETE_POSITION = COLUMN_COUNT * 5 - 1;
    /**
     * volatile lets the double-checked getInstance see a fully built instance from other threads.
     */
    private static volatile FaceManager instance;
    /**
     * LinkedHashMap keeps put order, which fixes the order of faceKeys and so the grid slot of
     * each face.
     */
    Map<String, Integer> faceMap = new LinkedHashMap<String, Integer>();
    ArrayList<String> faceKeys;

    private FaceManager() {
        initFaceMap();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building one.
     */
    public static FaceManager getInstance() {
        if(instance == null) {
            synchronized (FaceManager.class) {
                if(instance == null) {
                  instance = new FaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live field, so changes made by callers affect every later lookup.
     */
    public Map<String, Integer> getFaceMap() {
        return faceMap;
    }

    public ArrayList<String> getFaceKeys() {
        return faceKeys;
    }

    /**
     * Initializes the mFaceMap for parse the face text
     */
    private void initFaceMap() {

        faceMap.put(FACE_SMILE, R.drawable.ee_1);
        faceMap.put(FACE_GRIN, R.drawable.ee_2);
        faceMap.put(FACE_WINK, R.drawable.ee_3);
        faceMap.put(FACE_SURPRISED, R.drawable.ee_4);
        faceMap.put(FACE_TONGUE, R.drawable.ee_5);
        faceMap.put(FACE_COOL, R.drawable.ee_6);
        faceMap.put(FACE_ANGRY_MAD, R.drawable.ee_7);
        faceMap.put(FACE_WORRIED, R.drawable.ee_8);
        faceMap.put(FACE_BLUSH, R.drawable.ee_9);
        faceMap.put(FACE_SAD, R.drawable.ee_10);
        faceMap.put(FACE_CRY, R.drawable.ee_11);
        faceMap.put(FACE_SERIOUS, R.drawable.ee_12);
        faceMap.put(FACE_ANGEL, R.drawable.ee_13);
        faceMap.put(FACE_STARE, R.drawable.ee_14);
        faceMap.put(FACE_NERD, R.drawable.ee_15);
        faceMap.put(FACE_DOCTOR, R.drawable.ee_16);
        faceMap.put(FACE_CLOWN, R.drawable.ee_17);
        faceMap.put(FACE_SLEEPY, R.drawable.ee_18);
        faceMap.put(FACE_THINKING, R.drawable.ee_19);
        faceMap.put(FACE_SHUSH, R.drawable.ee_20);
        faceMap.put(FACE_KISS_SMALL, R.drawable.ee_21);
        faceMap.put(FACE_PROUD, R.drawable.ee_22);
        faceMap.put(FACE_GLASSES, R.drawable.ee_23);
        faceMap.put(FACE_NEUTRAL, R.drawable.ee_24);
        faceMap.put(FACE_THUMBS_DOWN, R.drawable.ee_25);
        faceMap.put(FACE_CONFUSED, R.drawable.ee_26);
        faceMap.put(FACE_ANGRY, R.drawable.ee_27);
        faceMap.put(FACE_HUSH, R.drawable.ee_28);
        faceMap.put(FACE_HEART_RED, R.drawable.ee_29);
        faceMap.put(FACE_HUG_LEFT, R.drawable.ee_30);
        faceMap.put(FACE_HUG_RIGHT, R.drawable.ee_31);
        faceMap.put(FACE_KISS, R.drawable.ee_32);
        faceMap.put(FACE_FLOWER, R.drawable.ee_33);
        faceMap.put(FACE_WILTED_FLOWER, R.drawable.ee_34);
        faceMap.put(FACE_COFFEE, R.drawable.ee_35);
        // Copying the key set after all puts yields 35 keys in ee_1 to ee_35 order.
        Set<String> set = getFaceMap().keySet();
        faceKeys = new ArrayList<String>();
        faceKeys.addAll(set);
    }

    /**
     * Parses the face text and replaces it with image spans.
     *
     * @param context
     * @param str
     * @return
     */
    public CharSequence convertString(Context context, String str) {
        String message = "";
        // Null or empty input skips all matching and returns "" below.
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("[") && str.endsWith("]")) {
                // A message that both starts with '[' and ends with ']' gets a trailing space, so
                // "[:D]" becomes "[:D] " before matching.
                message = str + " ";
            } else {
                message = str;
            }
            final String message_ = message;
            SpannableString spannable = SpannableString.valueOf(message_);
            Matcher matcher = FACE_PATTERN.matcher(spannable);

            while (matcher.find()) {
                String faceText = matcher.group(0);
                int start = matcher.start();
                int end = matcher.end();
                // Matches of 8 or more characters are skipped. Every key in faceMap is at most 5
                // characters, so no known face is lost, and long bracketed text such as
                // "[attachment]" is never looked up.
                if (end - start < 8) {
                    // Bracketed text that is not a key, e.g. "[ok]", stays plain.
                    if (getFaceMap().containsKey(faceText)) {
                        int resId = getFaceMap().get(faceText);
                        ImageSpan span = new ImageSpan(context, resId);
                        SpannableString spannableString = new SpannableString(faceText);
                        int faceStartIndex = faceText.indexOf('[');
                        int faceEndIndex = faceText.indexOf(']') + 1;
                        spannableString.setSpan(span, faceStartIndex, faceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A fresh ImageSpan is made for each match because setting one span object
                        // again on the same Spannable moves it instead of adding a second.
                        spannable.setSpan(new ImageSpan(context, resId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannable;
        }
        return "";
    }

    /**
     * @param context
     * @param position
     * @param inputText
     * @param pager
     */
    public GridView getFaceGridView(Context context, int position, EditText inputText, ViewPager pager) {
        // Builds one page with 8 columns, a transparent selector and cache colour, a vertical gap
        // from R.dimen.face_item_space, and a size that fills its parent.
        UnScrollGridView gridView = new UnScrollGridView(context);
        gridView.setNumColumns(COLUMN_COUNT);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setCacheColorHint(0);
        gridView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.face_item_space));
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        gridView.setGravity(Gravity.CENTER);
        // The touch listener swallows move events, so dragging inside a page does not scroll the
        // grid.
        gridView.setOnTouchListener(createTouchListener());
        // position is the page index handed to FaceAdapter.
        FaceAdapter faceAdapter = new FaceAdapter(context, position);
        gridView.setAdapter(faceAdapter);
        // The listener receives the pager so a tap is mapped through pager.getCurrentItem() to the
        // right faceKeys index.
        gridView.setOnItemClickListener(new FaceItemClickListener(this,inputText,pager,context));
        return gridView;
    }

    private View.OnTouchListener createTouchListener() {
        return new FaceTouchListener(this);
    }

    public static void extractMention2Link(TextView txt) {
        Linkify.addLinks(txt, Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)")
                , "http://", null, null);

        // Links digit runs with "tel:". It matches a 3 or 4 digit area code, a dash and 7 or 8
        // digits (e.g. "010-12345678"), runs of 1s then 3/5/8 digits then nine digits, and plain 7
        // or 8 digit runs.
        Linkify.addLinks(txt, Pattern.compile("\\d{3}-\\d{8}|\\d{3}-\\d{7}|\\d{4}-\\d{8}|\\d{4}-\\d{7}|1+[358]+\\d{9}|\\d{8}|\\d{7}")
                , "tel:", null, null);
    }
}
