/*
 * Binds a list of ORDER records into rows that show date, total, items, customer name and address,
 * with a dial button and three status boxes: accepted, on the way and done. Each box writes its
 * state to that order's node under ORDER in Firebase Realtime Database, found by the order's key.
 * The boxes form a chain: on the way needs accepted, and done needs both. Unticking an earlier box
 * clears the later ones, in the database and on screen. When type is 2, the boxes are made
 * clickable and the admin panel is shown.
 */
package com.zenreria.codecompiler.homedeliveryapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.ORDER;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.List;

public class History_Adapter extends RecyclerView.Adapter<History_Adapter.Holder> {

    Context context;
    List<ORDER> list;
    /**
     * Selects the row mode; only the value 2 turns on the status controls in onBindViewHolder.
     */
    int type;
    /**
     * Overwritten on every bind, so it points at the most recently bound row; the listeners use
     * the local copy taken in onBindViewHolder instead.
     */
    DatabaseReference reference;


    public History_Adapter(Context context, List<ORDER> list,int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(context).inflate(R.layout.order_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // Builds the path ORDER/<order key> for the row being bound.
        reference = FirebaseDatabase.getInstance().getReference().child("ORDER").child(list.get(position).getKey());
        // each row keeps the reference of its own order
        final DatabaseReference orderReference = reference;

        // Only mode 2 enables the boxes and shows the admin panel; other values leave the views as
        // the layout defines them.
        if (type == 2){
            holder.cbCompleted.setClickable(true);
            holder.cbOnway.setClickable(true);
            holder.cbAccepted.setClickable(true);
            holder.layout.setVisibility(View.VISIBLE);
        }

        holder.tvDate.setText(list.get(position).getDate());
        // The total is shown with a currency label appended.
        holder.tvPrice.setText(list.get(position).getTotal()+" টাকা");
        holder.tvDetails.setText(list.get(position).getItems());
        holder.tvName.setText(list.get(position).getName());
        holder.tvAddress.setText(list.get(position).getAddress());

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, so no call permission is
                // needed; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:"+list.get(position).getNumber()));
                context.startActivity(intent);
            }
        });

        // listeners of a recycled holder must not react to the state restored below
        holder.cbAccepted.setOnCheckedChangeListener(null);
        holder.cbOnway.setOnCheckedChangeListener(null);
        holder.cbCompleted.setOnCheckedChangeListener(null);

        // Restores the three flags from the model so the boxes match the stored order before any
        // listener is attached.
        holder.cbAccepted.setChecked(list.get(position).isAccept());

        holder.cbOnway.setChecked(list.get(position).isOnway());

        holder.cbCompleted.setChecked(list.get(position).isDone());

        // Ticking writes only accept=true. Unticking writes accept, onway and done as false and
        // unticks the two later boxes. Those setChecked calls fire the later listeners, which see
        // accepted unchecked and an untick, so they do nothing more.
        holder.cbAccepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()){
                    orderReference.child("accept").setValue(true);
                }else {
                    orderReference.child("accept").setValue(false);
                    orderReference.child("onway").setValue(false);
                    holder.cbOnway.setChecked(false);
                    orderReference.child("done").setValue(false);
                    holder.cbCompleted.setChecked(false);
                }
            }
        });

        // Onway can change only while accepted is checked. Otherwise a tick is set back to
        // unchecked and a message is shown; an untick (also the one the accept box makes) is kept.
        holder.cbOnway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.cbAccepted.isChecked()){
                    if (buttonView.isChecked()){
                        orderReference.child("onway").setValue(true);
                    }else {
                        // Unticking while accepted also clears done. The done listener then sees
                        // onway unchecked and an untick, so it writes nothing.
                        orderReference.child("onway").setValue(false);
                        orderReference.child("done").setValue(false);
                        holder.cbCompleted.setChecked(false);
                    }
                }else if (isChecked) {
                    // Setting the box back fires this listener again with isChecked false, which
                    // falls through both branches and ends the chain.
                    holder.cbOnway.setChecked(false);
                    Toast.makeText(context, "প্রথমে অর্ডারটি গ্রহণ করুন", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Done needs both earlier boxes checked. If either is unchecked, a tick is undone and a
        // message is shown; an untick needs no message.
        holder.cbCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.cbAccepted.isChecked()){
                    if (holder.cbOnway.isChecked()){
                        // Reached only with accepted and onway both ticked, so done can be written
                        // as whatever the box now shows.
                        if (buttonView.isChecked()){
                            orderReference.child("done").setValue(true);
                        }else {
                            orderReference.child("done").setValue(false);
                        }
                    }else if (isChecked) {
                        // Undoing the tick re-enters this listener with isChecked false, which
                        // writes nothing.
                        holder.cbCompleted.setChecked(false);
                        Toast.makeText(context, "প্রথমে অর্ডারটি গ্রহণ করুন এবং ডেলিভারি করুন", Toast.LENGTH_SHORT).show();
                    }
                }else if (isChecked) {
                    holder.cbCompleted.setChecked(false);
                    Toast.makeText(context, "প্রথমে অর্ডারটি গ্রহণ করুন এবং ডেলিভারি করুন", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view once per inflated row so later binds reuse the references.
     */
    public class Holder extends RecyclerView.ViewHolder{

        TextView tvDate,tvDetails,tvPrice;
        CheckBox cbAccepted,cbOnway,cbCompleted;
        LinearLayout layout;
        ImageView ivCall;
        TextView tvName,tvAddress;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_history_date);
            tvDetails = itemView.findViewById(R.id.tv_history_items);
            tvPrice = itemView.findViewById(R.id.tv_history_payable);
            cbAccepted = itemView.findViewById(R.id.cb_history_accepted);
            cbOnway = itemView.findViewById(R.id.cb_history_onway);
            cbCompleted = itemView.findViewById(R.id.cb_history_done);
            tvName = itemView.findViewById(R.id.tv_order_customerName);
            tvAddress = itemView.findViewById(R.id.tv_order_address);
            ivCall = itemView.findViewById(R.id.iv_order_call);
            // ly_admin_order is the panel that onBindViewHolder makes visible in mode 2.
            layout = itemView.findViewById(R.id.ly_admin_order);
        }
    }
}
