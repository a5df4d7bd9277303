/*
 * Lists PRODUCT entries so their price and discount can be edited. Tapping a row opens its edit
 * panel. The update button reads the two fields and writes price and discount to PRODUCTS/<product
 * key> in Firebase Realtime Database. It then copies both values into the row's PRODUCT, shows the
 * new price and closes the panel. Each row has its own view type, so the panel state and typed
 * text stay with that row.
 */
package com.zenreria.codecompiler.homedeliveryapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.PRODUCT;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.List;

public class ProductEditAdapter extends RecyclerView.Adapter<ProductEditAdapter.Holder> {

    Activity activity;
    List<PRODUCT> list;
    String catagory;

    public ProductEditAdapter(Activity activity, List<PRODUCT> list, String catagory) {
        this.activity = activity;
        this.list = list;
        this.catagory = catagory;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(activity).inflate(R.layout.product_edit_list,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        holder.tvName.setText("আইটেমঃ "+list.get(position).getFoodName());
        holder.tvPrice.setText("মূল্যঃ "+list.get(position).getPrice());

        // Tapping only opens the panel; only a successful update closes it again.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.layout.setVisibility(View.VISIBLE);
            }
        });

        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double price,discnt;

                // An empty field keeps the listed value, so price and discount can be changed one
                // at a time. A filled field that is not a number writes nothing and keeps the
                // panel open.
                try {
                    if (!holder.etPrice.getText().toString().isEmpty()){
                        price = Double.parseDouble(holder.etPrice.getText().toString());
                    }else {
                        price = list.get(position).getPrice();
                    }

                    if (!holder.etDiscount.getText().toString().isEmpty()){
                        discnt = Double.parseDouble(holder.etDiscount.getText().toString());
                    }else {
                        discnt = list.get(position).getDiscount();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "সঠিক সংখ্যা লিখুন", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: price field 150 and an empty discount field, with listed discount 5,
                // writes price 150.0 and discount 5.0, one write per field under the same product
                // key.
                FirebaseDatabase.getInstance().getReference().child("PRODUCTS").child(list.get(position)
                        .getKey()).child("price").setValue(price);

                FirebaseDatabase.getInstance().getReference().child("PRODUCTS").child(list.get(position)
                        .getKey()).child("discount").setValue(discnt);

                // The row's product keeps the new values for later binds. Only the price is shown.
                list.get(position).setPrice(price);
                list.get(position).setDiscount(discnt);
                // The label uses the same prefix as the bind, so it reads the same as after a
                // fresh bind.
                holder.tvPrice.setText("মূল্যঃ "+price);
                holder.layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder and its typed text are
     * never reused for another product.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the labels, edit fields, button, edit panel and tappable row container once per
     * inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder{

        TextView tvName,tvPrice;
        EditText etPrice,etDiscount;
        Button btnUpdate;
        LinearLayout layout,parent;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_edit_name);
            tvPrice = itemView.findViewById(R.id.tv_edit_price);
            etPrice = itemView.findViewById(R.id.et_pro_price);
            etDiscount = itemView.findViewById(R.id.et_pro_disc);
            btnUpdate = itemView.findViewById(R.id.btn_pro_update);
            layout = itemView.findViewById(R.id.lay_product_update);
            parent = itemView.findViewById(R.id.lay_pro_parent);
        }
    }
}
