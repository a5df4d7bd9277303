/*
 * Shows the cart's items and lets the user raise or lower each item's quantity. onBindViewHolder
 * fills a row and wires its plus and minus buttons, which both go through upDatePrice. upDatePrice
 * rewrites the row and stores the new quantity through Home.appDatabase. updateScreen then
 * detaches and reattaches the owning CartFragment so the list is rebuilt from the database.
 * Lowering a quantity of 1 goes to confirmRemove instead, whose confirm button deletes the item,
 * lowers the cart badge and its saved "Count" through bottomCount, and refreshes the same way.
 */
package com.zenreria.codecompiler.homedeliveryapp.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.zenreria.codecompiler.homedeliveryapp.Home.CartFragment;
import com.zenreria.codecompiler.homedeliveryapp.Home.Home;
import com.zenreria.codecompiler.homedeliveryapp.R;
import com.zenreria.codecompiler.homedeliveryapp.RoomDatabase.Item;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {
    Activity activity;
    List<Item> list;
    double total = 0, discount = 0, payable = 0;
    TextView tvTotal, tvDiscount, tvPayable;
    /**
     * Cart badge whose number bottomCount lowers by one for each item removed here.
     */
    BadgeDrawable badge;
    /**
     * Fragment that updateScreen detaches and reattaches after every quantity change or removal.
     */
    CartFragment fragment;

    public CartAdapter(Activity activity, List<Item> list, TextView tvTotal, TextView tvDiscount, TextView tvPayable, BadgeDrawable badge, CartFragment fragment) {

        this.activity = activity;
        this.list = list;
        this.tvTotal = tvTotal;
        this.tvDiscount = tvDiscount;
        this.tvPayable = tvPayable;
        this.badge = badge;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public CartAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cart_item_list, parent, false);
        return new Holder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        // Both click handlers later parse this text, so it must hold a plain integer quantity.
        holder.tvQty.setText(String.valueOf(list.get(position).getAmount()));
        holder.tvName.setText(list.get(position).getItemName() + " (" + list.get(position).getQuantity() + ")");
        // The row total is unit price times quantity; for example, a price of 40 and an amount of
        // 3 give 120.
        holder.tvPrice.setText(String.valueOf(list.get(position).getPrice() * list.get(position).getAmount()));

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shown quantity, not the list entry, is the starting point for the change.
                int number = Integer.parseInt(holder.tvQty.getText().toString());
                // A quantity of 1 is never lowered to 0; the item is removed only after the user
                // confirms.
                if (number == 1) {
                    confirmRemove(position);
                } else {
                    // For example, 3 becomes 2: the row and the stored quantity are updated, then
                    // the fragment is rebuilt.
                    number = number - 1;
                    upDatePrice(number, holder, position);
                    updateScreen();
                }

            }
        });

        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No upper bound is applied here; for example, 2 becomes 3.
                int number = Integer.parseInt(holder.tvQty.getText().toString());
                number = number + 1;
                upDatePrice(number, holder, position);
                updateScreen();

            }
        });
    }

    /**
     * Asks before removing the item at position. Because the dialog is not cancelable, back or an
     * outside tap cannot close it, only its two buttons.
     */
    private void confirmRemove(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle("আপনি কি নিশ্চিত?");
        alertDialog.setMessage("আপনি আইটেমটি বাদ দিতে চাইলে নিশ্চিত করুন।");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "নিশ্চিত করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The badge and saved count drop before the database delete by uid, and the
                // refresh afterwards rebuilds the list without that item.
                bottomCount();
                Home.appDatabase.itemDao().remove(list.get(position).getUid());
                updateScreen();

            }
        });

        // Declining leaves the item at quantity 1 and writes nothing.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "এখন নয়", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Detaching and reattaching the fragment recreates its view and, with it, this adapter's data.
     * They are two transactions: in one, the fragment library (1.3 on) leaves the view as it is.
     */
    private void updateScreen() {
        fragment.getFragmentManager()
                .beginTransaction()
                .detach(fragment)
                .commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
    }


    /**
     * Lowers the badge by one and saves the result under "Count" in the "Login" preferences, the
     * same key that logout in CatagoryAdapter resets to 0; apply writes it in the background.
     */
    private void bottomCount() {
        badge.setVisible(true);
        int number = badge.getNumber();
        number = number - 1;
        SharedPreferences.Editor Ed = activity.getSharedPreferences("Login", Activity.MODE_PRIVATE).edit();
        Ed.putInt("Count", number);
        Ed.apply();
        badge.setNumber(number);
    }

    /**
     * Writes the new quantity and row total into the holder, then stores the quantity as a String
     * through the DAO, keyed by the item's uid. Both callers follow it with updateScreen.
     */
    @SuppressLint("SetTextI18n")
    private void upDatePrice(int number, Holder holder, int position) {

        holder.tvQty.setText(String.valueOf(number));
        holder.tvPrice.setText(String.valueOf(list.get(position).getPrice() * number));
        Home.appDatabase.itemDao().update(String.valueOf(number), list.get(position).getUid());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the row views from cart_item_list; ivRemove is the button that lowers the quantity.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvQty, tvName, tvPrice;
        ImageView ivPlus, ivRemove;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvQty = itemView.findViewById(R.id.tv_cartItem_itemQty);
            tvName = itemView.findViewById(R.id.tv_cartItem_itemName);
            tvPrice = itemView.findViewById(R.id.tv_cartItem_itemTotal);
            ivPlus = itemView.findViewById(R.id.iv_cartItem_increase);
            ivRemove = itemView.findViewById(R.id.iv_cartItem_decrease);

        }
    }
}
