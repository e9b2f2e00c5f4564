/*
 * Lists the app's language choices as radio buttons and tracks which one the user picked. The
 * constructor fills a fixed list of three name/code pairs and takes the starting choice from the
 * saved session language. Each bind checks the row whose code matches the current choice, and a
 * click stores that row's code and redraws every row. Callers read the result through
 * getSelectedLanguageCode, and nothing here saves it back.
 */
package welratec.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.extra.Utilty;
import welratec.global.SessionHelper;
import welratec.model.AppLanguageItem;

public class AppLanguageAdapter extends RecyclerView.Adapter<AppLanguageAdapter.LanguageHolder> {

    private Context mContext;
    private ArrayList<AppLanguageItem> alLanguage;
    private String selectedLanguageCode;

    public AppLanguageAdapter(Context mContext) {
        this.mContext = mContext;
        SessionHelper sessionHelper = new SessionHelper(mContext);
        alLanguage = new ArrayList<>();
        alLanguage.add(new AppLanguageItem("English", "en"));
        alLanguage.add(new AppLanguageItem("हिंदी", "hi"));
        alLanguage.add(new AppLanguageItem("ગુજરાતી", "gu"));
        selectedLanguageCode = sessionHelper.getAppLanguage();
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_app_language, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        final AppLanguageItem item = alLanguage.get(position);
        // Rows whose code fails this device check are hidden but still counted by getItemCount, so
        // the list keeps three positions.
        if (Utilty.isLanguageAvailableInMobile(item.getLanguageCode())) {
            holder.rbLanguage.setVisibility(View.VISIBLE);
            holder.rbLanguage.setText(item.getLanguageName());
            // The match ignores case, so a saved "EN" still checks the English row. Both branches
            // set the state because a recycled holder keeps its last one.
            if (item.getLanguageCode().equalsIgnoreCase(selectedLanguageCode)) {
                holder.rbLanguage.setChecked(true);
            } else {
                holder.rbLanguage.setChecked(false);
            }
            holder.rbLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLanguageCode = item.getLanguageCode();
                    // Rebinding every row unchecks the old choice, since each row's check state
                    // comes only from selectedLanguageCode.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.rbLanguage.setVisibility(View.GONE);
        }
    }

    public String getSelectedLanguageCode() {
        return selectedLanguageCode;
    }

    @Override
    public int getItemCount() {
        return alLanguage.size();
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_language)
        AppCompatRadioButton rbLanguage;

        public LanguageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
