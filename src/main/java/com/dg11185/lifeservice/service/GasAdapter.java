/*
 * Binds gas bills to expandable rows. Each row has a month badge, a usage and total summary, and a
 * detail section that is visible only when the bill's isChecked is set. A tap on the summary area
 * is forwarded to an OnItemClickListener with the row's position. The adapter never changes
 * isChecked itself, so expanding or collapsing depends on the listener updating the bill and
 * refreshing the adapter. Badge colours cycle through three colours by position.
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
import com.dg11185.lifeservice.net.bean.GasBill;

import java.util.List;

public class GasAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * May be null; getCount then reports 0, so getItem is never reached.
     */
    private List<GasBill> billList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Colour resource ids, resolved in getView. Position modulo 3 picks one, so positions 0, 3, 6
     * share a colour.
     */
    private int[] colors = {R.color.icon_1, R.color.icon_2, R.color.icon_3};
    private OnItemClickListener listener;

    public GasAdapter(Context context, List<GasBill> billList) {
        this.billList = billList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only one listener is kept. Null turns click forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list itself and redraws, so later changes to that list show on the next
     * refresh.
     */
    public void updateData(List<GasBill> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == billList ? 0 : billList.size();
    }

    @Override
    public GasBill getItem(int position) {
        // No bounds or null check; only positions below getCount are valid.
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GasBill bill = getItem(position);
        Holder holder;
        // A new row gets a Holder stored as its tag. Recycled rows reuse that holder, so
        // findViewById runs once per inflated view.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_bill_gas, null, false);
            holder = new Holder();
            holder.month = (TextView) convertView.findViewById(R.id.bill_month);
            holder.mountAmount = (TextView) convertView.findViewById(R.id.bill_month_amount);
            holder.mountMoney = (TextView) convertView.findViewById(R.id.bill_month_money);
            holder.resumeContent = convertView.findViewById(R.id.bill_month_resume);
            holder.detailContent = convertView.findViewById(R.id.bill_month_detail);
            holder.thisCount = (TextView) convertView.findViewById(R.id.bill_this_count);
            holder.lastCount = (TextView) convertView.findViewById(R.id.bill_last_count);
            holder.thisAmount = (TextView) convertView.findViewById(R.id.bill_this_amount);
            holder.averagePrice = (TextView) convertView.findViewById(R.id.bill_average_price);
            holder.thisMoney = (TextView) convertView.findViewById(R.id.bill_this_money);
            holder.oweMoney = (TextView) convertView.findViewById(R.id.bill_owe_money);
            holder.penaltyMoney = (TextView) convertView.findViewById(R.id.bill_penalty_money);
            holder.recordDate = (TextView) convertView.findViewById(R.id.bill_record_date);
            holder.paymentDate = (TextView) convertView.findViewById(R.id.bill_payment_date);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.bill_total_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A recycled view keeps its old tag, so the position is re-tagged on every bind for
        // onClick to report the row shown now.
        holder.resumeContent.setTag(position);
        holder.resumeContent.setOnClickListener(this);

        // Assumes dates that start with a 4-digit year and separator, so characters 5–6 hold the
        // month: "2015-03-12" gives "3月". If neither date is longer than 6 characters, the row
        // shows 当月, as the water list does.
        if (bill.thisReadDate.length() > 6)
            holder.month.setText(Integer.parseInt(bill.thisReadDate.substring(5, 7)) + "月");
        else if (bill.payDate.length() > 6)
            holder.month.setText(Integer.parseInt(bill.payDate.substring(5, 7)) + "月");
        else
            holder.month.setText("当月");

        // For example, position 4 gives colors[1].
        int color = context.getResources().getColor(colors[position%3]);
        GradientDrawable drawable;
        int stroke = context.getResources().getDimensionPixelSize(R.dimen.text_stroke_width);
        // A checked bill gets a filled badge with light text. An unchecked bill gets an outlined
        // badge in the row colour, with transparent fill.
        if (bill.isChecked) {
            // mutate() gives each row its own drawable state, so the change stays in this row.
            drawable = (GradientDrawable) holder.month.getBackground().mutate();
            drawable.setStroke(0, color);
            drawable.setColor(color);
            holder.month.setTextColor(context.getResources().getColor(R.color.primary_text_light));
        } else {
            drawable = (GradientDrawable) holder.month.getBackground().mutate();
            drawable.setStroke(stroke, color);
            drawable.setColor(context.getResources().getColor(android.R.color.transparent));
            holder.month.setTextColor(color);
        }
        // useAngle is the quantity used, shown in cubic metres in both the summary and the detail.
        holder.mountAmount.setText("用气：" + bill.useAngle + "m³");
        holder.mountMoney.setText("合计：" + bill.totalAmount + "元");
        holder.thisCount.setText(bill.thisRead + "m³");
        holder.lastCount.setText(bill.lastRead + "m³");
        holder.thisAmount.setText(bill.useAngle + "m³");
        holder.averagePrice.setText(bill.unitPrice + "元/m³");
        holder.thisMoney.setText(bill.thisAmount + "元");
        holder.oweMoney.setText(bill.hisArrears + "元");
        holder.penaltyMoney.setText(bill.delayAmount + "元");
        holder.recordDate.setText(bill.thisReadDate);
        holder.paymentDate.setText(bill.payDate);
        holder.totalMoney.setText("合计：" + bill.totalAmount + "元");
        // The detail section's visibility follows isChecked on every bind, so a recycled row never
        // keeps the previous bill's state.
        if (bill.isChecked) {
            holder.detailContent.setVisibility(View.VISIBLE);
        } else {
            holder.detailContent.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Reads the position tag set in getView. getItemId returns that same position.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (listener != null)
            listener.onItemClick(this, position, getItemId(position));
    }

    /**
     * Caches a row's child views, stored as the row's tag.
     */
    static class Holder {
        TextView month;
        TextView mountAmount;
        TextView mountMoney;
        View resumeContent;
        View detailContent;
        TextView thisCount;
        TextView lastCount;
        TextView thisAmount;
        TextView averagePrice;
        TextView thisMoney;
        TextView oweMoney;
        TextView penaltyMoney;
        TextView recordDate;
        TextView paymentDate;
        TextView totalMoney;
    }

    /**
     * Receives the adapter itself, so the listener can call notifyDataSetChanged after changing a
     * bill.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, int position, long id);
    }
}
