package app.ui.dialog;

import android.content.DialogInterface;

import code.name.tingzaobaocom.activities.ErrorActivity;

/** A dialog button's action, selected by kind: 3 copies the crash details of an ErrorActivity. */
public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 3) {
            ((ErrorActivity) target).copyErrorDetails();
        }
    }
}
