package app.ui;

import recycler.ItemHolder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import runtime.NullChecks;

public final class DeviceViewHolder extends ItemHolder {
    public final Button actionButton;
    public final TextView nameText;

    public DeviceViewHolder(View view) {
        super(view);
        // Each lookup is checked before its cast, so a layout missing either id fails while the
        // holder is built rather than at bind time.
        View findViewById = view.findViewById(2131361933);
        NullChecks.checkExpressionNotNull(findViewById, "findViewById(...)");
        this.nameText = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131362312);
        NullChecks.checkExpressionNotNull(findViewById2, "findViewById(...)");
        this.actionButton = (Button) findViewById2;
    }
}
