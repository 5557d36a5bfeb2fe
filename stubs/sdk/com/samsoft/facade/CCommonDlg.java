// Stand-in for the com.samsoft SDK (not to be had): the SDK's message dialog with two buttons.
package com.samsoft.facade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CCommonDlg extends AlertDialog {

    /** The two flags of the SDK's dialog (their meaning is unknown) change nothing here. */
    public CCommonDlg(Activity activity, boolean flag1, boolean flag2) {
        super(activity);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getText(textId), listener);
    }

    /** A null listener just closes the dialog. */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getText(textId), listener);
    }
}
