package com.nordeto.market.notificationBox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;

import java.util.List;

/**
 * Rows of NotifFragment. An unread row is tinted; a tap opens or closes the whole body and hands
 * the item to the listener, which marks it read.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<Notification> notifications;
    private NotifListener listener;
    private String baseUrl = "";

    /**
     * The list is kept by reference, so the fragment's own adds and clears show after a notify.
     */
    public NotificationAdapter(List<Notification> notifications, NotifListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    /**
     * Image paths of the rows are relative to this address, as the server sends it with each page.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.title.setText(notification.title);
        holder.body.setText(notification.body);
        holder.time.setText(notification.waktu);
        // A collapsed row shows two lines of the body, an expanded one all of it.
        holder.body.setMaxLines(notification.isExpanded ? Integer.MAX_VALUE : 2);
        if (notification.readstatus == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.transparent_orange));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (notification.image != null && !notification.image.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(baseUrl + notification.image).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            notification.isExpanded = !notification.isExpanded;
            notifyItemChanged(holder.getAdapterPosition());
            listener.onClick(notification);
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView body;
        TextView time;

        NotificationViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.notif_image);
            title = itemView.findViewById(R.id.notif_title);
            body = itemView.findViewById(R.id.notif_body);
            time = itemView.findViewById(R.id.notif_time);
        }
    }
}
