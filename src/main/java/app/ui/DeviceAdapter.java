package app.ui;

import recycler.ItemHolder;
import recycler.ItemAdapter;

import app.channels.DeviceActionHandler;
import app.channels.DialogClickListener2;

import model.Device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import runtime.NullChecks;

public final class DeviceAdapter extends ItemAdapter {
    /**
     * The caller's list is held, not copied. Its later changes show through getItemCount and
     * binding.
     */
    public final ArrayList devices;
    public final DeviceActionHandler listener;

    public DeviceAdapter(ArrayList arrayList, DeviceActionHandler deviceActionHandler) {
        NullChecks.checkParameterNotNull(arrayList, "devices");
        this.devices = arrayList;
        this.listener = deviceActionHandler;
    }

    @Override // recycler.ItemAdapter
    public final int getItemCount() {
        return this.devices.size();
    }

    @Override // recycler.ItemAdapter
    public final void onBindViewHolder(ItemHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        Device device = (Device) this.devices.get(position);
        deviceViewHolder.nameText.setText(device.name);
        // A fresh listener is set on every bind, so a recycled holder's button acts on the device
        // now shown rather than the one it held before.
        deviceViewHolder.actionButton.setOnClickListener(new DialogClickListener2(this, 2, device));
    }

    @Override // recycler.ItemAdapter
    public final ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        NullChecks.checkParameterNotNull(viewGroup, "parent");
        // attachToRoot is false: the parent only lends layout params, and the adapter's container
        // attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558446, viewGroup, false);
        NullChecks.checkNotNull(inflate);
        return new DeviceViewHolder(inflate);
    }
}
