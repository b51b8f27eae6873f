/*
 * Binds a list of purchase beans to list rows, one bean per row. getView reuses or inflates a row
 * through ViewHolderUtils, takes the holder from the row's tag, and copies the bean's cover,
 * title, quantity, state, date and address into it. The list is held by reference, so changes the
 * caller makes to it show up after notifyDataSetChanged.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.HomeListPurchaseBean;
import com.taltatra.search.holder.HomeListPurchaseViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class PurchaseListAdapter extends BaseAdapter {
    private ArrayList<HomeListPurchaseBean> datas;
    private Context context;

    public PurchaseListAdapter(ArrayList<HomeListPurchaseBean> listDatas, Context context) {
        this.datas = listDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item ID, so an ID follows the row's place in the list, not
        // the bean.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = ViewHolderUtils.getConvertViewIfNull(view,
                R.layout.home_purchase_item,
                HomeListPurchaseViewHolder.class);
        // The holder is read from the view tag, so getConvertViewIfNull must attach a
        // HomeListPurchaseViewHolder to any view it returns.
        HomeListPurchaseViewHolder holder = (HomeListPurchaseViewHolder) view.getTag();
        HomeListPurchaseBean data = datas.get(i);
        // The cover is loaded from a fixed base address with the bean's cover name appended.
        BitmapUtils.showImage(holder.purchaseCover, "http://www.fabric-market.example/clothing/" + data.getCover());
        holder.contentTitle.setText(data.getTitle());
        // Html.fromHtml turns the font tags into colored spans, so the label and the value each
        // get their own color; the state line below uses the same pattern.
        Spanned quantity = Html.fromHtml("<font color=\"#000000\">采购数量：</font>" +
                "<font color=\"#F28A73\">" + data.getNumber() + "</font>");
        holder.quantity.setText(quantity);
        Spanned state = Html.fromHtml("<font color=\"#000000\">状态：：</font>" +
                "<font color=\"#F28A73\">" + data.getState() + "</font>");
        holder.state.setText(state);
        holder.date.setText(data.getDate());
        holder.address.setText(data.getAddress());
        return view;
    }
}
