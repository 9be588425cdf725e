/*
 * Supplies list rows for car spec entries, each showing the spec name and a tick image visible
 * only for entries marked selected. The list is held by reference, not copied, so changes to it or
 * to an entry's selection flag show up on the next getView.
 */
package com.gartavo.cyx_android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.VO.GetAllSpecResultVo;

import java.util.List;

/**
 * 车型的适配器
 */

class CarSpecAdapter extends BaseAdapter {
    private List<GetAllSpecResultVo.CarSpecListBean> specList;
    private Context context;

    public CarSpecAdapter(List<GetAllSpecResultVo.CarSpecListBean> specList, Context context) {
        this.specList = specList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return specList.size();
    }

    @Override
    public Object getItem(int position) {
        return specList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the list order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_item_search_all, parent, false);
        TextView popItem = view.findViewById(R.id.txt_pop_type);
        ImageView isSelect = view.findViewById(R.id.img_select);
        GetAllSpecResultVo.CarSpecListBean carSpecListBean = specList.get(position);
        if (carSpecListBean.isSelect()) {
            isSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so the row's layout is the same
            // whether or not it is selected.
            isSelect.setVisibility(View.INVISIBLE);
        }
        popItem.setText(carSpecListBean.getStrcarspecname());
        return view;
    }
}
