/*
 * Shows a list of Subtitle entries in a RecyclerView, each row with a language label and a
 * checkbox that reflects the entry's selected flag. Binding turns the entry's language value into
 * a Persian display name, and tapping a row reports that entry to the OnAdapterListener given at
 * construction. The adapter never changes a Subtitle's selected flag itself, so the checkbox shows
 * isSelected() as of the last bind.
 */
package com.norlezo.live.features.presentation.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.live.R;
import com.norlezo.live.features.presentation.ui.component.player.model.Subtitle;

import java.util.List;
import java.util.Locale;

public class ListSubtitlesAdapter extends RecyclerView.Adapter<ListSubtitlesAdapter.Holder> {
    private final Context context;
    /**
     * Holds the reference passed in; getItemCount and binding both read it directly, so changes to
     * the list appear once the adapter is notified.
     */
    private List<Subtitle> subtitles;
    private OnAdapterListener onAdapterListener;

    /**
     * Callback for a row tap; it receives the Subtitle bound to that row.
     */
    public interface OnAdapterListener {
        void onSelectedItem(Subtitle subtitle);
    }

    public ListSubtitlesAdapter(Context context, List<Subtitle> subtitles, OnAdapterListener onAdapterListener) {
        this.context = context;
        this.subtitles = subtitles;
        this.onAdapterListener = onAdapterListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_subtitles, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Subtitle subtitle = subtitles.get(position);
        // Lowercasing with Locale.ROOT makes the matching independent of the device locale, for
        // example the Turkish dotless i.
        String language = subtitle.getLanguage().toLowerCase(Locale.ROOT);

        // The tests run top to bottom as substring matches and the first hit wins, so codes tested
        // earlier take precedence over later ones. Example: "es-mx" fails vo, custom, en, mul, fa,
        // de and fr, then matches "es" and shows the Spanish label. "mul" shares the English
        // label, and "custom" shares the Persian label with "fa".
        if (language.contains("vo")) {
            holder.tvSubtitleName.setText("بدون زیرنویس");
        } else if (language.contains("custom")) {
            holder.tvSubtitleName.setText("فارسی");
        } else if (language.contains("en") || language.contains("mul")) {
            holder.tvSubtitleName.setText("انگلیسی");
        } else if (language.contains("fa")) {
            holder.tvSubtitleName.setText("فارسی");
        } else if (language.contains("de")) {
            holder.tvSubtitleName.setText("آلمانی");
        } else if (language.contains("fr")) {
            holder.tvSubtitleName.setText("فرانسوی");
        } else if (language.contains("es")) {
            holder.tvSubtitleName.setText("اسپانیایی");
        } else if (language.contains("ru")) {
            holder.tvSubtitleName.setText("روسیه ای");
        } else if (language.contains("ja")) {
            holder.tvSubtitleName.setText("ژاپنی");
        } else if (language.contains("nl")) {
            holder.tvSubtitleName.setText("ندرلند");
        } else if (language.contains("it")) {
            holder.tvSubtitleName.setText("ایتالیایی");
        } else if (language.contains("sv")) {
            holder.tvSubtitleName.setText("سوئدی");
        } else if (language.contains("pl")) {
            holder.tvSubtitleName.setText("لهستانی");
        } else if (language.contains("vi")) {
            holder.tvSubtitleName.setText("ویتنامی");
        } else if (language.contains("pt")) {
            holder.tvSubtitleName.setText("پرتقالی");
        } else if (language.contains("ar")) {
            holder.tvSubtitleName.setText("عربی");
        } else if (language.contains("zh")) {
            holder.tvSubtitleName.setText("چینی");
        } else if (language.contains("uk")) {
            holder.tvSubtitleName.setText("اوکراینی");
        } else if (language.contains("tr")) {
            holder.tvSubtitleName.setText("ترکیه ای");
        } else if (language.contains("ro")) {
            holder.tvSubtitleName.setText("رومانیایی");
        } else if (language.contains("el")) {
            holder.tvSubtitleName.setText("یونانی");
        } else if (language.contains("ms")) {
            holder.tvSubtitleName.setText("مالی");
        } else if (language.contains("af")) {
            holder.tvSubtitleName.setText("آفریقایی");
        } else if (language.contains("tg")) {
            holder.tvSubtitleName.setText("تاجیکستانی");
        } else if (language.contains("hy")) {
            holder.tvSubtitleName.setText("اَرمنی");
        } else if (language.contains("ps")) {
            holder.tvSubtitleName.setText("پشتو");
        } else if (language.contains("hi")) {
            holder.tvSubtitleName.setText("هندی");
        } else if (language.contains("ur")) {
            holder.tvSubtitleName.setText("اُردو");
        } else {
            // No listed code matched, so the raw language value is shown with its original casing.
            holder.tvSubtitleName.setText(subtitle.getLanguage());
        }

        // This is set on every bind because holders are reused; without it a recycled row would
        // keep the previous entry's checkbox state.
        holder.chkSelectedSubtitle.setChecked(subtitle.isSelected());

        // The lambda captures this position's subtitle and is replaced on each bind, so a recycled
        // row always reports its current entry.
        holder.parent.setOnClickListener(v -> {
            onAdapterListener.onSelectedItem(subtitle);
        });
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }

    /**
     * Inner class that looks up the checkbox, the clickable row container and the label once for
     * each inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {
        CheckBox chkSelectedSubtitle;
        ViewGroup parent;
        TextView tvSubtitleName;

        Holder(View itemView) {
            super(itemView);
            chkSelectedSubtitle = itemView.findViewById(R.id.chkSelectedSubtitle);
            parent = itemView.findViewById(R.id.parent);
            tvSubtitleName = itemView.findViewById(R.id.tvSubtitleName);
        }
    }
}
