/*
 * Shows a list of devices in a RecyclerView, one row per entry, each with the device's name and a
 * button whose click listener gets this adapter and that row's device. The list is kept by
 * reference, so the row count is always its current size.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.thetvapp.R;

import app.channels.DeviceActionHandler;
import app.channels.DialogClickListener2;

import model.Device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceAdapter extends RecyclerView.Adapter {
    /**
     * Must hold only Device objects, because onBindViewHolder casts each entry it reads.
     */
    public final ArrayList devices;
    public final DeviceActionHandler listener;

    public DeviceAdapter(ArrayList devices, DeviceActionHandler listener) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        this.devices = devices;
        this.listener = listener;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.devices.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        Device device = (Device) this.devices.get(position);
        deviceViewHolder.nameText.setText(device.name);
        // A fresh listener is set on every bind because a recycled holder may now show a different
        // position; it gets variant 2 and this row's device.
        deviceViewHolder.actionButton.setOnClickListener(new DialogClickListener2(this, 2, device));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the layout params apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new DeviceViewHolder(inflate);
    }
}
