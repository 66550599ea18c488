/*
 * Feeds a list of WaterBill records into list rows, each with a summary part and a detail part,
 * for water (dataType 0) or electricity (any other dataType). getView inflates one of two row
 * layouts, keeps its child views in a Holder stored as the row tag, and fills the month badge,
 * usage, readings, average price and totals from the bill. The summary part of each row carries
 * its position as a tag and sends taps through onClick to the registered listener. The listener
 * receives that position as both position and id. A bill's isChecked flag decides whether the
 * month badge is filled or outlined and whether the detail part is shown.
 */
package com.dg11185.lifeservice.service;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.WaterBill;

import java.util.List;

public class WaterAdapter extends BaseAdapter implements View.OnClickListener {

    private List<WaterBill> billList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 selects the water layout and 吨 units, and every other value selects the electricity layout
     * and 度 units. The value is set once in the constructor, so recycled rows always come from the
     * same layout.
     */
    private int dataType;
    /**
     * Badge colours cycle by row position, e.g. position 4 uses index 4 % 3 = 1.
     */
    private int[] colors = {R.color.icon_1, R.color.icon_2, R.color.icon_3};
    private GasAdapter.OnItemClickListener listener;

    public WaterAdapter(Context context, List<WaterBill> billList, int dataType) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.billList = billList;
        this.dataType = dataType;
    }

    /**
     * Only the list reference is replaced before the redraw, and a null list gives zero rows
     * through getCount.
     */
    public void updateData(List<WaterBill> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(GasAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return billList == null ? 0 : billList.size();
    }

    @Override
    public WaterBill getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, and onClick passes it to the listener.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WaterBill bill = getItem(position);

        Holder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout's root layout_* attributes are not turned
            // into layout params here.
            if (dataType == 0)
                convertView = inflater.inflate(R.layout.item_bill_water, null, false);
            else
                convertView = inflater.inflate(R.layout.item_bill_electricity, null, false);
            holder = new Holder();
            holder.month = (TextView) convertView.findViewById(R.id.bill_month);
            holder.mountAmount = (TextView) convertView.findViewById(R.id.bill_month_amount);
            holder.resumeContent = convertView.findViewById(R.id.bill_month_resume);
            holder.detailContent = convertView.findViewById(R.id.bill_month_detail);
            holder.mountMoney = (TextView) convertView.findViewById(R.id.bill_month_money);
            holder.thisCount = (TextView) convertView.findViewById(R.id.bill_this_count);
            holder.lastCount = (TextView) convertView.findViewById(R.id.bill_last_count);
            holder.thisAmount = (TextView) convertView.findViewById(R.id.bill_this_amount);
            holder.priceType = (TextView) convertView.findViewById(R.id.bill_price_type);
            holder.averagePrice = (TextView) convertView.findViewById(R.id.bill_average_price);
            holder.recordDate = (TextView) convertView.findViewById(R.id.bill_record_date);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.bill_total_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The tag is set again on every bind because a recycled row may have held another
        // position, and onClick reads it back.
        holder.resumeContent.setTag(position);
        holder.resumeContent.setOnClickListener(this);

        // A read date longer than 7 characters is taken as yyyy-MM..., so characters 5–6 give the
        // month: "03" parses to 3 and shows 3月. Shorter dates show 当月. Those two characters must
        // be digits, or parseInt throws.
        if (bill.thisReadDate.length() > 7)
            holder.month.setText(Integer.parseInt(bill.thisReadDate.substring(5, 7)) + "月");
        else
            holder.month.setText("当月");

        // Both branches reconfigure the row's own (mutated) background drawable fully, since a
        // recycled row may carry the other state's stroke and fill.
        int color = context.getResources().getColor(colors[position % 3]);
        // Only the outlined (unchecked) state uses this width, while the checked state sets stroke
        // 0 and fills the badge with the row colour.
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.text_stroke_width);
        if (bill.isChecked) {
            GradientDrawable drawable = (GradientDrawable) holder.month.getBackground().mutate();
            drawable.setStroke(0, color);
            drawable.setColor(color);
            holder.month.setTextColor(context.getResources().getColor(R.color.primary_text_light));
        } else {
            GradientDrawable drawable = (GradientDrawable) holder.month.getBackground().mutate();
            drawable.setStroke(strokeWidth, color);
            drawable.setColor(context.getResources().getColor(android.R.color.transparent));
            holder.month.setTextColor(color);
        }

        if (dataType == 0) {
            holder.mountAmount.setText("用水：" + bill.useAngle + "吨");
            holder.thisCount.setText(bill.thisRead + "吨");
            holder.lastCount.setText(bill.lastRead + "吨");
            holder.thisAmount.setText(bill.useAngle + "吨");
            // Average price is amount divided by usage, e.g. "30.00" / "10" gives 3.00元/吨. Both
            // strings must parse as floats; a month without usage or amount shows "数据无效".
            if (Float.parseFloat(bill.thisAmount) * Float.parseFloat(bill.useAngle) > 0) {
                holder.averagePrice.setText(String.format("%.2f元/吨", Float.parseFloat(bill.thisAmount) / Float.parseFloat(bill.useAngle)));
            } else {
                holder.averagePrice.setText("数据无效");
            }
        } else {
            holder.mountAmount.setText("用电：" + bill.useAngle + "度");
            holder.thisCount.setText(bill.thisRead + "度");
            holder.lastCount.setText(bill.lastRead + "度");
            holder.thisAmount.setText(bill.useAngle + "度");
            if (Float.parseFloat(bill.thisAmount) * Float.parseFloat(bill.useAngle) > 0) {
                holder.averagePrice.setText(String.format("%.2f元/度", Float.parseFloat(bill.thisAmount) / Float.parseFloat(bill.useAngle)));
            } else {
                holder.averagePrice.setText("数据无效");
            }
        }
        // The same amount appears in the summary total and in the detail total.
        holder.mountMoney.setText("合计：" + bill.thisAmount + "元");
        holder.priceType.setText(bill.useType);
        holder.recordDate.setText(bill.thisReadDate);
        holder.totalMoney.setText("合计：" + bill.thisAmount + "元");

        // Visibility is changed only when it differs, which also collapses or expands recycled
        // rows last bound to another bill.
        if (bill.isChecked && holder.detailContent.getVisibility() != View.VISIBLE)
            holder.detailContent.setVisibility(View.VISIBLE);
        else if (!bill.isChecked && holder.detailContent.getVisibility() != View.GONE)
            holder.detailContent.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView, and taps are dropped while no listener
        // is set.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onItemClick(this, position, getItemId(position));
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row. Stored as the row's
     * tag and read back when the row is recycled.
     */
    static class Holder {
        TextView month;//月份标签
        TextView mountAmount;//总用量
        TextView mountMoney;//用量费用（总费用）
        TextView thisCount;//本次读数
        TextView lastCount;//上次读数
        TextView thisAmount;//本次用量
        TextView averagePrice;//综合单价
        TextView priceType;//价格类型
        TextView totalMoney;//明细金额（总费用）
        TextView recordDate;//记账日期
        View resumeContent;//概要部分
        View detailContent;//明细部分
    }
}
