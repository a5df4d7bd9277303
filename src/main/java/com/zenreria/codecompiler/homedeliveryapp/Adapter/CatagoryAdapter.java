/*
 * Shows a list of named entries with icons and routes each tap by the entry's display name. Six
 * fixed names trigger app actions: logging out, editing the profile in place on the hosting
 * screen, opening the terms page, sharing the app, searching the store for the publisher's apps
 * and opening the developer's page. Any other name opens an ItemFragment for that category inside
 * Home, which is why the activity is cast to Home there. onBindViewHolder refreshes the
 * preferences handles sp and Ed on each bind, and the click handlers write through those shared
 * fields later.
 */
package com.zenreria.codecompiler.homedeliveryapp.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.HideKeyBoard;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.Home.Home;
import com.zenreria.codecompiler.homedeliveryapp.Home.ItemFragment;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.CATAGORY;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.List;

public class CatagoryAdapter extends RecyclerView.Adapter<CatagoryAdapter.Holder> {
    Activity activity;
    List<CATAGORY> list;
    /**
     * Set only in onBindViewHolder, so it exists once a row has been bound; the logout and profile
     * handlers depend on it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor Ed;

    public CatagoryAdapter(Activity activity, List<CATAGORY> list) {
        this.activity = activity;
        this.list = list;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_catagory_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // Re-read on every bind; later clicks write through whichever editor was created last.
        sp = activity.getSharedPreferences("Login", Activity.MODE_PRIVATE);
        Ed = sp.edit();

        holder.tvName.setText(list.get(position).getName());
        // The model supplies a ready Drawable, so no image loading happens here.
        holder.imageView.setImageDrawable(list.get(position).getImage());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by exact display text, so changing an entry's name in the list
                // changes which branch it reaches.
                if (list.get(position).getName().equals("লগ আউট")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    // Not cancelable, so only the two buttons close the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("আপনি কি নিশ্চিত?");
                    alertDialog.setMessage("লগ আউট করলে পুনরায় লগইন করার প্রয়োজন হবে|");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "লগ আউট", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferenceConfig sharedPreferenceConfig = new SharedPreferenceConfig(activity);
                            // Clears the login flag and zeroes the cart count that CartAdapter
                            // decrements, then closes the hosting activity.
                            sharedPreferenceConfig.writeLoginStatus(false);
                            Ed.putInt("Count",0);
                            Ed.apply();
                            activity.finish();

                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "এখন নয়", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (list.get(position).getName().equals("প্রোফাইল সম্পাদনা")) {
                    // These views are looked up in the hosting activity, not in the row, so this
                    // branch expects that activity's layout to contain the profile panels, fields
                    // and button.
                    final TextView tvName = activity.findViewById(R.id.tvName_settings);
                    final TextView tvAddress = activity.findViewById(R.id.tvAddress_settings);
                    final LinearLayout layInfo = activity.findViewById(R.id.lay_profile_info);
                    final LinearLayout layUpdate = activity.findViewById(R.id.lay_profile_update);
                    Button button = activity.findViewById(R.id.btn_updateInfo);

                    final EditText etName = activity.findViewById(R.id.etName_settings);
                    final EditText etAddress = activity.findViewById(R.id.etAddress_settings);
                    // Fills the editors with the currently shown values, then swaps the info panel
                    // for the edit panel.
                    etName.setText(tvName.getText());
                    etAddress.setText(tvAddress.getText());
                    layInfo.setVisibility(View.GONE);
                    layUpdate.setVisibility(View.VISIBLE);

                    // Registered again on each tap of this entry; setOnClickListener replaces any
                    // earlier listener on the button.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Errors are cleared first so at most one shows: an empty name is
                            // reported before an empty address.
                            etName.setError(null);
                            etAddress.setError(null);

                            String name = etName.getText().toString();
                            String address = etAddress.getText().toString();

                            if (name.isEmpty()) {
                                etName.setError("আপনার নাম লিখুন");

                            } else if (address.isEmpty()) {
                                etAddress.setError("আপনার ঠিকানা লিখুন");
                            } else if (name.equals(tvName.getText()) && address.equals(tvAddress.getText())) {
                                layUpdate.setVisibility(View.GONE);
                                layInfo.setVisibility(View.VISIBLE);

                            } else {
                                // Saves the values locally, updates the labels, then writes
                                // userName and address under USER/<UID> in Firebase Realtime
                                // Database, with UID read from the same preferences.
                                Ed.putString("Name", name);
                                Ed.putString("Address", address);
                                Ed.apply();

                                tvAddress.setText(address);
                                tvName.setText(name);

                                FirebaseDatabase.getInstance().getReference().child("USER").child(sp.getString("UID", null)).child("userName").setValue(name);
                                FirebaseDatabase.getInstance().getReference().child("USER").child(sp.getString("UID", null)).child("address").setValue(address);


                                layUpdate.setVisibility(View.GONE);
                                layInfo.setVisibility(View.VISIBLE);
                            }
                            // Runs after every branch, including a failed check, so the keyboard
                            // closes on each press.
                            HideKeyBoard.hideKeyboard(activity);
                        }
                    });
                } else if (list.get(position).getName().equals("শর্তাবলি")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.websitepolicies.com/policies/view/Yb7cwxjt")));
                } else if (list.get(position).getName().equals("বিস্তার")) {

                    // The shared text is the store listing link built from this app's package
                    // name, with the fixed message as the subject.
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "এই এপ এর সার্ভিস আমার অনেক ভালো লেগেছে| ঘরে বসে দ্রুততম সময়ে হোম ডেলিভারি পেতে এই এপটি ব্যবহার করতে পারেন|");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    activity.startActivity(Intent.createChooser(intent, "Share via"));

                } else if (list.get(position).getName().equals("অন্যান্য এপ")) {
                    // Searches the store by publisher through the market: scheme. The flags open
                    // it as a separate document task that is not kept in history.
                    Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher")));
                    }
                } else if (list.get(position).getName().equals("এপ ডেভলপার")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://apps-maker.example/our-services/mobile-application/")));
                } else {
                    // Any other name is treated as a category. It goes to ItemFragment as the
                    // "name" argument, and the fragment replaces home_container under the tag
                    // "detail" without being added to the back stack.
                    ItemFragment itemFragment = new ItemFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(position).getName());
                    itemFragment.setArguments(bundle);
                    FragmentTransaction transaction = ((Home) activity).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.home_container, itemFragment, "detail").commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's container, label and icon; the whole container is the tap target.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imageView;
        LinearLayout layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.parent_home_item);
            tvName = itemView.findViewById(R.id.tv_home_item);
            imageView = itemView.findViewById(R.id.iv_home_item);

        }
    }
}
