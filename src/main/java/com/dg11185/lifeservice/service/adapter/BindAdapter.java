/*
 * Shows bound service accounts, one row per Bind, with a type icon, account name and code, area
 * name and paying company. getView inflates item_bind once per row, keeps its views in a Holder
 * tag, and then fills them from the Bind. The company shown depends on whether a real company id
 * is set. Item ids come from each Bind's own id rather than from its position.
 */
package com.dg11185.lifeservice.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.AreaDao;

import java.util.List;

public class BindAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<Bind> bindList;

    private LayoutInflater inflater;
    /**
     * bgs and res are parallel arrays indexed by Bind.type, so type must be 0, 1 or 2. The same
     * type picks the matching background and icon.
     */
    private int[] bgs = {R.drawable.bg_reverse_water, R.drawable.bg_reverse_electricity, R.drawable.bg_reverse_gas};
    private int[] res = {R.drawable.ic_reverse_water, R.drawable.ic_reverse_electricity, R.drawable.ic_reverse_gas};

    public BindAdapter(Context context, List<Bind> bindList) {
        this.bindList = bindList;
        this.inflater = LayoutInflater.from(context);
    }

    public void updateData(List<Bind> bindList) {
        this.bindList = bindList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bindList.size();
    }

    @Override
    public Bind getItem(int position) {
        return bindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the record rather than its position, so a record keeps its id when updateData
        // supplies a reordered list.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bind bind = getItem(position);

        Holder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's root params are
            // resolved for this list.
            convertView = inflater.inflate(R.layout.item_bind, parent, false);
            holder = new Holder();
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.item_bind_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.edit_name);
            holder.tv_code = (TextView) convertView.findViewById(R.id.edit_code);
            holder.tv_area = (TextView) convertView.findViewById(R.id.edit_city);
            holder.tv_company = (TextView) convertView.findViewById(R.id.edit_company);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A type outside 0..2 throws ArrayIndexOutOfBoundsException here.
        holder.iv_tag.setBackgroundResource(bgs[bind.type]);
        holder.iv_tag.setImageResource(res[bind.type]);
        holder.tv_name.setText(bind.userName);
        holder.tv_code.setText(bind.userCode);
        // The area name is fetched from AreaDao by areaId on every bind of the row, not cached in
        // the Holder.
        holder.tv_area.setText(AreaDao.getInstance().getArea(bind.areaId).name);
        if (bind.realCompanyId != 0) {//存在绑定成功的缴费单位显示正式缴费单位
            holder.tv_company.setText(bind.realCompanyName);
        } else {//没有成功绑定的缴费单位 显示历史缴费单位
            holder.tv_company.setText(bind.historyCompanyName);
        }

        return convertView;
    }

    static class Holder {
        ImageView iv_tag;
        TextView tv_name;
        TextView tv_code;
        TextView tv_area;
        TextView tv_company;
    }
}
