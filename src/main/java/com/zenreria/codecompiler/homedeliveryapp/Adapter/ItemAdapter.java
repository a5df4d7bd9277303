/*
 * Shows PRODUCT entries as cards with name, quantity, price and image, plus an add button that
 * stores the product in a local Room cart. A discounted product gets a struck-through original
 * price, a discount label on the button and a reduced price; other products hide the reduced
 * price. Adding needs a saved login. With one, the cart badge on the bottom navigation goes up by
 * one, the new count is saved in the Login preferences and an Item row is inserted through
 * Home.appDatabase. Without a login, the click is passed to Register.registerNow.
 */
package com.zenreria.codecompiler.homedeliveryapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Register;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.Home.Home;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.PRODUCT;
import com.zenreria.codecompiler.homedeliveryapp.R;
import com.zenreria.codecompiler.homedeliveryapp.RoomDatabase.Item;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    List<PRODUCT> list;
    Activity activity;
    SharedPreferenceConfig sharedPreferenceConfig;
    String imageString;
    BottomNavigationView bottomNavigationView;

    public ItemAdapter(Activity activity, List<PRODUCT> list, SharedPreferenceConfig sharedPreferenceConfig, BottomNavigationView bottomNavigationView) {
        this.activity = activity;
        this.list = list;
        this.sharedPreferenceConfig = sharedPreferenceConfig;
        this.bottomNavigationView = bottomNavigationView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_list_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        holder.tvName.setText(list.get(position).getFoodName());
        holder.tvQty.setText(list.get(position).getQuantity());
        holder.tvPrice.setText(String.valueOf(list.get(position).getPrice()));
        imageString = list.get(position).getImage();

        // Only a discount above zero changes the row; zero or a negative value shows the plain
        // price.
        if (list.get(position).getDiscount() > 0.0){
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.addItem.setText(list.get(position).getDiscount()+" % ছাড়ে ক্রয় করুন");
            // Offer price = price − price × discount/100. For example, price 200 with discount 10
            // gives 200 − 20 = 180.0.
            holder.tvPriceOffer.setText(String.valueOf(list.get(position).getPrice()-list.get(position).getPrice()
                    *(list.get(position).getDiscount()/100.0)));
        }else {
            holder.tvPriceOffer.setVisibility(View.GONE);
        }

        // Glide loads the image asynchronously into the row, tied to the activity's lifecycle.
        Glide.with(activity).load(list.get(position).getImage()).into(holder.imageView);

        holder.addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPreferenceConfig.readLoginStatus()){

                    BadgeDrawable badgeDrawable = bottomNavigationView.getOrCreateBadge(R.id.menu_cart);

                    badgeDrawable.setVisible(true);
                    // The count is read back from the badge itself, so the new value is one more
                    // than what is shown now.
                    int value = badgeDrawable.getNumber()+1;

                    // The count is kept in the Login preferences file under Count, so it can be
                    // read again outside this adapter.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("Count",value);
                    editor.apply();

                    badgeDrawable.setNumber(value);

                    // The Item copies the product's name, quantity, price and discount as they are
                    // at the time of the click.
                    Item item = new Item(
                            list.get(position).getFoodName(),
                            list.get(position).getQuantity(),
                            list.get(position).getPrice(),
                            list.get(position).getDiscount(),
                            1
                    );

                    // Goes through the static Home.appDatabase, which must already be built before
                    // any add click.
                    Home.appDatabase.itemDao().insertAll(item);

                }else {

                   // Without a saved login nothing is added; the activity, the navigation view and
                   // the tag "item" are passed on instead.
                   Register.registerNow(activity,bottomNavigationView,"item");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position. This keeps per-row changes, such as the strike-through and the hidden offer
     * price, from showing up in other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder{

        TextView tvName,tvPrice,tvDiscount,tvQty,tvPriceOffer;
        ImageView imageView;
        Button addItem;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvItemName_itemList);
            tvQty = itemView.findViewById(R.id.tvQuantity_itemList);
            tvPrice = itemView.findViewById(R.id.tvPrice_itemList);
            tvPriceOffer = itemView.findViewById(R.id.tvPriceOffer_itemList);
            imageView = itemView.findViewById(R.id.image_itemList);
            addItem = itemView.findViewById(R.id.addItem_itemList);

        }
    }
}
