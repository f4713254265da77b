package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.zhxf.android.R;

import java.util.ArrayList;

public class ReportOptionAdapter extends BaseListAdapter<ReportOptionAdapter.ReportOption> {
    public ReportOptionAdapter(Context context, ArrayList<ReportOption> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.griditem_report_options, null);
            vh = new ViewHolder();
            vh.iconView = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            vh.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ReportOption item = items.get(position);
        vh.iconView.setImageResource(item.iconRes);
        vh.titleView.setText(item.title);
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconView;
        TextView titleView;
    }

    public static class ReportOption {
        public String title;
        public int iconRes;
        public Class<?> targetActivity;

        public ReportOption(String title, int iconRes, Class<?> targetActivity) {
            this.title = title;
            this.iconRes = iconRes;
            this.targetActivity = targetActivity;
        }
    }
}
