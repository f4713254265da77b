/*
 * Supplies one page of the face picker grid: faceIds holds the drawable ids copied from the
 * FaceManager map in its iteration order, and each page shows FACE_DELETE_POSITION consecutive
 * faces followed by a delete cell. getView and getItem map a cell to a face with the same page
 * offset.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 表情适配器
 */
public class FaceAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private int page = 0;

    private Map<String, Integer> faceMap;

    /**
     * Filled once by populateFaces; its order decides which face lands on which page.
     */
    private List<Integer> faceIds = new ArrayList<Integer>();

    public static class FaceViewHolder
    {
        ImageView icon;
    }

    public FaceAdapter(Context context, int page)
    {
        inflater = LayoutInflater.from(context);
        this.page = page;
        faceMap = FaceManager.getInstance().getFaceMap();
        populateFaces();
    }

    private void populateFaces()
    {
        for (Entry<String, Integer> entry : faceMap.entrySet()) {
            faceIds.add(entry.getValue());
        }
    }

    @Override
    public int getCount()
    {
        // One cell per face slot plus the trailing delete cell, the same count for every page,
        // including the last.
        return (FaceManager.FACE_DELETE_POSITION + 1);
    }

    @Override
    public Object getItem(int position)
    {
        // Uses the same page offset as getView; the delete cell and empty cells have no face.
        if (position == FaceManager.FACE_DELETE_POSITION) {
            return null;
        }
        // For instance, if FACE_DELETE_POSITION were 20, page 1 cell 5 reads faceIds index 25.
        int i = page * FaceManager.FACE_DELETE_POSITION + position;
        return i < faceIds.size() ? faceIds.get(i) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FaceViewHolder faceViewHolder = null;

        if (convertView == null) {
            faceViewHolder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.griditem_face, parent, false);
            faceViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_face);
            convertView.setTag(faceViewHolder);
        }
        else {
            faceViewHolder = (FaceViewHolder) convertView.getTag();
        }

        if (position == FaceManager.FACE_DELETE_POSITION) {
            // The delete cell is the last cell of the grid.
            faceViewHolder.icon.setBackgroundResource(R.drawable.emotion_del_selector);
        }
        else {
            int i = page * FaceManager.FACE_DELETE_POSITION + position;
            if (i < faceIds.size()) {
                faceViewHolder.icon.setBackgroundResource(faceIds.get(i));
            }
            else {
                // Clears the background so a recycled cell past the last face doesn't keep an old
                // face image.
                faceViewHolder.icon.setBackgroundDrawable(null);
            }
        }
        return convertView;
    }
}
