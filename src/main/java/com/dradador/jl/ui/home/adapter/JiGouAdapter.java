/*
 * Lists JiGouBean entries as item_jigou rows, each showing a department name. Tapping a row opens
 * FuWuDetailSecondActivity with the adapter's type string and that entry's depname and depcode.
 * The list is kept by reference, so getCount and getView always read its current contents.
 */
package com.dradador.jl.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.ui.home.bean.JiGouBean;
import com.dradador.jl.ui.home.ui.FuWuDetailSecondActivity;

import java.util.List;

public class JiGouAdapter extends BaseAdapter {
    private List<JiGouBean> list;
    private LayoutInflater inflater;
    private Context context;
    private String type;

    /**
     * list must not be null, because getCount reads its size directly.
     */
    public JiGouAdapter(List<JiGouBean> list, Context context, String type) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View myView = inflater.inflate(R.layout.item_jigou, null);
        TextView tv = (TextView) myView.findViewById(R.id.item_tv);
        LinearLayout content = (LinearLayout) myView.findViewById(R.id.item_content);
        tv.setText(list.get(position).getDepname());
        // The listener captures the final position and reads the list again on click. It therefore
        // sends whatever entry sits at that index at the moment of the tap.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FuWuDetailSecondActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("depname", list.get(position).getDepname());
                intent.putExtra("depcode", list.get(position).getDepcode());
                context.startActivity(intent);
            }
        });


        return myView;
    }
}
