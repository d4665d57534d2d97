package com.example.likun.Adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.likun.R;
import com.example.likun.myapp.PinnedHeaderExpandableListView;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Department staff in one group per name of groupData, every group holding the same rows; one
 * employee can be picked. Rows are the "emps" objects of org/queryOrgEmp (empId, empName, photo,
 * selectStatus); a row with selectStatus 1 is the current pick and starts checked.
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpandableListView.HeaderAdapter {

    private String[] groupData;
    private LayoutInflater inflater;
    private List<JSONObject> arrayList = new ArrayList<>();
    // picked flag by row position
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public PinnedHeaderExpandableAdapter(String[] groupData, Context context) {
        this.groupData = groupData;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows only the given rows; the picks start from their selectStatus.
     */
    public void setItem(List<JSONObject> list) {
        arrayList.clear();
        orearMenus.clear();
        if (list != null) {
            arrayList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, list.get(i).optInt("selectStatus") == 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The empName of the picked row, or null when none is picked.
     */
    public String getSelects() {
        int position = picked();
        return position == -1 ? null : arrayList.get(position).optString("empName");
    }

    /**
     * The empId of the picked row as text, or null when none is picked.
     */
    public String getSelects1() {
        int position = picked();
        return position == -1 ? null : String.valueOf(arrayList.get(position).optInt("empId"));
    }

    private int picked() {
        for (int i = 0; i < arrayList.size(); i++) {
            if (Boolean.TRUE.equals(orearMenus.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return groupData.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return arrayList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrayList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.group, null);
        ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
        iv.setImageResource(isExpanded ? R.drawable.sanjiaoxia1 : R.drawable.sanjiaoyou2);
        ((TextView) view.findViewById(R.id.groupto)).setText(groupData[groupPosition]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.childto);
        CheckBox selected = (CheckBox) convertView.findViewById(R.id.groupIcon);
        ImageView photo = (ImageView) convertView.findViewById(R.id.imageView28);
        JSONObject row = arrayList.get(childPosition);
        name.setText(row.optString("empName"));
        selected.setChecked(Boolean.TRUE.equals(orearMenus.get(childPosition)));
        String url = row.optString("photo");
        if (url.equals("")) {
            photo.setImageResource(R.drawable.moren80);
        } else {
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(photo, url, options);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: the tapped row becomes the only pick.
                for (int i = 0; i < arrayList.size(); i++) {
                    orearMenus.put(i, i == childPosition);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // 2 at the group's last row (pushed up by the next group), 1 on its other rows. The list
        // itself decides for a group's own row by whether the group is open; asked, this says 0.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData[groupPosition]);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return groupStatusMap.get(groupPosition, 0);
    }
}
