/*
 * Yes/No confirmation dialog built from the change_school_dialog layout, with its views bound by
 * ButterKnife right after the content view is set. The one-argument constructor leaves the
 * layout's texts as they are. The two-argument one sets the title to the change_school string, a
 * tab and the given school name, and the message to are_you_sure_change_school. No dismisses the
 * dialog, and Yes shows a short toast and leaves it open. A DialogClick listener can be stored
 * through setDialogClick.
 */
package welratec.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import welratec.btrackparent.R;

public class ChangeLanguageDialog extends AppCompatDialog {


    public ChangeLanguageDialog(Context context) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.change_school_dialog, null);
        setContentView(view);
        // Binding must follow setContentView, because the buttons used below come from this
        // inflated view.
        ButterKnife.bind(this,view);

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes only shows a toast; the dialog stays open.
                Toast.makeText(getContext(), "yes clicked", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public ChangeLanguageDialog(Context context, String schoolName) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.change_school_dialog, null);
        setContentView(view);
        ButterKnife.bind(this,view);

        // The title is built as the change_school text, a tab character, then schoolName.
        tvDialogTitle.setText(getContext().getResources().getString(R.string.change_school) + "\t" + schoolName);
        tvDialogMessage.setText(getContext().getResources().getString(R.string.are_you_sure_change_school));

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "yes clicked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_message)
    TextView tvDialogMessage;
    @BindView(R.id.btn_dialog_no)
    Button btnDialogNo;
    @BindView(R.id.btn_dialog_yes)
    Button btnDialogYes;
    /**
     * Holds the listener passed to setDialogClick; it may stay null when none is set.
     */
    DialogClick dialogClick;

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    /**
     * Callback with one method for each of the dialog's two buttons.
     */
    public interface DialogClick {

        void onYesClick();

        void onNoClick();

    }
}
