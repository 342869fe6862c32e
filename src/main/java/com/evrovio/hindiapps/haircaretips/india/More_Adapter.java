/*
 * Supplies the cells of MainActivity's promo grid: each cell loads an app icon with Picasso, plays
 * the zoomin animation and opens that app's store page when tapped. The holder only caches the
 * image view, and a click reads the DataUtils entry at the bound position.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class More_Adapter extends RecyclerView.Adapter<More_Adapter.MyViewHolder>{

    private Context context;
    private ArrayList<DataUtils> dataList;
    /**
     * Reloaded on every onCreateViewHolder and shared by all bound cells, which apply the most
     * recently loaded instance.
     */
    private Animation zoomin;

    public More_Adapter(Context context, ArrayList<DataUtils> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoomin);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Picasso.with(context).load(dataList.get(position).getAppIcon()).into(holder.ivMore);
        holder.ivMore.setAnimation(zoomin);
        holder.ivMore.startAnimation(zoomin);
        // The listener captures position at bind time and reads dataList again when the click
        // happens.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.parse(dataList.get(position).getAppLink()).getQueryParameter("id")));
                    // context comes from getApplicationContext in MainActivity rather than from an
                    // Activity, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                    intentPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPlayStore);
                } catch (ActivityNotFoundException e) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(dataList.get(position).getAppLink()));
                    intentWebPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentWebPlayStore);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at two whatever the size of dataList, so only positions 0 and 1 are ever bound.
        return 2;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivMore;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivMore = (ImageView) itemView.findViewById(R.id.ivMore_Adapter);
        }
    }
}
