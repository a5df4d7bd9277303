/*
 * Runs a startup chain that ends by dismissing the caller's progress indicator, plus helper
 * actions for rating, sharing, support and store links. checkDatabase reads a single flag from the
 * Realtime Database. A zero flag, or a failed read, passes control to checkForUpdate, which asks
 * Play Core whether an immediate update is available; otherwise openCount counts launches in the
 * "Login" preferences. Each branch either dismisses the progress itself or shows a non-cancelable
 * dialog through askRating. The count value and editor are held in statics shared across these
 * calls, so the order of calls decides which values are current.
 */
package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.homedeliveryapp.R;

/**
 * All members are static, so the class keeps no per-instance state and later calls see values left
 * by earlier ones.
 */
public class Update {

    /**
     * These statics are shared by every call. Ed and count are set in openCount and reused later
     * by counterPlus and the rating dialog, whose positive button also sets Ed.
     */
    static SharedPreferences sp;
    /**
     * Editor on the "Login" preferences; counterPlus writes through whichever instance was
     * assigned last.
     */
    static SharedPreferences.Editor Ed;
    /**
     * Last flag value read by checkDatabase; zero lets startup continue to the update check.
     */
    static long update;
    /**
     * Launch count as read from preferences, not the incremented value counterPlus stores. It
     * stays 0 until openCount reads it.
     */
    static int count;
    static String FACEBOOK_URL = "https://www.facebook.com/samplestudio";
    static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

    public static void checkDatabase(Activity activity, Progress progress) {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("UPDATE");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The Realtime Database returns whole numbers as Long, which this cast unboxes.
                update = (long) snapshot.getValue();
                if (update == 0)
                    checkForUpdate(activity, progress);
                else //a non-zero flag means the service is under maintenance
                {
                    progress.dismiss();
                    String title = "মানোন্নয়নের কাজ চলছে";
                    String msg = "এপ এর সাময়িক সমস্যার জন্য আমরা আন্তরিকভাবে দুঃখিত। অনুগ্রহ করে একটু পরে আবার চেষ্টা করুন। ধন্যবাদ।";
                    String pb = "ফিরে চলুন";
                    // An empty neutral label leaves AlertDialog without a visible neutral button,
                    // so the positive button is the only way out of the maintenance dialog.
                    String nb = "";
                    askRating(activity, progress, title, msg, pb, nb);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // An unread flag goes on to the update check, which dismisses the progress.
                checkForUpdate(activity, progress);
            }
        });
    }

    public static void askRating(Activity activity, Progress progress, String title, String msg, String pb, String nb) {
        // The same builder serves the maintenance, update, rating and recommend dialogs; only the
        // four strings differ.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Alert);
        AlertDialog dialog = builder.create();
        // Back presses and outside touches do not close the dialog, so a button must be tapped.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, pb, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // openCount has not run yet when this comes from the update or maintenance
                // dialog, so the editor is taken here for counterPlus.
                Ed = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                // Stores count + 1 from the static count as it stands, then dismisses the progress
                // again.
                counterPlus(progress);
                dialogInterface.dismiss();
                // This tests the in-memory count, which counterPlus does not change. A dialog
                // shown when count was 5 leads to the Facebook page, and every other case leads to
                // the store listing.
                if (count == 5)
                    recommendFacebook(activity, progress);
                else
                    rateApp(activity, progress);
            }
        });

        // Tapping this button only closes the dialog, so the stored count is unchanged and
        // openCount shows the same prompt on the next launch.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, nb, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public static void checkForUpdate(Activity activity, Progress progress) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The prompt appears only when an update exists and the immediate flow is allowed;
                // any other answer goes straight to launch counting.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    progress.dismiss();
                    String title = "নতুন আপডেট উপস্থিত";
                    String msg = "আপডেট না করলে নতুন নতুন ফিচার এবং নতুন তালিকা থেকে আপনি বঞ্চিত হবেন।";
                    String pb = "আপডেট করুন";
                    String nb = "পরবর্তীতে";
                    askRating(activity, progress, title, msg, pb, nb);
                } else
                    openCount(activity, progress);
            }
        });
        // A failed Play Core query is handled like no update, so startup still reaches openCount
        // and dismisses the progress.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                openCount(activity, progress);
            }
        });
    }

    public static void openCount(Activity activity, Progress progress) {
        sp = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        Ed = sp.edit();
        // A missing key marks the first launch.
        if (sp.contains("count")) {
            count = sp.getInt("count", 0);
            // Counts 2 and 5 are not incremented here; they advance only when the positive button
            // is tapped. Trace: launches store 1, 2, then show the rating prompt at 2 (tap gives
            // 3), then 4, 5, then show the recommend prompt at 5 (tap gives 6). After that each
            // launch adds one with no dialog.
            if (count == 2) {
                progress.dismiss();
                askRating(activity, progress, "রেটিং প্রদান করুন", "আমাদের সার্ভিস আপনার কাছে ভালো লেগে থাকলে অনুগ্রহ করে আপনার মতামত দিন। সার্ভিস এর মানোন্নয়নে আপনার যে কোন পরামর্শ সাদরে গ্রহণীয়। ধন্যবাদ।",
                        "রেটিং দিন", "পরবর্তীতে");
            } else if (count == 5) {
                progress.dismiss();
                askRating(activity, progress, "প্রচার করুন", "আমাদের সার্ভিস আপনার কাছে ভালো লেগে থাকলে অনুগ্রহ করে রিকমেন্ড করুন। সার্ভিস এর মানোন্নয়নে আপনার যে কোন পরামর্শ সাদরে গ্রহণীয়। পেইজে লাইক দিয়ে আমাদের সাথেই থাকুন। ধন্যবাদ।",
                        "রিভিউ দিন", "পরবর্তীতে");
            } else
                counterPlus(progress);
        } else {
            progress.dismiss();
            // The first launch stores 1 and shows no dialog.
            Ed.putInt("count", 1);
            // commit writes synchronously, so the value is on disk before the next launch reads
            // it.
            Ed.commit();
        }
    }

    /**
     * Ed is set by openCount, or by askRating's positive button before it calls this.
     */
    static void counterPlus(Progress progress) {
        // The in-memory count is not updated, so callers that test count afterwards still see the
        // value before the increment.
        Ed.putInt("count", count + 1);
        Ed.commit();
        progress.dismiss();
    }

    static void rateApp(Activity activity, Progress progress) {
        // Opens the listing in the installed store app through the market scheme.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store runs as its own document task and leaves no history entry behind this
        // activity.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    static void recommendFacebook(Activity activity, Progress progress) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookPageURL(activity);
        facebookIntent.setData(Uri.parse(facebookUrl));
        activity.startActivity(facebookIntent);
    }

    /**
     * Returns the app deep link only when the Facebook app is installed and enabled, and the web
     * page address otherwise.
     */
    static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // The enabled flag separates an installed but disabled Facebook app, which could not
            // handle the deep link.
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            } else {
                return FACEBOOK_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    public static void moreApp(Activity activity) {
        // Searches the store app by publisher name and falls back to the web developer page if no
        // app handles the market scheme.
        Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Offers dialing, email or dismissal; phone is expected without a country code because the
     * dial button adds one.
     */
    public static void askSupport(Activity activity, String phone, String emailAddress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Alert);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setTitle("সাহায্য প্রয়োজন?");
        dialog.setMessage("এপ ব্যবহার সংক্রান্ত যে কোন সমস্যা সমাধানে আমাদের সাহায্য নিন");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "ফোন করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:+88" + phone)));
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "ইমেইল করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients, here only the single given address.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT, "30 minute bazar");
                intent.putExtra(Intent.EXTRA_TEXT, "এপটি ব্যবহার করতে গিয়ে আমি নিম্নোক্ত সমস্যার সম্মুখীন হয়েছি\n\n");
                // The chooser lets the user pick any app that handles plain-text sends.
                activity.startActivity(Intent.createChooser(intent, "নির্বাচন করুন..."));
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "পরবর্তীতে", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public static void shareApp(Activity activity) {
        String body = "এই এপ এর সার্ভিস আমার অনেক ভালো লেগেছে। ঘরে বসে নিত্য প্রয়োজনীয় সামগ্রী হোম ডেলিভারি পেতে এই এপটি ব্যবহার করতে পারেন।\n\n";
        // Appends the store web link built from this app's package name, so shared text points at
        // whichever build is installed.
        body += "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(sharingIntent, "নির্বাচন করুন"));
    }
}
