/*
 * Holds a device row's name label and action button, looked up once when the holder is created so
 * binding never searches the view again.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.thetvapp.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final Button actionButton;
    public final TextView nameText;

    public DeviceViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.nameText);
        // Throws at creation if the inflated layout lacks either id, instead of failing later
        // during binding.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.actionButton);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.actionButton = (Button) findViewById2;
    }
}
